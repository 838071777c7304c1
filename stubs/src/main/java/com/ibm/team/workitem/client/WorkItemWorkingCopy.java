/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.workitem.client;

import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.IWorkItemReferences;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * An editable copy of a stored work item, made by the working copy manager. Changes stay in the
 * copy until it is saved.
 */
public abstract class WorkItemWorkingCopy {

	/**
	 * @return the copied work item, to read and change
	 */
	public abstract IWorkItem getWorkItem();

	/**
	 * @return the copied work item's links, to read and change
	 */
	public abstract IWorkItemReferences getReferences();

	/**
	 * Stores the copy, links included, in place of the stored work item.
	 *
	 * @param monitor progress monitor, may be null
	 * @return the outcome of the save
	 */
	public abstract IDetailedStatus save(IProgressMonitor monitor);
}
