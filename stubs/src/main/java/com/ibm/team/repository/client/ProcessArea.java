/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.repository.client;

import com.ibm.team.process.common.IProcessArea;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.scm.common.IComponentHandle;

import java.util.ArrayList;
import java.util.List;

/**
 * A project area or a team area, with the components it owns.
 */
abstract class ProcessArea extends Item implements IProcessArea {

	private final String name;
	final List<IComponentHandle> components = new ArrayList<IComponentHandle>();

	ProcessArea(UUID uuid, String name) {
		super(uuid);
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}
}
