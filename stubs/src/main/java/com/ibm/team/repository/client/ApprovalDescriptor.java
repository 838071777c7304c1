/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.repository.client;

import com.ibm.team.workitem.common.model.IApprovalDescriptor;

import java.sql.Timestamp;

/**
 * An approval request; the approvals that answer it share it.
 */
final class ApprovalDescriptor implements IApprovalDescriptor {

	private final String name;
	private final String typeId;
	private final Timestamp dueDate;
	private final String cumulativeStateId;

	ApprovalDescriptor(String name, String typeId, Timestamp dueDate, String cumulativeStateId) {
		this.name = name;
		this.typeId = typeId;
		this.dueDate = dueDate;
		this.cumulativeStateId = cumulativeStateId;
	}

	@Override
	public String getCumulativeStateIdentifier() {
		return cumulativeStateId;
	}

	@Override
	public Timestamp getDueDate() {
		return dueDate == null ? null : WorkItem.copy(dueDate);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getTypeIdentifier() {
		return typeId;
	}
}
