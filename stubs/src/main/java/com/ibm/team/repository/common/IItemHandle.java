/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.repository.common;

/**
 * A reference to a stored item, by its UUID.
 */
public interface IItemHandle {

	/**
	 * @return the UUID of the item
	 */
	UUID getItemId();

	/**
	 * @param other another handle
	 * @return whether both handles name the same item
	 */
	boolean sameItemId(IItemHandle other);
}
