package team.ant.type;

import com.ibm.team.build.extensions.common.debug.Debug;
import com.ibm.team.build.extensions.common.debug.IDebugger;
import com.ibm.team.build.extensions.common.debug.LogString;
import com.ibm.team.build.extensions.common.debug.Mnm;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.types.DataType;

/**
 * One component element of a components element. It names a component of the accept source; the
 * name is matched exactly against the names of the components found in the repository.
 */
public class ComponentType extends DataType {
	/**
	 * Must be set through setDebugger before setName runs, because setName calls dbg without a
	 * null check. ComponentsType.add hands it on before Ant sets the attributes.
	 */
	private IDebugger dbg;
	/**
	 * Taken from the runtime class, so a subclass traces under its own name.
	 */
	private final String simpleName;
	private String name;

	/**
	 * Create a component element. The project argument is not stored.
	 *
	 * @param project The Ant project that creates the element.
	 */
	public ComponentType(Project project) {
		// Only the simple name is set here; dbg stays null until setDebugger runs.
		simpleName = getClass().getSimpleName();
	}

	/**
	 * Set the debugger used for tracing.
	 *
	 * @param dbg The debugger of the enclosing element.
	 */
	@SuppressWarnings("unused")
	public final void setDebugger(IDebugger dbg) {
		// Tracing here would read the debugger that is only now being set, and it may still be
		// null.
		this.dbg = dbg; /*DO NOT TRACE*/
	}

	/**
	 * @return The name of the component.
	 */
	public final String getName() {
		return name;
	}

	/**
	 * Set the name of the component. Required: ComponentsType.isValid rejects a blank name.
	 *
	 * @param name The name of the component.
	 */
	public final void setName(String name) {
		// Stored as given, untrimmed. The match against repository components is exact, so spaces
		// around the name count.
		this.name = name;
		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {}.get(), LogString.valueOf(name));
	}

}
