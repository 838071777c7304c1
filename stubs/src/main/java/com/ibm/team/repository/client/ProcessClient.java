/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.repository.client;

import com.ibm.team.process.client.IAccessGroupClientService;
import com.ibm.team.process.client.IProcessClientService;
import com.ibm.team.process.common.IAccessGroup;
import com.ibm.team.process.common.IProcessArea;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Finds process areas and access groups.
 */
final class ProcessClient implements IProcessClientService, IAccessGroupClientService {

	private final Repository repository;

	ProcessClient(Repository repository) {
		this.repository = repository;
	}

	@Override
	public IProcessArea findProcessArea(String name, IProgressMonitor monitor) throws TeamRepositoryException {
		for (ProjectArea projectArea : repository.projectAreas) {
			if (projectArea.getName().equals(name))
				return projectArea;
		}
		for (ProjectArea projectArea : repository.projectAreas) {
			TeamArea teamArea = projectArea.teamAreas.get(name);
			if (teamArea != null)
				return teamArea;
		}
		return null;
	}

	@Override
	public IAccessGroup getAccessGroupForGroupContextId(UUID contextId, IProgressMonitor monitor) throws TeamRepositoryException {
		return contextId == null ? null : repository.accessGroups.get(contextId);
	}
}
