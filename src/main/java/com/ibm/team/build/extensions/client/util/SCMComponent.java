package com.ibm.team.build.extensions.client.util;

import com.ibm.team.build.extensions.common.debug.Debug;
import com.ibm.team.build.extensions.common.debug.IDebugger;
import com.ibm.team.build.extensions.common.debug.Mnm;
import com.ibm.team.process.common.IProcessAreaHandle;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.client.IWorkspaceManager;
import com.ibm.team.scm.common.IComponent;
import com.ibm.team.scm.common.IComponentHandle;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Look-ups of source control components.
 */
public final class SCMComponent {

	private static final String simpleName = SCMComponent.class.getSimpleName();

	private SCMComponent() {
	}

	/**
	 * Answers the components a process area owns, complete, in the order the repository answers
	 * them.
	 *
	 * @param repo The repository, logged in.
	 * @param owner The process area.
	 * @param monitor The progress monitor.
	 * @param dbg The debugger.
	 * @return The components; empty when the process area owns none.
	 * @throws TeamRepositoryException When the repository fails.
	 */
	public static List<IComponent> getComponents(ITeamRepository repo, IProcessAreaHandle owner,
			IProgressMonitor monitor, IDebugger dbg) throws TeamRepositoryException {
		String mnm = dbg.isOn() ? new Mnm() {}.get() : null;
		if (dbg.isTrace())
			Debug.enter(dbg, simpleName, mnm);

		IWorkspaceManager workspaceManager = (IWorkspaceManager) repo.getClientLibrary(IWorkspaceManager.class);
		// Only handles come back here, and the components themselves are fetched below.
		List<IComponentHandle> handles = workspaceManager.findComponents(owner, monitor);
		// A new list on each call, so callers may change it freely.
		List<IComponent> result = new ArrayList<IComponent>();
		// A null or empty handle list answers an empty list without a second repository call.
		if (handles != null && !handles.isEmpty()) {
			// All handles are fetched complete in one call rather than one per handle.
			List<?> items = repo.itemManager().fetchCompleteItems(handles, 0, monitor);
			for (Object item : items) {
				// An item that can no longer be read is answered as null and left out.
				if (item != null) {
					// The items were fetched from component handles, so the cast holds.
					IComponent component = (IComponent) item;
					result.add(component);
					if (dbg.isItems())
						Debug.items(dbg, simpleName, mnm, "component", component.getName());
				}
			}
		}

		if (dbg.isTrace())
			Debug.leave(dbg, simpleName, mnm);
		return result;
	}
}
