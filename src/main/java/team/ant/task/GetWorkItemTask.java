package team.ant.task;

import com.ibm.team.build.extensions.client.util.CCMAttribute;
import com.ibm.team.build.extensions.client.util.CCMAttributeId;
import com.ibm.team.build.extensions.client.util.CCMEnumeration;
import com.ibm.team.build.extensions.client.util.CCMProcessArea;
import com.ibm.team.build.extensions.client.util.CCMWorkItem;
import com.ibm.team.build.extensions.common.debug.Debug;
import com.ibm.team.build.extensions.common.debug.LogString;
import com.ibm.team.build.extensions.common.debug.Mnm;
import com.ibm.team.build.extensions.common.debug.Statistics;
import com.ibm.team.build.extensions.common.nls.Common;
import com.ibm.team.build.extensions.common.util.Verification;
import com.ibm.team.build.extensions.toolkit.ant.AbstractExtensionsTeamTask;
import com.ibm.team.build.extensions.toolkit.internal.ccmutilities.nls.Messages;
import com.ibm.team.build.extensions.toolkit.internal.ccmutilities.util.WorkitemMessages;
import com.ibm.team.foundation.common.text.XMLString;
import com.ibm.team.links.common.IItemReference;
import com.ibm.team.links.common.IReference;
import com.ibm.team.links.common.registry.IEndPointDescriptor;
import com.ibm.team.process.client.IAccessGroupClientService;
import com.ibm.team.process.common.IAccessGroup;
import com.ibm.team.process.common.IDevelopmentLine;
import com.ibm.team.process.common.IDevelopmentLineHandle;
import com.ibm.team.process.common.IIteration;
import com.ibm.team.process.common.IIterationHandle;
import com.ibm.team.process.common.IProcessArea;
import com.ibm.team.process.common.IProcessAreaHandle;
import com.ibm.team.process.common.IProjectArea;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.process.common.ITeamArea;
import com.ibm.team.process.common.ITeamAreaHandle;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.IContributor;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.json.JSONArray;
import com.ibm.team.repository.common.json.JSONObject;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.scm.common.IComponent;
import com.ibm.team.workitem.client.IAuditableClient;
import com.ibm.team.workitem.client.IWorkItemClient;
import com.ibm.team.workitem.client.IWorkItemWorkingCopyManager;
import com.ibm.team.workitem.client.WorkItemWorkingCopy;
import com.ibm.team.workitem.common.IWorkItemCommon;
import com.ibm.team.workitem.common.internal.util.LocalizationContext;
import com.ibm.team.workitem.common.internal.workflow.WorkflowManager;
import com.ibm.team.workitem.common.internal.workflow.WorkflowManagerImageDisabler;
import com.ibm.team.workitem.common.model.Duration;
import com.ibm.team.workitem.common.model.DurationFormat;
import com.ibm.team.workitem.common.model.IApproval;
import com.ibm.team.workitem.common.model.IApprovalDescriptor;
import com.ibm.team.workitem.common.model.IApprovals;
import com.ibm.team.workitem.common.model.IAttachment;
import com.ibm.team.workitem.common.model.IAttachmentHandle;
import com.ibm.team.workitem.common.model.IAttribute;
import com.ibm.team.workitem.common.model.IAttributeHandle;
import com.ibm.team.workitem.common.model.ICategory;
import com.ibm.team.workitem.common.model.ICategoryHandle;
import com.ibm.team.workitem.common.model.IComment;
import com.ibm.team.workitem.common.model.IComments;
import com.ibm.team.workitem.common.model.IDeliverable;
import com.ibm.team.workitem.common.model.IDeliverableHandle;
import com.ibm.team.workitem.common.model.IEnumeration;
import com.ibm.team.workitem.common.model.ILiteral;
import com.ibm.team.workitem.common.model.ISubscriptions;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.IWorkItemHandle;
import com.ibm.team.workitem.common.model.IWorkItemReferences;
import com.ibm.team.workitem.common.model.IWorkItemType;
import com.ibm.team.workitem.common.model.Identifier;
import com.ibm.team.workitem.common.model.WorkItemApprovals;
import com.ibm.team.workitem.common.model.WorkItemEndPoints;
import com.ibm.team.workitem.common.workflow.IWorkflowInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import team.ant.type.FetchWorkItemType;

/**
 * <p><b><i>getworkitem</i></b> -- Get Work Item Function
 * 
 * <p>This Extended Team Ant Task will connect to an <i>existing</i> Work Item and 
 * fetch the specified attributes through associated Ant Element Types.
 * 
 * <p>All of the attribute values are stored in <b>ant.project</b> properties
 * which can be used in subsequent ant tasks (<i><b>echo</b></i>, <i><b>property</b></i>,
 * etc.).
 * 
 * <p>Example Build:
 * <pre>{@code
 * <target name="fetchworkitem">
 *   <getworkitem workItemId="${workItemId}">
 *     <fetchworkitem name="workitemSummary" property="workitemSummary" />
 *     <fetchworkitem name="workitemStatus"  property="workitemStatus" />  
 *   </getworkitem>
 *   <echo   message="getworkitem workitemSummary=${workitemSummary}" />
 *   <echo   message="getworkitem workitemStatus=${workitemStatus}" />
 * </target>
 * 
 * <target name="fetchcsourceworkitem">
 *   <getworkitem workItemId="${workItemId}">
 *     <fetchworkitem name="workitemSummary" property="workitemSummary" />
 *     <fetchworkitem name="workitemStatus"  property="workitemStatus" />
 *   </getworkitem>
 *   <echo   message="getworkitem workitemSummary=${workitemSummary}" />
 *   <echo   message="getworkitem workitemStatus=${workitemStatus}" />
 * </target>
 * }</pre>
 * 
 * <p>Example Output:
 * <pre>{@code
 * 
 * 
 * fetchcsourceworkitem:
 *      [echo] getworkitem workitemSummary=Driver:  Feed Emails from DAB 
 *      [echo] getworkitem workitemStatus=In Development
 * 
 * fetchworkitem:
 *      [echo] getworkitem workitemSummary=Driver:  Simplify the Driver Build!     
 *      [echo] getworkitem workitemStatus=In Validation
 *  
 * }</pre>
 */
public class GetWorkItemTask extends AbstractExtensionsTeamTask
{
	/*************************************************************************************************************************************************************************************
	 * Constants
	 */
	/**
	 * The Constant APPROVALS_PROPERTY_APPROVER.
	 * @ant.ignore
	 */
	public final String APPROVALS_PROPERTY_APPROVER    =  "approver";

	/**
	 * The Constant APPROVALS_PROPERTY_CUMSTATE.
	 * @ant.ignore
	 */
	public final String APPROVALS_PROPERTY_CUMSTATE    =  "cumstate";

	/**
	 * The Constant APPROVALS_PROPERTY_DUEDATE.
	 * @ant.ignore
	 */
	public final String APPROVALS_PROPERTY_DUEDATE     =  "duedate";

	/**
	 * The Constant APPROVALS_PROPERTY_NAME.
	 * @ant.ignore
	 */
	public final String APPROVALS_PROPERTY_NAME        =  "name";

	/**
	 * The Constant APPROVALS_PROPERTY_STATE.
	 * @ant.ignore
	 */
	public final String APPROVALS_PROPERTY_STATE       =  "state";

	/**
	 * The Constant APPROVALS_PROPERTY_TYPE.
	 * @ant.ignore
	 */
	public final String APPROVALS_PROPERTY_TYPE        =  "type";

	/**
	 * The Constant COMMENTS_PROPERTY_AUTHOR.
	 * @ant.ignore
	 */
	public final String COMMENTS_PROPERTY_AUTHOR       =  "author";

	/**
	 * The Constant COMMENTS_PROPERTY_DATE.
	 * @ant.ignore
	 */
	public final String COMMENTS_PROPERTY_DATE         =  "date";

	/**
	 * The Constant COMMENTS_PROPERTY_TEXT.
	 * @ant.ignore
	 */
	public final String COMMENTS_PROPERTY_TEXT         =  "text";

	/**
	 * The Constant LINKS_PROPERTY_COMMENT.
	 * @ant.ignore
	 */
	public final String LINKS_PROPERTY_COMMENT         =  "comment";

	/**
	 * The Constant LINKS_PROPERTY_ENDPOINT.
	 * @ant.ignore
	 */
	public final String LINKS_PROPERTY_ENDPOINT        =  "endpoint";

	/**
	 * The Constant LINKS_PROPERTY_LINKTYPE.
	 * @ant.ignore
	 */
	public final String LINKS_PROPERTY_LINKTYPE        =  "linktype";

	/**************************************************************************************************************************************************************************************
	 * Attributes
	 */
	/**
	 * The iteration.
	 */
	private IIteration iteration;
	
	/**
	 * The repo.
	 */
	private ITeamRepository repo;

	/**
	 * The work item.
	 */
	private IWorkItem workItem;
	
	/**
	 * The work item client.
	 */
	private IWorkItemClient workItemClient;
	
	/**
	 * The work item handle.
	 */
	private IWorkItemHandle workItemHandle;
	
	/**
	 * The work item copy manager.
	 */
	private IWorkItemWorkingCopyManager workItemCopyManager;
	
	/**
	 * The work item working copy.
	 */
	private WorkItemWorkingCopy workItemWorkingCopy;

	/**
	 * The item id.
	 * @ant.required
	 */
	protected Integer itemId;
	
	/**
	 * The work item id.
	 * @ant.required
	 * <p><b><i>workItemId</i></b> -- The unique identifier of the Work Item.
	 * <p>The <b><i>workItemId</i></b> must exist in the Repository. Otherwise, there will be an error.
	 */
	protected String workItemId;

	/**
	 * The custom defined.
	 * @ant.ignore
	 */
	private Boolean customDefined = false;

	/**
	 * The custom fetched.
	 * @ant.ignore
	 */
	private Boolean customFetched    = false;

	/**
	 * The custom attribute list.
	 * @ant.ignore
	 */
	private List<IAttribute> customAttributeList = new ArrayList<IAttribute>();

	/**
	 * The fetch work item rule list.
	 */
	private final List<FetchWorkItemType> fetchWorkItemRuleList = new ArrayList<FetchWorkItemType>();

	/**
	 * The contributor map.
	 * @ant.ignore
	 */
	private final Map<String, IContributor> contributorMap = new HashMap<String, IContributor>();

	/**
	 * The format date.
	 * @ant.ignore
	 */
	private final SimpleDateFormat formatDate     = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * The format date time.
	 * @ant.ignore
	 */
	private final SimpleDateFormat formatDateTime  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * The format date long.
	 * @ant.ignore
	 */
	private final SimpleDateFormat formatDateLong  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

	/**
	 * The format time.
	 * @ant.ignore
	 */
	private final SimpleDateFormat formatTime     = new SimpleDateFormat("HH:mm:ss");

	/**
	 * The attribute names without the "workitem" prefix, in lower case, used to look up the requested attribute.
	 * @ant.ignore
	 */
	private static List<String> WorkitemAttributeSearch = new ArrayList<String>() {
		private static final long serialVersionUID = 1L;
		{
			for (WorkitemAttribute workitemAttribute : WorkitemAttribute.values()) {
				// String.replace is case-sensitive and removes every lower-case "workitem".
				// Example: workitemCustomWorkItem gives "CustomWorkItem", which is stored as
				// "customworkitem". The capitalised "WorkItem" inside the name is kept. Two
				// constants whose reduced names match would make the later one unreachable by
				// name.
				add(workitemAttribute.name().replace("workitem", "").toLowerCase());
			}
		}
	};

	/**
	 * The attribute names, in the same order as the search list.
	 * @ant.ignore
	 */
	private static List<String> WorkitemAttributeString = new ArrayList<String>() {
		private static final long serialVersionUID = 1L;
		{
			for (WorkitemAttribute workitemAttribute : WorkitemAttribute.values()) {
				add(workitemAttribute.name());
			}
		}
	};

	/**
	 * The JSON keys used for the attributes (name without the "workitem" prefix, starting in lower case).
	 * @ant.ignore
	 */
	private static Map<WorkitemAttribute, String> WorkitemAttributeMap = new HashMap<WorkitemAttribute, String>() {
		private static final long serialVersionUID = 1L;
		{
			for (WorkitemAttribute workitemAttribute : WorkitemAttribute.values()) {
				String attrName = workitemAttribute.name().replace("workitem", "");
				// The JSON key is the reduced name with only its first letter lowered. For
				// example, workitemCreatedBy gives "createdBy" and workitemPlannedForEnd gives
				// "plannedForEnd". Every constant has text after the prefix, so the substring
				// never sees an empty string.
				put(workitemAttribute, attrName.substring(0, 1).toLowerCase() + attrName.substring(1));
			}
		}
	};
	
	/**
	 * Each constant is matched against the fetch element's name attribute, without its "workitem"
	 * prefix and without case. For example, name="ModifiedBy" selects workitemModifiedBy. The
	 * order of the constants fixes the order of the lookup lists above.
	 */
	public static enum WorkitemAttribute
	{
		/**
		 * Fetches all Work Item attributes, including the custom attributes, and stores them as a JSON object into the specified property.
		 * <p><b>Format for Task Property:</b> <i>json</i>
		 * <p><b>Example:</b>
		 * <p><i>API</i> fetchworkitem name="All" property="workitem.all"
		 * <p><i>STORED NAME</i> workitem.all
		 */
		workitemAll,

		/**
		 * Fetches the Work Item Approver, Cumulative State, Due Date, Name, State and or Type
		 * for the specified workItemId.
		 * <p><b>Format for Task Property:</b> <i>json,csv</i>
		 * <p>With the array option the values are stored into the properties
		 * <i>property</i>.approver.<i>n</i>, <i>property</i>.cumstate.<i>n</i>, <i>property</i>.duedate.<i>n</i>,
		 * <i>property</i>.name.<i>n</i>, <i>property</i>.state.<i>n</i> and <i>property</i>.type.<i>n</i>, starting at 1,
		 * and the property itself receives the number of approvals.
		 */
		workitemApprovals,

		/**
		 * Fetches Work Item Archived status for the specified workItemId (always false).
		 * <p><b>Format for Task Property:</b> <i>true false</i>
		 * <p><b>Example:</b>
		 * <p><i>API</i> fetchworkitem name="Archived"  property="workitem.archived"
		 * <br><i>STORED NAME</i> workitem.archived
		 * <br><i>STORED VALUES</i> false
		 */
		workitemArchived,

		/**
		 * Fetches Work Item Attachment file for the specified workItemId.
		 * <br>Writes the attachment to the requested file and stores the filename into the specified property.
		 * <br>The Attachment file must be provided along with the associated attachmentId.
		 * <p><b>Format for Task Property:</b> <i>filename</i>
		 * <p><b>Example:</b>
		 * <p><i>API</i> fetchworkitem name="Attachment" property="workitem.attachment" attachmentId="1" attachmentFile="C:/temp/workitem.attachment.jpg"
		 * <br><i>STORED NAME</i> workitem.attachment
		 * <br><i>STORED VALUES</i> C:/temp/workitem.attachment.jpg
		 */
		workitemAttachment,

		/**
		 * Fetches the Category "Filed Against" that the Work Item is linked to.
		 * <p><b>Format for Task Property:</b> <i>label</i>
		 * <p><b>Example:</b>
		 * <p><i>API</i> fetchworkitem name="Category" property="workitem.category"
		 * <br><i>STORED NAME</i> workitem.category
		 * <br><i>STORED VALUES</i> Simple Machines
		 */
		workitemCategory,

		/**
		 * Fetches the Work Item comments properties, author, date and text for the specified workItemId.
		 * <p><b>Format for Task Property:</b> <i>json,csv</i>
		 * <p>The JSON form stores each comment as an object with author, date and text, keyed by its sequence number starting at 1.
		 * <p>The CSV form of the text is quoted and backslashes and quotes are escaped.
		 * <p>With the array option the values are stored into the properties
		 * <i>property</i>.author.<i>n</i>, <i>property</i>.date.<i>n</i> and <i>property</i>.text.<i>n</i>, starting at 1,
		 * and the property itself receives the number of comments.
		 */
		workitemComments,
		
		/**
		 * Fetches Work Item Access Group for the specified workItemId.
		 * <p><b>Format for Task Property:</b> <i>accessgroup</i>
		 * <p><b>Example:</b>
		 * <p><i>API</i> fetchworkitem name="ContextId" property="workitem.contextId"
		 * <br><i>STORED NAME</i> workitem.contextId
		 * <br><i>STORED VALUES</i> Context Name
		 */
		workitemContextId,
		
		/**
		 * Fetches Work Item Corrected Estimate for the specified workItemId,
		 * in milliseconds or as a formatted duration when units are requested.
		 */
		workitemCorrectedEstimate,

		/**
		 * Fetches the Contributor who created the Work Item for the specified workItemId.
		 * <p><b>Format for Task Property:</b> <i>userid email username</i>
		 * <p><b>Example:</b>
		 * <p><i>API</i> fetchworkitem name="CreatedBy" property="workitem.createdby" email="true"
		 * <br><i>STORED NAME</i> workitem.createdby
		 */
		workitemCreatedBy,

		/**
		 * Fetches the creation date for the specified workItemId.
		 * <p><b>Format for Task Property:</b> <i>yyyy-MM-dd, yyyy-MM-dd HH:mm:ss, yyyy-MM-dd HH:mm:ss.SSS or HH:mm:ss</i>
		 * <p><b>Example:</b>
		 * <p><i>API</i> fetchworkitem name="CreationDate" property="workitem.creationdate" />
		 * <br><i>STORED NAME</i> workitem.creationdate
		 * <br><i>STORED VALUES</i> 2015-06-14 16:50:22.213
		 */
		workitemCreationDate,

		/**
		 * Fetches the Contributor who created the Work Item for the specified workItemId.
		 * <p><b>Format for Task Property:</b> <i>userid email username</i>
		 * <p><b>Example:</b>
		 * <p><i>API</i> fetchworkitem name="Creator" property="workitem.creator" email="true"
		 * <br><i>STORED NAME</i> workitem.creator
		 */
		workitemCreator,

		/**
		 * Fetches a custom attribute for the specified Work Item Id by the
		 * custom Id name and stores the property with a custom label.
		 * <br>The specific type of the Custom Id can be specified or left to the default.
		 * <p><b>Example:</b>
		 * <br><i>API</i> fetchworkitem name="Custom" custom="com.acme.workitem.customboolean" property="workitem.custom"
		 * <br><i>STORED NAME</i> workitem.custom
		 * <br><i>STORED VALUES</i> true
		 */
		workitemCustom,

		/**
		 * These constants pick one custom attribute handler directly. The attribute id still comes
		 * from the element's custom setting. CustomDate and CustomTimestamp both format a
		 * timestamp, and CustomHtml, CustomString and CustomWiki all return the stored string.
		 */
		workitemCustomBoolean, workitemCustomCategory, workitemCustomContributor, workitemCustomContributorList, workitemCustomDate, workitemCustomDecimal, workitemCustomDeliverable,
		workitemCustomDuration, workitemCustomEnumeration, workitemCustomEnumerationList, workitemCustomHtml, workitemCustomInteger, workitemCustomItem, workitemCustomItemList,
		workitemCustomIteration, workitemCustomLong, workitemCustomProcessArea, workitemCustomProcessAreaList, workitemCustomProjectArea, workitemCustomProjectAreaList,
		workitemCustomString, workitemCustomStringList, workitemCustomTags, workitemCustomTeamArea, workitemCustomTeamAreaList, workitemCustomTimeline, workitemCustomTimestamp,
		workitemCustomWiki, workitemCustomWorkItem, workitemCustomWorkItemList, workitemDescription,

		/**
		 * Fetches Work Item Due Date for the specified workItemId in the requested format.
		 * <p><b>Format for Task Property:</b> <i>yyyy-MM-dd, yyyy-MM-dd HH:mm:ss, yyyy-MM-dd HH:mm:ss.SSS or HH:mm:ss</i>
		 * <p><b>Example:</b>
		 * <p><i>API</i> fetchworkitem name="DueDate" property="workitem.duedate"
		 * <br><i>STORED NAME</i> workitem.duedate
		 * <br><i>STORED VALUES</i> 2015-06-30 00:00:00.000
		 */
		workitemDueDate,

		/**
		 * Fetches Work Item Duration for the specified workItemId,
		 * in milliseconds or as a formatted duration when units are requested.
		 */
		workitemDuration,

		/**
		 * Fetches Work Item Estimate for the specified workItemId,
		 * in milliseconds or as a formatted duration when units are requested.
		 */
		workitemEstimate,

		/**
		 * Fetches the Category "Filed Against" that the Work Item is linked to.
		 * <p><b>Format for Task Property:</b> <i>label</i>
		 * <p><b>Example:</b>
		 * <p><i>API</i> fetchworkitem name="FiledAgainst" property="workitem.filedagainst"
		 * <br><i>STORED NAME</i> workitem.filedagainst
		 * <br><i>STORED VALUES</i> Simple Machines
		 */
		workitemFiledAgainst,

		/**
		 * Fetches the Deliverable "Found In" that the Work Item is linked to.
		 * <p><b>Format for Task Property:</b> <i>label</i>
		 * <p><b>Example:</b>
		 * <p><i>API</i> fetchworkitem name="FoundIn" property="workitem.foundin"
		 * <br><i>STORED NAME</i> workitem.foundin
		 * <br><i>STORED VALUES</i> Large Version
		 */
		workitemFoundIn,

		/**
		 * Fetches the Links for the specified workItemId.
		 * <p><b>Format for Task Property:</b> <i>json,csv</i>
		 * <p>The JSON form groups the links by end point, each link holding comment, endpoint and linktype.
		 * <p>With the array option the values are stored into the properties
		 * <i>property</i>.comment.<i>n</i>, <i>property</i>.endpoint.<i>n</i> and <i>property</i>.linktype.<i>n</i>, starting at 1,
		 * and the property itself receives the number of links.
		 */
		workitemLinks,

		/**
		 * Fetches the last modified date for the specified Work Item Id in the requested format.
		 * <p><b>Format for Task Property:</b> <i>yyyy-MM-dd, yyyy-MM-dd HH:mm:ss, yyyy-MM-dd HH:mm:ss.SSS or HH:mm:ss</i>
		 * <p><b>Example:</b>
		 * <br><i>API</i> fetchworkitem name="Modified" property="workitem.modified"
		 * <br><i>STORED NAME</i> workitem.modified
		 * <br><i>STORED VALUES</i> 2015-05-14 10:25:11.643
		 */
		workitemModified,

		/**
		 * Fetches the Contributor who last modified the Work Item, in userid, email or username
		 * form.
		 */
		workitemModifiedBy,

		/**
		 * Fetches the last modified date for the specified Work Item Id in the requested format.
		 * <p><b>Format for Task Property:</b> <i>yyyy-MM-dd, yyyy-MM-dd HH:mm:ss, yyyy-MM-dd HH:mm:ss.SSS or HH:mm:ss</i>
		 * <p><b>Example:</b>
		 * <br><i>API</i> fetchworkitem name="ModifiedDate" property="workitem.modifieddate"
		 * <br><i>STORED NAME</i> workitem.modifieddate
		 * <br><i>STORED VALUES</i> 2015-05-14 10:25:11.643
		 */
		workitemModifiedDate,

		/**
		 * Fetches the Contributor that owns the Work Item for the specified workItemId.
		 * <p><b>Format for Task Property:</b> <i>userid email username</i>
		 * <p><b>Example:</b>
		 * <p><i>API</i> fetchworkitem name="OwnedBy" property="workitem.ownedby" email="true"
		 * <br><i>STORED NAME</i> workitem.ownedby
		 */
		workitemOwnedBy,

		/**
		 * Fetches the Contributor that owns the Work Item for the specified workItemId.
		 * <p><b>Format for Task Property:</b> <i>userid email username</i>
		 * <p><b>Example:</b>
		 * <p><i>API</i> fetchworkitem name="Owner" property="workitem.owner" email="true"
		 * <br><i>STORED NAME</i> workitem.owner
		 */
		workitemOwner,

		/**
		 * Fetches the name of the Work Item "Planned For" iteration for the specified workItemId.
		 * <p><b>Example:</b>
		 * <br><i>API</i> fetchworkitem name="PlannedFor" property="workitem.plannedfor"
		 * <br><i>STORED NAME</i> workitem.plannedfor
		 * <br><i>STORED VALUES</i> 1.0
		 */
		workitemPlannedFor,

		/**
		 * Fetches the end date of the Work Item "Planned For" iteration for the specified workItemId.
		 * <p><b>Format for Task Property:</b> <i>yyyy-MM-dd, yyyy-MM-dd HH:mm:ss, yyyy-MM-dd HH:mm:ss.SSS or HH:mm:ss</i>
		 */
		workitemPlannedForEnd,

		/**
		 * Fetches the start date of the Work Item "Planned For" iteration for the specified workItemId.
		 * <p><b>Format for Task Property:</b> <i>yyyy-MM-dd, yyyy-MM-dd HH:mm:ss, yyyy-MM-dd HH:mm:ss.SSS or HH:mm:ss</i>
		 */
		workitemPlannedForStart,

		/**
		 * Fetches the Work Item priority information for the specified workItemId.
		 * <p><b>Format for Task Property:</b> <i>label id</i>
		 */		
		workitemPriority,

		/**
		 * Fetches the Project Area name for the specified workItemId.
		 * <p><b>Format for Task Property:</b> <i>projectareaname</i>
		 * <p><b>Example:</b> Get project area name 
		 * <br><i>API</i> fetchworkitem name="ProjectArea" property="workitem.projectarea"
		 * <br><i>STORED NAME</i> workitem.projectarea
		 */	
		workitemProjectArea,

		/**
		 * Fetches the Work Item resolution information for the specified workItemId.
		 * <p><b>Format for Task Property:</b> <i>label id</i>
		 */	
		workitemResolution,

		/**
		 * Fetches the Work Item resolution date for the specified Work Item Id in the requested format.
		 * <p><b>Format for Task Property:</b> <i>yyyy-MM-dd, yyyy-MM-dd HH:mm:ss, yyyy-MM-dd HH:mm:ss.SSS or HH:mm:ss</i>
		 * <p><b>Example:</b>
		 * <br><i>API</i> fetchworkitem name="ResolutionDate" property="workitem.resolutiondate"
		 * <br><i>STORED NAME</i> workitem.resolutiondate
		 * <br><i>STORED VALUES</i> 2015-05-14 10:25:11.643
		 */	
		workitemResolutionDate,

		/**
		 * Fetches the Contributor who resolved the Work Item for the specified workItemId.
		 * <p><b>Format for Task Property:</b> <i>userid email username</i>
		 * <p><b>Example:</b>
		 * <p><i>API</i> fetchworkitem name="ResolvedBy" property="workitem.resolvedby" email="true"
		 * <br><i>STORED NAME</i> workitem.resolvedby
		 */
		workitemResolvedBy,

		/**
		 * Fetches the Contributor who resolved the Work Item for the specified workItemId.
		 * <p><b>Format for Task Property:</b> <i>userid email username</i>
		 * <p><b>Example:</b>
		 * <p><i>API</i> fetchworkitem name="Resolver" property="workitem.resolver" email="true"
		 * <br><i>STORED NAME</i> workitem.resolver
		 */
		workitemResolver,
		
		/**
		 * Fetches Work Item Access Group for the specified workItemId.
		 * <p><b>Format for Task Property:</b> <i>accessgroup</i>
		 * <p><b>Example:</b>
		 * <p><i>API</i> fetchworkitem name="RestrictedAccess" property="workitem.restrictedaccess"
		 * <br><i>STORED NAME</i> workitem.restrictedaccess
		 * <br><i>STORED VALUES</i> Context Name
		 */
		workitemRestrictedAccess,

		/**
		 * Fetches the Work Item severity information for the specified workItemId.
		 * <p><b>Format for Task Property:</b> <i>label id</i>
		 */
		workitemSeverity,

		/**
		 * Fetches the start date for the specified Work Item Id in the requested format.
		 * <p><b>Format for Task Property:</b> <i>yyyy-MM-dd, yyyy-MM-dd HH:mm:ss, yyyy-MM-dd HH:mm:ss.SSS or HH:mm:ss</i>
		 * <p><b>Example:</b>
		 * <br><i>API</i> fetchworkitem name="StartDate" property="workitem.startdate"
		 * <br><i>STORED NAME</i> workitem.startdate
		 * <br><i>STORED VALUES</i> 2015-05-14 10:25:11.643
		 */		
		workitemStartDate,

		/**
		 * Fetches the State information for the specified workItemId.
		 * <p><b>Format for Task Property:</b> <i>label id</i>
		 * <p><b>Example:</b> Get the status label.
		 * <br><i>API</i> fetchworkitem name="State" property="workitem.state"
		 * <br><i>STORED NAME</i> workitem.state
		 * <br><i>STORED VALUES</i> In Development
		 */
		workitemState,

		/**
		 * Fetches the State information for the specified workItemId.
		 * <p><b>Format for Task Property:</b> <i>label id</i>
		 * <p><b>Example:</b>
		 * <p><i>API</i> fetchworkitem name="Status" property="workitem.status"
		 * <br><i>STORED NAME</i> workitem.status
		 * <br><i>STORED VALUES</i> In Development
		 */
		workitemStatus,

		/**
		 * Fetches the subscribers of the Work Item for the specified workItemId.
		 * <p><b>Format for Task Property:</b> <i>json,csv</i> of <i>userid email username</i>
		 */
		workitemSubscriptions,

		/**
		 * Fetches Work Item Summary for the specified workItemId.
		 * <p><b>Format for Task Property:</b> <i>xml plain</i>
		 * <p>This attribute will return the <i>XML</i> or <i>plain text</i> string.
		 * <p><b>Example:</b>
		 * <br><i>API</i> fetchworkitem name="Summary" property="workitem.summary"
		 * <br><i>STORED NAME</i> workitem.summary
		 */
		workitemSummary,

		/**
		 * Fetches the first Tag of the Work Item for the specified workItemId.
		 * <p><b>Format for Task Property:</b> <i>tag</i>
		 * <p><b>Example:</b>
		 * <br><i>API</i> fetchworkitem name="Tag" property="workitem.tag"
		 * <br><i>STORED NAME</i> workitem.tag
		 * <br><i>STORED VALUES</i> build
		 */
		workitemTag,
		
		/**
		 * Fetches the Tags of the Work Item for the specified workItemId in the requested format.
		 * <p><b>Format for Task Property:</b> <i>json,csv</i>
		 * <p><b>Example:</b>
		 * <br><i>API</i> fetchworkitem name="Tags" property="workitem.tags"
		 * <br><i>STORED NAME</i> workitem.tags
		 */
		workitemTags,

		/**
		 * Fetches the name of the Work Item Target iteration for the specified workItemId.
		 * <p><b>Example:</b>
		 * <br><i>API</i> fetchworkitem name="Target" property="workitem.target"
		 * <br><i>STORED NAME</i> workitem.target
		 * <br><i>STORED VALUES</i> 1.0
		 */
		workitemTarget,
		
		/**
		 * Fetches the end date of the Work Item Target iteration for the specified workItemId in the requested format.
		 * <p><b>Format for Task Property:</b> <i>yyyy-MM-dd, yyyy-MM-dd HH:mm:ss, yyyy-MM-dd HH:mm:ss.SSS or HH:mm:ss</i>
		 * <p><b>Example:</b>
		 * <br><i>API</i> fetchworkitem name="targetEnd" property="workitem.targetend"
		 * <br><i>STORED NAME</i> workitem.targetend
		 * <br><i>STORED VALUES</i> 2015-09-30 00:00:00.000
		 */
		workitemTargetEnd,
		
		/**
		 * Fetches the start date of the Work Item Target iteration for the specified workItemId in the requested format.
		 * <p><b>Format for Task Property:</b> <i>yyyy-MM-dd, yyyy-MM-dd HH:mm:ss, yyyy-MM-dd HH:mm:ss.SSS or HH:mm:ss</i>
		 */
		workitemTargetStart,

		/**
		 * Fetches the name of the default Team Area of the Work Item "Filed Against" category for the specified workItemId.
		 * <p><b>Format for Task Property:</b> <i>label</i>
		 */
		workitemTeamArea,		

		/**
		 * Fetches Work Item Time Spent for the specified workItemId,
		 * in milliseconds or as a formatted duration when units are requested.
		 */
		workitemTimeSpent,

		/**
		 * Fetches the Work Item Type for the specified workItemId.
		 * <p><b>Format for Task Property:</b> <i>type id or type name</i>
		 * <p><b>Example:</b>
		 * <p><i>API</i> fetchworkitem name="Type" property="workitem.type"
		 * <br><i>STORED NAME</i> workitem.type
		 * <br><i>STORED VALUES</i> defect
		 */
		workitemType		
	}



	/**************************************************************************************************************************************************************************************
	 * Private Methods
	 */
	/**
	 * Fetch work item attribute.
	 *
	 * @param fetchWorkItemRule the fetch work item rule
	 * @param attributeId the attribute id
	 * @return the object
	 * @throws TeamRepositoryException the team repository exception
	 */
	private Object fetchAttribute(	final FetchWorkItemType  fetchWorkItemRule,
			final String             attributeId) throws TeamRepositoryException {
		// The method name is computed only when debugging is on. Debug.leave is skipped whenever
		// an exception leaves the method early, which is the same in every method of this class.
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }

		// The attribute is looked up in the work item's project area. An id that area does not
		// define is an error, and so is one that is defined there but absent from this item's
		// type. A present but unset attribute returns null, and the callers' formatters turn that
		// into "".
		IAttribute attribute = workItemClient.findAttribute(workItem.getProjectArea(), attributeId, monitor);
		if (attribute == null) { throw new TeamRepositoryException(NLS.bind(Common.COMMON_NOTDEFINED_WORKITEM_ATTRIBUTE, attributeId, new Object[] { workItemId })); }


		Object result = null;
		if (workItem.hasAttribute(attribute)) {
			result = workItem.getValue(attribute);
		} else {
			throw new TeamRepositoryException(NLS.bind(Common.COMMON_NOTDEFINED_WORKITEM_ATTRIBUTE, attribute.getIdentifier(), new Object[] { workItemId }));
		}

		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return result;
	}


	/**
	 * Fetch custom attribute.
	 *
	 * @param fetchWorkItemRule the fetch work item rule
	 * @return the custom attribute
	 * @throws TeamRepositoryException the team repository exception
	 */
	private IAttribute fetchCustomAttribute(	final FetchWorkItemType  fetchWorkItemRule) throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }

		if (fetchWorkItemRule.isSetCustom() == false) { throw new TeamRepositoryException(Common.COMMON_REQUIRED_CUSTOMATTRIBUTE); }

		IAttribute attribute = null;
		fetchCustomAttributes (workItem);
		// The labeled block lets the loop leave as soon as a match is found. Identifiers are
		// compared exactly, including case. If there is no match, or there are no custom
		// attributes at all, attribute stays null and the check below reports it as not defined.
		found: {
			if (customDefined) {
				for (IAttribute customAttribute : customAttributeList) {
					if (customAttribute.getIdentifier().equals(fetchWorkItemRule.getCustom())) {
						attribute = customAttribute;
						break found;
					}
				}
			}
		}
		if (attribute == null) {
			throw new TeamRepositoryException(NLS.bind(Common.COMMON_NOTDEFINED_WORKITEM_ATTRIBUTE, fetchWorkItemRule.getCustom(), new Object[] { workItemId }));
		}

		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return attribute;
	}


	/**
	 * Fetch custom attributes.
	 *
	 * @param workItem the work item
	 * @throws TeamRepositoryException the team repository exception
	 */
	private void fetchCustomAttributes(	final IWorkItem  workItem) throws TeamRepositoryException  {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }

		// Custom attributes are loaded once per task instance and are not keyed by work item. The
		// list from the first call is reused for every later fetch element. customDefined stays
		// false when the item has no custom attributes, and then every custom lookup ends as not
		// defined.
		if (customFetched == false) { 
			List<IAttributeHandle> customAttributeHandles = workItem.getCustomAttributes();
			customAttributeList = repo.itemManager().fetchCompleteItems(customAttributeHandles, 0, monitor);
			if (customAttributeList.size() > 0) {
				customDefined = true;
			}
			customFetched = true;
		}

		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
	}


	/**
	 * Fetch iteration, reusing the last fetched one when it is the same item.
	 *
	 * @param iterationHandle the iteration handle
	 * @return the i iteration
	 * @throws TeamRepositoryException the team repository exception
	 */
	private IIteration fetchIteration(	final IIterationHandle iterationHandle) throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }

		// This is a one-entry cache. The iteration is fetched again only when the handle names a
		// different item. PlannedFor, PlannedForEnd and PlannedForStart all read the same target,
		// so together they cost one fetch.
		if ((iteration == null) || (iteration.sameItemId(iterationHandle) == false)) { 
			iteration = (IIteration) repo.itemManager().fetchCompleteItem(iterationHandle, 0, monitor); 
		}

		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return iteration;
	}


	/**
	 * Gets the access group.
	 *
	 * @param fetchWorkItemRule the fetch work item rule
	 * @param uuid the uuid
	 * @return the access group
	 * @throws TeamRepositoryException the team repository exception
	 */
	private String getAccessGroup( final FetchWorkItemType   fetchWorkItemRule,
			final UUID                 uuid) throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }

		// The result is "" when the item has no context id, no access group matches it, or the
		// group has no name.
		String result = "";
		if (uuid != null) {
			IAccessGroupClientService accessGroupClientService = (IAccessGroupClientService) repo.getClientLibrary(IAccessGroupClientService.class);
			IAccessGroup accessGroup = accessGroupClientService.getAccessGroupForGroupContextId(uuid, monitor);
			if (accessGroup != null) { result = accessGroup.getName(); }
		}
		if (result == null) { result = ""; }

		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return result;
	}



	/**
	 * Gets the all.
	 *
	 * @param fetchWorkItemRule the fetch work item rule
	 * @return the all
	 * @throws TeamRepositoryException the team repository exception
	 */
	private String getAll(	final FetchWorkItemType  fetchWorkItemRule
			) throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }

		// Forcing JSON makes each list helper below build JSON arrays and objects, so that getJson
		// can nest them in the result. The rule object is changed in place and stays JSON-only
		// after this call.
		fetchWorkItemRule.setJsonOnly();

		JSONObject result = new JSONObject();
		result.put(WorkitemAttributeMap.get(WorkitemAttribute.workitemApprovals), (getApprovals(fetchWorkItemRule, workItem.getApprovals())).getJson());
		// Archived is always written as the string "false".
		result.put(WorkitemAttributeMap.get(WorkitemAttribute.workitemArchived), String.valueOf(false));
		result.put(WorkitemAttributeMap.get(WorkitemAttribute.workitemComments), (getComments(fetchWorkItemRule, workItem.getComments())).getJson());
		// fetchAttribute throws when the item's type lacks the attribute. So if correctedEstimate,
		// foundIn, modified, the start date or timeSpent is missing from the item, the whole All
		// result fails rather than leaving out that key.
		result.put(WorkitemAttributeMap.get(WorkitemAttribute.workitemCorrectedEstimate), getDuration(fetchWorkItemRule, (Long)fetchAttribute(fetchWorkItemRule, "correctedEstimate")));
		// Only one name of each pair of equivalent attributes becomes a key: CreatedBy and not
		// Creator, OwnedBy and not Owner, ResolvedBy and not Resolver, ModifiedDate and not
		// Modified, FiledAgainst and not Category, Status and not State, PlannedFor and not
		// Target, RestrictedAccess and not ContextId. Attachment and Tag are not written.
		result.put(WorkitemAttributeMap.get(WorkitemAttribute.workitemCreatedBy), getContributor(fetchWorkItemRule, workItem.getCreator()));
		result.put(WorkitemAttributeMap.get(WorkitemAttribute.workitemCreationDate), getDate(fetchWorkItemRule, workItem.getCreationDate()));
		result.put(WorkitemAttributeMap.get(WorkitemAttribute.workitemDescription), getText( fetchWorkItemRule, workItem.getHTMLDescription()));
		result.put(WorkitemAttributeMap.get(WorkitemAttribute.workitemDueDate), getDate(fetchWorkItemRule, workItem.getDueDate()));
		result.put(WorkitemAttributeMap.get(WorkitemAttribute.workitemEstimate), getDuration(fetchWorkItemRule, workItem.getDuration()));
		result.put(WorkitemAttributeMap.get(WorkitemAttribute.workitemFiledAgainst), getCategory(fetchWorkItemRule, workItem.getCategory()));
		result.put(WorkitemAttributeMap.get(WorkitemAttribute.workitemFoundIn), getDeliverable(fetchWorkItemRule, (IDeliverableHandle)fetchAttribute(fetchWorkItemRule, "foundIn")));
		// Links come from the working copy's references, which is why doProcess keeps the working
		// copy in a field.
		result.put(WorkitemAttributeMap.get(WorkitemAttribute.workitemLinks), (getReferences(fetchWorkItemRule, workItemWorkingCopy.getReferences())).getJson());
		result.put(WorkitemAttributeMap.get(WorkitemAttribute.workitemModifiedBy), getContributor(fetchWorkItemRule, workItem.getModifiedBy()));
		result.put(WorkitemAttributeMap.get(WorkitemAttribute.workitemModifiedDate), getDate(fetchWorkItemRule, (Timestamp)fetchAttribute( fetchWorkItemRule, "modified")));
		result.put(WorkitemAttributeMap.get(WorkitemAttribute.workitemOwnedBy), getContributor(fetchWorkItemRule, workItem.getOwner()));
		result.put(WorkitemAttributeMap.get(WorkitemAttribute.workitemPlannedFor), getTarget(fetchWorkItemRule, workItem.getTarget()));
		result.put(WorkitemAttributeMap.get(WorkitemAttribute.workitemPlannedForEnd), getTargetEnd(fetchWorkItemRule, workItem.getTarget()));
		result.put(WorkitemAttributeMap.get(WorkitemAttribute.workitemPlannedForStart), getTargetStart(fetchWorkItemRule, workItem.getTarget()));
		result.put(WorkitemAttributeMap.get(WorkitemAttribute.workitemPriority), getPriority( fetchWorkItemRule, workItem.getPriority()));
		result.put(WorkitemAttributeMap.get(WorkitemAttribute.workitemProjectArea), getProjectArea( fetchWorkItemRule, workItem.getProjectArea()));
		result.put(WorkitemAttributeMap.get(WorkitemAttribute.workitemResolution), getResolution( fetchWorkItemRule));
		result.put(WorkitemAttributeMap.get(WorkitemAttribute.workitemResolutionDate), getDate(fetchWorkItemRule, workItem.getResolutionDate()));
		result.put(WorkitemAttributeMap.get(WorkitemAttribute.workitemResolvedBy), getContributor(fetchWorkItemRule, workItem.getResolver()));
		result.put(WorkitemAttributeMap.get(WorkitemAttribute.workitemRestrictedAccess), getAccessGroup( fetchWorkItemRule, workItem.getContextId()));
		result.put(WorkitemAttributeMap.get(WorkitemAttribute.workitemSeverity), getSeverity( fetchWorkItemRule, workItem.getSeverity()));
		result.put(WorkitemAttributeMap.get(WorkitemAttribute.workitemStartDate), getDate(fetchWorkItemRule, (Timestamp)fetchAttribute( fetchWorkItemRule, CCMAttributeId.STARTDATE)));
		result.put(WorkitemAttributeMap.get(WorkitemAttribute.workitemStatus), getState( fetchWorkItemRule));
		result.put(WorkitemAttributeMap.get(WorkitemAttribute.workitemSubscriptions), (getSubscriptions(fetchWorkItemRule, workItem.getSubscriptions())).getJson());
		result.put(WorkitemAttributeMap.get(WorkitemAttribute.workitemSummary), getText(fetchWorkItemRule, workItem.getHTMLSummary()));
		result.put(WorkitemAttributeMap.get(WorkitemAttribute.workitemTags), (getTags(fetchWorkItemRule, workItem.getTags2())).getJson());
		result.put(WorkitemAttributeMap.get(WorkitemAttribute.workitemTeamArea), getTeamArea(fetchWorkItemRule, workItem.getCategory()));
		result.put(WorkitemAttributeMap.get(WorkitemAttribute.workitemTimeSpent), getDuration(fetchWorkItemRule, (Long)fetchAttribute(fetchWorkItemRule, "timeSpent")));
		// The type is written as its raw id here, whatever type-name option the rule carries.
		result.put(WorkitemAttributeMap.get(WorkitemAttribute.workitemType), workItem.getWorkItemType());


		// Go through the custom attributes
		fetchCustomAttributes (workItem);
		// Custom attributes are dispatched on the string id of their attribute type. The null
		// check must come first, because the handlers below cast the value without checking for
		// null. A missing value is written as the four-letter string "null", not as a JSON null.
		if (customDefined) {
			for (IAttribute customAttribute : customAttributeList) {
				if (workItem.getValue(customAttribute) == null) {
					result.put(customAttribute.getIdentifier(), "null");
				} else if (customAttribute.getAttributeType().toString().equals("boolean")) {
					result.put(customAttribute.getIdentifier(), getCustomBoolean( fetchWorkItemRule, customAttribute));
				} else if (customAttribute.getAttributeType().toString().equals("category")) {
					result.put(customAttribute.getIdentifier(), getCustomCategory( fetchWorkItemRule, customAttribute));
				} else if (customAttribute.getAttributeType().toString().equals("contributor")) {
					result.put(customAttribute.getIdentifier(), getCustomContributor( fetchWorkItemRule, customAttribute));
				} else if (customAttribute.getAttributeType().toString().equals("contributorList")) {
					result.put(customAttribute.getIdentifier(), getCustomContributorList( fetchWorkItemRule, customAttribute).getJson());
				} else if (customAttribute.getAttributeType().toString().equals("decimal")) {
					result.put(customAttribute.getIdentifier(), getCustomDecimal( fetchWorkItemRule, customAttribute));
				} else if (customAttribute.getAttributeType().toString().equals("deliverable")) {
					result.put(customAttribute.getIdentifier(), getCustomDeliverable( fetchWorkItemRule, customAttribute));
				} else if (customAttribute.getAttributeType().toString().equals("duration")) {
					result.put(customAttribute.getIdentifier(), getCustomDuration( fetchWorkItemRule, customAttribute));
				} else if (customAttribute.getAttributeType().toString().equals("eSignature")) {
					// eSignature values are never written out. They are replaced by eight
					// asterisks.
					result.put(customAttribute.getIdentifier(), "********");
				} else if (customAttribute.getAttributeType().toString().equals("mediumHtml")) {
					result.put(customAttribute.getIdentifier(), getCustomString( fetchWorkItemRule, customAttribute));
				} else if (customAttribute.getAttributeType().toString().equals("html")) {
					result.put(customAttribute.getIdentifier(), getCustomString( fetchWorkItemRule, customAttribute));
				} else if (customAttribute.getAttributeType().toString().equals("integer")) {
					result.put(customAttribute.getIdentifier(), getCustomInteger( fetchWorkItemRule, customAttribute));
				} else if (customAttribute.getAttributeType().toString().equals("item")) {
					result.put(customAttribute.getIdentifier(), getCustomItem( fetchWorkItemRule, customAttribute));
				} else if (customAttribute.getAttributeType().toString().equals("itemList")) {
					result.put(customAttribute.getIdentifier(), getCustomItemList( fetchWorkItemRule, customAttribute).getJson());
				} else if (customAttribute.getAttributeType().toString().equals("interval")) {
					result.put(customAttribute.getIdentifier(), getCustomTarget( fetchWorkItemRule, customAttribute));
				} else if (customAttribute.getAttributeType().toString().equals("long")) {
					result.put(customAttribute.getIdentifier(), getCustomLong( fetchWorkItemRule, customAttribute));
				} else if (customAttribute.getAttributeType().toString().equals("processArea")) {
					result.put(customAttribute.getIdentifier(), getCustomProcessArea( fetchWorkItemRule, customAttribute));
				} else if (customAttribute.getAttributeType().toString().equals("processAreaList")) {
					result.put(customAttribute.getIdentifier(), getCustomProcessAreaList( fetchWorkItemRule, customAttribute).getJson());
				} else if (customAttribute.getAttributeType().toString().equals("projectArea")) {
					result.put(customAttribute.getIdentifier(), getCustomProjectArea( fetchWorkItemRule, customAttribute));
				} else if (customAttribute.getAttributeType().toString().equals("projectAreaList")) {
					result.put(customAttribute.getIdentifier(), getCustomProjectAreaList( fetchWorkItemRule, customAttribute).getJson());
				} else if (customAttribute.getAttributeType().toString().equals("smallString")) {
					result.put(customAttribute.getIdentifier(), getCustomString( fetchWorkItemRule, customAttribute));
				} else if (customAttribute.getAttributeType().toString().equals("mediumString")) {
					result.put(customAttribute.getIdentifier(), getCustomString( fetchWorkItemRule, customAttribute));
				} else if (customAttribute.getAttributeType().toString().equals("string")) {
					result.put(customAttribute.getIdentifier(), getCustomString( fetchWorkItemRule, customAttribute));
				} else if (customAttribute.getAttributeType().toString().equals("wiki")) {
					result.put(customAttribute.getIdentifier(), getCustomString( fetchWorkItemRule, customAttribute));
				} else if (customAttribute.getAttributeType().toString().equals("stringList")) {
					result.put(customAttribute.getIdentifier(), getCustomStringList( fetchWorkItemRule, customAttribute).getJson());
				} else if (customAttribute.getAttributeType().toString().equals("tags")) {
					result.put(customAttribute.getIdentifier(), getCustomTags( fetchWorkItemRule, customAttribute).getJson());
				} else if (customAttribute.getAttributeType().toString().equals("teamArea")) {
					result.put(customAttribute.getIdentifier(), getCustomTeamArea( fetchWorkItemRule, customAttribute));
				} else if (customAttribute.getAttributeType().toString().equals("teamAreaList")) {
					result.put(customAttribute.getIdentifier(), getCustomTeamAreaList( fetchWorkItemRule, customAttribute).getJson());
				} else if (customAttribute.getAttributeType().toString().equals("timeline")) {
					result.put(customAttribute.getIdentifier(), getCustomTimeline( fetchWorkItemRule, customAttribute));
				} else if (customAttribute.getAttributeType().toString().equals("timestamp")) {
					result.put(customAttribute.getIdentifier(), getCustomTimestamp( fetchWorkItemRule, customAttribute));
				} else if (customAttribute.getAttributeType().toString().equals("workItem")) {
					result.put(customAttribute.getIdentifier(), getCustomWorkItem( fetchWorkItemRule, customAttribute));
				} else if (customAttribute.getAttributeType().toString().equals("workItemList")) {
					result.put(customAttribute.getIdentifier(), getCustomWorkItemList( fetchWorkItemRule, customAttribute).getJson());

				} else if ((workItem.getValue(customAttribute) instanceof Identifier) ) {
					result.put(customAttribute.getIdentifier(), getCustomEnumeration( fetchWorkItemRule, customAttribute));
				} else if ((workItem.getValue(customAttribute) instanceof List) 
						&& (((List<?>)workItem.getValue(customAttribute)).size() == 0) ) {
					result.put(customAttribute.getIdentifier(), getCustomEnumerationList( fetchWorkItemRule, customAttribute).getJson());
				} else if ((workItem.getValue(customAttribute) instanceof List) 
						&& (((List<?>)workItem.getValue(customAttribute)).size() > 0 )
						&& (((List<?>)workItem.getValue(customAttribute)).get(0) instanceof Identifier) ) {
					result.put(customAttribute.getIdentifier(), getCustomEnumerationList( fetchWorkItemRule, customAttribute).getJson());

				} else {
					// An unrecognised attribute type is logged with its display name, type, full
					// text kind, identifier, toString form and value, and then the whole fetch
					// fails. The log gives what is needed to add a new branch above.
					log(customAttribute.getDisplayName());
					log("  " + customAttribute.getAttributeType());
					log("  " + customAttribute.getFullTextKind());
					log("  " + customAttribute.getIdentifier());
					log("  " + customAttribute.toString());
					log("  " + (workItem.getValue(customAttribute) == null ? "null" : workItem.getValue(customAttribute).toString()));
					throw new TeamRepositoryException(NLS.bind(Common.COMMON_INVALID_WORKITEM_ATTRIBUTETYPE, customAttribute.getAttributeType().toString(), new Object[] { }));
				}
			}
		}

		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return result.toString();
	}


	/**
	 * Gets the approvals.
	 *
	 * @param fetchWorkItemRule the fetch work item rule
	 * @param approvals the approvals
	 * @return the approvals
	 * @throws TeamRepositoryException the team repository exception
	 */
	private ListResult getApprovals(	final FetchWorkItemType  fetchWorkItemRule,
			final IApprovals         approvals) throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }


		ListResult listResult = new ListResult(fetchWorkItemRule);

		// Both a null approvals object and an empty one leave the result empty: "" in CSV and "[]"
		// in JSON.
		if ((approvals != null) && (approvals.getContents().size() > 0)) {

			// The list and map forms can both be selected. Every option in both blocks writes into
			// the same ListResult, so when several options are set, the last block that runs
			// decides the result. The order is: list block, then map block, and within each
			// Approver, Array, CumState, DueDate, Json, Name, State, Type.
			if (fetchWorkItemRule.getApprovalList()) {
				List<IApproval> approvalList = approvals.getContents();


				/*********************************************************************************************************************************************************************************
				 * Approvals.Approver
				 */
				if (fetchWorkItemRule.isApprovalsApprover()) {
					if (fetchWorkItemRule.isJson()) {
						JSONArray jsonArray = new JSONArray();
						for (IApproval approval : approvalList) {
							jsonArray.add(getContributor( fetchWorkItemRule, approval.getApprover()));
						}
						listResult.setJson(jsonArray);				
					} else {
						String result = "";
						String separator = "";
						for (IApproval approval : approvalList) {
							result += separator + getContributor( fetchWorkItemRule, approval.getApprover());
							separator = ",";
						}
						listResult.setCsv(result);				
					}
				}


				/*********************************************************************************************************************************************************************************
				 * Approvals.approval.array
				 */
				if (fetchWorkItemRule.isApprovalsArray()) {
					// Numbering starts at 1, so the last index is also the count written to the
					// property.
					Integer index = 0;
					String propertyName = fetchWorkItemRule.getProperty();
					for (IApproval approval : approvalList) {
						index += 1;
						String ndx = index.toString();

						getProject().setNewProperty( propertyName + "." + APPROVALS_PROPERTY_APPROVER + "." + ndx, getContributor( fetchWorkItemRule, approval.getApprover()));
						// The cumulative state belongs to the approval's descriptor. The state on
						// the next lines belongs to the individual approval, so the two can differ
						// for the same entry.
						getProject().setNewProperty( propertyName + "." + APPROVALS_PROPERTY_CUMSTATE + "." + ndx, WorkItemApprovals.getState(approval.getDescriptor().getCumulativeStateIdentifier()).getDisplayName());
						getProject().setNewProperty( propertyName + "." + APPROVALS_PROPERTY_DUEDATE  + "." + ndx, getDate( fetchWorkItemRule, approval.getDescriptor().getDueDate()));
						getProject().setNewProperty( propertyName + "." + APPROVALS_PROPERTY_NAME     + "." + ndx, approval.getDescriptor().getName());
						getProject().setNewProperty( propertyName + "." + APPROVALS_PROPERTY_STATE    + "." + ndx, WorkItemApprovals.getState(approval.getStateIdentifier()).getDisplayName());
						getProject().setNewProperty( propertyName + "." + APPROVALS_PROPERTY_TYPE     + "." + ndx, WorkItemApprovals.getType(approval.getDescriptor().getTypeIdentifier()).getDisplayName());
					}
					// In array mode the property itself gets the number of approvals, and the
					// details go into numbered properties. Example: with 3 approvals and
					// property="wi.appr", wi.appr is "3" and wi.appr.approver.1 to
					// wi.appr.approver.3 are set. Switching the rule to CSV-only makes getResult
					// return this count even when JSON was requested.
					listResult.setCsv(index.toString());
					fetchWorkItemRule.setCsvOnly();
				}


				/*********************************************************************************************************************************************************************************
				 * Approvals.CumState
				 */
				if (fetchWorkItemRule.isApprovalsCumState()) {
					if (fetchWorkItemRule.isJson()) {
						JSONArray jsonArray = new JSONArray();
						for (IApproval approval : approvalList) {
							jsonArray.add(WorkItemApprovals.getState(approval.getDescriptor().getCumulativeStateIdentifier()).getDisplayName());
						}
						listResult.setJson(jsonArray);

					} else {
						String result = "";
						String separator = "";
						for (IApproval approval : approvalList) {
							result += separator + WorkItemApprovals.getState(approval.getDescriptor().getCumulativeStateIdentifier()).getDisplayName();
							separator = ",";
						}
						listResult.setCsv(result);				
					}
				}


				/*********************************************************************************************************************************************************************************
				 * Approvals.DueDate
				 */
				if (fetchWorkItemRule.isApprovalsDueDate()) {
					if (fetchWorkItemRule.isJson()) {
						JSONArray jsonArray = new JSONArray();
						for (IApproval approval : approvalList) {
							jsonArray.add(getDate( fetchWorkItemRule, approval.getDescriptor().getDueDate()));
						}
						listResult.setJson(jsonArray);

					} else {
						String result = "";
						String separator = "";
						for (IApproval approval : approvalList) {
							result += separator + getDate( fetchWorkItemRule, approval.getDescriptor().getDueDate());
							separator = ",";
						}
						listResult.setCsv(result);				
					}
				}


				/*********************************************************************************************************************************************************************************
				 * Approvals.JSON
				 */
				if (fetchWorkItemRule.isApprovalsJson()) {
					// The JSON form is an object keyed by position from 1, for example
					// {"1":{"approver":..,"cumstate":..,"duedate":..,"name":..,"state":..,"type":..}}.
					// The same text is stored as the CSV value, so the JSON comes back whichever
					// format is requested.
					Integer index = 0;
					JSONObject approvalJson = new JSONObject();

					for (IApproval approval : approvalList) {
						index += 1;

						JSONObject approvalData = new JSONObject();
						approvalData.put(APPROVALS_PROPERTY_APPROVER, getContributor( fetchWorkItemRule, approval.getApprover()));
						approvalData.put(APPROVALS_PROPERTY_CUMSTATE, WorkItemApprovals.getState(approval.getDescriptor().getCumulativeStateIdentifier()).getDisplayName());
						approvalData.put(APPROVALS_PROPERTY_DUEDATE,  getDate( fetchWorkItemRule, approval.getDescriptor().getDueDate()));
						approvalData.put(APPROVALS_PROPERTY_NAME,     approval.getDescriptor().getName());
						approvalData.put(APPROVALS_PROPERTY_STATE,    WorkItemApprovals.getState(approval.getStateIdentifier()).getDisplayName());
						approvalData.put(APPROVALS_PROPERTY_TYPE,     WorkItemApprovals.getType(approval.getDescriptor().getTypeIdentifier()).getDisplayName());

						approvalJson.put(Integer.toString(index), approvalData);
					}

					listResult.setJson(approvalJson);
					listResult.setCsv(approvalJson.toString());				
				}


				/*********************************************************************************************************************************************************************************
				 * Approvals.Name
				 */
				if (fetchWorkItemRule.isApprovalsName()) {
					if (fetchWorkItemRule.isJson()) {
						JSONArray jsonArray = new JSONArray();
						for (IApproval approval : approvalList) {
							jsonArray.add(approval.getDescriptor().getName());
						}
						listResult.setJson(jsonArray);

					} else {
						String result = "";
						String separator = "";
						for (IApproval approval : approvalList) {
							result += separator +  approval.getDescriptor().getName();
							separator = ",";
						}
						listResult.setCsv(result);				
					}
				}


				/*********************************************************************************************************************************************************************************
				 * Approvals.State
				 */
				if (fetchWorkItemRule.isApprovalsState()) {
					if (fetchWorkItemRule.isJson()) {
						JSONArray jsonArray = new JSONArray();
						for (IApproval approval : approvalList) {
							jsonArray.add(WorkItemApprovals.getState(approval.getStateIdentifier()).getDisplayName());
						}
						listResult.setJson(jsonArray);

					} else {
						String result = "";
						String separator = "";
						for (IApproval approval : approvalList) {
							result += separator +  WorkItemApprovals.getState(approval.getStateIdentifier()).getDisplayName();
							separator = ",";
						}
						listResult.setCsv(result);				
					}
				}


				/*********************************************************************************************************************************************************************************
				 * Approvals.Type
				 */
				if (fetchWorkItemRule.isApprovalsType()) {
					if (fetchWorkItemRule.isJson()) {
						JSONArray jsonArray = new JSONArray();
						for (IApproval approval : approvalList) {
							jsonArray.add(WorkItemApprovals.getType(approval.getDescriptor().getTypeIdentifier()).getDisplayName());
						}
						listResult.setJson(jsonArray);

					} else {
						String result = "";
						String separator = "";
						for (IApproval approval : approvalList) {
							result += separator + WorkItemApprovals.getType(approval.getDescriptor().getTypeIdentifier()).getDisplayName();
							separator = ",";
						}
						listResult.setCsv(result);				
					}
				}


			}


			if (fetchWorkItemRule.isApprovalMap()) {
				// The grouped form visits approvals descriptor by descriptor, in the key order of
				// the map returned by groupByApprovalDescriptors.
				Map<IApprovalDescriptor, Collection<IApproval>> appovalMap = WorkItemApprovals.groupByApprovalDescriptors(approvals);


				/*********************************************************************************************************************************************************************************
				 * Approvals.Approver
				 */
				if (fetchWorkItemRule.isApprovalsApprover()) {
					if (fetchWorkItemRule.isJson()) {
						JSONArray jsonArray = new JSONArray();
						for (IApprovalDescriptor approvalDescriptor : appovalMap.keySet()) {
							Collection<IApproval> approvalList = appovalMap.get(approvalDescriptor);
							for (IApproval approval : approvalList) {
								jsonArray.add(getContributor( fetchWorkItemRule, approval.getApprover()));
							}
						}
						listResult.setJson(jsonArray);				
					} else {
						String result = "";
						String separator = "";
						for (IApprovalDescriptor approvalDescriptor : appovalMap.keySet()) {
							Collection<IApproval> approvalList = appovalMap.get(approvalDescriptor);
							for (IApproval approval : approvalList) {
								result += separator + getContributor( fetchWorkItemRule, approval.getApprover());
								separator = ",";
							}
						}
						listResult.setCsv(result);				
					}
				}


				/*********************************************************************************************************************************************************************************
				 * Approvals.approval.array
				 */
				if (fetchWorkItemRule.isApprovalsArray()) {
					Integer index = 0;
					String propertyName = fetchWorkItemRule.getProperty();
					for (IApprovalDescriptor approvalDescriptor : appovalMap.keySet()) {
						Collection<IApproval> approvalList = appovalMap.get(approvalDescriptor);
						for (IApproval approval : approvalList) {
							index += 1;
							String ndx = index.toString();

							getProject().setNewProperty( propertyName + "." + APPROVALS_PROPERTY_APPROVER + "." + ndx, getContributor( fetchWorkItemRule, approval.getApprover()));
							getProject().setNewProperty( propertyName + "." + APPROVALS_PROPERTY_CUMSTATE + "." + ndx, WorkItemApprovals.getState(approval.getDescriptor().getCumulativeStateIdentifier()).getDisplayName());
							getProject().setNewProperty( propertyName + "." + APPROVALS_PROPERTY_DUEDATE  + "." + ndx, getDate( fetchWorkItemRule, approval.getDescriptor().getDueDate()));
							getProject().setNewProperty( propertyName + "." + APPROVALS_PROPERTY_NAME     + "." + ndx, approval.getDescriptor().getName());
							getProject().setNewProperty( propertyName + "." + APPROVALS_PROPERTY_STATE    + "." + ndx, WorkItemApprovals.getState(approval.getStateIdentifier()).getDisplayName());
							getProject().setNewProperty( propertyName + "." + APPROVALS_PROPERTY_TYPE     + "." + ndx, WorkItemApprovals.getType(approval.getDescriptor().getTypeIdentifier()).getDisplayName());
						}
					}
					listResult.setCsv(index.toString());
					fetchWorkItemRule.setCsvOnly();
				}


				/*********************************************************************************************************************************************************************************
				 * Approvals.CumState
				 */
				if (fetchWorkItemRule.isApprovalsCumState()) {
					if (fetchWorkItemRule.isJson()) {
						JSONArray jsonArray = new JSONArray();
						for (IApprovalDescriptor approvalDescriptor : appovalMap.keySet()) {
							Collection<IApproval> approvalList = appovalMap.get(approvalDescriptor);
							for (IApproval approval : approvalList) {
								jsonArray.add(WorkItemApprovals.getState(approval.getDescriptor().getCumulativeStateIdentifier()).getDisplayName());
							}
						}
						listResult.setJson(jsonArray);

					} else {
						String result = "";
						String separator = "";
						for (IApprovalDescriptor approvalDescriptor : appovalMap.keySet()) {
							Collection<IApproval> approvalList = appovalMap.get(approvalDescriptor);
							for (IApproval approval : approvalList) {
								result += separator + WorkItemApprovals.getState(approval.getDescriptor().getCumulativeStateIdentifier()).getDisplayName();
								separator = ",";
							}
						}
						listResult.setCsv(result);				
					}
				}


				/*********************************************************************************************************************************************************************************
				 * Approvals.DueDate
				 */
				if (fetchWorkItemRule.isApprovalsDueDate()) {
					if (fetchWorkItemRule.isJson()) {
						JSONArray jsonArray = new JSONArray();
						for (IApprovalDescriptor approvalDescriptor : appovalMap.keySet()) {
							Collection<IApproval> approvalList = appovalMap.get(approvalDescriptor);
							for (IApproval approval : approvalList) {
								jsonArray.add(getDate( fetchWorkItemRule, approval.getDescriptor().getDueDate()));
							}
						}
						listResult.setJson(jsonArray);

					} else {
						String result = "";
						String separator = "";
						for (IApprovalDescriptor approvalDescriptor : appovalMap.keySet()) {
							Collection<IApproval> approvalList = appovalMap.get(approvalDescriptor);
							for (IApproval approval : approvalList) {
								result += separator + getDate( fetchWorkItemRule, approval.getDescriptor().getDueDate());
								separator = ",";
							}
						}
						listResult.setCsv(result);				
					}
				}


				/*********************************************************************************************************************************************************************************
				 * Approvals.JSON
				 */
				if (fetchWorkItemRule.isApprovalsJson()) {
					// In the grouped form each key is a descriptor name holding an array of its
					// approvals. For this reason the entries carry no "name" field. Two
					// descriptors with the same name share one key, and only the last one put is
					// kept.
					JSONObject approvalJson = new JSONObject();

					for (IApprovalDescriptor approvalDescriptor : appovalMap.keySet()) {
						Collection<IApproval> approvalList = appovalMap.get(approvalDescriptor);
						JSONArray approvers = new JSONArray();


						for (IApproval approval : approvalList) {
							JSONObject approvalData = new JSONObject();
							approvalData.put(APPROVALS_PROPERTY_APPROVER, getContributor( fetchWorkItemRule, approval.getApprover()));
							approvalData.put(APPROVALS_PROPERTY_CUMSTATE, WorkItemApprovals.getState(approval.getDescriptor().getCumulativeStateIdentifier()).getDisplayName());
							approvalData.put(APPROVALS_PROPERTY_DUEDATE,  getDate( fetchWorkItemRule, approval.getDescriptor().getDueDate()));
							approvalData.put(APPROVALS_PROPERTY_STATE,    WorkItemApprovals.getState(approval.getStateIdentifier()).getDisplayName());
							approvalData.put(APPROVALS_PROPERTY_TYPE,     WorkItemApprovals.getType(approval.getDescriptor().getTypeIdentifier()).getDisplayName());

							approvers.add(approvalData);
						}

						approvalJson.put(approvalDescriptor.getName(), approvers);
					}

					listResult.setJson(approvalJson);
					listResult.setCsv(approvalJson.toString());				
				}


				/*********************************************************************************************************************************************************************************
				 * Approvals.Name
				 */
				if (fetchWorkItemRule.isApprovalsName()) {
					if (fetchWorkItemRule.isJson()) {
						JSONArray jsonArray = new JSONArray();
						for (IApprovalDescriptor approvalDescriptor : appovalMap.keySet()) {
							Collection<IApproval> approvalList = appovalMap.get(approvalDescriptor);
							for (IApproval approval : approvalList) {
								// The descriptor name is added once per approval, not once per
								// descriptor. This keeps the positions in line with the other
								// grouped options.
								jsonArray.add(approvalDescriptor.getName());
							}
						}
						listResult.setJson(jsonArray);

					} else {
						String result = "";
						String separator = "";
						for (IApprovalDescriptor approvalDescriptor : appovalMap.keySet()) {
							Collection<IApproval> approvalList = appovalMap.get(approvalDescriptor);
							for (IApproval approval : approvalList) {
								result += separator +  approvalDescriptor.getName();
								separator = ",";
							}
						}
						listResult.setCsv(result);				
					}
				}


				/*********************************************************************************************************************************************************************************
				 * Approvals.State
				 */
				if (fetchWorkItemRule.isApprovalsState()) {
					if (fetchWorkItemRule.isJson()) {
						JSONArray jsonArray = new JSONArray();
						for (IApprovalDescriptor approvalDescriptor : appovalMap.keySet()) {
							Collection<IApproval> approvalList = appovalMap.get(approvalDescriptor);
							for (IApproval approval : approvalList) {
								jsonArray.add(WorkItemApprovals.getState(approval.getStateIdentifier()).getDisplayName());
							}
						}
						listResult.setJson(jsonArray);

					} else {
						String result = "";
						String separator = "";
						for (IApprovalDescriptor approvalDescriptor : appovalMap.keySet()) {
							Collection<IApproval> approvalList = appovalMap.get(approvalDescriptor);
							for (IApproval approval : approvalList) {
								result += separator +  WorkItemApprovals.getState(approval.getStateIdentifier()).getDisplayName();
								separator = ",";
							}
						}
						listResult.setCsv(result);				
					}
				}


				/*********************************************************************************************************************************************************************************
				 * Approvals.Type
				 */
				if (fetchWorkItemRule.isApprovalsType()) {
					if (fetchWorkItemRule.isJson()) {
						JSONArray jsonArray = new JSONArray();
						for (IApprovalDescriptor approvalDescriptor : appovalMap.keySet()) {
							Collection<IApproval> approvalList = appovalMap.get(approvalDescriptor);
							for (IApproval approval : approvalList) {
								jsonArray.add(WorkItemApprovals.getType(approval.getDescriptor().getTypeIdentifier()).getDisplayName());
							}
						}
						listResult.setJson(jsonArray);

					} else {
						String result = "";
						String separator = "";
						for (IApprovalDescriptor approvalDescriptor : appovalMap.keySet()) {
							Collection<IApproval> approvalList = appovalMap.get(approvalDescriptor);
							for (IApproval approval : approvalList) {
								result += separator + WorkItemApprovals.getType(approval.getDescriptor().getTypeIdentifier()).getDisplayName();
								separator = ",";
							}
						}
						listResult.setCsv(result);				
					}
				}

			}

		} else {
			// With no approvals, the array option still forces CSV-only output. The csv value then
			// stays at its initial empty string, so the property is set to "" rather than "0", and
			// no numbered properties are created.
			if (fetchWorkItemRule.isApprovalsArray()) {
				fetchWorkItemRule.setCsvOnly();
			}		
		}

		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return listResult;
	}


	/**
	 * Gets the attachment.
	 *
	 * @param fetchWorkItemRule the fetch work item rule
	 * @return the attachment
	 * @throws TeamRepositoryException the team repository exception
	 */
	private String getAttachment(	final FetchWorkItemType  fetchWorkItemRule
			) throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }


		if (fetchWorkItemRule.isSetAttachmentFile() == false) { throw new TeamRepositoryException(Common.COMMON_REQUIRED_ATTACHMENTFILE); }
		if (fetchWorkItemRule.isSetAttachmentId() == false) { throw new TeamRepositoryException(Common.COMMON_REQUIRED_ATTACHMENTID); }

		String result = null;

		Integer attachmentId = fetchWorkItemRule.getAttachmentId();
		List<IReference> referenceList;
		IWorkItemCommon workItemCommon;
		IWorkItemReferences workItemReferences;

		workItemCommon = (IWorkItemCommon) repo.getClientLibrary(IWorkItemCommon.class);
		workItemReferences = workItemCommon.resolveWorkItemReferences(workItem, monitor);
		referenceList = workItemReferences.getReferences(WorkItemEndPoints.ATTACHMENT);

		for(IReference reference : referenceList) {
			IAttachmentHandle attachmentHandle = (IAttachmentHandle) reference.resolve();

			// The attachment is resolved with its default profile so that its id and content are
			// available for the comparison and the copy.
			IAuditableClient auditableClient = (IAuditableClient) repo.getClientLibrary(IAuditableClient.class);
			IAttachment attachment = (IAttachment) auditableClient.resolveAuditable(attachmentHandle, IAttachment.DEFAULT_PROFILE, monitor);

			// The stored id is unboxed and compared as a number with the attachment's id. Only
			// attachment end point references are searched, and the first match ends the loop.
			if (attachment.getId() == attachmentId) {
				OutputStream outputStream = null;
				try {
					File file = new File(fetchWorkItemRule.getAttachmentFile());
					// The target file is created only once a matching attachment is found. An
					// existing file is overwritten from the start, because FileOutputStream
					// truncates it. A missing parent directory makes createNewFile throw an
					// IOException, which is reported as a file I/O error.
					if (file.exists() == false) {
						if (file.createNewFile() == false) {
							throw new TeamRepositoryException(NLS.bind(Common.COMMON_IOERROR_CREATE, file.toString(), new Object[] {  }));
						}
					}
					if (file.canWrite() == false) {
						throw new TeamRepositoryException(NLS.bind(Common.COMMON_IOERROR_WRITE, file.toString(), new Object[] {  }));
					}

					outputStream = new FileOutputStream(file);
					// The attachment content is streamed straight into the file, and the stored
					// path is the one given in the rule.
					repo.contentManager().retrieveContent(attachment.getContent(), outputStream, monitor);
					outputStream.flush();
					// The stream is closed here so that a failed close is reported. The finally
					// block closes it again, which has no effect on a FileOutputStream that is
					// already closed.
					outputStream.close();
					result = file.getPath();


				} catch (FileNotFoundException e) {
					throw new TeamRepositoryException(NLS.bind(Common.COMMON_EXCEPTION_FILE_NOT_FOUND, fetchWorkItemRule.getAttachmentFile(), new Object[] { }));
				} catch (IOException e) {
					throw new TeamRepositoryException(NLS.bind(Common.COMMON_EXCEPTION_FILE_IOEXCEPTION, fetchWorkItemRule.getAttachmentFile(), new Object[] { }));
				} finally {
					if (outputStream != null) {
						try {
							outputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				break;
			}
		}

		// When no attachment has the requested id, nothing is written and the property receives
		// "".
		if (result == null) { result = ""; }

		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return result;
	}


	/**
	 * Gets the category.
	 *
	 * @param fetchWorkItemRule the fetch work item rule
	 * @param categoryHandle the category handle
	 * @return the category
	 * @throws TeamRepositoryException the team repository exception
	 */
	private String getCategory( final FetchWorkItemType   fetchWorkItemRule,
			final ICategoryHandle    categoryHandle) throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }

		String result = "";
		if (categoryHandle != null) {
			ICategory category = (ICategory) repo.itemManager().fetchCompleteItem(categoryHandle, 0, monitor);
			if (category != null) { result = category.getName(); }
		}
		if (result == null) { result = ""; }

		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return result;
	}




	/**
	 * Gets the comments.
	 *
	 * @param fetchWorkItemRule the fetch work item rule
	 * @param comments the comments
	 * @return the comments
	 * @throws TeamRepositoryException the team repository exception
	 */
	private ListResult getComments(	final FetchWorkItemType  fetchWorkItemRule,
			final IComments          comments) throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }


		ListResult listResult = new ListResult(fetchWorkItemRule);

		// Comments are read in the order the array returns them. Every list form below, and the
		// array numbering, follows that order.
		if ((comments != null) && (comments.getContents().length > 0)) {
			IComment[] comment = comments.getContents();


			/*********************************************************************************************************************************************************************************
			 * Comments.Array
			 */
			if (fetchWorkItemRule.isCommentsArray()) {
				Integer index = 0;
				String propertyName = fetchWorkItemRule.getProperty();
				for (int i = 0; i < comment.length; i++) {
					index += 1;
					String ndx = index.toString();

					getProject().setNewProperty( propertyName + "." + COMMENTS_PROPERTY_AUTHOR + "." + ndx, getContributor( fetchWorkItemRule, comment[i].getCreator()));
					getProject().setNewProperty( propertyName + "." + COMMENTS_PROPERTY_DATE   + "." + ndx, getDate( fetchWorkItemRule, comment[i].getCreationDate()));
					getProject().setNewProperty( propertyName + "." + COMMENTS_PROPERTY_TEXT   + "." + ndx, getText( fetchWorkItemRule, comment[i].getHTMLContent()));
				}
				// As with approvals, the property gets the comment count, and the author, date and
				// text go into numbered properties starting at .1.
				listResult.setCsv(index.toString());
				fetchWorkItemRule.setCsvOnly();
			}


			/*********************************************************************************************************************************************************************************
			 * Comments.Author
			 */
			if (fetchWorkItemRule.isCommentsAuthor()) {
				if (fetchWorkItemRule.isJson()) {
					JSONArray jsonArray = new JSONArray();
					for (int i = 0; i < comment.length; i++) {
						jsonArray.add(getContributor( fetchWorkItemRule, comment[i].getCreator()));
					}
					listResult.setJson(jsonArray);				
				} else {
					String result = "";
					String separator = "";
					for (int i = 0; i < comment.length; i++) {
						result += separator + getContributor( fetchWorkItemRule, comment[i].getCreator());
						separator = ",";
					}
					listResult.setCsv(result);				
				}
			}


			/*********************************************************************************************************************************************************************************
			 * Comments.Date
			 */
			if (fetchWorkItemRule.isCommentsDate()) {
				if (fetchWorkItemRule.isJson()) {
					JSONArray jsonArray = new JSONArray();
					for (int i = 0; i < comment.length; i++) {
						jsonArray.add(getDate( fetchWorkItemRule, comment[i].getCreationDate()));
					}
					listResult.setJson(jsonArray);				
				} else {
					String result = "";
					String separator = "";
					for (int i = 0; i < comment.length; i++) {
						result += separator + getDate( fetchWorkItemRule, comment[i].getCreationDate());
						separator = ",";
					}
					listResult.setCsv(result);				
				}
			}


			/*********************************************************************************************************************************************************************************
			 * Comments.JSON - {"1":{"author":...,"date":...,"text":...},"2":{...},...}
			 */
			if (fetchWorkItemRule.isCommentsJson()) {
				// The JSON form is keyed by position from 1, for example
				// {"1":{"author":..,"date":..,"text":..},"2":{..}}. It is stored as CSV as well,
				// so the JSON text comes back in either format.
				JSONObject commentJson = new JSONObject();
				for (int i = 0; i < comment.length; i++) {

					JSONObject commentData = new JSONObject();
					commentData.put(COMMENTS_PROPERTY_AUTHOR, getContributor( fetchWorkItemRule, comment[i].getCreator()));
					commentData.put(COMMENTS_PROPERTY_DATE,   getDate( fetchWorkItemRule, comment[i].getCreationDate()));
					commentData.put(COMMENTS_PROPERTY_TEXT,   getText( fetchWorkItemRule, comment[i].getHTMLContent()));

					commentJson.put(Integer.toString(i+1), commentData);
				}
				listResult.setJson(commentJson);				
				listResult.setCsv(commentJson.toString());				
			}


			/*********************************************************************************************************************************************************************************
			 * Comments.Text
			 */
			if (fetchWorkItemRule.isCommentsText()) {
				if (fetchWorkItemRule.isJson()) {
					JSONArray jsonArray = new JSONArray();
					for (int i = 0; i < comment.length; i++) {
						jsonArray.add(getText( fetchWorkItemRule, comment[i].getHTMLContent()));
					}
					listResult.setJson(jsonArray);				
				} else {
					String result = "";
					String separator = "";
					for (int i = 0; i < comment.length; i++) {
						String text = "";
						text = getText( fetchWorkItemRule, comment[i].getHTMLContent());
						// Only the comment text is quoted in CSV form. Backslashes are doubled
						// first, then quotes are escaped, so a text of He said "a\b" becomes "He
						// said \"a\\b\"". Swapping the two replace calls would double the
						// backslashes that were added to escape the quotes.
						result += separator + "\"" + text.replace("\\","\\\\").replace("\"","\\\"") + "\"";
						separator = ",";
					}
					listResult.setCsv(result);				
				}
			}
		} else {
			// With no comments, the array option gives "" rather than "0" and creates no numbered
			// properties.
			if (fetchWorkItemRule.isCommentsArray()) {
				fetchWorkItemRule.setCsvOnly();
			}		
		}

		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return listResult;
	}


	/**
	 * Gets the contributor.
	 *
	 * @param fetchWorkItemRule the fetch work item rule
	 * @param contributorHandle the contributor handle
	 * @return the contributor
	 * @throws TeamRepositoryException the team repository exception
	 */
	private String getContributor( 	final FetchWorkItemType        fetchWorkItemRule,
			final IContributorHandle       contributorHandle) throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }    

		String result = "";
		if (contributorHandle != null) {

			IContributor contributor = null;
			// Contributors are cached by the UUID string of the handle for the life of this task
			// instance. A contributor that appears as creator, owner, approver and subscriber is
			// fetched from the repository only once.
			if (contributorMap.containsKey(contributorHandle.getItemId().getUuidValue())) {
				contributor = contributorMap.get(contributorHandle.getItemId().getUuidValue());
			} else {
				contributor = (IContributor) repo.itemManager().fetchCompleteItem(contributorHandle, 0, monitor);
				contributorMap.put(contributorHandle.getItemId().getUuidValue(), contributor);
			}

			// The three format flags are tested in the order email, userid, username, and each one
			// that is true overwrites the last. If several are set, the user name wins. If none is
			// set, or the chosen field is null, the result is "".
			if (fetchWorkItemRule.isEmail()) { result = contributor.getEmailAddress(); }
			if (fetchWorkItemRule.isUserid()) { result = contributor.getUserId(); }
			if (fetchWorkItemRule.isUsername()) { result = contributor.getName(); }
		}
		if (result == null) { result = ""; }

		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return result;
	}


	/**
	 * Gets the custom.
	 *
	 * @param fetchWorkItemRule the fetch work item rule
	 * @param attribute the attribute
	 * @return the custom
	 * @throws TeamRepositoryException the team repository exception
	 */
	private String getCustom( 	final FetchWorkItemType        fetchWorkItemRule,
			final IAttribute               attribute) throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }    

		// This makes sure customDefined is set. If the work item has no custom attributes the
		// result stays "" instead of failing. List types return getResult here, so they follow the
		// requested format, whereas getAll uses getJson to nest them.
		fetchCustomAttributes (workItem);

		String result = "";
		if (customDefined) {
			if (workItem.getValue(attribute) == null) {
				result = "null";
			} else if (attribute.getAttributeType().toString().equals("boolean")) {
				result = getCustomBoolean( fetchWorkItemRule, attribute);
			} else if (attribute.getAttributeType().toString().equals("category")) {
				result = getCustomCategory( fetchWorkItemRule, attribute);
			} else if (attribute.getAttributeType().toString().equals("contributor")) {
				result = getCustomContributor( fetchWorkItemRule, attribute);
			} else if (attribute.getAttributeType().toString().equals("contributorList")) {
				result = getCustomContributorList( fetchWorkItemRule, attribute).getResult();
			} else if (attribute.getAttributeType().toString().equals("decimal")) {
				result = getCustomDecimal( fetchWorkItemRule, attribute);
			} else if (attribute.getAttributeType().toString().equals("deliverable")) {
				result = getCustomDeliverable( fetchWorkItemRule, attribute);
			} else if (attribute.getAttributeType().toString().equals("duration")) {
				result = getCustomDuration( fetchWorkItemRule, attribute);
			} else if (attribute.getAttributeType().toString().equals("eSignature")) {
				result = "********";
			} else if (attribute.getAttributeType().toString().equals("mediumHtml")) {
				result = getCustomString( fetchWorkItemRule, attribute);
			} else if (attribute.getAttributeType().toString().equals("html")) {
				result = getCustomString( fetchWorkItemRule, attribute);
			} else if (attribute.getAttributeType().toString().equals("integer")) {
				result = getCustomInteger( fetchWorkItemRule, attribute);
			} else if (attribute.getAttributeType().toString().equals("item")) {
				result = getCustomItem( fetchWorkItemRule, attribute);
			} else if (attribute.getAttributeType().toString().equals("itemList")) {
				result = getCustomItemList( fetchWorkItemRule, attribute).getResult();
			} else if (attribute.getAttributeType().toString().equals("interval")) {
				result = getCustomTarget( fetchWorkItemRule, attribute);
			} else if (attribute.getAttributeType().toString().equals("long")) {
				result = getCustomLong( fetchWorkItemRule, attribute);
			} else if (attribute.getAttributeType().toString().equals("processArea")) {
				result = getCustomProcessArea( fetchWorkItemRule, attribute);
			} else if (attribute.getAttributeType().toString().equals("processAreaList")) {
				result = getCustomProcessAreaList( fetchWorkItemRule, attribute).getResult();
			} else if (attribute.getAttributeType().toString().equals("projectArea")) {
				result = getCustomProjectArea( fetchWorkItemRule, attribute);
			} else if (attribute.getAttributeType().toString().equals("projectAreaList")) {
				result = getCustomProjectAreaList( fetchWorkItemRule, attribute).getResult();
			} else if (attribute.getAttributeType().toString().equals("smallString")) {
				result = getCustomString( fetchWorkItemRule, attribute);
			} else if (attribute.getAttributeType().toString().equals("mediumString")) {
				result = getCustomString( fetchWorkItemRule, attribute);
			} else if (attribute.getAttributeType().toString().equals("string")) {
				result = getCustomString( fetchWorkItemRule, attribute);
			} else if (attribute.getAttributeType().toString().equals("wiki")) {
				result = getCustomString( fetchWorkItemRule, attribute);
			} else if (attribute.getAttributeType().toString().equals("stringList")) {
				result = getCustomStringList( fetchWorkItemRule, attribute).getResult();
			} else if (attribute.getAttributeType().toString().equals("tags")) {
				result = getCustomTags( fetchWorkItemRule, attribute).getResult();
			} else if (attribute.getAttributeType().toString().equals("teamArea")) {
				result = getCustomTeamArea( fetchWorkItemRule, attribute);
			} else if (attribute.getAttributeType().toString().equals("teamAreaList")) {
				result = getCustomTeamAreaList( fetchWorkItemRule, attribute).getResult();
			} else if (attribute.getAttributeType().toString().equals("timeline")) {
				result = getCustomTimeline( fetchWorkItemRule, attribute);
			} else if (attribute.getAttributeType().toString().equals("timestamp")) {
				result = getCustomTimestamp( fetchWorkItemRule, attribute);
			} else if (attribute.getAttributeType().toString().equals("workItem")) {
				result = getCustomWorkItem( fetchWorkItemRule, attribute);
			} else if (attribute.getAttributeType().toString().equals("workItemList")) {
				result = getCustomWorkItemList( fetchWorkItemRule, attribute).getResult();

			} else if ((workItem.getValue(attribute) instanceof Identifier) ) {
				result = getCustomEnumeration( fetchWorkItemRule, attribute);
			} else if ((workItem.getValue(attribute) instanceof List) 
					&& (((List<?>)workItem.getValue(attribute)).size() == 0) ) {
				result = getCustomEnumerationList( fetchWorkItemRule, attribute).getResult();
			} else if ((workItem.getValue(attribute) instanceof List) 
					&& (((List<?>)workItem.getValue(attribute)).size() > 0 )
					&& (((List<?>)workItem.getValue(attribute)).get(0) instanceof Identifier) ) {
				result = getCustomEnumerationList( fetchWorkItemRule, attribute).getResult();

			} else {
				log(attribute.getDisplayName());
				log("  " + attribute.getAttributeType());
				log("  " + attribute.getFullTextKind());
				log("  " + attribute.getIdentifier());
				log("  " + attribute.toString());
				log("  " + (workItem.getValue(attribute) == null ? "null" : workItem.getValue(attribute).toString()));
				throw new TeamRepositoryException(NLS.bind(Common.COMMON_INVALID_WORKITEM_ATTRIBUTETYPE, attribute.getAttributeType().toString(), new Object[] { }));
			}
		}


		if (result == null) { result = ""; }

		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return result;
	}


	/**
	 * Gets the custom boolean.
	 *
	 * @param fetchWorkItemRule the fetch work item rule
	 * @param attribute the attribute
	 * @return the custom boolean
	 * @throws TeamRepositoryException the team repository exception
	 */
	private String getCustomBoolean(	final FetchWorkItemType  fetchWorkItemRule,
			final IAttribute         attribute) throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }


		String result = ""; 
		result = Verification.toTrueFalse(((Boolean)workItem.getValue(attribute)));
		if (result == null) { result = ""; }

		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return result;
	}


	/**
	 * Gets the custom category.
	 *
	 * @param fetchWorkItemRule the fetch work item rule
	 * @param attribute the attribute
	 * @return the custom category
	 * @throws TeamRepositoryException the team repository exception
	 */
	private String getCustomCategory(	final FetchWorkItemType  fetchWorkItemRule,
			final IAttribute         attribute) throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }

		String result = ""; 
		result = getCategory( fetchWorkItemRule, ((ICategoryHandle)workItem.getValue(attribute)));
		if (result == null) { result = ""; }

		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return result;
	}


	/**
	 * Gets the custom contributor.
	 *
	 * @param fetchWorkItemRule the fetch work item rule
	 * @param attribute the attribute
	 * @return the custom contributor
	 * @throws TeamRepositoryException the team repository exception
	 */
	private String getCustomContributor(	final FetchWorkItemType  fetchWorkItemRule,
			final IAttribute         attribute) throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }


		String result = ""; 
		result = getContributor( fetchWorkItemRule, ((IContributorHandle)workItem.getValue(attribute)));
		if (result == null) { result = ""; }

		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return result;
	}


	/**
	 * Gets the custom contributor list.
	 *
	 * @param fetchWorkItemRule the fetch work item rule
	 * @param attribute the attribute
	 * @return the custom contributor list
	 * @throws TeamRepositoryException the team repository exception
	 */
	private ListResult getCustomContributorList(	final FetchWorkItemType  fetchWorkItemRule,
			final IAttribute         attribute) throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }


		@SuppressWarnings("unchecked")
		List<IContributorHandle> contributorHandleList = (List<IContributorHandle>)workItem.getValue(attribute);

		ListResult listResult = new ListResult(fetchWorkItemRule);

		// A null or empty contributor list leaves the result empty, as "" or "[]".
		if ((contributorHandleList != null) && (contributorHandleList.size() > 0)){
			if (fetchWorkItemRule.isJson()) {
				JSONArray contributorArray = new JSONArray();
				for (IContributorHandle contributorHandle : contributorHandleList) {
					contributorArray.add(getContributor( fetchWorkItemRule, contributorHandle));
				}
				listResult.setJson(contributorArray);				

			} else {
				String result = "";
				String separator = "";
				for (IContributorHandle contributorHandle : contributorHandleList) {
					result += separator + getContributor( fetchWorkItemRule, contributorHandle);
					separator = ",";
				}
				listResult.setCsv(result);				
			}
		}

		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return listResult;
	}


	/**
	 * Gets the custom decimal.
	 *
	 * @param fetchWorkItemRule the fetch work item rule
	 * @param attribute the attribute
	 * @return the custom decimal
	 * @throws TeamRepositoryException the team repository exception
	 */
	private String getCustomDecimal(	final FetchWorkItemType  fetchWorkItemRule,
			final IAttribute         attribute) throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }

		String result = ""; 
		BigDecimal decimal = (BigDecimal)workItem.getValue(attribute);
		if (decimal != null) {
			// BigDecimal.toString can use exponent notation. A value stored as 1E+3 comes out as
			// "1E+3", not "1000".
			result = decimal.toString();
		}

		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return result;
	}


	/**
	 * Gets the custom deliverable.
	 *
	 * @param fetchWorkItemRule the fetch work item rule
	 * @param attribute the attribute
	 * @return the custom deliverable
	 * @throws TeamRepositoryException the team repository exception
	 */
	private String getCustomDeliverable(	final FetchWorkItemType  fetchWorkItemRule,
			final IAttribute         attribute) throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }


		String result = ""; 
		result = getDeliverable( fetchWorkItemRule, ((IDeliverableHandle)workItem.getValue(attribute)));
		if (result == null) { result = ""; }

		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return result;
	}


	/**
	 * Gets the custom duration.
	 *
	 * @param fetchWorkItemRule the fetch work item rule
	 * @param attribute the attribute
	 * @return the custom duration
	 * @throws TeamRepositoryException the team repository exception
	 */
	private String getCustomDuration( final FetchWorkItemType   fetchWorkItemRule,
			final IAttribute          attribute) throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }    


		String result = "";
		result = getDuration( fetchWorkItemRule, ((Long)workItem.getValue(attribute)));
		if (result == null) { result = ""; }


		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return result;
	}


	/**
	 * Gets the custom enumeration.
	 *
	 * @param fetchWorkItemRule the fetch work item rule
	 * @param attribute the attribute
	 * @return the custom enumeration
	 * @throws TeamRepositoryException the team repository exception
	 */
	private String getCustomEnumeration( final FetchWorkItemType   fetchWorkItemRule,
			final IAttribute          attribute) throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }    


		String result = "";
		Identifier<?> custom = (Identifier<?>)workItem.getValue(attribute);
		// In label mode the stored identifier is matched against the enumeration's literals. If
		// nothing matches, the result is "". Without label mode the raw identifier string is
		// returned.
		found: {
			if (fetchWorkItemRule.isLabel()) {
				IEnumeration<? extends ILiteral> enumeration = CCMEnumeration.getLiteral(workItemClient, attribute, monitor, dbg);
				List<? extends ILiteral> literals = enumeration.getEnumerationLiterals();
				for (ILiteral literal : literals) {
					if (literal.getIdentifier2().equals(custom)) {
						result = literal.getName();	
						break found;
					}
				}
			} else {
				result = custom.getStringIdentifier();			
			}
		}
		if (result == null) { result = ""; }


		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return result;
	}


	/**
	 * Gets the custom enumeration list.
	 *
	 * @param fetchWorkItemRule the fetch work item rule
	 * @param attribute the attribute
	 * @return the custom enumeration list
	 * @throws TeamRepositoryException the team repository exception
	 */
	private ListResult getCustomEnumerationList(	final FetchWorkItemType  fetchWorkItemRule,
			final IAttribute         attribute) throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }

		@SuppressWarnings("unchecked")
		List<Identifier<?>> identifierList = (List<Identifier<?>>)workItem.getValue(attribute);

		ListResult listResult = new ListResult(fetchWorkItemRule);
		if ((identifierList != null) && (identifierList.size() > 0)){
			if (fetchWorkItemRule.isLabel()) {
				IEnumeration<? extends ILiteral> enumeration = CCMEnumeration.getLiteral(workItemClient, attribute, monitor, dbg);
				List<? extends ILiteral> literals = enumeration.getEnumerationLiterals();

				if (fetchWorkItemRule.isJson()) {
					JSONArray itemArray = new JSONArray();
					// After the first literal whose identifier matches, the labeled continue moves
					// on to the next identifier. Identifiers with no matching literal are skipped
					// silently, so the label list can be shorter than the stored value.
					jsonSearch:
						for (@SuppressWarnings("rawtypes") Identifier identifier : identifierList) {
							for (ILiteral literal : literals) {
								if (literal.getIdentifier2().equals(identifier)) {
									itemArray.add(literal.getName());
									continue jsonSearch;
								}
							}
						}
					listResult.setJson(itemArray);				

				} else {
					String result = "";
					String separator = "";
					csvSearch:
						for (@SuppressWarnings("rawtypes") Identifier identifier : identifierList) {
							for (ILiteral literal : literals) {
								if (literal.getIdentifier2().equals(identifier)) {
									result += separator + literal.getName();
									separator = ",";
									continue csvSearch;
								}
							}
						}
					listResult.setCsv(result);				
				}

			} else {
				if (fetchWorkItemRule.isJson()) {
					JSONArray itemArray = new JSONArray();
					// Without label mode the raw identifiers are written. In CSV their toString
					// form is used.
					for (@SuppressWarnings("rawtypes") Identifier identifier : identifierList) {
						itemArray.add(identifier);
					}
					listResult.setJson(itemArray);				

				} else {
					String result = "";
					String separator = "";
					for (@SuppressWarnings("rawtypes") Identifier identifier : identifierList) {
						result += separator + identifier;
						separator = ",";
					}
					listResult.setCsv(result);				
				}
			}
		}

		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return listResult;
	}


	/**
	 * Gets the custom integer.
	 *
	 * @param fetchWorkItemRule the fetch work item rule
	 * @param attribute the attribute
	 * @return the custom integer
	 * @throws TeamRepositoryException the team repository exception
	 */
	private String getCustomInteger(	final FetchWorkItemType  fetchWorkItemRule,
			final IAttribute         attribute) throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }


		String result = ""; 
		// A null value is handled before this call in getCustom and getAll. On that path the value
		// is always present when it is unboxed.
		result = Integer.toString((int)workItem.getValue(attribute));
		if (result == null) { result = ""; }

		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return result;
	}


	/**
	 * Gets the custom item.
	 *
	 * @param fetchWorkItemRule the fetch work item rule
	 * @param attribute the attribute
	 * @return the custom item
	 * @throws TeamRepositoryException the team repository exception
	 */
	private String getCustomItem(	final FetchWorkItemType  fetchWorkItemRule,
			final IAttribute         attribute) throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }


		String result = ""; 
		result = getItem( fetchWorkItemRule, ((IItemHandle)workItem.getValue(attribute)));
		if (result == null) { result = ""; }

		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return result;
	}


	/**
	 * Gets the custom item list.
	 *
	 * @param fetchWorkItemRule the fetch work item rule
	 * @param attribute the attribute
	 * @return the custom item list
	 * @throws TeamRepositoryException the team repository exception
	 */
	private ListResult getCustomItemList(	final FetchWorkItemType  fetchWorkItemRule,
			final IAttribute         attribute) throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }


		@SuppressWarnings("unchecked")
		List<IItemHandle> itemHandleList = (List<IItemHandle>)workItem.getValue(attribute);

		ListResult listResult = new ListResult(fetchWorkItemRule);

		if ((itemHandleList != null) && (itemHandleList.size() > 0)){

			if (fetchWorkItemRule.isJson()) {
				JSONArray itemArray = new JSONArray();
				for (IItemHandle itemHandle : itemHandleList) {
					itemArray.add(getItem( fetchWorkItemRule, itemHandle));
				}
				listResult.setJson(itemArray);				

			} else {
				String result = "";
				String separator = "";
				for (IItemHandle itemHandle : itemHandleList) {
					result += separator + getItem( fetchWorkItemRule, itemHandle);
					separator = ",";
				}
				listResult.setCsv(result);
			}
		}

		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return listResult;
	}


	/**
	 * Gets the custom long.
	 *
	 * @param fetchWorkItemRule the fetch work item rule
	 * @param attribute the attribute
	 * @return the custom long
	 * @throws TeamRepositoryException the team repository exception
	 */
	private String getCustomLong(	final FetchWorkItemType  fetchWorkItemRule,
			final IAttribute         attribute) throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }


		String result = ""; 
		result = Long.toString((long)workItem.getValue(attribute));
		if (result == null) { result = ""; }

		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return result;
	}


	/**
	 * Gets the custom process area.
	 *
	 * @param fetchWorkItemRule the fetch work item rule
	 * @param attribute the attribute
	 * @return the custom process area
	 * @throws TeamRepositoryException the team repository exception
	 */
	private String getCustomProcessArea(	final FetchWorkItemType  fetchWorkItemRule,
			final IAttribute         attribute) throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }


		String result = ""; 
		result = getProcessArea( fetchWorkItemRule, ((IProcessAreaHandle)workItem.getValue(attribute)));
		if (result == null) { result = ""; }

		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return result;
	}


	/**
	 * Gets the custom process area list.
	 *
	 * @param fetchWorkItemRule the fetch work item rule
	 * @param attribute the attribute
	 * @return the custom process area list
	 * @throws TeamRepositoryException the team repository exception
	 */
	private ListResult getCustomProcessAreaList(	final FetchWorkItemType  fetchWorkItemRule,
			final IAttribute         attribute) throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }


		@SuppressWarnings("unchecked")
		List<IProcessAreaHandle> processAreaHandleList = (List<IProcessAreaHandle>)workItem.getValue(attribute);

		ListResult listResult = new ListResult(fetchWorkItemRule);

		if ((processAreaHandleList != null) && (processAreaHandleList.size() > 0)){

			if (fetchWorkItemRule.isJson()) {
				JSONArray processAreaArray = new JSONArray();
				for (IProcessAreaHandle processAreaHandle : processAreaHandleList) {
					processAreaArray.add(getProcessArea( fetchWorkItemRule, processAreaHandle));
				}
				listResult.setJson(processAreaArray);				

			} else {
				String result = "";
				String separator = "";
				for (IProcessAreaHandle processAreaHandle : processAreaHandleList) {
					result += separator + getProcessArea( fetchWorkItemRule, processAreaHandle);
					separator = ",";
				}
				listResult.setCsv(result);				
			}
		}

		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return listResult;
	}


	/**
	 * Gets the custom project area.
	 *
	 * @param fetchWorkItemRule the fetch work item rule
	 * @param attribute the attribute
	 * @return the custom project area
	 * @throws TeamRepositoryException the team repository exception
	 */
	private String getCustomProjectArea( 	final FetchWorkItemType  fetchWorkItemRule,
			final IAttribute         attribute) throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }


		String result = ""; 
		result = getProjectArea( fetchWorkItemRule, ((IProjectAreaHandle)workItem.getValue(attribute)));
		if (result == null) { result = ""; }

		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return result;
	}


	/**
	 * Gets the custom project area list.
	 *
	 * @param fetchWorkItemRule the fetch work item rule
	 * @param attribute the attribute
	 * @return the custom project area list
	 * @throws TeamRepositoryException the team repository exception
	 */
	private ListResult getCustomProjectAreaList(	final FetchWorkItemType  fetchWorkItemRule,
			final IAttribute         attribute) throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }


		@SuppressWarnings("unchecked")
		List<IProjectAreaHandle> projectAreaHandleList = (List<IProjectAreaHandle>)workItem.getValue(attribute);

		ListResult listResult = new ListResult(fetchWorkItemRule);

		if ((projectAreaHandleList != null) && (projectAreaHandleList.size() > 0)){

			if (fetchWorkItemRule.isJson()) {
				JSONArray projectAreaArray = new JSONArray();
				for (IProjectAreaHandle projectAreaHandle : projectAreaHandleList) {
					projectAreaArray.add(getProjectArea( fetchWorkItemRule, projectAreaHandle));
				}
				listResult.setJson(projectAreaArray);				

			} else {
				String result = "";
				String separator = "";
				for (IProjectAreaHandle projectAreaHandle : projectAreaHandleList) {
					result += separator + getProjectArea( fetchWorkItemRule, projectAreaHandle);
					separator = ",";
				}
				listResult.setCsv(result);				
			}
		}

		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return listResult;
	}


	/**
	 * Gets the custom string.
	 *
	 * @param fetchWorkItemRule the fetch work item rule
	 * @param attribute the attribute
	 * @return the custom string
	 * @throws TeamRepositoryException the team repository exception
	 */
	private String getCustomString( 	final FetchWorkItemType  fetchWorkItemRule,
			final IAttribute         attribute) throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }


		String result = ""; 
		result = (String)workItem.getValue(attribute);
		if (result == null) { result = ""; }

		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return result;
	}


	/**
	 * Gets the custom string list.
	 *
	 * @param fetchWorkItemRule the fetch work item rule
	 * @param attribute the attribute
	 * @return the custom string list
	 * @throws TeamRepositoryException the team repository exception
	 */
	private ListResult getCustomStringList( 	final FetchWorkItemType  fetchWorkItemRule,
			final IAttribute         attribute) throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }

		@SuppressWarnings("unchecked")
		List<String> stringList = (List<String>)workItem.getValue(attribute);

		ListResult listResult = new ListResult(fetchWorkItemRule);
		if ((stringList != null) && (stringList.size() > 0)){

			if (fetchWorkItemRule.isJson()) {
				JSONArray stringArray = new JSONArray();
				for (String string : stringList) {
					stringArray.add(string);
				}
				listResult.setJson(stringArray);				

			} else {
				String result = "";
				String separator = "";
				// String list values are joined with commas as they are, so a value that itself
				// contains a comma cannot be told apart in CSV form.
				for (String string : stringList) {
					result += separator + string;
					separator = ",";
				}
				listResult.setCsv(result);
			}
		}
		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return listResult;
	}


	/**
	 * Gets the custom tags.
	 *
	 * @param fetchWorkItemRule the fetch work item rule
	 * @param attribute the attribute
	 * @return the custom tags
	 * @throws TeamRepositoryException the team repository exception
	 */
	private ListResult getCustomTags( 	final FetchWorkItemType  fetchWorkItemRule,
			final IAttribute         attribute) throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }


		@SuppressWarnings("unchecked")
		List<String> stringList = (List<String>)workItem.getValue(attribute);

		ListResult listResult = new ListResult(fetchWorkItemRule);

		if ((stringList != null) && (stringList.size() > 0)){
			if (fetchWorkItemRule.isJson()) {
				JSONArray stringArray = new JSONArray();
				for (String string : stringList) {
					stringArray.add(string);
				}
				listResult.setJson(stringArray);				

			} else {
				String result = "";
				String separator = "";
				for (String string : stringList) {
					result += separator + string;
					separator = ",";
				}
				listResult.setCsv(result);				
			}
		}

		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return listResult;
	}


	/**
	 * Gets the custom target.
	 *
	 * @param fetchWorkItemRule the fetch work item rule
	 * @param attribute the attribute
	 * @return the custom target
	 * @throws TeamRepositoryException the team repository exception
	 */
	private String getCustomTarget(	final FetchWorkItemType  fetchWorkItemRule,
			final IAttribute         attribute) throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }


		String result = ""; 
		// A custom interval value is an iteration handle. It is named through getTarget, so an
		// unset value gives the same default text as an item with no target.
		result = getTarget( fetchWorkItemRule, ((IIterationHandle)workItem.getValue(attribute)));
		if (result == null) { result = ""; }

		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return result;
	}


	/**
	 * Gets the custom team area.
	 *
	 * @param fetchWorkItemRule the fetch work item rule
	 * @param attribute the attribute
	 * @return the custom team area
	 * @throws TeamRepositoryException the team repository exception
	 */
	private String getCustomTeamArea(	final FetchWorkItemType  fetchWorkItemRule,
			final IAttribute         attribute) throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }


		String result = ""; 

		ITeamAreaHandle teamAreaHandle = ((ITeamAreaHandle)workItem.getValue(attribute));
		if (teamAreaHandle != null) {
			ITeamArea teamArea = (ITeamArea) repo.itemManager().fetchCompleteItem(teamAreaHandle, 0, monitor);
			if (teamArea != null) { result = teamArea.getName(); }
		}     
		if (result == null) { result = ""; }   

		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return result;
	}


	/**
	 * Gets the custom team area list.
	 *
	 * @param fetchWorkItemRule the fetch work item rule
	 * @param attribute the attribute
	 * @return the custom team area list
	 * @throws TeamRepositoryException the team repository exception
	 */
	private ListResult getCustomTeamAreaList(	final FetchWorkItemType  fetchWorkItemRule,
			final IAttribute         attribute) throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }


		@SuppressWarnings("unchecked")
		List<ITeamAreaHandle> teamAreaHandleList = (List<ITeamAreaHandle>)workItem.getValue(attribute);

		ListResult listResult = new ListResult(fetchWorkItemRule);

		if ((teamAreaHandleList != null) && (teamAreaHandleList.size() > 0)){
			if (fetchWorkItemRule.isJson()) {
				JSONArray teamAreaArray = new JSONArray();
				for (ITeamAreaHandle teamAreaHandle : teamAreaHandleList) {
					ITeamArea teamArea = (ITeamArea) repo.itemManager().fetchCompleteItem(teamAreaHandle, 0, monitor);
					// A team area that cannot be fetched still takes a slot, as "" in JSON or an
					// empty field in CSV such as "a,,c". This keeps positions aligned with the
					// stored list.
					if (teamArea != null) { teamAreaArray.add(teamArea.getName()); } else { teamAreaArray.add(""); }
				}
				listResult.setJson(teamAreaArray);				

			} else {
				String result = "";
				String separator = "";
				for (ITeamAreaHandle teamAreaHandle : teamAreaHandleList) {
					ITeamArea teamArea = (ITeamArea) repo.itemManager().fetchCompleteItem(teamAreaHandle, 0, monitor);
					if (teamArea != null) { result += separator + teamArea.getName(); } else { result += separator; }
					separator = ",";
				}
				listResult.setCsv(result);				
			}
		}

		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return listResult;
	}


	/**
	 * Gets the custom timeline.
	 *
	 * @param fetchWorkItemRule the fetch work item rule
	 * @param attribute the attribute
	 * @return the custom timeline
	 * @throws TeamRepositoryException the team repository exception
	 */
	private String getCustomTimeline(	final FetchWorkItemType  fetchWorkItemRule,
			final IAttribute         attribute) throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }


		String result = ""; 
		result = getTimeline( fetchWorkItemRule, ((IDevelopmentLineHandle)workItem.getValue(attribute)));
		if (result == null) { result = ""; }

		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return result;
	}


	/**
	 * Gets the custom timestamp.
	 *
	 * @param fetchWorkItemRule the fetch work item rule
	 * @param attribute the attribute
	 * @return the custom timestamp
	 * @throws TeamRepositoryException the team repository exception
	 */
	private String getCustomTimestamp(	final FetchWorkItemType  fetchWorkItemRule,
			final IAttribute         attribute) throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }

		String result = ""; 
		result = getDate( fetchWorkItemRule, ((Timestamp)workItem.getValue(attribute)));
		if (result == null) { result = ""; }

		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return result;
	}


	/**
	 * Gets the custom work item.
	 *
	 * @param fetchWorkItemRule the fetch work item rule
	 * @param attribute the attribute
	 * @return the custom work item
	 * @throws TeamRepositoryException the team repository exception
	 */
	private String getCustomWorkItem( 	final FetchWorkItemType  fetchWorkItemRule,
			final IAttribute         attribute) throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }

		String result = ""; 
		result = getWorkItem( fetchWorkItemRule, ((IWorkItemHandle)workItem.getValue(attribute)));
		if (result == null) { result = ""; }

		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return result;
	}


	/**
	 * Gets the custom work item list.
	 *
	 * @param fetchWorkItemRule the fetch work item rule
	 * @param attribute the attribute
	 * @return the custom work item list
	 * @throws TeamRepositoryException the team repository exception
	 */
	private ListResult getCustomWorkItemList(	final FetchWorkItemType  fetchWorkItemRule,
			final IAttribute         attribute) throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }


		@SuppressWarnings("unchecked")
		List<IWorkItemHandle> workItemHandleList = (List<IWorkItemHandle>)workItem.getValue(attribute);

		ListResult listResult = new ListResult(fetchWorkItemRule);

		if ((workItemHandleList != null) && (workItemHandleList.size() > 0)){

			if (fetchWorkItemRule.isJson()) {
				JSONArray workItemArray = new JSONArray();
				for (IWorkItemHandle workItemHandle : workItemHandleList) {
					workItemArray.add(getWorkItem(fetchWorkItemRule, workItemHandle));
				}
				listResult.setJson(workItemArray);				

			} else {
				String result = "";
				String separator = "";
				for (IWorkItemHandle workItemHandle : workItemHandleList) {
					result += separator + getWorkItem( fetchWorkItemRule, workItemHandle);
					separator = ",";
				}
				listResult.setCsv(result);				
			}
		}

		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return listResult;
	}


	/**
	 * Gets the date.
	 *
	 * @param fetchWorkItemRule the fetch work item rule
	 * @param timestamp the timestamp
	 * @return the date
	 * @throws TeamRepositoryException the team repository exception
	 */
	private String getDate (	final FetchWorkItemType  fetchWorkItemRule,
			final Timestamp          timestamp) throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }

		String result = "";
		if (timestamp != null) {
			// The four format flags are tested in turn, and the last one that is true wins. With
			// 2015-06-14 16:50:22.213, date gives "2015-06-14", date-time gives "2015-06-14
			// 16:50:22", long gives "2015-06-14 16:50:22.213" and time gives "16:50:22". If no
			// flag is set the result is "". Formatting uses the JVM's default time zone.
			if (fetchWorkItemRule.isDate()) {
				result = formatDate.format(timestamp);
			}
			if (fetchWorkItemRule.isDateTime()) {
				result = formatDateTime.format(timestamp);
			}
			if (fetchWorkItemRule.isDateLong()) {
				// The long format keeps milliseconds, as in "2015-06-14 16:50:22.213".
				result = formatDateLong.format(timestamp);
			}
			if (fetchWorkItemRule.isTime()) {
				result = formatTime.format(timestamp);
			}
		}
		if (result == null) { result = ""; }

		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return result;
	}


	/**
	 * Gets the deliverable.
	 *
	 * @param fetchWorkItemRule the fetch work item rule
	 * @param deliverableHandle the deliverable handle
	 * @return the deliverable
	 * @throws TeamRepositoryException the team repository exception
	 */
	private String getDeliverable( 	final FetchWorkItemType    fetchWorkItemRule, 
			final IDeliverableHandle   deliverableHandle) throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }

		String result = "";
		if (deliverableHandle != null) {
			IDeliverable deliverable = (IDeliverable) repo.itemManager().fetchCompleteItem(deliverableHandle, 0, monitor);
			// The deliverable name is "" when there is no handle or it cannot be fetched. foundIn
			// reaches this through fetchAttribute, which throws first if the item's type has no
			// foundIn attribute.
			if (deliverable != null) { result = deliverable.getName(); }
		}
		if (result == null) { result = ""; }

		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return result;
	}


	/**
	 * Gets the duration.
	 *
	 * @param fetchWorkItemRule the fetch work item rule
	 * @param duration the duration
	 * @return the duration
	 * @throws TeamRepositoryException the team repository exception
	 */
	private String getDuration (	final FetchWorkItemType  fetchWorkItemRule,
			final Long               duration) throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }

		String result = "";
		if (duration != null) {
			// Without units the raw value is returned as a number. Taking the value as
			// milliseconds, as the attribute docs state, 2 hours is 2 × 3600 × 1000 = "7200000".
			// With units, DurationFormat turns it into a formatted duration.
			if (fetchWorkItemRule.isUnits()) {
				result = new DurationFormat(3).format(new Duration(duration));
			} else {
				result = Long.toString(duration);
			}
		}
		if (result == null) { result = ""; }

		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return result;
	}


	/**
	 * Gets the item.
	 *
	 * @param fetchWorkItemRule the fetch work item rule
	 * @param itemHandle the item handle
	 * @return the item
	 * @throws TeamRepositoryException the team repository exception
	 */
	private String getItem(	final FetchWorkItemType  fetchWorkItemRule,
			final IItemHandle        itemHandle) throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }

		String result = "";
		if (itemHandle != null) {
			IItem item = repo.itemManager().fetchCompleteItem(itemHandle, 0, monitor);
			if (item != null) {
				try {
					// The item is named by the first type that matches in this chain. A work item
					// gives "<id>: <plain summary>", and any other type falls back to toString. An
					// exception thrown while naming is discarded and leaves the result empty.
					if (item instanceof ICategory) { result = ((ICategory)item).getName(); 
					} else if (item instanceof IComponent) { result = ((IComponent)item).getName();
					} else if (item instanceof IContributor) { result = ((IContributor)item).getName();
					} else if (item instanceof IDeliverable) { result = ((IDeliverable)item).getName();
					} else if (item instanceof IIteration) { result = ((IIteration)item).getName();
					} else if (item instanceof IProcessArea) { result = ((IProcessArea)item).getName();
					} else if (item instanceof IProjectArea) { result = ((IProjectArea)item).getName();
					} else if (item instanceof ITeamArea) { result = ((ITeamArea)item).getName();
					} else if (item instanceof IWorkItem) {
						IWorkItem wi = (IWorkItem)item;
						result = Integer.toString(wi.getId()) + ": " + wi.getHTMLSummary().getPlainText();
					} else {
						result = item.toString();
					}

				} catch (Exception ne) {}
			}
		}
		if (result == null) { result = ""; }

		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return result;
	}


	/**
	 * Gets the priority.
	 *
	 * @param fetchWorkItemRule the fetch work item rule
	 * @param priority the priority
	 * @return the priority
	 * @throws TeamRepositoryException the team repository exception
	 */
	private String getPriority( final FetchWorkItemType   fetchWorkItemRule,
			final Identifier<?>       priority) throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }    


		String result = "";
		// The priority label comes from the project area's priority enumeration. A priority with
		// no matching literal gives "" in label mode, and a null priority gives "" in either mode.
		found: {
			if (priority != null) {
				if (fetchWorkItemRule.isLabel()) {
					IAttribute attribute = CCMAttribute.getPriority( workItemClient, workItem.getProjectArea(), monitor, dbg);
					IEnumeration<? extends ILiteral> priorityEnumeration = CCMEnumeration.getLiteral(workItemClient, attribute, monitor, dbg);

					List<? extends ILiteral> priorityLiterals = priorityEnumeration.getEnumerationLiterals();
					for (ILiteral priorityLiteral : priorityLiterals) {
						if (priorityLiteral.getIdentifier2().equals(priority)) {
							result = priorityLiteral.getName();	
							break found;
						}
					}
				} else {
					result = priority.getStringIdentifier();
				}
			}
		}
		if (result == null) { result = ""; }

		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return result;
	}


	/**
	 * Gets the process area.
	 *
	 * @param fetchWorkItemRule the fetch work item rule
	 * @param processAreaHandle the process area handle
	 * @return the process area
	 * @throws TeamRepositoryException the team repository exception
	 */
	private String getProcessArea( 	final FetchWorkItemType       fetchWorkItemRule, 
			final IProcessAreaHandle      processAreaHandle) throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }

		String result = "";
		if (processAreaHandle != null) {
			IProcessArea processArea = CCMProcessArea.getProcessArea(repo, processAreaHandle, monitor, dbg);
			// Process areas are resolved through CCMProcessArea, and the name is "" when nothing
			// is found.
			if (processArea != null) { result = processArea.getName(); }
		}
		if (result == null) { result = ""; }

		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return result;
	}


	/**
	 * Gets the project area.
	 *
	 * @param fetchWorkItemRule the fetch work item rule
	 * @param projectAreaHandle the project area handle
	 * @return the project area
	 * @throws TeamRepositoryException the team repository exception
	 */
	private String getProjectArea( 	final FetchWorkItemType       fetchWorkItemRule, 
			final IProjectAreaHandle      projectAreaHandle) throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }

		String result = "";
		if (projectAreaHandle != null) {
			IProjectArea projectArea = CCMProcessArea.getProjectArea(repo, projectAreaHandle, monitor, dbg);
			if (projectArea != null) { result = projectArea.getName(); }
		}
		// The project area name is "" when there is no handle, the area cannot be found, or it has
		// no name.
		if (result == null) { result = ""; }

		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return result;
	}


	/**
	 * Gets the references.
	 *
	 * @param fetchWorkItemRule the fetch work item rule
	 * @param workItemReferences the work item references
	 * @return the references
	 * @throws TeamRepositoryException the team repository exception
	 */
	private ListResult getReferences(	final FetchWorkItemType    fetchWorkItemRule,
			final IWorkItemReferences  workItemReferences) throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }


		ListResult listResult = new ListResult(fetchWorkItemRule);

		if (workItemReferences != null) {
			// References are grouped by end point type. Every links option walks the types and
			// then each type's references in that same nested order.
			List<IEndPointDescriptor> endPointDescriptors = workItemReferences.getTypes();


			/*********************************************************************************************************************************************************************************
			 * Links.Array
			 */
			if (fetchWorkItemRule.isLinkArray()) {
				// Numbering runs without a break across all end point types. For example, 2 parent
				// links and 3 related links give indexes 1 to 5, and the property itself gets "5".
				Integer index = 0;
				String propertyName = fetchWorkItemRule.getProperty();
				for(IEndPointDescriptor endPointDescriptor : endPointDescriptors) {
					List<IReference> referenceList = workItemReferences.getReferences(endPointDescriptor);
					for(IReference reference : referenceList) {
						index += 1;
						String ndx = index.toString();

						getProject().setNewProperty( propertyName + "." + LINKS_PROPERTY_COMMENT  + "." + ndx, getReferencesComment(endPointDescriptor, reference));
						getProject().setNewProperty( propertyName + "." + LINKS_PROPERTY_ENDPOINT + "." + ndx, Verification.toNonNull(endPointDescriptor.getDisplayName()));
						// Only item references have a referenced item type. URI-style references
						// get an empty link type.
						if (endPointDescriptor.isItemReference()) {
							getProject().setNewProperty( propertyName + "." + LINKS_PROPERTY_LINKTYPE + "." + ndx, endPointDescriptor.getReferencedItemType().getName());
						} else {
							getProject().setNewProperty( propertyName + "." + LINKS_PROPERTY_LINKTYPE + "." + ndx, "");
						}
					}
				}
				listResult.setCsv(index.toString());
				fetchWorkItemRule.setCsvOnly();
			}


			/*********************************************************************************************************************************************************************************
			 * Links.Comment
			 */
			if (fetchWorkItemRule.isLinkComment()) {
				if (fetchWorkItemRule.isJson()) {
					JSONArray jsonArray = new JSONArray();
					for(IEndPointDescriptor endPointDescriptor : endPointDescriptors) {
						List<IReference> referenceList = workItemReferences.getReferences(endPointDescriptor);
						for(IReference reference : referenceList) {
							jsonArray.add(getReferencesComment(endPointDescriptor, reference));
						}
					}
					listResult.setJson(jsonArray);				
				} else {
					String result = "";
					String separator = "";
					for(IEndPointDescriptor endPointDescriptor : endPointDescriptors) {
						List<IReference> referenceList = workItemReferences.getReferences(endPointDescriptor);
						for(IReference reference : referenceList) {
							// Link comments use the same CSV quoting as comment text: backslashes
							// are doubled before quotes are escaped. End point and link type
							// values are not quoted.
							result += separator + "\"" + getReferencesComment(endPointDescriptor, reference).replace("\\","\\\\").replace("\"","\\\"") + "\"";
							separator = ",";
						}
					}
					listResult.setCsv(result);				
				}
			}


			/*********************************************************************************************************************************************************************************
			 * Links.EndPoint
			 */
			if (fetchWorkItemRule.isLinkEndPoint()) {
				if (fetchWorkItemRule.isJson()) {
					JSONArray jsonArray = new JSONArray();
					for(IEndPointDescriptor endPointDescriptor : endPointDescriptors) {
						List<IReference> referenceList = workItemReferences.getReferences(endPointDescriptor);
						for(IReference reference : referenceList) {
							jsonArray.add(Verification.toNonNull(endPointDescriptor.getDisplayName()));
						}
					}
					listResult.setJson(jsonArray);				
				} else {
					String result = "";
					String separator = "";
					for(IEndPointDescriptor endPointDescriptor : endPointDescriptors) {
						List<IReference> referenceList = workItemReferences.getReferences(endPointDescriptor);
						for(IReference reference : referenceList) {
							result += separator + Verification.toNonNull(endPointDescriptor.getDisplayName());
							separator = ",";
						}
					}
					listResult.setCsv(result);				
				}
			}


			/*********************************************************************************************************************************************************************************
			 * Links.JSON - {"<end point>":[{"comment":...,"endpoint":...,"linktype":...}],...}
			 */
			if (fetchWorkItemRule.isLinkJson()) {
				JSONObject referenceJson = new JSONObject();
				for(IEndPointDescriptor endPointDescriptor : endPointDescriptors) {
					List<IReference> referenceList = workItemReferences.getReferences(endPointDescriptor);
					JSONArray referenceType = new JSONArray();
					for(IReference reference : referenceList) {
						JSONObject referenceData = new JSONObject();
						referenceData.put(LINKS_PROPERTY_COMMENT,  getReferencesComment(endPointDescriptor, reference));
						referenceData.put(LINKS_PROPERTY_ENDPOINT, Verification.toNonNull(endPointDescriptor.getDisplayName()));
						if (endPointDescriptor.isItemReference()) {
							referenceData.put(LINKS_PROPERTY_LINKTYPE, endPointDescriptor.getReferencedItemType().getName());
						} else {
							referenceData.put(LINKS_PROPERTY_LINKTYPE, "");
						}
						referenceType.add(referenceData);
					}
					// The JSON object is keyed by end point display name. Two end point types with
					// the same display name share one key, and only the last one is kept.
					referenceJson.put(endPointDescriptor.getDisplayName(), referenceType);
				}

				listResult.setJson(referenceJson);
				listResult.setCsv(referenceJson.toString());				
			}


			/*********************************************************************************************************************************************************************************
			 * Links.Link
			 */
			if (fetchWorkItemRule.isLinkType()) {
				if (fetchWorkItemRule.isJson()) {
					JSONArray jsonArray = new JSONArray();
					for(IEndPointDescriptor endPointDescriptor : endPointDescriptors) {
						List<IReference> referenceList = workItemReferences.getReferences(endPointDescriptor);
						for(IReference reference : referenceList) {
							if (endPointDescriptor.isItemReference()) {
								jsonArray.add(endPointDescriptor.getReferencedItemType().getName());
							} else {
								jsonArray.add("");
							}
						}
					}
					listResult.setJson(jsonArray);				
				} else {
					String result = "";
					String separator = "";
					for(IEndPointDescriptor endPointDescriptor : endPointDescriptors) {
						List<IReference> referenceList = workItemReferences.getReferences(endPointDescriptor);
						for(IReference reference : referenceList) {
							if (endPointDescriptor.isItemReference()) {
								result += separator + endPointDescriptor.getReferencedItemType().getName();
							} else {
								// Non-item references add an empty field, so each link keeps its
								// position across the comment, end point and link type lists.
								result += separator;
							}
							separator = ",";
						}
					}
					listResult.setCsv(result);				
				}
			}

		} else {
			// With no references, the array option still forces CSV-only output, so the property
			// gets "" rather than a count.
			if (fetchWorkItemRule.isLinkArray()) {
				fetchWorkItemRule.setCsvOnly();
			}		
		}

		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return listResult;
	}


	/**
	 * Gets the references comment. Change set links are prefixed with the change set UUID.
	 *
	 * @param endPointDescriptor the end point descriptor
	 * @param reference the reference
	 * @return the references comment
	 */
	private String getReferencesComment(	final IEndPointDescriptor   endPointDescriptor,
			final IReference            reference) {
		String mnm = null;

		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }

		String comment = reference.getComment();
		// Only change set links have their comment prefixed. The prefix is the UUID of the link's
		// source item in parentheses, giving "(<uuid>) <comment>". This relies on the source
		// reference of such a link being an item reference.
		if (endPointDescriptor.getLinkType().getLinkTypeId().equals("com.ibm.team.filesystem.workitems.change_set")){
			comment = "(" + ((IItemReference) reference.getLink().getSourceRef()).getReferencedItem().getItemId().getUuidValue() + ") " + comment;
		}

		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return comment;
	}


	/**
	 * Gets the resolution.
	 *
	 * @param fetchWorkItemRule the fetch work item rule
	 * @return the resolution
	 * @throws TeamRepositoryException the team repository exception
	 */
	private String getResolution( final FetchWorkItemType   fetchWorkItemRule) throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }    


		String result = "";
		// In label mode the resolution name comes from the item's workflow. If no workflow info is
		// found the result is "". Otherwise the raw resolution identifier is returned.
		if (fetchWorkItemRule.isLabel()) {
			IWorkflowInfo workflowInfo = workItemClient.findWorkflowInfo(workItem, monitor);
			if (workflowInfo != null) {
				result = workflowInfo.getResolutionName(workItem.getResolution2());
			}

		} else {
			result = workItem.getResolution2().getStringIdentifier();
		}
		if (result == null) { result = ""; }

		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return result;
	}


	/**
	 * Gets the severity.
	 *
	 * @param fetchWorkItemRule the fetch work item rule
	 * @param severity the severity
	 * @return the severity
	 * @throws TeamRepositoryException the team repository exception
	 */
	private String getSeverity(	final FetchWorkItemType   fetchWorkItemRule,
			final Identifier<?>       severity) throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }    


		String result = "";
		// Severity is resolved in the same way as priority, using the project area's severity
		// enumeration. An unmatched literal or a null severity gives "".
		found: {
			if (severity != null) {
				if (fetchWorkItemRule.isLabel()) {
					IAttribute attribute = CCMAttribute.getSeverity( workItemClient, workItem.getProjectArea(), monitor, dbg);
					IEnumeration<? extends ILiteral> severityEnumeration = CCMEnumeration.getLiteral(workItemClient, attribute, monitor, dbg);

					List<? extends ILiteral> severityLiterals = severityEnumeration.getEnumerationLiterals();
					for (ILiteral severityLiteral : severityLiterals) {
						if (severityLiteral.getIdentifier2().equals(severity)) {
							result = severityLiteral.getName();	
							break found;
						}
					}
				} else {
					result = severity.getStringIdentifier();
				}
			}
		}
		if (result == null) { result = ""; }

		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return result;
	}


	/**
	 * Gets the state.
	 *
	 * @param fetchWorkItemRule the fetch work item rule
	 * @return the state
	 * @throws TeamRepositoryException the team repository exception
	 */
	private String getState( final FetchWorkItemType   fetchWorkItemRule) throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }    

		String result = "";
		// In label mode the state name comes from the item's workflow, as in "In Development".
		// Otherwise the raw state identifier is returned.
		if (fetchWorkItemRule.isLabel()) {
			IWorkflowInfo workflowInfo = workItemClient.findWorkflowInfo(workItem, monitor);
			result = workflowInfo.getStateName(workItem.getState2());
		} else {
			result = workItem.getState2().getStringIdentifier();
		}
		if (result == null) { result = ""; }

		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return result;
	}


	/**
	 * Gets the subscriptions.
	 *
	 * @param fetchWorkItemRule the fetch work item rule
	 * @param subscriptions the subscriptions
	 * @return the subscriptions
	 * @throws TeamRepositoryException the team repository exception
	 */
	private ListResult getSubscriptions(	final FetchWorkItemType   fetchWorkItemRule,
			final ISubscriptions      subscriptions) throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }


		ListResult listResult = new ListResult(fetchWorkItemRule);

		if (subscriptions != null) {
			IContributorHandle[] contributorHandle = subscriptions.getContents();
			// Subscribers keep the order of the handle array. Each one is formatted by
			// getContributor, so the email, userid and username options apply to every entry.
			if ((contributorHandle != null) && (contributorHandle.length > 0)) {

				if (fetchWorkItemRule.isJson()) {
					JSONArray jsonArray = new JSONArray();
					for (int i = 0; i < contributorHandle.length; i++) {
						jsonArray.add(getContributor( fetchWorkItemRule, contributorHandle[i]));
					}
					listResult.setJson(jsonArray);				
				} else {
					String result = "";
					String separator = "";
					for (int i = 0; i < contributorHandle.length; i++) {
						result += separator + getContributor( fetchWorkItemRule, contributorHandle[i]);
						separator = ",";
					}
					listResult.setCsv(result);				
				}
			}
		}

		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return listResult;
	}


	/**
	 * Gets the tags.
	 *
	 * @param fetchWorkItemRule the fetch work item rule
	 * @param tags the tags
	 * @return the tags
	 * @throws TeamRepositoryException the team repository exception
	 */
	private ListResult getTags( 	final FetchWorkItemType  fetchWorkItemRule, 
			final List<String>       tags) throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }


		ListResult listResult = new ListResult(fetchWorkItemRule);

		if ((tags != null) && (tags.size() > 0)) {
			if (fetchWorkItemRule.isJson()) {
				JSONArray jsonArray = new JSONArray();
				for (String tag : tags) {
					jsonArray.add(tag);
				}
				listResult.setJson(jsonArray);				
			} else {
				String result = "";
				String separator = "";
				for (String tag : tags) {
					// Tags are joined with commas as they are. In JSON each tag is one array
					// element.
					result += separator + tag;
					separator = ",";
				}
				listResult.setCsv(result);				
			}
		}

		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return listResult;
	}


	/**
	 * Gets the target.
	 *
	 * @param fetchWorkItemRule the fetch work item rule
	 * @param target the target
	 * @return the target
	 * @throws TeamRepositoryException the team repository exception
	 */
	private String getTarget( final FetchWorkItemType    fetchWorkItemRule,
			final IIterationHandle    target) throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }    


		// When the item has no target, or the iteration cannot be fetched, the result is the text
		// WorkitemMessages gives for the default localization context, not an empty string. The
		// start and end helpers return "" in the same cases.
		String result = WorkitemMessages.getTarget(LocalizationContext.getDefault());
		if (target != null) {
			IIteration iteration = fetchIteration(target);
			if (iteration != null) {
				result = iteration.getName();
			}
		}
		if (result == null) { result = ""; }

		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return result;
	}


	/**
	 * Gets the target end.
	 *
	 * @param fetchWorkItemRule the fetch work item rule
	 * @param target the target
	 * @return the target end
	 * @throws TeamRepositoryException the team repository exception
	 */
	private String getTargetEnd( final FetchWorkItemType   fetchWorkItemRule,
			final IIterationHandle    target) throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }    


		String result = "";
		if (target != null) {
			IIteration iteration = fetchIteration(target);
			if (iteration != null && iteration.getEndDate() != null) {
				// The iteration's end date is turned into a Timestamp so that it goes through the
				// same format options as the other dates.
				result = getDate (fetchWorkItemRule, new Timestamp(iteration.getEndDate().getTime()));
			}
		} 
		if (result == null) { result = ""; }

		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return result;
	}


	/**
	 * Gets the target start.
	 *
	 * @param fetchWorkItemRule the fetch work item rule
	 * @param target the target
	 * @return the target start
	 * @throws TeamRepositoryException the team repository exception
	 */
	private String getTargetStart( final FetchWorkItemType   fetchWorkItemRule,
			final IIterationHandle    target) throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }    


		String result = "";
		if (target != null) {
			IIteration iteration = fetchIteration(target);
			if (iteration != null && iteration.getStartDate() != null) {
				result = getDate (fetchWorkItemRule, new Timestamp(iteration.getStartDate().getTime()));
			}
		} 
		if (result == null) { result = ""; }

		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return result;
	}


	/**
	 * Gets the team area.
	 *
	 * @param fetchWorkItemRule the fetch work item rule
	 * @param categoryHandle the category handle
	 * @return the team area
	 * @throws TeamRepositoryException the team repository exception
	 */
	private String getTeamArea( 	final FetchWorkItemType   fetchWorkItemRule,
			final ICategoryHandle     categoryHandle) throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }

		String result = "";
		if (categoryHandle != null) {
			ICategory category = (ICategory) repo.itemManager().fetchCompleteItem(categoryHandle, 0, monitor);
			// The team area is the default team area of the item's "Filed Against" category. The
			// result is "" when there is no category, no default team area, or the team area
			// cannot be fetched.
			if ((category != null) && (category.getDefaultTeamArea() != null)) {
				ITeamArea teamArea = (ITeamArea) repo.itemManager().fetchCompleteItem(category.getDefaultTeamArea(), 0, monitor);
				if (teamArea != null) { result = teamArea.getName(); }
			}
		}
		if (result == null) { result = ""; }

		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return result;
	}


	/**
	 * Gets the timeline.
	 *
	 * @param fetchWorkItemRule the fetch work item rule
	 * @param developmentLineHandle the development line handle
	 * @return the timeline
	 * @throws TeamRepositoryException the team repository exception
	 */
	private String getTimeline( final FetchWorkItemType        fetchWorkItemRule, 
			final IDevelopmentLineHandle   developmentLineHandle) throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }

		String result = "";
		if (developmentLineHandle != null) {
			IDevelopmentLine developmentLine = (IDevelopmentLine) repo.itemManager().fetchCompleteItem(developmentLineHandle, 0, monitor);
			if (developmentLine != null) { result = developmentLine.getName(); }
		}
		if (result == null) { result = ""; }

		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return result;
	}


	/**
	 * Gets the text.
	 *
	 * @param fetchWorkItemRule the fetch work item rule
	 * @param xml the xml
	 * @return the text
	 * @throws TeamRepositoryException the team repository exception
	 */
	private String getText( 	final FetchWorkItemType  fetchWorkItemRule,
			final XMLString          xml) throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }    


		String result = "";
		if (xml != null) {
			// Plain text is checked first and XML second, so if both flags are set the XML text
			// wins. A null value gives "".
			if (fetchWorkItemRule.isPlainText()) {
				result = xml.getPlainText();
			}
			if (fetchWorkItemRule.isXmlText()) {
				result = xml.getXMLText();
			}
		}
		if (result == null) { result = ""; }

		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return result;
	}


	/**
	 * Gets the work item.
	 *
	 * @param fetchWorkItemRule the fetch work item rule
	 * @param workItemHandle the work item handle
	 * @return the work item
	 * @throws TeamRepositoryException the team repository exception
	 */
	private String getWorkItem(	final FetchWorkItemType  fetchWorkItemRule,
			final IWorkItemHandle    workItemHandle) throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }

		String result = "";
		if (workItemHandle != null) {
			IWorkItem workItem = (IWorkItem) repo.itemManager().fetchCompleteItem(workItemHandle, 0, monitor);
			if (workItem != null) {
				// Example result: "123: Fix the build". The local workItem hides the field of the
				// same name within this method.
				result = Integer.toString(workItem.getId()) + ": " + workItem.getHTMLSummary().getPlainText();
			}
		}

		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return result;
	}


	/**
	 * Gets the work item type.
	 *
	 * @param fetchWorkItemRule the fetch work item rule
	 * @param projectAreaHandle the project area handle
	 * @param workItem the work item
	 * @return the work item type
	 * @throws TeamRepositoryException the team repository exception
	 */
	private String getWorkItemType( 	final FetchWorkItemType   	fetchWorkItemRule,
			final IProjectAreaHandle  	projectAreaHandle,
			final IWorkItem           	workItem) throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }

		String result = "";
		// With the type-name option the display name is looked up in the project area, and it is
		// "" if the type is not found there. Without it, the raw type id such as "defect" is
		// returned.
		if (fetchWorkItemRule.isTypeName()) {
			if ((projectAreaHandle != null) && (workItem != null)) {
				IWorkItemType workItemType = workItemClient.findWorkItemType(projectAreaHandle, workItem.getWorkItemType(), monitor);
				if (workItemType != null) {
					result = workItemType.getDisplayName();
				}
			}
		} else {
			result = workItem.getWorkItemType();
		}

		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
		return result;
	}


	/**
	 * Sets the work item attribute.
	 *
	 * @param fetchWorkItemRule the fetch work item rule
	 * @throws TeamRepositoryException the team repository exception
	 */
	private void setWorkitemAttribute( 	final FetchWorkItemType  fetchWorkItemRule) throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }    


		// The requested name is matched without case and without the "workitem" prefix. For
		// example, name="PlannedForEnd" becomes "plannedforend", which is found in the search
		// list. Any name not in the list fails here, before any server call is made for this
		// element.
		if (WorkitemAttributeSearch.contains(fetchWorkItemRule.getName().toLowerCase()) == false) { 
			throw new TeamRepositoryException(NLS.bind(Common.COMMON_INVALID_WORKITEM_ATTRIBUTENAME, fetchWorkItemRule.getName(), new Object[] { }));
		}
		try {
			// The search list and the name list are both built from WorkitemAttribute.values() in
			// the same order, so one index serves both. For example, the index of "plannedforend"
			// selects "workitemPlannedForEnd", and valueOf turns that back into the constant. If
			// either list is reordered on its own, names resolve to the wrong attribute.
			String workitemAttribute = WorkitemAttributeString.get(WorkitemAttributeSearch.indexOf(fetchWorkItemRule.getName().toLowerCase()));
			fetchWorkItemRule.setWorkitemAttribute(WorkitemAttribute.valueOf(workitemAttribute));
		} catch (Exception e) {
			throw new TeamRepositoryException(NLS.bind(Common.COMMON_INVALID_WORKITEM_ATTRIBUTENAME, fetchWorkItemRule.getName(), new Object[] { }));
		}

		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }

	}



	/**************************************************************************************************************************************************************************************
	 * Public Methods
	 */
	/**
	 * Execute the get work item. This connects to the work item and then,
	 * for each fetchWorkItemType, stores the requested attribute into the
	 * specified property.
	 *
	 * @throws TeamRepositoryException the team repository exception
	 */
	@Override
	protected void doProcess() throws TeamRepositoryException {
		String mnm = null;
		if (dbg.isOn()) { mnm = new Mnm() {}.get(); }
		if (dbg.isTrace()) { Debug.enter(dbg, simpleName, mnm); }


		// Both preconditions are checked before any connection to the repository. A blank id and a
		// task with no fetch elements fail at once.
		if (Verification.isNonBlank(workItemId) == false) { throw new TeamRepositoryException(Common.COMMON_REQUIRED_WORKITEM_ID); }
		if (fetchWorkItemRuleList.size() == 0) { throw new TeamRepositoryException(Common.COMMON_REQUIRED_FETCHELEMENT); }

		if (dbg.isTimerOn()) { Statistics.logTiming(Common.COMMON_TIMING_SIMPLE_INIT, dbg); }

		// Initialize the work item
		repo = getTeamRepository();
		workItemClient = (IWorkItemClient) repo.getClientLibrary(IWorkItemClient.class);

		workItemCopyManager = workItemClient.getWorkItemWorkingCopyManager();
		// os.name is compared ignoring case. Image resolution in the workflow manager is turned
		// off only on z/OS, and this is done before any work item is fetched.
		if ("z/OS".equalsIgnoreCase(System.getProperty("os.name"))) {
			WorkflowManager workflowManager = (WorkflowManager) workItemClient.getWorkflowManager();
			WorkflowManagerImageDisabler imageDisabler = new WorkflowManagerImageDisabler();
			imageDisabler.disableImageResolution(workflowManager);
			if (dbg.isDebug()) { Debug.debug(dbg, simpleName, mnm, "action", Messages.GWI_ACTION_IMAGES_DISABLED); }

		}
		if (dbg.isTimerOn()) { Statistics.logTiming(Statistics.getStep("Convert workItemId"), dbg); }
		try {
			// Integer.valueOf accepts an optional sign but no spaces or decimals. "123" and "+123"
			// parse, while " 123", "12.0" and "2147483648" (one above the int maximum) throw and
			// are reported as an invalid integer.
			itemId = Integer.valueOf(workItemId);
		} catch (NumberFormatException e) {
			throw new TeamRepositoryException(NLS.bind(Common.COMMON_INVALID_INTEGER, workItemId, new Object[] {  }));	    	
		}


		if (dbg.isTimerOn()) { Statistics.logTiming(Statistics.getStep("Get the wi handle"), dbg); }
		workItemHandle   = CCMWorkItem.getWorkItemHandle(workItemClient, itemId, monitor, dbg);
		// A number that parses but names no work item is reported as not found, using the parsed
		// id.
		if (workItemHandle == null) { throw new TeamRepositoryException(NLS.bind(Common.COMMON_NOTFOUND_WORKITEM, itemId, new Object[] {  }));  }

		if (dbg.isTimerOn()) { Statistics.logTiming(Statistics.getStep("Get the work item"), dbg); }
		// The work item is connected with the full profile before the working copy is read. The
		// working copy is kept in a field because the Links attribute takes its references from
		// it, not from the work item.
		workItemCopyManager.connect(workItemHandle, IWorkItem.FULL_PROFILE, monitor);
		try {
			try {
				workItemWorkingCopy = workItemCopyManager.getWorkingCopy(workItemHandle);
				workItem = workItemWorkingCopy.getWorkItem();
			} catch (Exception e) {
				throw new TeamRepositoryException(NLS.bind(Common.COMMON_EXCEPTION_GENERAL, simpleName, new Object[] {  }), e);
			}


			if (dbg.isTimerOn()) { Statistics.logTiming(Statistics.getStep("Set WI properties"), dbg); }
			String jsonResult;
			String propertyName;
			// Fetch elements are handled in the order Ant added them. Each one is validated and its
			// name resolved before any value is read, so an invalid name fails at that element, after
			// earlier properties have already been set.
			for (FetchWorkItemType fetchWorkItemRule : fetchWorkItemRuleList) {
				fetchWorkItemRule.validate();
				propertyName = fetchWorkItemRule.getProperty();
				// The result is reset for each element so that a value from one element cannot carry
				// over to the next.
				jsonResult = null;
				setWorkitemAttribute(fetchWorkItemRule);


				// The resolved constant is logged when item tracing is on, which shows which attribute
				// a case-insensitive name matched.
				if (dbg.isItems()) { Debug.items(dbg, simpleName, mnm, "workitem", fetchWorkItemRule.getWorkitemAttribute().toString()); }


				switch (fetchWorkItemRule.getWorkitemAttribute()) {
				case workitemAll: 					jsonResult = getAll(fetchWorkItemRule);
				break;
				case workitemApprovals: 			jsonResult = getApprovals(fetchWorkItemRule, workItem.getApprovals()).getResult();
				break;
				case workitemArchived: 			    jsonResult = String.valueOf(false);
				break;
				case workitemAttachment: 	    	jsonResult = getAttachment( fetchWorkItemRule);
				break;
				case workitemCategory: 				jsonResult = getCategory( fetchWorkItemRule, workItem.getCategory());
				break;
				case workitemComments: 				jsonResult = getComments( fetchWorkItemRule, workItem.getComments()).getResult();
				break;
				case workitemContextId: 			jsonResult = getAccessGroup( fetchWorkItemRule, workItem.getContextId());
				break;
				case workitemCorrectedEstimate: 	jsonResult = getDuration( fetchWorkItemRule, (Long)fetchAttribute( fetchWorkItemRule, "correctedEstimate"));
				break;
				case workitemCreatedBy: 			jsonResult = getContributor( fetchWorkItemRule, workItem.getCreator());
				break;
				case workitemCreationDate: 			jsonResult = getDate( fetchWorkItemRule, workItem.getCreationDate());
				break;
				case workitemCreator: 	    		jsonResult = getContributor( fetchWorkItemRule, workItem.getCreator());
				break;
				// The plain Custom name detects the type from the attribute. The CustomXxx names skip
				// that detection and call the chosen handler directly, so the stored value must match
				// that handler's type.
				case workitemCustom: 	    		jsonResult = getCustom( fetchWorkItemRule, fetchCustomAttribute( fetchWorkItemRule));
				break;
				case workitemCustomBoolean: 	    jsonResult = getCustomBoolean( fetchWorkItemRule, fetchCustomAttribute( fetchWorkItemRule));
				break;
				case workitemCustomCategory: 	    jsonResult = getCustomCategory( fetchWorkItemRule, fetchCustomAttribute( fetchWorkItemRule));
				break;
				case workitemCustomContributor: 	jsonResult = getCustomContributor( fetchWorkItemRule, fetchCustomAttribute( fetchWorkItemRule));
				break;
				case workitemCustomContributorList: jsonResult = getCustomContributorList( fetchWorkItemRule, fetchCustomAttribute( fetchWorkItemRule)).getResult();
				break;
				case workitemCustomDate: 	    	jsonResult = getCustomTimestamp( fetchWorkItemRule, fetchCustomAttribute( fetchWorkItemRule));
				break;
				case workitemCustomDecimal: 	    jsonResult = getCustomDecimal( fetchWorkItemRule, fetchCustomAttribute( fetchWorkItemRule));
				break;
				case workitemCustomDeliverable: 	jsonResult = getCustomDeliverable( fetchWorkItemRule, fetchCustomAttribute( fetchWorkItemRule));
				break;
				case workitemCustomDuration: 	    jsonResult = getCustomDuration( fetchWorkItemRule, fetchCustomAttribute( fetchWorkItemRule));
				break;
				case workitemCustomEnumeration: 	jsonResult = getCustomEnumeration( fetchWorkItemRule, fetchCustomAttribute( fetchWorkItemRule));
				break;
				case workitemCustomEnumerationList: jsonResult = getCustomEnumerationList( fetchWorkItemRule, fetchCustomAttribute( fetchWorkItemRule)).getResult();
				break;
				case workitemCustomHtml: 	    	jsonResult = getCustomString( fetchWorkItemRule, fetchCustomAttribute( fetchWorkItemRule));
				break;
				case workitemCustomInteger: 	    jsonResult = getCustomInteger( fetchWorkItemRule, fetchCustomAttribute( fetchWorkItemRule));
				break;
				case workitemCustomItem: 	    	jsonResult = getCustomItem( fetchWorkItemRule, fetchCustomAttribute( fetchWorkItemRule));
				break;
				case workitemCustomItemList: 	    jsonResult = getCustomItemList( fetchWorkItemRule, fetchCustomAttribute( fetchWorkItemRule)).getResult();
				break;
				case workitemCustomIteration: 	    jsonResult = getCustomTarget( fetchWorkItemRule, fetchCustomAttribute( fetchWorkItemRule));
				break;
				case workitemCustomLong: 	    	jsonResult = getCustomLong( fetchWorkItemRule, fetchCustomAttribute( fetchWorkItemRule));
				break;
				case workitemCustomProcessArea: 	jsonResult = getCustomProcessArea( fetchWorkItemRule, fetchCustomAttribute( fetchWorkItemRule));
				break;
				case workitemCustomProcessAreaList: jsonResult = getCustomProcessAreaList( fetchWorkItemRule, fetchCustomAttribute( fetchWorkItemRule)).getResult();
				break;
				case workitemCustomProjectArea: 	jsonResult = getCustomProjectArea( fetchWorkItemRule, fetchCustomAttribute( fetchWorkItemRule));
				break;
				case workitemCustomProjectAreaList: jsonResult = getCustomProjectAreaList( fetchWorkItemRule, fetchCustomAttribute( fetchWorkItemRule)).getResult();
				break;
				case workitemCustomString: 	    	jsonResult = getCustomString( fetchWorkItemRule, fetchCustomAttribute( fetchWorkItemRule));
				break;
				case workitemCustomStringList: 	    jsonResult = getCustomStringList( fetchWorkItemRule, fetchCustomAttribute( fetchWorkItemRule)).getResult();
				break;
				case workitemCustomTags: 	    jsonResult = getCustomTags( fetchWorkItemRule, fetchCustomAttribute( fetchWorkItemRule)).getResult();
				break;
				case workitemCustomTeamArea: 	    jsonResult = getCustomTeamArea( fetchWorkItemRule, fetchCustomAttribute( fetchWorkItemRule));
				break;
				case workitemCustomTeamAreaList: 	jsonResult = getCustomTeamAreaList( fetchWorkItemRule, fetchCustomAttribute( fetchWorkItemRule)).getResult();
				break;
				case workitemCustomTimeline: 	    jsonResult = getCustomTimeline( fetchWorkItemRule, fetchCustomAttribute( fetchWorkItemRule));
				break;
				case workitemCustomTimestamp: 	    jsonResult = getCustomTimestamp( fetchWorkItemRule, fetchCustomAttribute( fetchWorkItemRule));
				break;
				case workitemCustomWiki: 	    	jsonResult = getCustomString( fetchWorkItemRule, fetchCustomAttribute( fetchWorkItemRule));
				break;
				case workitemCustomWorkItem: 	    jsonResult = getCustomWorkItem( fetchWorkItemRule, fetchCustomAttribute( fetchWorkItemRule));
				break;
				case workitemCustomWorkItemList: 	jsonResult = getCustomWorkItemList( fetchWorkItemRule, fetchCustomAttribute( fetchWorkItemRule)).getResult();
				break;
				case workitemDescription: 	    	jsonResult = getText( fetchWorkItemRule, workItem.getHTMLDescription());
				break;
				case workitemDueDate: 	    		jsonResult = getDate( fetchWorkItemRule, workItem.getDueDate());
				break;
				case workitemDuration: 	    		jsonResult = getDuration( fetchWorkItemRule, workItem.getDuration());
				break;
				case workitemEstimate: 	    		jsonResult = getDuration( fetchWorkItemRule, workItem.getDuration());
				break;
				case workitemFiledAgainst: 			jsonResult = getCategory( fetchWorkItemRule, workItem.getCategory());
				break;
				case workitemFoundIn: 	    		jsonResult = getDeliverable( fetchWorkItemRule, (IDeliverableHandle)fetchAttribute( fetchWorkItemRule, "foundIn"));
				break;
				case workitemLinks: 	    		jsonResult = getReferences( fetchWorkItemRule, workItemWorkingCopy.getReferences()).getResult();
				break;
				case workitemModified: 	    		jsonResult = getDate( fetchWorkItemRule, (Timestamp)fetchAttribute( fetchWorkItemRule, "modified"));
				break;
				case workitemModifiedBy: 	    	jsonResult = getContributor( fetchWorkItemRule, workItem.getModifiedBy());
				break;
				case workitemModifiedDate: 			jsonResult = getDate( fetchWorkItemRule, (Timestamp)fetchAttribute( fetchWorkItemRule, "modified"));
				break;
				case workitemOwnedBy: 				jsonResult = getContributor( fetchWorkItemRule, workItem.getOwner());
				break;
				case workitemOwner: 				jsonResult = getContributor( fetchWorkItemRule, workItem.getOwner());
				break;
				case workitemPlannedFor: 	    	jsonResult = getTarget( fetchWorkItemRule, workItem.getTarget());
				break;
				case workitemPlannedForEnd: 	    jsonResult = getTargetEnd( fetchWorkItemRule, workItem.getTarget());
				break;
				case workitemPlannedForStart: 	    jsonResult = getTargetStart( fetchWorkItemRule, workItem.getTarget());
				break;
				case workitemPriority: 	    		jsonResult = getPriority( fetchWorkItemRule, workItem.getPriority());
				break;
				case workitemProjectArea: 	    	jsonResult = getProjectArea( fetchWorkItemRule, workItem.getProjectArea());
				break;
				case workitemResolution: 	    	jsonResult = getResolution( fetchWorkItemRule);
				break;
				case workitemResolutionDate: 		jsonResult = getDate( fetchWorkItemRule, workItem.getResolutionDate());
				break;
				case workitemResolvedBy: 	    	jsonResult = getContributor( fetchWorkItemRule, workItem.getResolver());
				break;
				case workitemResolver: 	    		jsonResult = getContributor( fetchWorkItemRule, workItem.getResolver());
				break;
				case workitemRestrictedAccess: 	    jsonResult = getAccessGroup( fetchWorkItemRule, workItem.getContextId());
				break;
				case workitemSeverity: 	    		jsonResult = getSeverity( fetchWorkItemRule, workItem.getSeverity());
				break;
				case workitemStartDate: 	    	jsonResult = getDate( fetchWorkItemRule, (Timestamp)fetchAttribute( fetchWorkItemRule, CCMAttributeId.STARTDATE));
				break;
				case workitemState: 	    		jsonResult = getState( fetchWorkItemRule);
				break;
				case workitemStatus: 	    		jsonResult = getState( fetchWorkItemRule);
				break;
				case workitemSubscriptions: 	    jsonResult = getSubscriptions( fetchWorkItemRule, workItem.getSubscriptions()).getResult();
				break;
				case workitemSummary: 	    		jsonResult = getText(fetchWorkItemRule, workItem.getHTMLSummary());
				break;
				// Tag returns the first tag as it is stored and ignores the format options. An item
				// with no tags gives "".
				case workitemTag: 	    			jsonResult = (workItem.getTags2().size() > 0 ? workItem.getTags2().get(0) : "");
				break;
				case workitemTags: 	    			jsonResult = getTags( fetchWorkItemRule, workItem.getTags2()).getResult();
				break;
				case workitemTarget: 	    			jsonResult = getTarget(fetchWorkItemRule, workItem.getTarget());
				break;
				case workitemTargetEnd: 	    		jsonResult = getTargetEnd(fetchWorkItemRule, workItem.getTarget());
				break;
				case workitemTargetStart: 	    		jsonResult = getTargetStart(fetchWorkItemRule, workItem.getTarget());
				break;
				case workitemTeamArea: 	    		jsonResult = getTeamArea( fetchWorkItemRule, workItem.getCategory());
				break;
				case workitemTimeSpent: 	    	jsonResult = getDuration( fetchWorkItemRule, (Long)fetchAttribute( fetchWorkItemRule, "timeSpent"));
				break;
				case workitemType: 	    			jsonResult = getWorkItemType( fetchWorkItemRule, workItem.getProjectArea(), workItem);
				break;
				// Every current constant has a case above. This branch is reached only if a constant
				// is added to the enum without a matching case here.
				default: throw new TeamRepositoryException(NLS.bind(Common.COMMON_NOTFOUND_WORKITEM_ATTRIBUTENAME, fetchWorkItemRule.getWorkitemAttribute().toString(), new Object[] { }));
				}

				// Ant's setNewProperty leaves a property alone if it already has a value. If an
				// earlier task or an earlier fetch element in this list already set the property, the
				// first value is kept and this result is dropped. Use different property names per
				// element.
				getProject().setNewProperty( propertyName, jsonResult);
			}
		} finally {
			workItemCopyManager.disconnect(workItemHandle);
		}


		if (dbg.isTimerOn()) { Statistics.logTiming(Common.COMMON_TIMING_SIMPLE_TERM, dbg); }
		if (dbg.isTrace()) { Debug.leave(dbg, simpleName, mnm); }
	}

	/**
	 * Gets the workItemId. 
	 * @return The unique Work Item identifier.
	 */
	protected final String getWorkItemId() {
		return workItemId;
	}

	/**
	 * A unique identifier for the Work Item.
	 * This workItemId must exist in the Repository. Otherwise, there will be an error.
	 * @param workItemId the workItemId to set
	 * @ant.required
	 */
	public final void setWorkItemId(String workItemId) {
		// Ant calls this setter with the workItemId attribute. The value is checked and parsed in
		// doProcess, not here.
		this.workItemId = workItemId;
		if (dbg.isTrace()) { Debug.inout(dbg, simpleName, new Mnm() {}.get(), LogString.valueOf(this.workItemId)); }
	}

	/**
	 * Creates and adds an item to this command.
	 * @param fetchWorkItemRule The created item.
	 */
	public void add(final FetchWorkItemType  fetchWorkItemRule) throws TeamRepositoryException {
		// Ant calls this once for each nested fetch element. The debugger is passed on before the
		// element is stored, so that its own validation can trace.
		fetchWorkItemRule.setDebugger(dbg);
		fetchWorkItemRuleList.add(fetchWorkItemRule);
	}

	/**
	 * The ListResult class holds the return values of list elements.
	 * List elements can be returned in CSV or JSON format.  The CSV format 
	 * presents values as just a comma separated list.  The JSON format is
	 * either an array enclosed by [] or an object enclosed by {}.
	 */
	private class ListResult {
		private final FetchWorkItemType  fetchWorkItemRule;
		private String            csv = "";
		/**
		 * Starting from an empty array means an empty list gives "[]" in JSON mode, while the
		 * empty csv string gives "" in CSV mode.
		 */
		private JSONArray 		  jsonArray = new JSONArray();
		private JSONObject 		  jsonObject = null;

		/**
		 * Instantiates a new list result.
		 *
		 * @param fetchWorkItemRule the fetch work item rule
		 */
		private ListResult(final FetchWorkItemType fetchWorkItemRule) {
			super();

			this.fetchWorkItemRule = fetchWorkItemRule;		
		}

		/**
		 * Sets the csv format string.
		 *
		 * @param csv the new comma separated value 
		 */
		private final void setCsv(final String csv) {
			this.csv = csv;
		}

		/**
		 * Sets the JSON  object to the specified object array.
		 *
		 * @param jsonArray the json array
		 */
		private final void setJson(final JSONArray jsonArray) {
			this.jsonArray = jsonArray;
		}

		/**
		 * Sets the JSON object to the specified object list.
		 *
		 * @param jsonObject the json object
		 */
		private final void setJson(final JSONObject jsonObject) {
			this.jsonObject = jsonObject;
		}

		/**
		 * Gets the result as either JSON or CSV format based on the
		 * JSON attribute.
		 * 
		 * <p>The JSON uses the <i>com.ibm.team.repository.common</i> libary.
		 *
		 * @return The encoded results.
		 */
		private final String getResult() {
			// The format flag is read from the rule when the result is produced, not when the
			// ListResult is created. A setCsvOnly or setJsonOnly call made in between therefore
			// changes what is returned.
			if (fetchWorkItemRule.isJson()) { 
				// An object, when one was set, takes the place of the array. This is how the JSON
				// forms of approvals, comments and links return an object while the other options
				// return arrays.
				if (jsonObject != null) {
					return jsonObject.toString();
				} else {
					return jsonArray.toString();
				}
			} else {
				return csv;
			}
		}

		/**
		 * Returns the JSON value, the object if one was set, otherwise the array.
		 * @return the JSON value
		 */
		private final Object getJson() {
			// This ignores the format flag and always returns a JSON value. getAll uses it to nest
			// list results inside its own object.
			if (jsonObject != null) {
				return jsonObject;
			} else {
				return jsonArray;
			}
		}
	}





}
