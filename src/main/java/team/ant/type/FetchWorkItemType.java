/*
 * Holds the options for fetching one work item attribute into a property: a required name and
 * property, optional attachment, custom and attribute values, and eleven groups of Boolean format
 * flags in which one flag per group is meant to be true. The setters keep each group consistent as
 * they go. In two-member groups the partner is stored as the negation; in larger groups the
 * siblings are cleared only when a flag is set to true. validate() then rejects a missing name or
 * property and resets any group that does not hold exactly one true flag to its defaults.
 * setDebugger must be called before validate() and before any traced setter, since those call
 * methods on the debugger.
 */
package team.ant.type;

import com.ibm.team.build.extensions.common.debug.Debug;
import com.ibm.team.build.extensions.common.debug.IDebugger;
import com.ibm.team.build.extensions.common.debug.LogString;
import com.ibm.team.build.extensions.common.debug.Mnm;
import com.ibm.team.build.extensions.common.nls.Common;
import com.ibm.team.build.extensions.common.util.Verification;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.util.NLS;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.types.DataType;

import team.ant.task.GetWorkItemTask;

/**
 * Extends Ant's DataType; the Project given to the constructor is not kept, and every public
 * method is final.
 */
public class FetchWorkItemType extends DataType {
	/**
	 * Single-element list used with removeAll, which drops every element equal to false, so what
	 * remains of a group list is only its true flags and the list size is the number selected. It
	 * is static and shared by all instances, and nothing here modifies it.
	 */
	private static List<Boolean> falseList = new ArrayList<Boolean>(Arrays.asList(false));
	/**
	 * Supplied by setDebugger and null until then; validate() and every traced setter call isOn or
	 * isTrace on it.
	 */
	private IDebugger dbg;
	/**
	 * Class name passed to the Debug enter, leave and inout calls as the logging context.
	 */
	private final String simpleName = getClass().getSimpleName();

	/**
	 * Static defaults for the output-format pair, JSON selected. In every group below exactly one
	 * default is true, so resetting a whole group to its defaults always restores a single
	 * selection.
	 */
	private static Boolean default_csv = false; 
	private static Boolean default_json = true; 
	/**
	 * Instance flags start from the defaults, so an instance whose setters are never called
	 * already has one true flag per group and passes validate() unchanged.
	 */
	private Boolean csv = default_csv; 
	private Boolean json = default_json;
	/**
	 * Approval descriptor pair; the map form is the default.
	 */
	private static Boolean default_approvalList = false; 
	private static Boolean default_approvalMap = true; 
	private Boolean approvalList = default_approvalList;
	private Boolean approvalMap = default_approvalMap;
	/**
	 * Approvals group of eight flags; only approvalsName defaults to true.
	 */
	private static Boolean default_approvalsApprover = false; 
	private static Boolean default_approvalsArray = false; 
	private static Boolean default_approvalsCumState = false; 
	private static Boolean default_approvalsDueDate = false; 
	private static Boolean default_approvalsJson = false; 
	private static Boolean default_approvalsName = true; 
	private static Boolean default_approvalsState = false; 
	private static Boolean default_approvalsType = false; 
	private Boolean approvalsApprover = default_approvalsApprover; 
	private Boolean approvalsArray = default_approvalsArray; 
	private Boolean approvalsCumState = default_approvalsCumState; 
	private Boolean approvalsDueDate = default_approvalsDueDate; 
	private Boolean approvalsJson = default_approvalsJson; 
	private Boolean approvalsName = default_approvalsName; 
	private Boolean approvalsState = default_approvalsState; 
	private Boolean approvalsType = default_approvalsType; 
	/**
	 * Comments group of five flags; commentsText is the default.
	 */
	private static Boolean default_commentsArray = false; 
	private static Boolean default_commentsAuthor = false; 
	private static Boolean default_commentsDate = false; 
	private static Boolean default_commentsJson = false; 
	private static Boolean default_commentsText = true; 
	private Boolean commentsArray = default_commentsArray; 
	private Boolean commentsAuthor = default_commentsAuthor; 
	private Boolean commentsDate = default_commentsDate; 
	private Boolean commentsJson = default_commentsJson; 
	private Boolean commentsText = default_commentsText; 
	/**
	 * Contributor group of three flags; userid is the default.
	 */
	private static Boolean default_email = false; 
	private static Boolean default_userid = true; 
	private static Boolean default_username = false; 
	private Boolean email = default_email;
	private Boolean userid = default_userid;
	private Boolean username = default_username; 
	/**
	 * Date group of four flags; the plain date form is the default.
	 */
	private static Boolean default_date = true; 
	private static Boolean default_dateTime = false; 
	private static Boolean default_dateLong = false; 
	private static Boolean default_time = false; 
	private Boolean date = default_date; 
	private Boolean dateTime = default_dateTime; 
	private Boolean dateLong = default_dateLong; 
	private Boolean time = default_time; 
	/**
	 * Duration pair; units is the default over msecs.
	 */
	private static Boolean default_msecs = false; 
	private static Boolean default_units = true; 
	private Boolean msecs = default_msecs; 
	private Boolean units = default_units; 
	/**
	 * Enumeration pair; label is the default over id.
	 */
	private static Boolean default_id = false; 
	private static Boolean default_label = true; 
	private Boolean id = default_id; 
	private Boolean label = default_label; 
	/**
	 * Link group of five flags; linkComment is the default.
	 */
	private static Boolean default_linkArray = false; 
	private static Boolean default_linkComment = true; 
	private static Boolean default_linkEndPoint = false; 
	private static Boolean default_linkJson = false; 
	private static Boolean default_linkType = false; 
	private Boolean linkArray = default_linkArray; 
	private Boolean linkComment = default_linkComment; 
	private Boolean linkEndPoint = default_linkEndPoint; 
	private Boolean linkJson = default_linkJson; 
	private Boolean linkType = default_linkType; 
	/**
	 * Text pair; plainText is the default over xmlText.
	 */
	private static Boolean default_plainText = true; 
	private static Boolean default_xmlText = false; 
	private Boolean plainText = default_plainText; 
	private Boolean xmlText = default_xmlText; 
	/**
	 * Type pair; typeId is the default over typeName.
	 */
	private static Boolean default_typeId = true; 
	private static Boolean default_typeName = false; 
	private Boolean typeId = default_typeId; 
	private Boolean typeName = default_typeName; 

	/**
	 * Optional; isSetAttachmentFile decides whether a value counts as set.
	 */
	private String attachmentFile;
	/**
	 * Optional; null means unset, and any non-null value, 0 included, counts as set.
	 */
	private Integer attachmentId;
	/**
	 * Required; validate() throws when it is null or empty.
	 */
	private String name;
	private String custom;
	/**
	 * Required like name; validate() checks it only after name has passed.
	 */
	private String property;
	/**
	 * Null until setWorkitemAttribute is called; that setter logs nothing.
	 */
	private GetWorkItemTask.WorkitemAttribute workitemAttribute;

	/**
	 * The project argument is neither stored nor passed on; super() is the no-argument DataType
	 * constructor.
	 */
	public FetchWorkItemType(Project project) {
		super();
	}
	
	/**
	 * Checks the two required attributes first, so a missing name throws before property is looked
	 * at and before any flag group is touched. Each group is then normalized on its own: a group
	 * with zero or several true flags is reset as a whole to its defaults rather than partly
	 * corrected. On a throw the leave trace is not written, and the groups stay as the setters
	 * left them.
	 */
	public final void validate() throws TeamRepositoryException {
		// The Mnm anonymous subclass is created only when debugging is on; otherwise mnm stays
		// null and is used only by the trace calls.
		String mnm = dbg.isOn() ? new Mnm() {} .get() : null;
		if (dbg.isTrace()) Debug.enter(dbg, simpleName, mnm);
		
		// An empty string is rejected the same as null; the message is bound from the shared
		// required-attribute text with the attribute name filled in.
		if (name == null || name.equals(""))
			throw new TeamRepositoryException(NLS.bind(Common.COMMON_REQUIRED_ATTRIBUTE, Common.COMMON_ATTRIBUTE_NAME, new Object[] {}));
		if (property == null || property.equals(""))
			throw new TeamRepositoryException(NLS.bind(Common.COMMON_REQUIRED_ATTRIBUTE, Common.COMMON_ATTRIBUTE_PROPERTY, new Object[] {}));

		// Each option group must have exactly one selection, otherwise fall back to the defaults
		List<Boolean> allOptions = new ArrayList<Boolean>(Arrays.asList(csv, json));
		// Example: csv=true and json=true gives [true, true], still size 2 after removing false,
		// so the pair is reset to csv=false, json=true; csv=false, json=true leaves [true], size
		// 1, and nothing changes.
		allOptions.removeAll(falseList);
		if (allOptions.size() != 1) {
			csv = default_csv;
			json = default_json;
		}
		List<Boolean> approvalDescriptorsOptions = new ArrayList<Boolean>(Arrays.asList(approvalList, approvalMap));
		approvalDescriptorsOptions.removeAll(falseList);
		if (approvalDescriptorsOptions.size() != 1) {
			approvalList = default_approvalList;
			approvalMap = default_approvalMap;
		}
		// The approval setters clear siblings only when given true, so a false argument can leave
		// all eight false. Example: setApprovalsType(true) then setApprovalsType(false) leaves
		// size 0 here, and the reset makes approvalsName the only true flag.
		List<Boolean> approvalsOptions = new ArrayList<Boolean>(Arrays.asList(approvalsApprover, approvalsArray, approvalsCumState, approvalsDueDate, approvalsJson, approvalsName, approvalsState, approvalsType));
		approvalsOptions.removeAll(falseList);
		if (approvalsOptions.size() != 1) {
			approvalsApprover = default_approvalsApprover;
			approvalsArray = default_approvalsArray;
			approvalsCumState = default_approvalsCumState;
			approvalsDueDate = default_approvalsDueDate;
			approvalsJson = default_approvalsJson;
			approvalsName = default_approvalsName;
			approvalsState = default_approvalsState;
			approvalsType = default_approvalsType;
		}
		// Five comment flags; when none is true, as after setCommentsText(false) on a fresh
		// instance, the group falls back to commentsText.
		List<Boolean> commentOptions = new ArrayList<Boolean>(Arrays.asList(commentsArray, commentsAuthor, commentsDate, commentsJson, commentsText));
		commentOptions.removeAll(falseList);
		if (commentOptions.size() != 1) {
			commentsArray = default_commentsArray;
			commentsAuthor = default_commentsAuthor;
			commentsDate = default_commentsDate;
			commentsJson = default_commentsJson;
			commentsText = default_commentsText;
		}
		// Example: setUserid(false) on defaults leaves email, userid and username all false, size
		// 0, so userid is made true again.
		List<Boolean> contributorOptions = new ArrayList<Boolean>(Arrays.asList(email, userid, username));
		contributorOptions.removeAll(falseList);
		if (contributorOptions.size() != 1) {
			email = default_email;
			userid = default_userid;
			username = default_username;
		}
		// Four date flags; an empty selection falls back to the plain date form.
		List<Boolean> dateOptions = new ArrayList<Boolean>(Arrays.asList(date, dateTime, dateLong, time));
		dateOptions.removeAll(falseList);
		if (dateOptions.size() != 1) {
			date = default_date;
			dateTime = default_dateTime;
			dateLong = default_dateLong;
			time = default_time;
		}
		// Same count check for the duration pair; only how many flags are true matters, not which
		// one.
		List<Boolean> durationOptions = new ArrayList<Boolean>(Arrays.asList(msecs, units));
		durationOptions.removeAll(falseList);
		if (durationOptions.size() != 1) {
			msecs = default_msecs;
			units = default_units;
		}
		List<Boolean> enumerationOptions = new ArrayList<Boolean>(Arrays.asList(id, label));
		enumerationOptions.removeAll(falseList);
		if (enumerationOptions.size() != 1) {
			id = default_id;
			label = default_label;
		}
		// Example: setLinkComment(false) on a fresh instance leaves no link flag true, and the
		// reset restores linkComment.
		List<Boolean> linkOptions = new ArrayList<Boolean>(Arrays.asList(linkArray, linkComment, linkEndPoint, linkJson, linkType));
		linkOptions.removeAll(falseList);
		if (linkOptions.size() != 1) {
			linkArray = default_linkArray;
			linkComment = default_linkComment;
			linkEndPoint = default_linkEndPoint;
			linkJson = default_linkJson;
			linkType = default_linkType;
		}
		List<Boolean> textOptions = new ArrayList<Boolean>(Arrays.asList(plainText, xmlText));
		textOptions.removeAll(falseList);
		if (textOptions.size() != 1) {
			plainText = default_plainText;
			xmlText = default_xmlText;
		}
		List<Boolean> typeOptions = new ArrayList<Boolean>(Arrays.asList(typeId, typeName));
		typeOptions.removeAll(falseList);
		if (typeOptions.size() != 1) {
			typeId = default_typeId;
			typeName = default_typeName;
		}

		// Reached only when both required attributes are present, after every group has been
		// checked.
		if (dbg.isTrace()) Debug.leave(dbg, simpleName, mnm);
	}

	/*
	 * Getters
	 */
	
	public final GetWorkItemTask.WorkitemAttribute getWorkitemAttribute() {
		// Returns null when setWorkitemAttribute was never called.
		return workitemAttribute;
	}

	/**
	 * The flag fields are assigned only from the non-null defaults, literals or primitive
	 * booleans, so unboxing here never meets null.
	 */
	public final boolean isCsv() {
		return csv.booleanValue();
	}

	public final boolean isJson() {
		return json.booleanValue();
	}

	public final boolean isApprovalList() {
		return approvalList.booleanValue();
	}

	public final boolean isApprovalMap() {
		return approvalMap.booleanValue();
	}

	/**
	 * Each is... accessor returns the same value as the matching get... accessor further down.
	 */
	public final boolean isApprovalsApprover() {
		return approvalsApprover.booleanValue();
	}

	public final boolean isApprovalsArray() {
		return approvalsArray.booleanValue();
	}

	public final boolean isApprovalsCumState() {
		return approvalsCumState.booleanValue();
	}

	public final boolean isApprovalsDueDate() {
		return approvalsDueDate.booleanValue();
	}

	public final boolean isApprovalsJson() {
		return approvalsJson.booleanValue();
	}

	public final boolean isApprovalsName() {
		return approvalsName.booleanValue();
	}

	public final boolean isApprovalsState() {
		return approvalsState.booleanValue();
	}

	public final boolean isApprovalsType() {
		return approvalsType.booleanValue();
	}

	public final boolean isCommentsArray() {
		return commentsArray.booleanValue();
	}

	public final boolean isCommentsAuthor() {
		return commentsAuthor.booleanValue();
	}

	public final boolean isCommentsDate() {
		return commentsDate.booleanValue();
	}

	public final boolean isCommentsJson() {
		return commentsJson.booleanValue();
	}

	public final boolean isCommentsText() {
		return commentsText.booleanValue();
	}

	public final boolean isEmail() {
		return email.booleanValue();
	}

	public final boolean isUserid() {
		return userid.booleanValue();
	}

	public final boolean isUsername() {
		return username.booleanValue();
	}

	public final boolean isDate() {
		return date.booleanValue();
	}

	public final boolean isDateTime() {
		return dateTime.booleanValue();
	}

	public final boolean isDateLong() {
		return dateLong.booleanValue();
	}

	public final boolean isTime() {
		return time.booleanValue();
	}

	public final boolean isMsecs() {
		return msecs.booleanValue();
	}

	public final boolean isUnits() {
		return units.booleanValue();
	}

	public final boolean isId() {
		return id.booleanValue();
	}

	public final boolean isLabel() {
		return label.booleanValue();
	}

	public final boolean isLinkArray() {
		return linkArray.booleanValue();
	}

	public final boolean isLinkComment() {
		return linkComment.booleanValue();
	}

	public final boolean isLinkEndPoint() {
		return linkEndPoint.booleanValue();
	}

	public final boolean isLinkJson() {
		return linkJson.booleanValue();
	}

	public final boolean isLinkType() {
		return linkType.booleanValue();
	}

	public final boolean isPlainText() {
		return plainText.booleanValue();
	}

	public final boolean isXmlText() {
		return xmlText.booleanValue();
	}

	public final boolean isTypeId() {
		return typeId.booleanValue();
	}

	public final boolean isTypeName() {
		return typeName.booleanValue();
	}

	/**
	 * The blank test is left entirely to Verification.isNonBlank.
	 */
	public final boolean isSetAttachmentFile() {
		return Verification.isNonBlank(attachmentFile);
	}

	/**
	 * Only null counts as unset; 0 or a negative id still reports true.
	 */
	public final boolean isSetAttachmentId() {
		if (attachmentId != null)
			return true;
		else
			return false;
	}

	/**
	 * Uses the same Verification.isNonBlank test as the attachment file.
	 */
	public final boolean isSetCustom() {
		return Verification.isNonBlank(custom);
	}

	/*
	 * High level setters
	 */
	
	public final void setCsvOnly() {
		// Sets the pair directly without trace logging, so unlike setCsv it never reads dbg and
		// works before setDebugger.
		csv = true;
		json = false;
	}

	public final void setJsonOnly() {
		// Mirror of setCsvOnly with JSON selected, also without touching dbg.
		csv = false;
		json = true;
	}

	/*
	 * Field setters
	 */
	
	public final void setWorkitemAttribute(GetWorkItemTask.WorkitemAttribute workitemAttribute) {
		// Stores the reference as given, with no trace call.
		this.workitemAttribute = workitemAttribute;
	}

	public final void setDebugger(IDebugger dbg) {
		// Must run before validate() and before any setter that traces.
		this.dbg = dbg;
	}
	public final boolean getCsv() {
		// Same value as isCsv.
		return csv.booleanValue();
	}

	public final void setCsv(boolean csv) {
		// Two-member group: the partner always becomes the negation, so setCsv(false) selects JSON
		// and the pair keeps exactly one true flag.
		this.csv = csv;
		this.json = !csv;

		// Trace only; this reads dbg, so setDebugger must have run first, and the Mnm subclass is
		// built only when tracing is on.
		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {} .get(), LogString.valueOf(csv));
	}

	public final boolean getJson() {
		return json.booleanValue();
	}

	public final void setJson(boolean json) {
		// setJson(false) selects CSV; whichever of setCsv and setJson runs last decides the pair.
		this.csv = !json;
		this.json = json;

		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {} .get(), LogString.valueOf(json));
	}

	public final boolean getApprovalList() {
		return approvalList.booleanValue();
	}

	public final void setApprovalList(boolean approvalList) {
		// setApprovalList(false) selects the map form, since the partner is always the negation.
		this.approvalList = approvalList;
		this.approvalMap = !approvalList;

		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {} .get(), LogString.valueOf(approvalList));
	}

	public final boolean getApprovalMap() {
		return approvalMap.booleanValue();
	}

	public final void setApprovalMap(boolean approvalMap) {
		// Mirror of setApprovalList; the pair can never end with both flags equal.
		this.approvalList = !approvalMap;
		this.approvalMap = approvalMap;

		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {} .get(), LogString.valueOf(approvalMap));
	}

	public final boolean getApprovalsApprover() {
		return approvalsApprover.booleanValue();
	}

	public final void setApprovalsApprover(boolean approvalsApprover) {
		// True makes this the only approval flag by clearing the other seven; false clears just
		// this flag and leaves the rest as they were, which may leave none true until validate()
		// restores approvalsName.
		if (approvalsApprover == true) {
			this.approvalsApprover = approvalsApprover;

			this.approvalsArray = false;
			this.approvalsCumState = false;
			this.approvalsDueDate = false;
			this.approvalsJson = false;
			this.approvalsName = false;
			this.approvalsState = false;
			this.approvalsType = false;
		} else {
			this.approvalsApprover = approvalsApprover;
		}

		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {} .get(), LogString.valueOf(approvalsApprover));
	}

	public final boolean getApprovalsArray() {
		return approvalsArray.booleanValue();
	}

	public final void setApprovalsArray(boolean approvalsArray) {
		// When several approval flags are set true in turn, the last one wins: approvalsArray=true
		// then approvalsJson=true leaves only approvalsJson true.
		if (approvalsArray == true) {
			this.approvalsApprover = false;
			this.approvalsArray = approvalsArray;

			this.approvalsCumState = false;
			this.approvalsDueDate = false;
			this.approvalsJson = false;
			this.approvalsName = false;
			this.approvalsState = false;
			this.approvalsType = false;
		} else {
			this.approvalsArray = approvalsArray;
		}

		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {} .get(), LogString.valueOf(approvalsArray));
	}

	public final boolean getApprovalsCumState() {
		return approvalsCumState.booleanValue();
	}

	public final void setApprovalsCumState(boolean approvalsCumState) {
		// Same clear-on-true rule; the flag's own position in the list of eight makes no
		// difference.
		if (approvalsCumState == true) {
			this.approvalsApprover = false;
			this.approvalsArray = false;
			this.approvalsCumState = approvalsCumState;

			this.approvalsDueDate = false;
			this.approvalsJson = false;
			this.approvalsName = false;
			this.approvalsState = false;
			this.approvalsType = false;
		} else {
			this.approvalsCumState = approvalsCumState;
		}

		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {} .get(), LogString.valueOf(approvalsCumState));
	}

	public final boolean getApprovalsDueDate() {
		return approvalsDueDate.booleanValue();
	}

	public final void setApprovalsDueDate(boolean approvalsDueDate) {
		// Same clear-on-true rule as the other seven approval setters.
		if (approvalsDueDate == true) {
			this.approvalsApprover = false;
			this.approvalsArray = false;
			this.approvalsCumState = false;
			this.approvalsDueDate = approvalsDueDate;

			this.approvalsJson = false;
			this.approvalsName = false;
			this.approvalsState = false;
			this.approvalsType = false;
		} else {
			this.approvalsDueDate = approvalsDueDate;
		}

		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {} .get(), LogString.valueOf(approvalsDueDate));
	}

	public final boolean getApprovalsJson() {
		return approvalsJson.booleanValue();
	}

	public final void setApprovalsJson(boolean approvalsJson) {
		// Same rule; a false argument never turns another approval flag on.
		if (approvalsJson == true) {
			this.approvalsApprover = false;
			this.approvalsArray = false;
			this.approvalsCumState = false;
			this.approvalsDueDate = false;
			this.approvalsJson = approvalsJson;

			this.approvalsName = false;
			this.approvalsState = false;
			this.approvalsType = false;
		} else {
			this.approvalsJson = approvalsJson;
		}

		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {} .get(), LogString.valueOf(approvalsJson));
	}

	public final boolean getApprovalsName() {
		return approvalsName.booleanValue();
	}

	public final void setApprovalsName(boolean approvalsName) {
		// setApprovalsName(false) on a fresh instance clears the only default true flag and
		// empties the group until validate() runs.
		if (approvalsName == true) {
			this.approvalsApprover = false;
			this.approvalsArray = false;
			this.approvalsCumState = false;
			this.approvalsDueDate = false;
			this.approvalsJson = false;
			this.approvalsName = approvalsName;

			this.approvalsState = false;
			this.approvalsType = false;
		} else {
			this.approvalsName = approvalsName;
		}

		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {} .get(), LogString.valueOf(approvalsName));
	}

	public final boolean getApprovalsState() {
		return approvalsState.booleanValue();
	}

	public final void setApprovalsState(boolean approvalsState) {
		// Same clear-on-true rule as the other approval setters.
		if (approvalsState == true) {
			this.approvalsApprover = false;
			this.approvalsArray = false;
			this.approvalsCumState = false;
			this.approvalsDueDate = false;
			this.approvalsJson = false;
			this.approvalsName = false;
			this.approvalsState = approvalsState;

			this.approvalsType = false;
		} else {
			this.approvalsState = approvalsState;
		}

		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {} .get(), LogString.valueOf(approvalsState));
	}

	public final boolean getApprovalsType() {
		return approvalsType.booleanValue();
	}

	public final void setApprovalsType(boolean approvalsType) {
		// Same rule; validate() only counts true flags, so the order of the eight does not matter
		// there.
		if (approvalsType == true) {
			this.approvalsApprover = false;
			this.approvalsArray = false;
			this.approvalsCumState = false;
			this.approvalsDueDate = false;
			this.approvalsJson = false;
			this.approvalsName = false;
			this.approvalsState = false;
			this.approvalsType = approvalsType;
		} else {
			this.approvalsType = approvalsType;
		}

		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {} .get(), LogString.valueOf(approvalsType));
	}

	public final boolean getCommentsArray() {
		return commentsArray.booleanValue();
	}

	public final void setCommentsArray(boolean commentsArray) {
		// Five-member comments group using the same clear-on-true rule as the approvals setters.
		if (commentsArray == true) {
			this.commentsArray = commentsArray;

			this.commentsAuthor = false;
			this.commentsDate = false;
			this.commentsJson = false;
			this.commentsText = false;
		} else {
			this.commentsArray = commentsArray;
		}

		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {} .get(), LogString.valueOf(commentsArray));
	}

	public final boolean getCommentsAuthor() {
		return commentsAuthor.booleanValue();
	}

	public final void setCommentsAuthor(boolean commentsAuthor) {
		// Example: setCommentsAuthor(true) after setCommentsDate(true) leaves only commentsAuthor
		// true.
		if (commentsAuthor == true) {
			this.commentsArray = false;
			this.commentsAuthor = commentsAuthor;

			this.commentsDate = false;
			this.commentsJson = false;
			this.commentsText = false;
		} else {
			this.commentsAuthor = commentsAuthor;
		}

		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {} .get(), LogString.valueOf(commentsAuthor));
	}

	public final boolean getCommentsDate() {
		return commentsDate.booleanValue();
	}

	public final void setCommentsDate(boolean commentsDate) {
		// Same rule; false clears only commentsDate.
		if (commentsDate == true) {
			this.commentsArray = false;
			this.commentsAuthor = false;
			this.commentsDate = commentsDate;

			this.commentsJson = false;
			this.commentsText = false;
		} else {
			this.commentsDate = commentsDate;
		}

		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {} .get(), LogString.valueOf(commentsDate));
	}

	public final boolean getCommentsJson() {
		return commentsJson.booleanValue();
	}

	public final void setCommentsJson(boolean commentsJson) {
		// Same rule as the other comment setters.
		if (commentsJson == true) {
			this.commentsArray = false;
			this.commentsAuthor = false;
			this.commentsDate = false;
			this.commentsJson = commentsJson;

			this.commentsText = false;
		} else {
			this.commentsJson = commentsJson;
		}

		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {} .get(), LogString.valueOf(commentsJson));
	}

	public final boolean getCommentsText() {
		return commentsText.booleanValue();
	}

	public final void setCommentsText(boolean commentsText) {
		// setCommentsText(false) leaves the group empty unless another comment flag is later set
		// true; validate() then restores commentsText.
		if (commentsText == true) {
			this.commentsArray = false;
			this.commentsAuthor = false;
			this.commentsDate = false;
			this.commentsJson = false;
			this.commentsText = commentsText;
		} else {
			this.commentsText = commentsText;
		}

		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {} .get(), LogString.valueOf(commentsText));
	}

	public final boolean getEmail() {
		return email.booleanValue();
	}

	public final void setEmail(boolean email) {
		// Three-member group: true clears userid and username, false clears only email.
		if (email == true) {
			this.email = email;

			this.userid = false;
			this.username = false;
		} else {
			this.email = email;
		}

		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {} .get(), LogString.valueOf(email));
	}

	public final boolean getUserid() {
		return userid.booleanValue();
	}

	public final void setUserid(boolean userid) {
		// setUserid(false) on defaults leaves no contributor flag true until validate() resets the
		// group.
		if (userid == true) {
			this.email = false;
			this.userid = userid;

			this.username = false;
		} else {
			this.userid = userid;
		}

		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {} .get(), LogString.valueOf(userid));
	}

	public final boolean getUsername() {
		return username.booleanValue();
	}

	public final void setUsername(boolean username) {
		// Same rule; the last contributor flag set true is the one kept.
		if (username == true) {
			this.email = false;
			this.userid = false;
			this.username = username;
		} else {
			this.username = username;
		}

		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {} .get(), LogString.valueOf(username));
	}

	public final boolean getDate() {
		return date.booleanValue();
	}

	public final void setDate(boolean date) {
		// Four-member group: true clears dateTime, dateLong and time, false clears only date.
		if (date == true) {
			this.date = date;

			this.dateTime = false;
			this.dateLong = false;
			this.time = false;
		} else {
			this.date = date;
		}

		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {} .get(), LogString.valueOf(date));
	}

	public final boolean getDateTime() {
		return dateTime.booleanValue();
	}

	public final void setDateTime(boolean dateTime) {
		// Same clear-on-true rule as setDate.
		if (dateTime == true) {
			this.date = false;
			this.dateTime = dateTime;

			this.dateLong = false;
			this.time = false;
		} else {
			this.dateTime = dateTime;
		}

		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {} .get(), LogString.valueOf(dateTime));
	}

	public final boolean getDateLong() {
		return dateLong.booleanValue();
	}

	public final void setDateLong(boolean dateLong) {
		// Same rule; a false argument leaves the other date flags untouched.
		if (dateLong == true) {
			this.date = false;
			this.dateTime = false;
			this.dateLong = dateLong;

			this.time = false;
		} else {
			this.dateLong = dateLong;
		}

		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {} .get(), LogString.valueOf(dateLong));
	}

	public final boolean getTime() {
		return time.booleanValue();
	}

	public final void setTime(boolean time) {
		// Example: setDateTime(true) then setTime(true) ends with only time true.
		if (time == true) {
			this.date = false;
			this.dateTime = false;
			this.dateLong = false;
			this.time = time;
		} else {
			this.time = time;
		}

		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {} .get(), LogString.valueOf(time));
	}

	public final boolean getMsecs() {
		return msecs.booleanValue();
	}

	public final void setMsecs(boolean msecs) {
		// Two-member pair: msecs and units always hold opposite values after this call.
		this.msecs = msecs;
		this.units = !msecs;

		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {} .get(), LogString.valueOf(msecs));
	}

	public final boolean getUnits() {
		return units.booleanValue();
	}

	public final void setUnits(boolean units) {
		// Mirror of setMsecs; setUnits(false) selects msecs.
		this.msecs = !units;
		this.units = units;

		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {} .get(), LogString.valueOf(units));
	}

	public final boolean getId() {
		return id.booleanValue();
	}

	public final void setId(boolean id) {
		// Two-member pair: setId(true) turns label off and setId(false) turns it back on.
		this.id = id;
		this.label = !id;

		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {} .get(), LogString.valueOf(id));
	}

	public final boolean getLabel() {
		return label.booleanValue();
	}

	public final void setLabel(boolean label) {
		// Mirror of setId.
		this.id = !label;
		this.label = label;

		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {} .get(), LogString.valueOf(label));
	}

	public final boolean getLinkArray() {
		return linkArray.booleanValue();
	}

	public final void setLinkArray(boolean linkArray) {
		// Five-member link group: true clears the other four, false clears only linkArray.
		if (linkArray == true) {
			this.linkArray = linkArray;

			this.linkComment = false;
			this.linkEndPoint = false;
			this.linkJson = false;
			this.linkType = false;
		} else {
			this.linkArray = linkArray;
		}

		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {} .get(), LogString.valueOf(linkArray));
	}

	public final boolean getLinkComment() {
		return linkComment.booleanValue();
	}

	public final void setLinkComment(boolean linkComment) {
		// Same clear-on-true rule; linkComment is the group's default.
		if (linkComment == true) {
			this.linkArray = false;
			this.linkComment = linkComment;

			this.linkEndPoint = false;
			this.linkJson = false;
			this.linkType = false;
		} else {
			this.linkComment = linkComment;
		}

		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {} .get(), LogString.valueOf(linkComment));
	}

	public final boolean getLinkEndPoint() {
		return linkEndPoint.booleanValue();
	}

	public final void setLinkEndPoint(boolean linkEndPoint) {
		// Same rule; false clears only linkEndPoint.
		if (linkEndPoint == true) {
			this.linkArray = false;
			this.linkComment = false;
			this.linkEndPoint = linkEndPoint;

			this.linkJson = false;
			this.linkType = false;
		} else {
			this.linkEndPoint = linkEndPoint;
		}

		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {} .get(), LogString.valueOf(linkEndPoint));
	}

	public final boolean getLinkJson() {
		return linkJson.booleanValue();
	}

	public final void setLinkJson(boolean linkJson) {
		// Example: setLinkArray(true) then setLinkJson(true) leaves only linkJson true.
		if (linkJson == true) {
			this.linkArray = false;
			this.linkComment = false;
			this.linkEndPoint = false;
			this.linkJson = linkJson;

			this.linkType = false;
		} else {
			this.linkJson = linkJson;
		}

		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {} .get(), LogString.valueOf(linkJson));
	}

	public final boolean getLinkType() {
		return linkType.booleanValue();
	}

	public final void setLinkType(boolean linkType) {
		// Same rule as the other link setters.
		if (linkType == true) {
			this.linkArray = false;
			this.linkComment = false;
			this.linkEndPoint = false;
			this.linkJson = false;
			this.linkType = linkType;
		} else {
			this.linkType = linkType;
		}

		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {} .get(), LogString.valueOf(linkType));
	}

	public final boolean getPlainText() {
		return plainText.booleanValue();
	}

	public final void setPlainText(boolean plainText) {
		// Two-member pair: xmlText always becomes the negation of plainText.
		this.plainText = plainText;
		this.xmlText = !plainText;

		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {} .get(), LogString.valueOf(plainText));
	}

	public final boolean getXmlText() {
		return xmlText.booleanValue();
	}

	public final void setXmlText(boolean xmlText) {
		// Mirror of setPlainText; setXmlText(false) selects plain text.
		this.plainText = !xmlText;
		this.xmlText = xmlText;

		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {} .get(), LogString.valueOf(xmlText));
	}

	public final boolean getTypeId() {
		return typeId.booleanValue();
	}

	public final void setTypeId(boolean typeId) {
		// Two-member pair: typeName always becomes the negation of typeId.
		this.typeId = typeId;
		this.typeName = !typeId;

		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {} .get(), LogString.valueOf(typeId));
	}

	public final boolean getTypeName() {
		return typeName.booleanValue();
	}

	public final void setTypeName(boolean typeName) {
		// Mirror of setTypeId; setTypeName(false) selects typeId.
		this.typeId = !typeName;
		this.typeName = typeName;

		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {} .get(), LogString.valueOf(typeName));
	}

	public final String getAttachmentFile() {
		return attachmentFile;
	}

	public final void setAttachmentFile(String attachmentFile) {
		// Stored as given, blank values included; isSetAttachmentFile decides whether the value
		// counts.
		this.attachmentFile = attachmentFile;

		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {} .get(), LogString.valueOf(attachmentFile));
	}

	public final Integer getAttachmentId() {
		return attachmentId;
	}

	public final void setAttachmentId(Integer attachmentId) {
		// Accepts null, which makes isSetAttachmentId report false again.
		this.attachmentId = attachmentId;

		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {} .get(), LogString.valueOf(attachmentId));
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		// No check here; null or empty is rejected only later, in validate().
		this.name = name;

		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {} .get(), LogString.valueOf(name));
	}

	public final String getCustom() {
		return custom;
	}

	public final void setCustom(String custom) {
		// Stored as given; isSetCustom applies the non-blank test when it is read.
		this.custom = custom;

		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {} .get(), LogString.valueOf(custom));
	}

	public final String getProperty() {
		return property;
	}

	public final void setProperty(String property) {
		// Like setName, the value is not checked until validate().
		this.property = property;

		if (dbg.isTrace()) Debug.inout(dbg, simpleName, new Mnm() {} .get(), LogString.valueOf(property));
	}
}
