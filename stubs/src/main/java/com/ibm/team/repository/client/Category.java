/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.repository.client;

import com.ibm.team.process.common.ITeamAreaHandle;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.workitem.common.model.ICategory;

/**
 * A work item category of a project area.
 */
final class Category extends Item implements ICategory {

	private final String name;
	private final ITeamAreaHandle defaultTeamArea;

	Category(UUID uuid, String name, ITeamAreaHandle defaultTeamArea) {
		super(uuid);
		this.name = name;
		this.defaultTeamArea = defaultTeamArea;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public ITeamAreaHandle getDefaultTeamArea() {
		return defaultTeamArea;
	}
}
