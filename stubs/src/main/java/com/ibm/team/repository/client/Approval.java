/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.repository.client;

import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.workitem.common.model.IApproval;
import com.ibm.team.workitem.common.model.IApprovalDescriptor;

/**
 * One approver's answer to an approval request.
 */
final class Approval implements IApproval {

	private final IContributorHandle approver;
	private final IApprovalDescriptor descriptor;
	private final String stateId;

	Approval(IContributorHandle approver, IApprovalDescriptor descriptor, String stateId) {
		this.approver = approver;
		this.descriptor = descriptor;
		this.stateId = stateId;
	}

	@Override
	public IContributorHandle getApprover() {
		return approver;
	}

	@Override
	public IApprovalDescriptor getDescriptor() {
		return descriptor;
	}

	@Override
	public String getStateIdentifier() {
		return stateId;
	}
}
