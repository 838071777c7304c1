/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.repository.client;

import com.ibm.team.repository.common.IContent;

/**
 * Stored bytes.
 */
final class Content implements IContent {

	private final byte[] bytes;

	Content(byte[] bytes) {
		this.bytes = bytes.clone();
	}

	byte[] bytes() {
		return bytes.clone();
	}
}
