package com.ibm.team.build.extensions.client.util;

import com.ibm.team.build.extensions.common.debug.Debug;
import com.ibm.team.build.extensions.common.debug.IDebugger;
import com.ibm.team.build.extensions.common.debug.LogString;
import com.ibm.team.build.extensions.common.debug.Mnm;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.workitem.client.IWorkItemClient;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.IWorkItemHandle;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Look-ups of work items.
 */
public final class CCMWorkItem {

	private static final String simpleName = CCMWorkItem.class.getSimpleName();

	private CCMWorkItem() {
	}

	/**
	 * Answers the work item with the given id, read with the full profile.
	 *
	 * @param workItemClient The work item client of the repository.
	 * @param id The id of the work item; may be <code>null</code>.
	 * @param monitor The progress monitor.
	 * @param dbg The debugger.
	 * @return The work item, or <code>null</code> when the id is <code>null</code> or no work item
	 *         has it.
	 * @throws TeamRepositoryException When the repository fails.
	 */
	public static IWorkItemHandle getWorkItemHandle(IWorkItemClient workItemClient, Integer id,
			IProgressMonitor monitor, IDebugger dbg) throws TeamRepositoryException {
		String mnm = dbg.isOn() ? new Mnm() {}.get() : null;
		if (dbg.isTrace())
			Debug.enter(dbg, simpleName, mnm);

		// A null id skips the look-up and answers null rather than throwing.
		IWorkItemHandle result = null;
		if (id != null) {
			// The id is unboxed here, which is why the null check above must come first.
			result = workItemClient.findWorkItemById(id.intValue(), IWorkItem.FULL_PROFILE, monitor);
		}
		// LogString prints an Integer without quotes, e.g. workItem=12 found, or workItem=null not
		// found for a null id.
		if (dbg.isDebug())
			Debug.debug(dbg, simpleName, mnm, "workItem",
					LogString.valueOf(id) + ((result != null) ? " found" : " not found"));

		if (dbg.isTrace())
			Debug.leave(dbg, simpleName, mnm);
		return result;
	}
}
