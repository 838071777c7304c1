/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.repository.common;

/**
 * The identity of a stored item. Two UUIDs are equal when their values are.
 */
public final class UUID {

	private final String value;

	private UUID(String value) {
		this.value = value;
	}

	/**
	 * @return the text of this UUID
	 */
	public String getUuidValue() {
		return value;
	}

	/**
	 * @return a new, random UUID
	 */
	public static UUID generate() {
		return new UUID("_" + java.util.UUID.randomUUID().toString().replace("-", ""));
	}

	/**
	 * @param value the text of a UUID
	 * @return the UUID of that text
	 * @throws IllegalArgumentException if the text is null or blank
	 */
	public static UUID valueOf(String value) {
		if (value == null || value.isBlank())
			throw new IllegalArgumentException("A UUID needs a non-blank value");
		return new UUID(value.trim());
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof UUID && ((UUID) other).value.equals(value);
	}

	@Override
	public int hashCode() {
		return value.hashCode();
	}

	@Override
	public String toString() {
		return value;
	}
}
