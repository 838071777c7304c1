/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.build.common.model;

/**
 * The life cycle state of a build.
 */
public enum BuildState {
	/** Requested, not yet started. */
	NOT_STARTED,
	/** Running. */
	IN_PROGRESS,
	/** Finished. */
	COMPLETED,
	/** Canceled before it started. */
	CANCELED,
	/** Abandoned while running. */
	INCOMPLETE
}
