package com.ibm.team.build.extensions.client.util;

import com.ibm.team.build.extensions.common.debug.Debug;
import com.ibm.team.build.extensions.common.debug.IDebugger;
import com.ibm.team.build.extensions.common.debug.Mnm;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.workitem.client.IWorkItemClient;
import com.ibm.team.workitem.common.model.IAttributeHandle;
import com.ibm.team.workitem.common.model.IEnumeration;
import com.ibm.team.workitem.common.model.ILiteral;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Look-ups of the enumerations behind enumeration attributes.
 */
public final class CCMEnumeration {

	private static final String simpleName = CCMEnumeration.class.getSimpleName();

	private CCMEnumeration() {
	}

	/**
	 * Answers the enumeration whose literals an enumeration attribute takes.
	 *
	 * @param workItemClient The work item client of the repository.
	 * @param attribute The enumeration attribute.
	 * @param monitor The progress monitor.
	 * @param dbg The debugger.
	 * @return The enumeration, never <code>null</code>.
	 * @throws TeamRepositoryException When the attribute has no enumeration, or the repository
	 *             fails.
	 */
	public static IEnumeration<? extends ILiteral> getLiteral(IWorkItemClient workItemClient, IAttributeHandle attribute,
			IProgressMonitor monitor, IDebugger dbg) throws TeamRepositoryException {
		// mnm is computed only while some switch is on. dbg is dereferenced directly and must not
		// be null.
		String mnm = dbg.isOn() ? new Mnm() {}.get() : null;
		if (dbg.isTrace())
			Debug.enter(dbg, simpleName, mnm);

		// Nothing is cached in this class, so each call asks the work item client again for the
		// enumeration.
		IEnumeration<? extends ILiteral> result = workItemClient.resolveEnumeration(attribute, monitor);

		if (dbg.isTrace())
			Debug.leave(dbg, simpleName, mnm);
		return result;
	}
}
