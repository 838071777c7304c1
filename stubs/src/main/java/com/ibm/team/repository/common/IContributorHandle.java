/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.repository.common;

/**
 * A reference to a contributor (a user of the repository).
 */
public interface IContributorHandle extends IItemHandle {
}
