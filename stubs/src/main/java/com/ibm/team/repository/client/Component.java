/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.repository.client;

import com.ibm.team.repository.common.UUID;
import com.ibm.team.scm.common.IComponent;

/**
 * A source control component.
 */
final class Component extends Item implements IComponent {

	private final String name;

	Component(UUID uuid, String name) {
		super(uuid);
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}
}
