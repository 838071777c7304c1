/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.repository.common;

/**
 * The kind of a stored item, such as a work item or a change set.
 */
public interface IItemType {

	/**
	 * @return the name of the item type
	 */
	String getName();
}
