/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.repository.client;

import com.ibm.team.process.common.ITeamArea;
import com.ibm.team.repository.common.UUID;

/**
 * A team area of a project area.
 */
final class TeamArea extends ProcessArea implements ITeamArea {

	TeamArea(UUID uuid, String name) {
		super(uuid, name);
	}
}
