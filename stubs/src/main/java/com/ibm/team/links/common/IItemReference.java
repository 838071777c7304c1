/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.links.common;

import com.ibm.team.repository.common.IItemHandle;

/**
 * A reference to a stored item.
 */
public interface IItemReference extends IReference {

	/**
	 * @return the handle of the referenced item
	 */
	IItemHandle getReferencedItem();
}
