/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.workitem.common.model;

import com.ibm.team.repository.common.IContributorHandle;

/**
 * The subscribers of a work item.
 */
public interface ISubscriptions {

	/**
	 * @return the subscribers, in the order they were added
	 */
	IContributorHandle[] getContents();

	/**
	 * @param contributor a contributor to subscribe
	 * @return whether the contributor was not subscribed before
	 */
	boolean add(IContributorHandle contributor);

	/**
	 * @param contributor a contributor to unsubscribe
	 * @return whether the contributor was subscribed
	 */
	boolean remove(IContributorHandle contributor);
}
