/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.workitem.client;

/**
 * The outcome of an operation such as a save.
 */
public interface IDetailedStatus {

	/**
	 * @return whether the operation succeeded
	 */
	boolean isOK();

	/**
	 * @return a message about the outcome
	 */
	String getMessage();

	/**
	 * @return the failure, or null
	 */
	Throwable getException();
}
