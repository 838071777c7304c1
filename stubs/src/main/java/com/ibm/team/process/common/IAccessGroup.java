/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.process.common;

/**
 * An access group: the users that may see the items restricted to its context.
 */
public interface IAccessGroup {

	/**
	 * @return the name of the access group
	 */
	String getName();
}
