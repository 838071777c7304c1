/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.repository.client;

import com.ibm.team.foundation.common.text.XMLString;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.workitem.common.model.IComment;

import java.sql.Timestamp;

/**
 * A comment on a work item; it does not change once written.
 */
final class Comment implements IComment {

	private final IContributorHandle creator;
	private final Timestamp date;
	private final XMLString content;

	Comment(IContributorHandle creator, Timestamp date, XMLString content) {
		this.creator = creator;
		this.date = date;
		this.content = content;
	}

	@Override
	public IContributorHandle getCreator() {
		return creator;
	}

	@Override
	public Timestamp getCreationDate() {
		return date == null ? null : WorkItem.copy(date);
	}

	@Override
	public XMLString getHTMLContent() {
		return content;
	}
}
