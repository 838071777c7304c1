/*
 * Keeps an ordered list of accept-source entries for an Ant data type, hands its debugger to each
 * entry as it is added, and checks that every entry has a non-blank name and valid components.
 */
package team.ant.type;

import com.ibm.team.build.extensions.common.debug.Debug;
import com.ibm.team.build.extensions.common.debug.IDebugger;
import com.ibm.team.build.extensions.common.debug.LogString;
import com.ibm.team.build.extensions.common.debug.MethodName;
import com.ibm.team.build.extensions.common.util.Verification;
import com.ibm.team.build.extensions.toolkit.internal.scmutilities.nls.Messages;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.util.ArrayList;
import java.util.List;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.types.DataType;

public class AcceptSourcesType extends DataType {
	private IDebugger dbg;
	private final String simpleName;
	private final List<AcceptSourceType> acceptSources = new ArrayList<AcceptSourceType>();

	/**
	 * The project argument is ignored and dbg stays null until setDebugger runs, so
	 * getAcceptSources needs setDebugger called first.
	 */
	public AcceptSourcesType(Project project) {
		simpleName = getClass().getSimpleName();
	}

	public final List<AcceptSourceType> getAcceptSources() {
		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new MethodName() {}.getName(), LogString.valueOf(acceptSources));
		return (acceptSources);
	}

	/**
	 * Throws on the first entry with a blank name; components are checked only when present. An
	 * empty list returns true.
	 */
	public final boolean isValid() throws TeamRepositoryException {
		for (AcceptSourceType acceptSource : acceptSources) {
			if (!Verification.isNonBlank(acceptSource.getName())) throw new TeamRepositoryException(Messages.ASS_REQUIRED_NAME);
			if (acceptSource.getComponents() != null) acceptSource.isComponentsValid();
		}
		return true;
	}

	@SuppressWarnings("unused")
	public final void setDebugger(IDebugger dbg) {
		this.dbg = dbg; /*DO NOT TRACE*/
	}

	/**
	 * The child gets whatever dbg holds now, so calling setDebugger before add matters.
	 */
	public final void add(AcceptSourceType acceptSource) throws TeamRepositoryException {
		acceptSource.setDebugger(dbg);
		acceptSources.add(acceptSource);
	}

}
