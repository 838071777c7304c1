/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.workitem.common.model;

import java.util.List;

/**
 * The literals an enumeration attribute may take.
 *
 * @param <T> the literal type
 */
public interface IEnumeration<T extends ILiteral> {

	/**
	 * @return the literals, in their defined order
	 */
	List<T> getEnumerationLiterals();
}
