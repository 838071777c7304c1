/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.workitem.common.model;

import com.ibm.team.links.common.registry.IEndPointDescriptor;
import com.ibm.team.links.common.registry.ILinkType;
import com.ibm.team.repository.common.IItemType;

/**
 * The end points of links that every work item has.
 */
public final class WorkItemEndPoints {

	/**
	 * The end point of a work item's attachments; its references resolve to attachment handles.
	 */
	public static final IEndPointDescriptor ATTACHMENT = new EndPoint("Attachments", "team.link.attachment", "Attachment");

	private WorkItemEndPoints() {
	}

	private static final class EndPoint implements IEndPointDescriptor {

		private final String displayName;
		private final ILinkType linkType;
		private final IItemType itemType;

		EndPoint(String displayName, String linkTypeId, String itemTypeName) {
			this.displayName = displayName;
			this.linkType = () -> linkTypeId;
			this.itemType = () -> itemTypeName;
		}

		@Override
		public String getDisplayName() {
			return displayName;
		}

		@Override
		public boolean isItemReference() {
			return true;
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
}
