/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.process.common;

import com.ibm.team.repository.common.IItem;

import java.util.Date;

/**
 * An iteration of a timeline, such as a sprint.
 */
public interface IIteration extends IItem, IIterationHandle {

	/**
	 * @return the name of the iteration
	 */
	String getName();

	/**
	 * @return the first day of the iteration, or null
	 */
	Date getStartDate();

	/**
	 * @return the last day of the iteration, or null
	 */
	Date getEndDate();
}
