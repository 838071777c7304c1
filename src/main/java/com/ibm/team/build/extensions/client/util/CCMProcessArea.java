package com.ibm.team.build.extensions.client.util;

import com.ibm.team.build.extensions.common.debug.Debug;
import com.ibm.team.build.extensions.common.debug.IDebugger;
import com.ibm.team.build.extensions.common.debug.LogString;
import com.ibm.team.build.extensions.common.debug.Mnm;
import com.ibm.team.build.extensions.common.nls.Common;
import com.ibm.team.process.client.IProcessClientService;
import com.ibm.team.process.common.IProcessArea;
import com.ibm.team.process.common.IProcessAreaHandle;
import com.ibm.team.process.common.IProjectArea;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.util.NLS;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Look-ups of process areas: project areas and team areas.
 */
public final class CCMProcessArea {

	private static final String simpleName = CCMProcessArea.class.getSimpleName();

	private CCMProcessArea() {
	}

	/**
	 * Answers the process area with the given name: the project area of that name, else the team
	 * area of that name.
	 *
	 * @param repo The repository, logged in.
	 * @param name The name of the process area.
	 * @param monitor The progress monitor.
	 * @param dbg The debugger.
	 * @return The process area.
	 * @throws TeamRepositoryException When no process area has the name, or the repository fails.
	 */
	public static IProcessAreaHandle getProcessAreaHandle(ITeamRepository repo, String name,
			IProgressMonitor monitor, IDebugger dbg) throws TeamRepositoryException {
		String mnm = dbg.isOn() ? new Mnm() {}.get() : null;
		if (dbg.isTrace())
			Debug.enter(dbg, simpleName, mnm);

		// The process client is a client library of the logged-in repository, and the cast matches
		// the class asked for.
		IProcessClientService processClient = (IProcessClientService) repo.getClientLibrary(IProcessClientService.class);
		// A null name skips the look-up and is reported like an unknown name. The caller gets an
		// exception either way, never null.
		IProcessArea processArea = (name == null) ? null : processClient.findProcessArea(name, monitor);
		if (processArea == null)
			throw new TeamRepositoryException(NLS.bind(Common.COMMON_NOTFOUND_PROCESSAREA, name));
		// The debug line shows the name the repository holds, in quotes, which may differ from the
		// name given in case or spacing only if the client matched it so.
		if (dbg.isDebug())
			Debug.debug(dbg, simpleName, mnm, "processArea", LogString.valueOf(processArea.getName()));

		if (dbg.isTrace())
			Debug.leave(dbg, simpleName, mnm);
		return processArea;
	}

	/**
	 * Answers the complete process area of a handle.
	 *
	 * @param repo The repository, logged in.
	 * @param processAreaHandle The handle; may be <code>null</code>.
	 * @param monitor The progress monitor.
	 * @param dbg The debugger.
	 * @return The process area, or <code>null</code> for a <code>null</code> handle.
	 * @throws TeamRepositoryException When the repository fails.
	 */
	public static IProcessArea getProcessArea(ITeamRepository repo, IProcessAreaHandle processAreaHandle,
			IProgressMonitor monitor, IDebugger dbg) throws TeamRepositoryException {
		String mnm = dbg.isOn() ? new Mnm() {}.get() : null;
		if (dbg.isTrace())
			Debug.enter(dbg, simpleName, mnm);

		// A null handle answers null instead of throwing, unlike getProcessAreaHandle, so callers
		// must check the result.
		IProcessArea result = null;
		// The complete item is fetched on every call, and nothing is kept between calls.
		if (processAreaHandle != null)
			result = (IProcessArea) repo.itemManager().fetchCompleteItem(processAreaHandle, 0, monitor);

		if (dbg.isTrace())
			Debug.leave(dbg, simpleName, mnm);
		return result;
	}

	/**
	 * Answers the complete project area of a handle.
	 *
	 * @param repo The repository, logged in.
	 * @param projectAreaHandle The handle; may be <code>null</code>.
	 * @param monitor The progress monitor.
	 * @param dbg The debugger.
	 * @return The project area, or <code>null</code> for a <code>null</code> handle.
	 * @throws TeamRepositoryException When the repository fails.
	 */
	public static IProjectArea getProjectArea(ITeamRepository repo, IProjectAreaHandle projectAreaHandle,
			IProgressMonitor monitor, IDebugger dbg) throws TeamRepositoryException {
		String mnm = dbg.isOn() ? new Mnm() {}.get() : null;
		if (dbg.isTrace())
			Debug.enter(dbg, simpleName, mnm);

		// Same null rule as getProcessArea.
		IProjectArea result = null;
		// The handle names a project area, so the fetched item is cast to IProjectArea.
		if (projectAreaHandle != null)
			result = (IProjectArea) repo.itemManager().fetchCompleteItem(projectAreaHandle, 0, monitor);

		if (dbg.isTrace())
			Debug.leave(dbg, simpleName, mnm);
		return result;
	}
}
