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

import team.ant.task.CopyWorkItemTask;

/**
 * Ant data type (<code>valueworkitem</code>) that names one work item attribute to copy from the
 * source work item to the target work item of <code>copyworkitem</code>. For the
 * <code>Custom</code> attribute, <code>fromCustom</code> and <code>toCustom</code> give the
 * identifiers of the custom attributes in the source and the target.
 */
public class ValueWorkItemType extends DataType {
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
	private String fromCustom;
	private String toCustom;
	/**
	 * Stays null until setWorkitemAttribute is called. Ant never sets it from the build file,
	 * because no attribute setter writes it.
	 */
	private CopyWorkItemTask.WorkitemAttribute workitemAttribute;

	/**
	 * Create a value element. The project argument is not stored.
	 *
	 * @param project The Ant project that creates the element.
	 */
	public ValueWorkItemType(Project project) {
		super();
	}

	/**
	 * Checks the required attributes. Only null and the exact empty string are rejected.
	 *
	 * @throws TeamRepositoryException If the name attribute is missing.
	 */
	public final void validate() throws TeamRepositoryException {
		// The method name is built only when debugging is on, because only the trace calls use it.
		String mnm = dbg.isOn() ? new Mnm() {} .get() : null;
		if (dbg.isTrace()) Debug.enter(dbg, simpleName, mnm);

		// Only the name is required here. fromCustom and toCustom are not checked, even for
		// Custom. A name of only blanks passes.
		if (name == null || name.equals(""))
			throw new TeamRepositoryException(NLS.bind(Common.COMMON_REQUIRED_ATTRIBUTE, Common.COMMON_ATTRIBUTE_NAME, new Object[] {}));

		// Not reached when the check throws.
		if (dbg.isTrace()) Debug.leave(dbg, simpleName, mnm);
	}

	/*
	 * Getters
	 */

	/**
	 * @return The attribute that CopyWorkItemTask matched for the name, or <code>null</code> before
	 * it did.
	 */
	public final CopyWorkItemTask.WorkitemAttribute getWorkitemAttribute() {
		return workitemAttribute;
	}

	/**
	 * @return The name of the work item attribute to copy.
	 */
	public final String getName() {
		return name;
	}

	/**
	 * @return The identifier of the custom attribute in the source work item.
	 */
	public final String getFromCustom() {
		return fromCustom;
	}

	/**
	 * @return The identifier of the custom attribute in the target work item.
	 */
	public final String getToCustom() {
		return toCustom;
	}

	/*
	 * Field setters
	 */

	/**
	 * Keep the attribute that CopyWorkItemTask matched for the name.
	 *
	 * @param workitemAttribute The matched attribute.
	 */
	public final void setWorkitemAttribute(CopyWorkItemTask.WorkitemAttribute workitemAttribute) {
		// There is no trace and no null check. Passing null returns the element to its unmatched
		// state.
		this.workitemAttribute = workitemAttribute;
	}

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
	 * Required: validate() throws if this is null or empty. The name is matched without regard to
	 * case against the attribute names of CopyWorkItemTask, e.g. Summary, Owner or Custom.
	 *
	 * @param name The name of the work item attribute to copy.
	 */
	public final void setName(String name) {
		// The field is stored before tracing. If dbg is null, the name is kept and then a
		// NullPointerException follows.
		this.name = name;

		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {} .get(), LogString.valueOf(name));
	}

	/**
	 * Required for the Custom attribute.
	 *
	 * @param fromCustom The identifier of the custom attribute in the source work item.
	 */
	public final void setFromCustom(String fromCustom) {
		// validate() does not check this value.
		this.fromCustom = fromCustom;

		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {} .get(), LogString.valueOf(fromCustom));
	}

	/**
	 * Required for the Custom attribute.
	 *
	 * @param toCustom The identifier of the custom attribute in the target work item.
	 */
	public final void setToCustom(String toCustom) {
		// validate() does not check this value.
		this.toCustom = toCustom;

		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {} .get(), LogString.valueOf(toCustom));
	}
}
