/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.build.common.model;

/**
 * The outcome of a build.
 */
public enum BuildStatus {
	/** Succeeded. */
	OK,
	/** Succeeded with information. */
	INFO,
	/** Succeeded with warnings. */
	WARNING,
	/** Failed. */
	ERROR
}
