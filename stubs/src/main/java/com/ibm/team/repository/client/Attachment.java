/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.repository.client;

import com.ibm.team.repository.common.IContent;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.workitem.common.model.IAttachment;

/**
 * A file attached to a work item.
 */
final class Attachment extends Item implements IAttachment {

	private final int id;
	private final Content content;

	Attachment(UUID uuid, int id, Content content) {
		super(uuid);
		this.id = id;
		this.content = content;
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public IContent getContent() {
		return content;
	}
}
