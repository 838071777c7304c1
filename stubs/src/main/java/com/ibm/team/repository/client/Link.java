/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.repository.client;

import com.ibm.team.links.common.IReference;
import com.ibm.team.links.common.ILink;

/**
 * A link; its source is set once both ends exist.
 */
final class Link implements ILink {

	IReference source;

	@Override
	public IReference getSourceRef() {
		return source;
	}
}
