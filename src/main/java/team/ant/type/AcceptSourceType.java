package team.ant.type;

import com.ibm.team.build.extensions.common.debug.Debug;
import com.ibm.team.build.extensions.common.debug.IDebugger;
import com.ibm.team.build.extensions.common.debug.LogString;
import com.ibm.team.build.extensions.common.debug.MethodName;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.common.IComponentHandle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.types.DataType;

/**
 * One accept source element. It is selected by name, or by the current or default flags, and may
 * carry a nested components element.
 */
public class AcceptSourceType extends DataType {
	private IDebugger dbg;
	private final String simpleName;
	private ComponentsType components;
	private String name;
	private boolean current = false;
	private boolean defawlt = false;

	/**
	 * The project argument is not stored. dbg is null until setDebugger is called, and setName,
	 * setCurrent and setDefault dereference it.
	 */
	public AcceptSourceType(Project project) {
		simpleName = getClass().getSimpleName();
	}

	public final ComponentsType getComponents() {
		return (components);
	}

	/**
	 * Get components as specified for the accept source.
	 *
	 * @param componentMap Map containing the components for this accept source.
	 * @return List containing the components whose component names match those
	 * specified for the accept source.
	 */
	public final List<IComponentHandle> getComponents(Map<String, IComponentHandle> componentMap) {
		// A missing or empty components element yields an immutable empty list, so callers must
		// not add to the result.
		if (components == null || components.getComponents().size() == 0) return Collections.emptyList();

		List<IComponentHandle> result = new ArrayList<IComponentHandle>(components.getComponents().size());
		IComponentHandle componentHandle;
		for (ComponentType component : components.getComponents()) {
			// The result has one entry per declared component, in declared order. A name absent
			// from componentMap adds whatever the map returns for a miss (null for standard maps),
			// not an exception.
			componentHandle = componentMap.get(component.getName());
			result.add(componentHandle);
		}
		return result;
	}

	/**
	 * components must be non-null here. AcceptSourcesType.isValid checks this before calling.
	 */
	public final boolean isComponentsValid() throws TeamRepositoryException {
		return components.isValid();
	}

	@SuppressWarnings("unused")
	public final void setDebugger(IDebugger dbg) {
		this.dbg = dbg; /*DO NOT TRACE*/
	}

	/**
	 * @return The name of the build stream.
	 */
	public final String getName() {
		return name;
	}

	/**
	 * Set the name of the build stream.
	 *
	 * @param name The name of the build stream.
	 */
	public final void setName(String name) {
		this.name = name;
		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new MethodName() {}.getName(), LogString.value(name));
	}

	/**
	 * @return Whether the active build input must match the build stream for the build
	 * definition associated with the build stream.
	 */
	public final boolean getCurrent() {
		return current;
	}

	/**
	 * Predicate.
	 *
	 * @return <code>true</code> if the current active input is to be used,
	 * <code>false</code> otherwise.
	 */
	public final boolean isCurrent() {
		return current;
	}

	/**
	 * Set in the current attribute, indicating that the name attribute for the current
	 * active contribution to the build definition associated with the accept source input
	 * must be used. If the current attribute is present and is <code>true</code>, the
	 * default accept source input cannot be used. i.e. the accept source input must be
	 * used that specifies the current active input for the build definition. Setting this
	 * attribute to <code>false</code> while maintaining a name attribute cause the name
	 * attribute to be used. This attribute must be used in concert with the name attribute
	 * to find the accept source input to be processed.
	 * Default: <code>false</code>
	 *
	 * @param current <code>true</code> to reference the current active input for the
	 * build definition associated with the accept source input.
	 */
	public final void setCurrent(boolean current) {
		this.current = current;
		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new MethodName() {}.getName(), LogString.value(Boolean.valueOf(current)));
	}

	/**
	 * @return Whether the default build stream for the build definition is to be used as
	 * the active build input.
	 */
	public final boolean getDefault() {
		return defawlt;
	}

	/**
	 * Predicate.
	 *
	 * @return <code>true</code> if the default build stream is to be used as the active
	 * build input, <code>false</code> otherwise.
	 */
	public final boolean isDefault() {
		return defawlt;
	}

	/**
	 * Set to use the default build stream for the build definition as the active build
	 * input. If the default attribute is present, the name attribute can be present and
	 * must have a value of <code>null</code>. If the defaultBuildStream attribute has a
	 * value of <code>false</code>, a name attribute must also be present. The name
	 * attribute indicates the name of the active build input to use. This attribute must
	 * be used in concert with the name attribute to find the accept source input to be
	 * processed.
	 * Default: <code>false</code>
	 *
	 * @param defawlt <code>true</code> to specify that the default build stream for
	 * the build definition is to be used as the active build input.
	 */
	public final void setDefault(boolean defawlt) {
		this.defawlt = defawlt;
		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new MethodName() {}.getName(), LogString.value(Boolean.valueOf(defawlt)));
	}

	/**
	 * Only one components element is kept; a second add replaces the first. The debugger is passed
	 * on before the element is stored.
	 */
	public final void add(ComponentsType components) throws TeamRepositoryException {
		components.setDebugger(dbg);
		this.components = components;
	}

}
