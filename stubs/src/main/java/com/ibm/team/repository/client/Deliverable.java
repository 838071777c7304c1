/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.repository.client;

import com.ibm.team.repository.common.UUID;
import com.ibm.team.workitem.common.model.IDeliverable;

/**
 * A deliverable (a release) of a project area.
 */
final class Deliverable extends Item implements IDeliverable {

	private final String name;

	Deliverable(UUID uuid, String name) {
		super(uuid);
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}
}
