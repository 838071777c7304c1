/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.process.client;

import com.ibm.team.process.common.IProcessArea;
import com.ibm.team.repository.common.TeamRepositoryException;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Finds process areas.
 */
public interface IProcessClientService {

	/**
	 * @param name the name of a process area
	 * @param monitor progress monitor, may be null
	 * @return the project area of that name, else the first team area of that name, else null
	 * @throws TeamRepositoryException if the repository cannot answer
	 */
	IProcessArea findProcessArea(String name, IProgressMonitor monitor) throws TeamRepositoryException;
}
