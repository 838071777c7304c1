/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.workitem.common.model;

/**
 * The identifier of an enumeration literal, a workflow state or a resolution. Identifiers are
 * equal when their ids are.
 *
 * @param <T> the kind of thing identified
 */
public final class Identifier<T> {

	private final String id;

	private Identifier(String id) {
		this.id = id;
	}

	/**
	 * @param <T> the kind of thing identified
	 * @param type the class of the kind of thing identified
	 * @param id the id
	 * @return the identifier of the id
	 * @throws IllegalArgumentException if the id is null
	 */
	public static <T> Identifier<T> create(Class<T> type, String id) {
		if (id == null)
			throw new IllegalArgumentException("An identifier needs an id");
		return new Identifier<T>(id);
	}

	/**
	 * @return the id
	 */
	public String getStringIdentifier() {
		return id;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Identifier && ((Identifier<?>) other).id.equals(id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	/**
	 * @return the id
	 */
	@Override
	public String toString() {
		return id;
	}
}
