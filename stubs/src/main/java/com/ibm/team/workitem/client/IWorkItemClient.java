/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.workitem.client;

import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.common.ItemProfile;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.workitem.common.IWorkItemCommon;
import com.ibm.team.workitem.common.model.IAttribute;
import com.ibm.team.workitem.common.model.IAttributeHandle;
import com.ibm.team.workitem.common.model.IEnumeration;
import com.ibm.team.workitem.common.model.ILiteral;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.IWorkItemType;
import com.ibm.team.workitem.common.workflow.IWorkflowInfo;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The client library for work items.
 */
public interface IWorkItemClient extends IWorkItemCommon {

	/**
	 * @return the manager of this client's working copies
	 */
	IWorkItemWorkingCopyManager getWorkItemWorkingCopyManager();

	/**
	 * @param id the number of a work item
	 * @param profile the properties to fetch
	 * @param monitor progress monitor, may be null
	 * @return the stored work item, or null when there is none of that number
	 * @throws TeamRepositoryException if the repository cannot answer
	 */
	IWorkItem findWorkItemById(int id, ItemProfile<IWorkItem> profile, IProgressMonitor monitor) throws TeamRepositoryException;

	/**
	 * @param projectArea a project area
	 * @param attributeId the id of an attribute
	 * @param monitor progress monitor, may be null
	 * @return the attribute, or null when the project area does not define it
	 * @throws TeamRepositoryException if the repository cannot answer
	 */
	IAttribute findAttribute(IProjectAreaHandle projectArea, String attributeId, IProgressMonitor monitor) throws TeamRepositoryException;

	/**
	 * @param workItem a work item
	 * @param monitor progress monitor, may be null
	 * @return the workflow of the work item: the names of its states and resolutions
	 * @throws TeamRepositoryException if the work item's project area is not stored
	 */
	IWorkflowInfo findWorkflowInfo(IWorkItem workItem, IProgressMonitor monitor) throws TeamRepositoryException;

	/**
	 * @param projectArea a project area
	 * @param typeId the id of a work item type
	 * @param monitor progress monitor, may be null
	 * @return the type, or null when the project area does not define it
	 * @throws TeamRepositoryException if the repository cannot answer
	 */
	IWorkItemType findWorkItemType(IProjectAreaHandle projectArea, String typeId, IProgressMonitor monitor) throws TeamRepositoryException;

	/**
	 * @param attribute an enumeration or enumeration list attribute
	 * @param monitor progress monitor, may be null
	 * @return the enumeration of the attribute
	 * @throws TeamRepositoryException if the attribute is unknown or has no enumeration
	 */
	IEnumeration<? extends ILiteral> resolveEnumeration(IAttributeHandle attribute, IProgressMonitor monitor) throws TeamRepositoryException;

	/**
	 * @return the workflow manager of this client, a
	 *         com.ibm.team.workitem.common.internal.workflow.WorkflowManager
	 */
	Object getWorkflowManager();
}
