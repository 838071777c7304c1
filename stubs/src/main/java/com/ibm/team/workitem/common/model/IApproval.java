/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.workitem.common.model;

import com.ibm.team.repository.common.IContributorHandle;

/**
 * One approver's approval of a work item.
 */
public interface IApproval {

	/**
	 * @return the approver
	 */
	IContributorHandle getApprover();

	/**
	 * @return the approval request this approval belongs to
	 */
	IApprovalDescriptor getDescriptor();

	/**
	 * @return the id of the approver's state: pending, approved or rejected
	 */
	String getStateIdentifier();
}
