package team.ant.type;

import com.ibm.team.build.extensions.common.debug.Debug;
import com.ibm.team.build.extensions.common.debug.IDebugger;
import com.ibm.team.build.extensions.common.debug.LogString;
import com.ibm.team.build.extensions.common.debug.Mnm;
import com.ibm.team.build.extensions.common.nls.Common;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.util.NLS;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.types.DataType;

/**
 * Ant data type (<code>storeworkitem</code>) that stores a given text into one attribute of the
 * target work item of <code>copyworkitem</code>. The attribute is named by <code>name</code>:
 * Summary, Description, Tags (a comma-separated list) or Custom (the custom attribute whose
 * identifier <code>custom</code> gives).
 */
public class StoreWorkItemType extends DataType {
	/**
	 * Must be set through setDebugger before validate() or any tracing setter runs, because those
	 * methods call dbg without a null check. CopyWorkItemTask.add hands it on before Ant sets the
	 * attributes.
	 */
	private IDebugger dbg;
	/**
	 * This uses getClass(), so a subclass traces under its own name.
	 */
	private final String simpleName = getClass().getSimpleName();

	private String name;
	private String value;
	private String custom;

	/**
	 * Create a store element. The project argument is not stored.
	 *
	 * @param project The Ant project that creates the element.
	 */
	public StoreWorkItemType(Project project) {
		super();
	}

	/**
	 * Checks the required attributes. Only null and the exact empty string are rejected.
	 *
	 * @throws TeamRepositoryException If the name or the value attribute is missing.
	 */
	public final void validate() throws TeamRepositoryException {
		// The method name is built only when debugging is on, because only the trace calls use it.
		String mnm = dbg.isOn() ? new Mnm() {} .get() : null;
		if (dbg.isTrace()) Debug.enter(dbg, simpleName, mnm);

		// The name is checked before the value, so when both are missing the name error is
		// reported. A value of only blanks, such as " ", passes.
		if (name == null || name.equals(""))
			throw new TeamRepositoryException(NLS.bind(Common.COMMON_REQUIRED_ATTRIBUTE, Common.COMMON_ATTRIBUTE_NAME, new Object[] {}));
		if (value == null || value.equals(""))
			throw new TeamRepositoryException(NLS.bind(Common.COMMON_REQUIRED_ATTRIBUTE, Common.COMMON_ATTRIBUTE_VALUE, new Object[] {}));

		// Not reached when a check throws, so a failed validation leaves no leave trace.
		if (dbg.isTrace()) Debug.leave(dbg, simpleName, mnm);
	}

	/*
	 * Getters
	 */

	/**
	 * @return The name of the work item attribute to store into.
	 */
	public final String getName() {
		return name;
	}

	/**
	 * @return The text to store.
	 */
	public final String getValue() {
		return value;
	}

	/**
	 * @return The identifier of the custom attribute to store into.
	 */
	public final String getCustom() {
		return custom;
	}

	/*
	 * Field setters
	 */

	/**
	 * Set the debugger used for tracing.
	 *
	 * @param dbg The debugger of the enclosing task.
	 */
	@SuppressWarnings("unused")
	public final void setDebugger(IDebugger dbg) {
		this.dbg = dbg; /*DO NOT TRACE*/
	}

	/*
	 * Attribute setters
	 */

	/**
	 * Required: validate() throws if this is null or empty. One of Summary, Description, Tags or
	 * Custom, matched without regard to case.
	 *
	 * @param name The name of the work item attribute to store into.
	 */
	public final void setName(String name) {
		// The field is stored before tracing. If dbg is null, the value is kept and then a
		// NullPointerException follows.
		this.name = name;

		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {} .get(), LogString.valueOf(name));
	}

	/**
	 * Required: validate() throws if this is null or empty. Plain text for Summary and
	 * Description, a comma-separated list for Tags, the value text for Custom.
	 *
	 * @param value The text to store.
	 */
	public final void setValue(String value) {
		this.value = value;

		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {} .get(), LogString.valueOf(value));
	}

	/**
	 * Required for the Custom attribute.
	 *
	 * @param custom The identifier of the custom attribute to store into.
	 */
	public final void setCustom(String custom) {
		// validate() does not check custom, even when name is Custom.
		this.custom = custom;

		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {} .get(), LogString.valueOf(custom));
	}
}
