/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.process.common;

/**
 * A reference to a team area.
 */
public interface ITeamAreaHandle extends IProcessAreaHandle {
}
