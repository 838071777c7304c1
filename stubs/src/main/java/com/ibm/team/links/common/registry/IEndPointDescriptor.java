/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.links.common.registry;

import com.ibm.team.repository.common.IItemType;

/**
 * Describes one end of a kind of link, such as "Related" or "Parent".
 */
public interface IEndPointDescriptor {

	/**
	 * @return the name shown for the end point
	 */
	String getDisplayName();

	/**
	 * @return whether the end point references stored items (rather than URIs)
	 */
	boolean isItemReference();

	/**
	 * @return the type of the referenced items, or null for a URI end point
	 */
	IItemType getReferencedItemType();

	/**
	 * @return the link type of the end point, never null
	 */
	ILinkType getLinkType();
}
