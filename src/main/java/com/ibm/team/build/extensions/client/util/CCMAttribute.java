package com.ibm.team.build.extensions.client.util;

import com.ibm.team.build.extensions.common.debug.Debug;
import com.ibm.team.build.extensions.common.debug.IDebugger;
import com.ibm.team.build.extensions.common.debug.Mnm;
import com.ibm.team.build.extensions.common.nls.Common;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.workitem.client.IWorkItemClient;
import com.ibm.team.workitem.common.model.IAttribute;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Look-ups of the built-in work item attributes of a project area.
 */
public final class CCMAttribute {

	private static final String simpleName = CCMAttribute.class.getSimpleName();

	private CCMAttribute() {
	}

	/**
	 * Answers the priority attribute of a project area.
	 *
	 * @param workItemClient The work item client of the repository.
	 * @param projectArea The project area.
	 * @param monitor The progress monitor.
	 * @param dbg The debugger.
	 * @return The attribute.
	 * @throws TeamRepositoryException When the project area does not define the attribute, or the
	 *             repository fails.
	 */
	public static IAttribute getPriority(IWorkItemClient workItemClient, IProjectAreaHandle projectArea,
			IProgressMonitor monitor, IDebugger dbg) throws TeamRepositoryException {
		// The method name costs a new anonymous class instance, so it is built only while some
		// switch is on. Otherwise mnm stays null and Debug prints the class name alone. dbg is
		// called directly, so it must not be null here.
		String mnm = dbg.isOn() ? new Mnm() {}.get() : null;
		if (dbg.isTrace())
			Debug.enter(dbg, simpleName, mnm);

		// Callers never receive null from this method: find throws instead.
		IAttribute result = find(workItemClient, projectArea, CCMAttributeId.PRIORITY, monitor);

		if (dbg.isTrace())
			Debug.leave(dbg, simpleName, mnm);
		return result;
	}

	/**
	 * Answers the severity attribute of a project area.
	 *
	 * @param workItemClient The work item client of the repository.
	 * @param projectArea The project area.
	 * @param monitor The progress monitor.
	 * @param dbg The debugger.
	 * @return The attribute.
	 * @throws TeamRepositoryException When the project area does not define the attribute, or the
	 *             repository fails.
	 */
	public static IAttribute getSeverity(IWorkItemClient workItemClient, IProjectAreaHandle projectArea,
			IProgressMonitor monitor, IDebugger dbg) throws TeamRepositoryException {
		String mnm = dbg.isOn() ? new Mnm() {}.get() : null;
		if (dbg.isTrace())
			Debug.enter(dbg, simpleName, mnm);

		IAttribute result = find(workItemClient, projectArea, CCMAttributeId.SEVERITY, monitor);

		if (dbg.isTrace())
			Debug.leave(dbg, simpleName, mnm);
		return result;
	}

	/**
	 * Shared by the getters so that every missing attribute fails the same way, naming the id it
	 * looked for.
	 */
	private static IAttribute find(IWorkItemClient workItemClient, IProjectAreaHandle projectArea, String attributeId,
			IProgressMonitor monitor) throws TeamRepositoryException {
		IAttribute attribute = workItemClient.findAttribute(projectArea, attributeId, monitor);
		// A project area without the id answers null. The exception binds the id, e.g. "The work
		// item attribute internalPriority is not defined in the project area."
		if (attribute == null)
			throw new TeamRepositoryException(NLS.bind(Common.COMMON_INVALID_WORKITEM_ATTRIBUTE, attributeId));
		return attribute;
	}
}
