/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.repository.client;

import com.ibm.team.process.common.IDevelopmentLine;
import com.ibm.team.repository.common.UUID;

/**
 * A timeline of a project area.
 */
final class DevelopmentLine extends Item implements IDevelopmentLine {

	private final String name;

	DevelopmentLine(UUID uuid, String name) {
		super(uuid);
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}
}
