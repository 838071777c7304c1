/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.workitem.common.model;

import com.ibm.team.process.common.ITeamAreaHandle;
import com.ibm.team.repository.common.IItem;

/**
 * A category work items are filed against.
 */
public interface ICategory extends IItem, ICategoryHandle {

	/**
	 * @return the name of the category
	 */
	String getName();

	/**
	 * @return the team area responsible for the category, or null
	 */
	ITeamAreaHandle getDefaultTeamArea();
}
