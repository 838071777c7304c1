/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.workitem.client;

import com.ibm.team.repository.common.ItemProfile;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.IWorkItemHandle;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Keeps the working copies of work items: editable copies that are stored when saved.
 */
public interface IWorkItemWorkingCopyManager {

	/**
	 * Takes a new working copy of the stored work item, in place of any earlier one.
	 *
	 * @param workItem a work item
	 * @param profile the properties to fetch
	 * @param monitor progress monitor, may be null
	 * @throws TeamRepositoryException if the work item is not stored
	 */
	void connect(IWorkItemHandle workItem, ItemProfile<IWorkItem> profile, IProgressMonitor monitor) throws TeamRepositoryException;

	/**
	 * @param workItem a work item
	 * @return its working copy, or null when it is not connected
	 */
	WorkItemWorkingCopy getWorkingCopy(IWorkItemHandle workItem);

	/**
	 * Drops the working copy of the work item, saved or not.
	 *
	 * @param workItem a work item
	 */
	void disconnect(IWorkItemHandle workItem);
}
