/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.workitem.client;

import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.ItemProfile;
import com.ibm.team.repository.common.TeamRepositoryException;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Resolves handles of work item related items, such as attachments.
 */
public interface IAuditableClient {

	/**
	 * @param handle the handle of an item
	 * @param profile the properties to fetch
	 * @param monitor progress monitor, may be null
	 * @return the stored item
	 * @throws TeamRepositoryException if the handle names no stored item
	 */
	IItem resolveAuditable(IItemHandle handle, ItemProfile<?> profile, IProgressMonitor monitor) throws TeamRepositoryException;
}
