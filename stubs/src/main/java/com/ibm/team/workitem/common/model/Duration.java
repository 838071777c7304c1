/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.workitem.common.model;

/**
 * A length of time in milliseconds.
 */
public class Duration {

	private final long millis;

	/**
	 * @param millis the length in milliseconds
	 */
	public Duration(long millis) {
		this.millis = millis;
	}

	/**
	 * @return the length in milliseconds
	 */
	public long longValue() {
		return millis;
	}
}
