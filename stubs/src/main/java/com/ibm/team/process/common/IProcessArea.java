/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.process.common;

import com.ibm.team.repository.common.IItem;

/**
 * A process area: a project area or a team area.
 */
public interface IProcessArea extends IItem, IProcessAreaHandle {

	/**
	 * @return the name of the process area
	 */
	String getName();
}
