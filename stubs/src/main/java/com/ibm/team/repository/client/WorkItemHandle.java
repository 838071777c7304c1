/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.repository.client;

import com.ibm.team.repository.common.UUID;
import com.ibm.team.workitem.common.model.IWorkItemHandle;

/**
 * The handle of a work item, held by links and values that name it: a save replaces the stored
 * work item, so the handle keeps only its UUID.
 */
final class WorkItemHandle extends Handle implements IWorkItemHandle {

	WorkItemHandle(UUID uuid) {
		super(uuid);
	}
}
