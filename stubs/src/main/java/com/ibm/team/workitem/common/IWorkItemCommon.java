/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.workitem.common;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.workitem.common.model.IWorkItemHandle;
import com.ibm.team.workitem.common.model.IWorkItemReferences;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Work item services shared by clients and the server.
 */
public interface IWorkItemCommon {

	/**
	 * @param workItem a work item
	 * @param monitor progress monitor, may be null
	 * @return a copy of the stored work item's links, attachments included
	 * @throws TeamRepositoryException if the work item is not stored
	 */
	IWorkItemReferences resolveWorkItemReferences(IWorkItemHandle workItem, IProgressMonitor monitor) throws TeamRepositoryException;
}
