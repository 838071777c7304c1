/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.repository.client;

import com.ibm.team.process.client.IAccessGroupClientService;
import com.ibm.team.process.client.IProcessClientService;
import com.ibm.team.repository.common.IContent;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.scm.client.IWorkspaceManager;
import com.ibm.team.workitem.client.IAuditableClient;
import com.ibm.team.workitem.client.IWorkItemClient;
import com.ibm.team.workitem.common.IWorkItemCommon;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The in-memory repository: what RepositoryLoader read from a data file, plus the work items
 * saved since.
 */
final class Repository implements ITeamRepository, IItemManager, IContentManager {

	private final String source;
	final Map<String, Contributor> contributors = new LinkedHashMap<String, Contributor>();
	final List<ProjectArea> projectAreas = new ArrayList<ProjectArea>();
	final Map<UUID, AccessGroup> accessGroups = new LinkedHashMap<UUID, AccessGroup>();
	private final Map<UUID, IItem> items = new HashMap<UUID, IItem>();
	private final Map<Integer, WorkItem> workItems = new HashMap<Integer, WorkItem>();

	private final WorkItemClient workItemClient = new WorkItemClient(this);
	private final ProcessClient processClient = new ProcessClient(this);
	private final IAuditableClient auditableClient = (handle, profile, monitor) -> {
		IItem item = fetchCompleteItem(handle, 0, monitor);
		if (item == null)
			throw new TeamRepositoryException("No item " + (handle == null ? null : handle.getItemId()) + " in " + this);
		return item;
	};
	private final IWorkspaceManager workspaceManager = (owner, monitor) -> {
		IItem item = owner == null ? null : item(owner.getItemId());
		return item instanceof ProcessArea ? new ArrayList<>(((ProcessArea) item).components) : new ArrayList<>();
	};

	/**
	 * @param source the data file, named in messages
	 */
	Repository(String source) {
		this.source = source;
	}

	/**
	 * Adds a stored item.
	 *
	 * @return false if an item of the same UUID is stored already
	 */
	synchronized boolean register(IItem item) {
		return items.putIfAbsent(item.getItemId(), item) == null;
	}

	/**
	 * Adds a new work item, or replaces the stored one of the same UUID (a save).
	 */
	synchronized void store(WorkItem workItem) {
		items.put(workItem.getItemId(), workItem);
		workItems.put(workItem.getId(), workItem);
	}

	synchronized IItem item(UUID uuid) {
		return uuid == null ? null : items.get(uuid);
	}

	synchronized WorkItem workItem(int id) {
		return workItems.get(id);
	}

	@Override
	public void login(String userId, String password, IProgressMonitor monitor) throws TeamRepositoryException {
		Contributor contributor = userId == null ? null : contributors.get(userId);
		if (contributor == null)
			throw new TeamRepositoryException("Login failed: " + userId + " is not a user of " + this);
		if (password == null || !password.equals(contributor.password))
			throw new TeamRepositoryException("Login failed: wrong password for " + userId + " in " + this);
	}

	@Override
	public Object getClientLibrary(Class<?> type) {
		if (type == IWorkItemClient.class || type == IWorkItemCommon.class)
			return workItemClient;
		if (type == IAuditableClient.class)
			return auditableClient;
		if (type == IProcessClientService.class || type == IAccessGroupClientService.class)
			return processClient;
		if (type == IWorkspaceManager.class)
			return workspaceManager;
		return null;
	}

	@Override
	public IItemManager itemManager() {
		return this;
	}

	@Override
	public IContentManager contentManager() {
		return this;
	}

	/**
	 * A null handle or an unknown item gives null in this stub, unlike the real item manager,
	 * which throws ItemNotFoundException for an item that does not exist.
	 */
	@Override
	public IItem fetchCompleteItem(IItemHandle handle, int flags, IProgressMonitor monitor) throws TeamRepositoryException {
		return handle == null ? null : item(handle.getItemId());
	}

	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List fetchCompleteItems(List handles, int flags, IProgressMonitor monitor) throws TeamRepositoryException {
		List result = new ArrayList();
		if (handles != null) {
			for (Object handle : handles)
				result.add(handle instanceof IItemHandle ? fetchCompleteItem((IItemHandle) handle, flags, monitor) : null);
		}
		return result;
	}

	@Override
	public void retrieveContent(IContent content, OutputStream destination, IProgressMonitor monitor) throws TeamRepositoryException {
		if (!(content instanceof Content))
			throw new TeamRepositoryException("No such content in " + this);
		try {
			destination.write(((Content) content).bytes());
		} catch (IOException e) {
			throw new TeamRepositoryException("Cannot write the content: " + e.getMessage(), e);
		}
	}

	/**
	 * @return the repository, named by its data file
	 */
	@Override
	public String toString() {
		return "repository " + source;
	}
}
