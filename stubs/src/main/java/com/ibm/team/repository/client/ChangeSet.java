/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.repository.client;

import com.ibm.team.repository.common.UUID;

/**
 * A change set, known only by its UUID; change set links reference it.
 */
final class ChangeSet extends Item {

	ChangeSet(UUID uuid) {
		super(uuid);
	}
}
