/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.repository.client;

import com.ibm.team.workitem.client.IDetailedStatus;
import com.ibm.team.workitem.client.WorkItemWorkingCopy;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.IWorkItemReferences;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The working copy of a work item: a copy of the stored one until saved.
 */
final class WorkingCopy extends WorkItemWorkingCopy {

	private final Repository repository;
	private final WorkItem workItem;

	WorkingCopy(Repository repository, WorkItem workItem) {
		this.repository = repository;
		this.workItem = workItem;
	}

	@Override
	public IWorkItem getWorkItem() {
		return workItem;
	}

	@Override
	public IWorkItemReferences getReferences() {
		return workItem.references;
	}

	@Override
	public IDetailedStatus save(IProgressMonitor monitor) {
		repository.store(workItem.copy());
		String message = "Saved work item " + workItem.getId();
		// Always reports success, unlike the real library, whose save can fail.
		return new IDetailedStatus() {

			@Override
			public boolean isOK() {
				return true;
			}

			@Override
			public String getMessage() {
				return message;
			}

			@Override
			public Throwable getException() {
				return null;
			}
		};
	}
}
