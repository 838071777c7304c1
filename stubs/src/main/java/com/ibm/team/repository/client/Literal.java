/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.repository.client;

import com.ibm.team.workitem.common.model.ILiteral;
import com.ibm.team.workitem.common.model.Identifier;

/**
 * A literal of an enumeration.
 */
final class Literal implements ILiteral {

	private final Identifier<ILiteral> identifier;
	private final String name;

	Literal(String id, String name) {
		this.identifier = Identifier.create(ILiteral.class, id);
		this.name = name;
	}

	@Override
	public Identifier<ILiteral> getIdentifier2() {
		return identifier;
	}

	@Override
	public String getName() {
		return name;
	}
}
