/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.repository.client;

import com.ibm.team.repository.common.UUID;
import com.ibm.team.workitem.common.model.IAttribute;

/**
 * A work item attribute definition of a project area: built-in ones exist on every work item of
 * the project area, custom ones on the work items whose type lists them.
 */
final class Attribute extends Item implements IAttribute {

	private final String id;
	private final String type;
	private final String displayName;
	private final String fullTextKind;
	final boolean builtIn;

	Attribute(UUID uuid, String id, String type, String displayName, String fullTextKind, boolean builtIn) {
		super(uuid);
		this.id = id;
		this.type = type;
		this.displayName = displayName;
		this.fullTextKind = fullTextKind;
		this.builtIn = builtIn;
	}

	@Override
	public String getAttributeType() {
		return type;
	}

	@Override
	public String getIdentifier() {
		return id;
	}

	@Override
	public String getDisplayName() {
		return displayName;
	}

	@Override
	public String getFullTextKind() {
		return fullTextKind;
	}
}
