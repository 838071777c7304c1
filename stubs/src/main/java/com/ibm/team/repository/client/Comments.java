/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.repository.client;

import com.ibm.team.workitem.common.model.IComment;
import com.ibm.team.workitem.common.model.IComments;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of a work item.
 */
final class Comments implements IComments {

	final List<IComment> comments = new ArrayList<IComment>();

	@Override
	public IComment[] getContents() {
		return comments.toArray(new IComment[0]);
	}

	@Override
	public void append(IComment comment) {
		comments.add(comment);
	}
}
