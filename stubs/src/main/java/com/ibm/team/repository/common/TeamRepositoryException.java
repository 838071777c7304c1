/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.repository.common;

/**
 * Failure of a repository operation: an unknown user, a missing item, unreadable data.
 */
public class TeamRepositoryException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Creates the exception with a message.
	 *
	 * @param message what failed
	 */
	public TeamRepositoryException(String message) {
		super(message);
	}

	/**
	 * Creates the exception with a message and its cause.
	 *
	 * @param message what failed
	 * @param cause the underlying failure
	 */
	public TeamRepositoryException(String message, Throwable cause) {
		super(message, cause);
	}
}
