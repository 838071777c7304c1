/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.workitem.common.model;

/**
 * A work item type of a project area, such as "defect".
 */
public interface IWorkItemType {

	/**
	 * @return the name shown for the type
	 */
	String getDisplayName();
}
