package team.ant.type;

import com.ibm.team.build.common.model.BuildState;
import com.ibm.team.build.common.model.BuildStatus;
import com.ibm.team.build.common.model.IBuildRequest;
import com.ibm.team.build.common.model.IBuildResult;
import com.ibm.team.build.extensions.common.IBuildDefinitionProperty;
import com.ibm.team.build.extensions.common.debug.Debug;
import com.ibm.team.build.extensions.common.debug.IDebugger;
import com.ibm.team.build.extensions.common.debug.LogString;
import com.ibm.team.build.extensions.common.debug.Mnm;
import com.ibm.team.build.extensions.common.nls.Common;
import com.ibm.team.build.internal.common.model.dto.IBuildResultRecord;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.workitem.common.model.Duration;
import com.ibm.team.workitem.common.model.DurationFormat;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.tools.ant.types.DataType;

/**
 * Base Ant data type for one set of build result match criteria. Each optional criterion is held
 * in a nullable field, so null means "not specified", and the matching hasX() reports whether it
 * was set. Subclasses decide ownership in isEligible.
 */
public abstract class AbstractBuildResultType extends DataType {
	/**
	 * Every setter calls dbg.isTrace() without a null check. dbg must therefore be set, by the
	 * two-argument constructor or by setDebugger, before any setter runs.
	 */
	protected IDebugger dbg;
	protected final String simpleName;
	/**
	 * Insertion order is kept. validate reports a failing property by its 1-based position in this
	 * list.
	 */
	private final List<IBuildDefinitionProperty> buildProperties = new ArrayList<IBuildDefinitionProperty>();
	private BuildState buildState;
	private BuildStatus buildStatus;
	/**
	 * Boolean and Long wrappers are used so that null can mean "not specified", which is distinct
	 * from an explicit false or zero.
	 */
	private Boolean complete;
	private Boolean deleteAllowed;
	private Boolean personalBuild;
	/**
	 * Holds an absolute time in epoch milliseconds, computed when the attribute is set. It is not
	 * the duration text that was supplied.
	 */
	private Long startTime;
	private Long completed;
	private String label;
	private String labelContains;
	private String propertySet;
	private String requestedBy;
	private String tag;
	private String tagContains;
	
	/**
	 * The constructor may not be invoked by the Ant  default constructor.
	 */
	public AbstractBuildResultType(String name,
		IDebugger dbg) {
		this.dbg = dbg;
		// This is the runtime subclass name, not this abstract class's name. It is used as the tag
		// in all trace calls.
		simpleName = getClass().getSimpleName();
	}

	/**
	 * The constructor is invoked by the Ant default constructor.
	 */
	public AbstractBuildResultType() {
		// dbg stays null here until setDebugger is called.
		simpleName = getClass().getSimpleName();
	}

	
	/**
	 * Check if the specified build definition is eligible to own this IBuildResult.
     * Precondition: The buildResult must be in a completed state.
     * 
     * @param buildResult Build Result to be checked
     * @param resultRecord Record of the build result.
     * @param buildRequest Request of the build result.
	 * @return true if this BuildResultType owns the IBuildResult.
	 */
	public abstract boolean isEligible(IBuildResult buildResult, IBuildResultRecord resultRecord, IBuildRequest buildRequest);

	/**
	 * Returns the internal list itself, so changes made by callers affect this instance.
	 */
	protected final List<IBuildDefinitionProperty> getBuildProperties() {
		return buildProperties;
	}

	@SuppressWarnings("unused")
	public final void setDebugger(IDebugger dbg) {
		this.dbg = dbg; /*DO NOT TRACE*/
	}
	/**
	 * Checks each nested build property in order and throws on the first one whose name or value
	 * fails. A name failure and a value failure produce the same message. If the list holds two
	 * equal properties, indexOf reports the position of the first one.
	 */
	protected final void validate() throws TeamRepositoryException {
		boolean debug = dbg.isOn();
		// The method name is only computed when debugging is on; otherwise mnm stays null.
		String mnm = (debug) ? new Mnm() {}.get() : null;
		if (dbg.isTrace()) Debug.enter(dbg, simpleName, mnm);

		IBuildDefinitionProperty buildProperty;
		for (Iterator<IBuildDefinitionProperty> _i = buildProperties.iterator(); _i.hasNext();) {
			buildProperty = _i.next();
			if (!buildProperty.validateName(null)) {
				throw new TeamRepositoryException(NLS.bind(Common.COMMON_INVALID_BUILDPROPERTY, 
					Integer.toString(buildProperties.indexOf(buildProperty) + 1)));
			} else if (!buildProperty.validateValue(null)) {
				throw new TeamRepositoryException(NLS.bind(Common.COMMON_INVALID_BUILDPROPERTY, 
					Integer.toString(buildProperties.indexOf(buildProperty) + 1)));
			}
		}

		// This is reached only when every property passes, so a thrown exception skips the leave
		// trace.
		if (dbg.isTrace()) Debug.leave(dbg, simpleName, mnm);
	}


	/**
	 * Get the build state during which the IBuildResultHandle must be in for the
	 * BuildResultType to be eligible to delete the IBuildResultHandle. If the build
	 * state is not specified, returns <code>null</code>.
	 *
	 * @return The build state during which the IBuildResultHandle must be in for the
	 * BuildResultType to be eligible to delete the IBuildResultHandle.
	 */
	public final BuildState getBuildState() {
		return buildState;
	}

	/**
	 * Returns <code>true</code> if the build state to match the build result must be
	 * specified, <code>false</code> otherwise.
	 *
	 * @return <code>true</code> if the build state to match the build result must be
	 * specified, <code>false</code> otherwise.
	 */
	public final boolean hasBuildState() {
		return buildState != null;
	}

	/**
	 * Set the build state.
	 *
	 * @param buildState The build state.
	 * @throws TeamRepositoryException Thrown if the build state is invalid.
	 */
	public final void setBuildState(String buildState) throws TeamRepositoryException {
		try {
			// Enum.valueOf needs the exact constant name, including case. A null argument throws
			// NullPointerException, which is not caught here. On a bad name the previous value is
			// kept.
			this.buildState = BuildState.valueOf(buildState);
		} catch (IllegalArgumentException e) {
			throw new TeamRepositoryException(NLS.bind(Common.COMMON_INVALID_BUILDSTATE, buildState), e);
		}
		// The parameter shadows the field, so the raw string is traced rather than the enum.
		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {}.get(), LogString.valueOf(buildState));
	}

	/**
	 * Get the build status during which the IBuildResultHandle must be in for the
	 * BuildResultType to be eligible to delete the IBuildResultHandle. If the build
	 * status is not specified, returns <code>null</code>.
	 *
	 * @return The build status during which the IBuildResultHandle must be in for the
	 * BuildResultType to be eligible to delete the IBuildResultHandle.
	 */
	public final BuildStatus getBuildStatus() {
		return buildStatus;
	}

	/**
	 * Returns <code>true</code> if the build status to match the build result must be
	 * specified, <code>false</code> otherwise.
	 *
	 * @return <code>true</code> if the build status to match the build result must be
	 * specified, <code>false</code> otherwise.
	 */
	public final boolean hasBuildStatus() {
		return buildStatus != null;
	}

	/**
	 * Set the build status.
	 *
	 * @param buildStatus The build status.
	 * @throws TeamRepositoryException Thrown if the build status is invalid.
	 */
	public final void setBuildStatus(String buildStatus) throws TeamRepositoryException {
		try {
			// This has the same rules as setBuildState: exact, case-sensitive constant name, and a
			// null argument gives an uncaught NullPointerException.
			this.buildStatus = BuildStatus.valueOf(buildStatus);
		} catch (IllegalArgumentException e) {
			throw new TeamRepositoryException(NLS.bind(Common.COMMON_INVALID_BUILDSTATUS, buildStatus), e);
		}
		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {}.get(), LogString.valueOf(buildStatus));
	}

	/**
	 * Get whether the IBuildResultHandle must be or must not be complete for the
	 * BuildResultType to be eligible to delete the IBuildResultHandle.
	 *
	 * @return Whether the IBuildResultHandle must be or must not be complete for the
	 * BuildResultType to be eligible to delete the IBuildResultHandle.
	 */
	public final boolean getComplete() {
		// An unset value reads as false. Use hasComplete() to tell "unset" apart from an explicit
		// false. isComplete() returns the same value.
		return complete == null ? false : complete;
	}

	/**
	 * Returns <code>true</code> if the completedness of the build result must be specified,
	 * <code>false</code> otherwise.
	 *
	 * @return <code>true</code> if the completedness of the build result must be specified,
	 * <code>false</code> otherwise.
	 */
	public final boolean hasComplete() {
		return complete != null;
	}

	/**
	 * Predicate. Returns whether the build is complete.
	 *
	 * @return <code>true</code> if the build is complete, <code>false</code> otherwise.
	 */
	public final boolean isComplete() {
		return complete == null ? false : complete;
	}

	/**
	 * Set the complete parameter of the build result type, indicating whether the
	 * build result type must be complete (<code>true</code>) or must not be complete
	 * (<code>false</code>) for the associated build result to be eligible to be deleted.
	 *
	 * @param complete <code>false</code> to specify that the build result must not be
	 * complete.
	 */
	public final void setComplete(boolean complete) {
		this.complete = complete;
		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {}.get(), LogString.valueOf(complete));
	}

	/**
	 * Get teh minimum duration in milliseconds in which the build result must have
	 * completed for the BuildResultType to be eligible to delete the IBuildResultHandle.
	 *
	 * @return The minimum duration in milleseconds in which the build result type must
	 * have completed for the BuildResultType to be eligible to delete the IBuildResultHandle.
	 */
	public final long getCompleted() {
		// Auto-unboxing throws NullPointerException if the attribute was never set. Call
		// hasCompleted() first.
		return completed;
	}

	/**
	 * Returns <code>true</code> if the minimum duration in which the build result must
	 * have completed must be specified, <code>false</code> otherwise.
	 *
	 * @return <code>true</code> if the minimum duration in which the build result must
	 * have completed must be specified, <code>false</code> otherwise.
	 */
	public final boolean hasCompleted() {
		return completed != null;
	}

	/**
	 * Set the minimum duration in milliseconds in which the build result must have
	 * completed. This duration is subtracted from the current time in milliseconds to
	 * arrive at an absolute time in milliseconds in which the build result must have
	 * completed by. If a build result completed after this time, the BuildResultType is
	 * not eligible to consider IBuildResultHandle for deletion.
	 *
	 * @param completed The minimum duration in milliseconds in which the build result
	 * must have completed.
	 * @throws TeamRepositoryException Thrown if the duration is not parseable.
	 */
	public final void setCompleted(String completed) throws TeamRepositoryException {
		try {
			// Weeks count 7 days and a day counts 1000*60*60*24 = 86,400,000 ms, so week and day
			// units in the text are calendar lengths.
			DurationFormat _df = new DurationFormat();
			_df.setDaysPerWeek(7);
			_df.setMillisPerDay(1000L * 60L * 60L * 24L);

			Duration _d = _df.parse(completed);
			// The duration becomes a fixed cutoff: the current time minus the duration. For
			// example, "2d" set at 1,000,000,000,000 ms stores 1,000,000,000,000 - 172,800,000 =
			// 999,827,200,000. The cutoff is taken when the attribute is set, not when results are
			// checked later.
			this.completed = System.currentTimeMillis() - _d.longValue();
		} catch (ParseException e) {
			// On a parse failure the field keeps its previous value.
			throw new TeamRepositoryException(NLS.bind(Common.COMMON_INVALID_DURATION, completed), e);
		}
		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {}.get(), LogString.valueOf(completed));
	}

	/**
	 * Get whether the build result must or must not support deleting the
	 * IBuildResultHandle for the BuildResultType to be eligible to delete the
	 * IBuildResultHandle.
	 *
	 * @return Whether the build result must or must not support deleting the
	 * IBuildResultHandle for the BuildResultType to be eligible to delete the
	 * IBuildResultHandle.
	 */
	public final boolean getDeleteAllowed() {
		// An unset value reads as false, the same as isDeleteAllowed(). Use hasDeleteAllowed() to
		// tell "unset" apart from an explicit false.
		return this.deleteAllowed == null ? false : this.deleteAllowed;
	}

	/**
	 * Returns <code>true</code> if the delete allowed must be specified,
	 * <code>false</code> otherwise.
	 *
	 * @return <code>true</code> if the delete allowed must be specified,
	 * <code>false</code> otherwise.
	 */
	public final boolean hasDeleteAllowed() {
		return this.deleteAllowed != null;
	}

	/**
	 * Predicate. Returns whether the build result can be deleted.
	 *
	 * @return <code>true</code> if the build result can be deleted, <code>false</code>
	 * otherwise.
	 */
	public final boolean isDeleteAllowed() {
		return this.deleteAllowed == null ? false : deleteAllowed;
	}

	/**
	 * Set the deleteAllowed parameter of the build result type, indicating whether the
	 * build result type must allow delete (<code>true</code>) or must not allow delete
	 * (<code>false</code>) for the associated build result to be eligible to be deleted.
	 *
	 * @param deleteAllowed <code>false</code> to specify that the build result must not
	 * allow deleting the build result type.
	 */
	public final void setDeleteAllowed(boolean deleteAllowed) {
		this.deleteAllowed = deleteAllowed;
		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {}.get(), LogString.valueOf(deleteAllowed));
	}

	/**
	 * Get label of the build result associated with the build result type for the
	 * BuildResultType to be eligible to delete the IBuildResultHandle.
	 *
	 * @return The label of the build result associated with the build result type for
	 * the BuildResultType to be eligible to delete the IBuildResultHandle.
	 */
	public final String getLabel() {
		return label;
	}

	/**
	 * Returns <code>true</code> if the label of the build result must be specified,
	 * <code>false</code> otherwise.
	 *
	 * @return <code>true</code> if the label of the build result must be specified,
	 * <code>false</code> otherwise.
	 */
	public final boolean hasLabel() {
		return label != null;
	}

	/**
	 * Set the label.
	 *
	 * @param label The label of the build result.
	 */
	public final void setLabel(String label) {
		this.label = label;
		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {}.get(), LogString.valueOf(label));
	}

	/**
	 * Get label (or substring) of the build result associated with the build result type
	 * for the BuildResultType to be eligible to delete the IBuildResultHandle.
	 *
	 * @return The label (or substring) of the build result associated with the build result
	 * type for the BuildResultType to be eligible to delete the IBuildResultHandle.
	 */
	public final String getLabelContains() {
		return labelContains;
	}

	/**
	 * Returns <code>true</code> if the label of the build result must be specified,
	 * <code>false</code> otherwise.
	 *
	 * @return <code>true</code> if the label of the build result must be specified,
	 * <code>false</code> otherwise.
	 */
	public final boolean hasLabelContains() {
		return labelContains != null;
	}

	/**
	 * Set the labelContains.
	 *
	 * @param labelContains The label (or substring) of the build result.
	 */
	public final void setLabelContains(String labelContains) {
		this.labelContains = labelContains;
		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {}.get(), LogString.valueOf(labelContains));
	}

	/**
	 * Get whether the user personal build must or must not exist for the BuildResultType
	 * to be eligible to delete the IBuildResultHandle.
	 *
	 * @return Whether the user personal build must or must not exist for the BuildResultType
	 * to be eligible to delete the IBuildResultHandle.
	 */
	public final boolean getPersonalBuild() {
		// An unset value reads as false, the same as isPersonalBuild(). Use hasPersonalBuild() to
		// distinguish the two cases.
		return personalBuild == null ? false : personalBuild;
	}

	/**
	 * Returns <code>true</code> if the user personal build must be specified,
	 * <code>false</code> otherwise.
	 *
	 * @return <code>true</code> if hte user personal build must be specified,
	 * <code>false</code> otherwise.
	 */
	public final boolean hasPersonalBuild() {
		return personalBuild != null;
	}

	/**
	 * Predicate. Returns whether the user personal build exist.
	 *
	 * @return <code>true</code> if the user personal build exist, <code>false</code>
	 * otherwise.
	 */
	public final boolean isPersonalBuild() {
		return personalBuild == null ? false : personalBuild;
	}

	/**
	 * Set the personalBuild parameter of the build result type, indicating whether the
	 * build result type must exist (<code>true</code>) or must not exist (<code>false</code>)
	 * for the associated build result to be eligible to be deleted.
	 *
	 * @param personalBuild <code>false</code> to specify that the user personal build
	 * must not exist.
	 */
	public final void setPersonalBuild(boolean personalBuild) {
		this.personalBuild = personalBuild;
		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {}.get(), LogString.valueOf(personalBuild));
	}

	/**
	 * Get the property set Id specified for the BuildResultType.
	 *
	 * @return The property set Id specified for the BuildResultType.
	 */
	public final String getPropertySet() {
		return propertySet;
	}

	/**
	 * Returns <code>true</code> if the property set must be specified, <code>false</code>
	 * otherwise.
	 *
	 * @return <code>true</code> if the property set must be specified, <code>false</code>
	 * otherwise.
	 */
	public final boolean hasPropertySet() {
		return propertySet != null;
	}

	/**
	 * Set the property set Id to be associated to the BuildResultType.
	 *
	 * @param propertySet The property set Id to be associated to the BuildResultType.
	 */
	public final void setPropertySet(String propertySet) {
		this.propertySet = propertySet;
		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {}.get(), LogString.valueOf(propertySet));
	}

	/**
	 * Get the Id of the user who requested this build.
	 *
	 * @return The Id of the user who requested this build.
	 */
	public final String getRequestedBy() {
		return requestedBy;
	}

	/**
	 * Returns <code>true</code> if the user who requested the build must be specified,
	 * <code>false</code> otherwise.
	 *
	 * @return <code>true</code> if the user who requested the build must be specified,
	 * <code>false</code> otherwise.
	 */
	public final boolean hasRequestedBy() {
		return requestedBy != null;
	}

	/**
	 * Set the Id of the user who requested this build.
	 *
	 * @param requestedBy The Id of the user who requested this build.
	 */
	public final void setRequestedBy(String requestedBy) {
		this.requestedBy = requestedBy;
		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {}.get(), LogString.valueOf(requestedBy));
	}

	/**
	 * Get the start time (or relative negative delta to get to that time) of the build
	 * being associated with a build result type instance to be eligible for deletion for the
	 * BuildResultType to be eligible to be deleted to be eligible to delete the
	 * IBuildResultHandle.
	 *
	 * @return The start time (or relative negative delta to get to that time) of the build
	 * must have started for the BuildResultType to be eligible to delete the IBuildResultHandle.
	 */
	public final long getStartTime() {
		// Auto-unboxing throws NullPointerException if no start time was set. Check hasStartTime()
		// first.
		return startTime;
	}

	/**
	 * Returns <code>true</code> if the start time (or relative negative delta to get to
	 * that time) of the build must be specified, <code>false</code> otherwise.
	 *
	 * @return <code>true</code> if the start time (or relative negative delta to get to
	 * that time) of the build must be specified, <code>false</code> otherwise.
	 */
	public final boolean hasStartTime() {
		return startTime != null;
	}

	/**
	 * Set the start time (or relative negative delta to get to that time) of the build
	 * result type. If the start time (or relative negative delta to get to that time) is
	 * present, the BuildResultType is eligible to consider IBuildResultHandle for deletion
	 * only if the build results started at or after this time (or the time computed from
	 * the relative negative delta).
	 *
	 * @param startTime The start time (or relative negative delta to get to that time).
	 * @throws TeamRepositoryException Thrown if the duration is invalid.
	 */
	public final void setStartTime(String startTime) throws TeamRepositoryException {
		try {
			DurationFormat _df = new DurationFormat();
			_df.setDaysPerWeek(7);
			_df.setMillisPerDay(1000L * 60L * 60L * 24L);

			Duration _d = _df.parse(startTime);
			// This works the same as setCompleted: the stored value is the current time minus the
			// parsed duration, fixed at the moment the attribute is set.
			this.startTime = System.currentTimeMillis() - _d.longValue();
		} catch (ParseException e) {
			throw new TeamRepositoryException(NLS.bind(Common.COMMON_INVALID_DURATION, startTime), e);
		}
		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {}.get(), LogString.valueOf(startTime));
	}

	/**
	 * Get tag of the build result associated with the build result type for the
	 * BuildResultType to be eligible to delete the IBuildResultHandle.
	 *
	 * @return The tag of the build result associated with the build result type for
	 * the BuildResultType to be eligible to delete the IBuildResultHandle.
	 */
	public final String getTag() {
		return tag;
	}

	/**
	 * Returns <code>true</code> if the tag of the build result must be specified,
	 * <code>false</code> otherwise.
	 *
	 * @return <code>true</code> if the tag of the build result must be specified,
	 * <code>false</code> otherwise.
	 */
	public final boolean hasTag() {
		return tag != null;
	}

	/**
	 * Set the tag.
	 *
	 * @param tag The tag of the build result.
	 */
	public final void setTag(String tag) {
		this.tag = tag;
		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {}.get(), LogString.valueOf(tag));
	}

	/**
	 * Get tag (or substring) of the build result associated with the build result type
	 * for the BuildResultType to be eligible to delete the IBuildResultHandle.
	 *
	 * @return The tag (or substring) of the build result associated with the build result
	 * type for the BuildResultType to be eligible to delete the IBuildResultHandle.
	 */
	public final String getTagContains() {
		return tagContains;
	}

	/**
	 * Returns <code>true</code> if the tag of the build result must be specified,
	 * <code>false</code> otherwise.
	 *
	 * @return <code>true</code> if the tag of the build result must be specified,
	 * <code>false</code> otherwise.
	 */
	public final boolean hasTagContains() {
		return tagContains != null;
	}

	/**
	 * Set the tagContains.
	 *
	 * @param tagContains The tag (or substring) of the build result.
	 */
	public final void setTagContains(String tagContains) {
		this.tagContains = tagContains;
		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {}.get(), LogString.valueOf(tagContains));
	}

	/**
	 * The child receives this type's current debugger before it is stored. A later setDebugger
	 * call on this object does not reach children that were already added. Duplicates are accepted
	 * and kept in order.
	 */
	public void add(IBuildDefinitionProperty buildProperty) throws TeamRepositoryException {
		buildProperty.setDebugger(dbg);
		buildProperties.add(buildProperty);
	}

}
