/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.repository.client;

import com.ibm.team.links.common.IItemReference;
import com.ibm.team.links.common.ILink;
import com.ibm.team.repository.common.IItemHandle;

/**
 * An end of a link that is a stored item.
 */
final class ItemReference implements IItemReference {

	private final IItemHandle item;
	private final String comment;
	private final Link link;

	ItemReference(IItemHandle item, String comment, Link link) {
		this.item = item;
		this.comment = comment;
		this.link = link;
	}

	@Override
	public Object resolve() {
		return item;
	}

	@Override
	public String getComment() {
		return comment;
	}

	@Override
	public ILink getLink() {
		return link;
	}

	@Override
	public IItemHandle getReferencedItem() {
		return item;
	}
}
