/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.repository.client;

import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Fetches stored items by their handles.
 */
public interface IItemManager {

	/**
	 * @param handle the handle of an item
	 * @param flags fetch flags (unused by the stand-in)
	 * @param monitor progress monitor, may be null
	 * @return the stored item, or null when the handle is null or names no stored item
	 * @throws TeamRepositoryException if the repository cannot answer
	 */
	IItem fetchCompleteItem(IItemHandle handle, int flags, IProgressMonitor monitor) throws TeamRepositoryException;

	/**
	 * @param handles item handles
	 * @param flags fetch flags (unused by the stand-in)
	 * @param monitor progress monitor, may be null
	 * @return the stored items, in the order of the handles (null for an unknown handle)
	 * @throws TeamRepositoryException if the repository cannot answer
	 */
	@SuppressWarnings("rawtypes")
	List fetchCompleteItems(List handles, int flags, IProgressMonitor monitor) throws TeamRepositoryException;
}
