/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.repository.client;

import com.ibm.team.links.common.ILink;
import com.ibm.team.links.common.IReference;

import java.net.URI;

/**
 * An end of a link that is a URI.
 */
final class UriReference implements IReference {

	private final URI uri;
	private final String comment;
	private final Link link;

	UriReference(URI uri, String comment, Link link) {
		this.uri = uri;
		this.comment = comment;
		this.link = link;
	}

	@Override
	public Object resolve() {
		return uri;
	}

	@Override
	public String getComment() {
		return comment;
	}

	@Override
	public ILink getLink() {
		return link;
	}
}
