/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.repository.client;

import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.ItemProfile;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.workitem.client.IWorkItemClient;
import com.ibm.team.workitem.client.IWorkItemWorkingCopyManager;
import com.ibm.team.workitem.common.internal.workflow.WorkflowManager;
import com.ibm.team.workitem.common.model.IAttribute;
import com.ibm.team.workitem.common.model.IAttributeHandle;
import com.ibm.team.workitem.common.model.IEnumeration;
import com.ibm.team.workitem.common.model.ILiteral;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.IWorkItemHandle;
import com.ibm.team.workitem.common.model.IWorkItemReferences;
import com.ibm.team.workitem.common.model.IWorkItemType;
import com.ibm.team.workitem.common.workflow.IWorkflowInfo;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The work item client of a repository.
 */
final class WorkItemClient implements IWorkItemClient {

	private final Repository repository;
	private final WorkingCopyManager workingCopyManager;
	private final WorkflowManager workflowManager = new WorkflowManager();

	WorkItemClient(Repository repository) {
		this.repository = repository;
		this.workingCopyManager = new WorkingCopyManager(repository);
	}

	@Override
	public IWorkItemWorkingCopyManager getWorkItemWorkingCopyManager() {
		return workingCopyManager;
	}

	/**
	 * This stub ignores the profile and the monitor and passes only the id to the repository,
	 * unlike the real client, which fetches only the properties the profile names and reports
	 * progress to the monitor.
	 */
	@Override
	public IWorkItem findWorkItemById(int id, ItemProfile<IWorkItem> profile, IProgressMonitor monitor) throws TeamRepositoryException {
		return repository.workItem(id);
	}

	@Override
	public IAttribute findAttribute(IProjectAreaHandle projectArea, String attributeId, IProgressMonitor monitor) throws TeamRepositoryException {
		ProjectArea area = projectArea(projectArea);
		return area == null ? null : area.attributes.get(attributeId);
	}

	@Override
	public IWorkflowInfo findWorkflowInfo(IWorkItem workItem, IProgressMonitor monitor) throws TeamRepositoryException {
		ProjectArea area = workItem == null ? null : projectArea(workItem.getProjectArea());
		if (area == null)
			throw new TeamRepositoryException("No project area of that work item in " + repository);
		return new WorkflowInfo(area);
	}

	@Override
	public IWorkItemType findWorkItemType(IProjectAreaHandle projectArea, String typeId, IProgressMonitor monitor) throws TeamRepositoryException {
		ProjectArea area = projectArea(projectArea);
		return area == null ? null : area.types.get(typeId);
	}

	@Override
	public IEnumeration<? extends ILiteral> resolveEnumeration(IAttributeHandle attribute, IProgressMonitor monitor) throws TeamRepositoryException {
		for (ProjectArea area : repository.projectAreas) {
			Attribute found = attribute == null ? null : area.attribute(attribute.getItemId());
			if (found != null) {
				Enumeration enumeration = area.enumerations.get(RepositoryLoader.enumerationId(found.getAttributeType()));
				if (enumeration == null)
					throw new TeamRepositoryException("Attribute " + found.getIdentifier() + " of " + area.getName() + " has no enumeration");
				return enumeration;
			}
		}
		throw new TeamRepositoryException("No such attribute in " + repository);
	}

	@Override
	public Object getWorkflowManager() {
		return workflowManager;
	}

	@Override
	public IWorkItemReferences resolveWorkItemReferences(IWorkItemHandle workItem, IProgressMonitor monitor) throws TeamRepositoryException {
		IItem item = workItem == null ? null : repository.item(workItem.getItemId());
		if (!(item instanceof WorkItem))
			throw new TeamRepositoryException("No such work item in " + repository);
		return ((WorkItem) item).references.copy();
	}

	private ProjectArea projectArea(IProjectAreaHandle handle) {
		IItem item = handle == null ? null : repository.item(handle.getItemId());
		return item instanceof ProjectArea ? (ProjectArea) item : null;
	}
}
