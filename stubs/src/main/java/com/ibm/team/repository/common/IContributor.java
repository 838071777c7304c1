/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.repository.common;

/**
 * A contributor: a user of the repository.
 */
public interface IContributor extends IItem, IContributorHandle {

	/**
	 * @return the user id the contributor logs in with
	 */
	String getUserId();

	/**
	 * @return the contributor's full name
	 */
	String getName();

	/**
	 * @return the contributor's e-mail address
	 */
	String getEmailAddress();
}
