/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.repository.client;

import com.ibm.team.workitem.common.model.IEnumeration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An enumeration of a project area.
 */
final class Enumeration implements IEnumeration<Literal> {

	final List<Literal> literals = new ArrayList<Literal>();

	@Override
	public List<Literal> getEnumerationLiterals() {
		return Collections.unmodifiableList(literals);
	}

	/**
	 * @return the literal of that id, or null
	 */
	Literal literal(String id) {
		for (Literal literal : literals) {
			if (literal.getIdentifier2().getStringIdentifier().equals(id))
				return literal;
		}
		return null;
	}
}
