/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.workitem.common.model;

/**
 * The comments of a work item.
 */
public interface IComments {

	/**
	 * @return the comments, oldest first
	 */
	IComment[] getContents();

	/**
	 * @param comment a comment to add at the end
	 */
	void append(IComment comment);
}
