/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.process.common;

import com.ibm.team.repository.common.IItem;

/**
 * A development line (a timeline) of a project area.
 */
public interface IDevelopmentLine extends IItem, IDevelopmentLineHandle {

	/**
	 * @return the name of the development line
	 */
	String getName();
}
