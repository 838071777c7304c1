/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.process.client;

import com.ibm.team.process.common.IAccessGroup;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Finds access groups.
 */
public interface IAccessGroupClientService {

	/**
	 * @param contextId the context id of an access group, as a work item carries it
	 * @param monitor progress monitor, may be null
	 * @return the access group of that context id, or null when there is none
	 * @throws TeamRepositoryException if the repository cannot answer
	 */
	IAccessGroup getAccessGroupForGroupContextId(UUID contextId, IProgressMonitor monitor) throws TeamRepositoryException;
}
