/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.scm.client;

import com.ibm.team.process.common.IProcessAreaHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.common.IComponentHandle;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Finds source control items.
 */
public interface IWorkspaceManager {

	/**
	 * @param owner a process area
	 * @param monitor progress monitor, may be null
	 * @return the components the process area owns, in the order of the data (empty for null or
	 *         an unknown process area)
	 * @throws TeamRepositoryException if the repository cannot answer
	 */
	List<IComponentHandle> findComponents(IProcessAreaHandle owner, IProgressMonitor monitor) throws TeamRepositoryException;
}
