/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.repository.client;

import com.ibm.team.process.common.IAccessGroup;
import com.ibm.team.repository.common.UUID;

/**
 * An access group, found by its context id.
 */
final class AccessGroup implements IAccessGroup {

	private final String name;
	final UUID contextId;

	AccessGroup(String name, UUID contextId) {
		this.name = name;
		this.contextId = contextId;
	}

	@Override
	public String getName() {
		return name;
	}
}
