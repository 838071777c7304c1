/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.repository.client;

import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.ItemProfile;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.workitem.client.IWorkItemWorkingCopyManager;
import com.ibm.team.workitem.client.WorkItemWorkingCopy;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.IWorkItemHandle;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Keeps one working copy per connected work item.
 */
final class WorkingCopyManager implements IWorkItemWorkingCopyManager {

	private final Repository repository;
	private final Map<UUID, WorkingCopy> workingCopies = new HashMap<UUID, WorkingCopy>();

	WorkingCopyManager(Repository repository) {
		this.repository = repository;
	}

	@Override
	public synchronized void connect(IWorkItemHandle workItem, ItemProfile<IWorkItem> profile, IProgressMonitor monitor) throws TeamRepositoryException {
		IItem item = workItem == null ? null : repository.item(workItem.getItemId());
		if (!(item instanceof WorkItem))
			throw new TeamRepositoryException("No such work item in " + repository);
		workingCopies.put(item.getItemId(), new WorkingCopy(repository, ((WorkItem) item).copy()));
	}

	@Override
	public synchronized WorkItemWorkingCopy getWorkingCopy(IWorkItemHandle workItem) {
		return workItem == null ? null : workingCopies.get(workItem.getItemId());
	}

	@Override
	public synchronized void disconnect(IWorkItemHandle workItem) {
		if (workItem != null)
			workingCopies.remove(workItem.getItemId());
	}
}
