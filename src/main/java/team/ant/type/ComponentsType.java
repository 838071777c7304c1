package team.ant.type;

import com.ibm.team.build.extensions.common.debug.Debug;
import com.ibm.team.build.extensions.common.debug.IDebugger;
import com.ibm.team.build.extensions.common.debug.LogString;
import com.ibm.team.build.extensions.common.debug.Mnm;
import com.ibm.team.build.extensions.common.util.Verification;
import com.ibm.team.build.extensions.toolkit.internal.scmutilities.nls.Messages;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.util.ArrayList;
import java.util.List;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.types.DataType;

/**
 * Container for the nested component elements of an accept source, kept in declaration order.
 */
public class ComponentsType extends DataType {
	/**
	 * Never set by the constructor. getComponents calls dbg without a null check, so setDebugger
	 * must run before it.
	 */
	private IDebugger dbg;
	private final String simpleName;
	private final List<ComponentType> components = new ArrayList<ComponentType>();

	/**
	 * Create a components element. The project argument is not stored.
	 *
	 * @param project The Ant project that creates the element.
	 */
	public ComponentsType(Project project) {
		// Only the class name is kept. A subclass traces under its own name.
		simpleName = getClass().getSimpleName();
	}

	/**
	 * @return The component elements in declaration order. This is the internal list, not a copy.
	 */
	public final List<ComponentType> getComponents() {
		// This throws a NullPointerException if setDebugger has not run yet.
		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {}.get(), LogString.valueOf(components));
		return (components);
	}

	/**
	 * Failures are reported by throwing, so this returns true or throws. It stops at the first
	 * component with a blank name, in list order.
	 *
	 * @return <code>true</code> when every component has a name.
	 * @throws TeamRepositoryException If a component element has no name.
	 */
	public final boolean isValid() throws TeamRepositoryException {
		for (ComponentType component : components) {
			// A name is rejected when isNonBlank fails on it. Later components are not checked
			// once one fails.
			if (!Verification.isNonBlank(component.getName())) throw new TeamRepositoryException(Messages.CMP_REQUIRED_NAME);
		}
		return true;
	}

	/**
	 * Set the debugger used for tracing. It is handed on to the component elements added later.
	 *
	 * @param dbg The debugger of the enclosing element.
	 */
	@SuppressWarnings("unused")
	public final void setDebugger(IDebugger dbg) {
		this.dbg = dbg; /*DO NOT TRACE*/
	}

	/**
	 * The child gets this container's debugger before it is stored, so its setters can trace.
	 *
	 * @param component The nested component element.
	 */
	public final void add(ComponentType component) throws TeamRepositoryException {
		// The debugger is handed on before storing, so the child can trace. If setDebugger has not
		// run yet, the child receives null.
		component.setDebugger(dbg);
		components.add(component);
	}

}
