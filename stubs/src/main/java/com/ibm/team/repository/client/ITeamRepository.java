/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.repository.client;

import com.ibm.team.repository.common.TeamRepositoryException;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A team repository: its users, items and client libraries.
 */
public interface ITeamRepository {

	/**
	 * Logs a contributor in.
	 *
	 * @param userId the contributor's user id
	 * @param password the contributor's password
	 * @param monitor progress monitor, may be null
	 * @throws TeamRepositoryException if the user id is not a contributor's or the password is not
	 *             that contributor's
	 */
	void login(String userId, String password, IProgressMonitor monitor) throws TeamRepositoryException;

	/**
	 * Answers a client library of this repository.
	 *
	 * @param type the interface of the library: IWorkItemClient, IWorkItemCommon,
	 *            IAuditableClient, IAccessGroupClientService, IProcessClientService or
	 *            IWorkspaceManager
	 * @return the library, or null for any other type
	 */
	Object getClientLibrary(Class<?> type);

	/**
	 * @return the manager that fetches stored items
	 */
	IItemManager itemManager();

	/**
	 * @return the manager that reads stored content
	 */
	IContentManager contentManager();
}
