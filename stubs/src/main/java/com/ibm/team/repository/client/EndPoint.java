/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.repository.client;

import com.ibm.team.links.common.registry.IEndPointDescriptor;
import com.ibm.team.links.common.registry.ILinkType;
import com.ibm.team.repository.common.IItemType;

/**
 * An end point of a kind of link, as the data declares it.
 */
final class EndPoint implements IEndPointDescriptor {

	private final String displayName;
	private final ILinkType linkType;
	private final IItemType itemType;

	/**
	 * @param itemTypeName the type of the referenced items, or null for a URI end point
	 */
	EndPoint(String displayName, String linkTypeId, String itemTypeName) {
		this.displayName = displayName;
		this.linkType = () -> linkTypeId;
		this.itemType = itemTypeName == null ? null : () -> itemTypeName;
	}

	@Override
	public String getDisplayName() {
		return displayName;
	}

	@Override
	public boolean isItemReference() {
		return itemType != null;
	}

	@Override
	public IItemType getReferencedItemType() {
		return itemType;
	}

	@Override
	public ILinkType getLinkType() {
		return linkType;
	}
}
