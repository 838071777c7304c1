/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.workitem.common.model;

import java.sql.Timestamp;

/**
 * An approval request of a work item, answered by one or more approvals.
 */
public interface IApprovalDescriptor {

	/**
	 * @return the id of the state of the request as a whole: pending, approved or rejected
	 */
	String getCumulativeStateIdentifier();

	/**
	 * @return the due date, or null
	 */
	Timestamp getDueDate();

	/**
	 * @return the name of the request
	 */
	String getName();

	/**
	 * @return the id of the kind of request: approval, review or verification
	 */
	String getTypeIdentifier();
}
