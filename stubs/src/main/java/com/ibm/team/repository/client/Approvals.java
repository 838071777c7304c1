/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.repository.client;

import com.ibm.team.workitem.common.model.IApproval;
import com.ibm.team.workitem.common.model.IApprovals;

import java.util.ArrayList;
import java.util.List;

/**
 * The approvals of a work item.
 */
final class Approvals implements IApprovals {

	final List<IApproval> approvals = new ArrayList<IApproval>();

	@Override
	public List<IApproval> getContents() {
		return approvals;
	}
}
