/*
 * Copies selected attribute values from one work item to another as an Ant task, then saves the
 * target. doProcess checks the two ids and the value rules, resolves both items and connects a
 * working copy for each, with the source connected for the whole run. Each value rule is matched
 * to a WorkitemAttribute constant through the two static name lists and applied by one switch
 * case. If store rules were added, a nested CopyUpdateWorkItemTask runs on the same target working
 * copy before the save. Custom attribute lists are fetched at most once per side and cached in
 * fields.
 */
package team.ant.task;

import com.ibm.team.build.extensions.client.util.CCMAttributeId;
import com.ibm.team.build.extensions.client.util.CCMWorkItem;
import com.ibm.team.build.extensions.common.debug.Debug;
import com.ibm.team.build.extensions.common.debug.LogString;
import com.ibm.team.build.extensions.common.debug.Mnm;
import com.ibm.team.build.extensions.common.debug.Statistics;
import com.ibm.team.build.extensions.common.nls.Common;
import com.ibm.team.build.extensions.common.util.Verification;
import com.ibm.team.build.extensions.toolkit.ant.AbstractExtensionsTeamTask;
import com.ibm.team.links.common.IReference;
import com.ibm.team.links.common.registry.IEndPointDescriptor;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.workitem.client.IDetailedStatus;
import com.ibm.team.workitem.client.IWorkItemClient;
import com.ibm.team.workitem.client.IWorkItemWorkingCopyManager;
import com.ibm.team.workitem.client.WorkItemWorkingCopy;
import com.ibm.team.workitem.common.model.IAttribute;
import com.ibm.team.workitem.common.model.IAttributeHandle;
import com.ibm.team.workitem.common.model.IComment;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.IWorkItemHandle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import team.ant.type.StoreWorkItemType;
import team.ant.type.ValueWorkItemType;

public class CopyWorkItemTask extends AbstractExtensionsTeamTask {

	private ITeamRepository			repo;

	/**
	 * Client, handles, working copy managers and working copies for both sides; doProcess fills
	 * them in order and the helper methods read them, so the helpers are only usable after both
	 * items are connected.
	 */
	private IWorkItemClient			workItemClient;
	private IWorkItem				fromWorkItem;
	private IWorkItemHandle			fromWorkItemHandle;
	private IWorkItemWorkingCopyManager	fromWorkItemCopyManager;
	private WorkItemWorkingCopy		fromWorkItemWorkingCopy;

	private IWorkItem				toWorkItem;
	private IWorkItemHandle			toWorkItemHandle;
	private IWorkItemWorkingCopyManager	toWorkItemCopyManager;
	private WorkItemWorkingCopy		toWorkItemWorkingCopy;

	// attributes
	private Integer				fromItemId;
	/**
	 * Raw id text from the Ant attribute; doProcess parses it into fromItemId, and the text is
	 * also used in the message when a custom attribute is not defined.
	 */
	private String					fromWorkItemId		= null;
	/**
	 * Cache flags for source custom attributes: Fetched records that a fetch was attempted, and
	 * Defined records that it returned at least one attribute.
	 */
	private Boolean				fromCustomDefined		= false;
	private Boolean				fromCustomFetched		= false;
	private List<IAttribute>		fromCustomAttributeList	= new ArrayList<IAttribute>();

	private Integer				toItemId;
	private String					toWorkItemId		= null;
	private Boolean				toCustomDefined		= false;
	private Boolean				toCustomFetched		= false;
	private List<IAttribute>		toCustomAttributeList	= new ArrayList<IAttribute>();

	/**
	 * Nested elements gathered through the add methods, in the order they appear in the build
	 * file; value rules are applied in that same order.
	 */
	private final List<StoreWorkItemType>	storeWorkItemRuleList	= new ArrayList<StoreWorkItemType>();
	private final List<ValueWorkItemType>	valueWorkItemRuleList	= new ArrayList<ValueWorkItemType>();

	@Override
	protected void doProcess() throws TeamRepositoryException {

		// Name for the trace calls, built only when debugging is on and null otherwise.
		final String mnm = dbg.isOn() ? new Mnm() {
		}.get() : null;

		if (dbg.isTrace())
			Debug.enter(dbg, simpleName, mnm);

		// Both ids must be non-blank and at least one value rule must be present; this holds even
		// when only store rules are given.
		if (!Verification.isNonBlank(fromWorkItemId))
			throw new TeamRepositoryException(Common.COMMON_REQUIRED_WORKITEM_ID_FROM);

		if (!Verification.isNonBlank(toWorkItemId))
			throw new TeamRepositoryException(Common.COMMON_REQUIRED_WORKITEM_ID_TO);

		if (valueWorkItemRuleList.size() == 0)
			throw new TeamRepositoryException(Common.COMMON_REQUIRED_VALUEELEMENT);

		if (dbg.isTimerOn())
			Statistics.logTiming(Common.COMMON_TIMING_SIMPLE_INIT, dbg);

		repo = getTeamRepository();

		// Both managers come from the same work item client and are used only through their own
		// handles.
		workItemClient = (IWorkItemClient) repo.getClientLibrary(IWorkItemClient.class);
		fromWorkItemCopyManager = workItemClient.getWorkItemWorkingCopyManager();
		toWorkItemCopyManager = workItemClient.getWorkItemWorkingCopyManager();

		if (dbg.isTimerOn())
			Statistics.logTiming(Statistics.getStep("Convert fromWorkItemId"), dbg);

		try {
			// Integer.valueOf does not trim its input, so text such as " 42" or "12a" fails here
			// and is reported as an invalid integer.
			fromItemId = Integer.valueOf(fromWorkItemId);
		} catch (NumberFormatException nfe) {
			throw new TeamRepositoryException(NLS.bind(Common.COMMON_INVALID_INTEGER, fromWorkItemId));
		}

		if (dbg.isTimerOn())
			Statistics.logTiming(Statistics.getStep("Get the from wi handle"), dbg);

		fromWorkItemHandle = CCMWorkItem.getWorkItemHandle(workItemClient, fromItemId, monitor, dbg);

		// A null handle means no work item has this number, and the task stops before anything is
		// connected.
		if (fromWorkItemHandle == null)
			throw new TeamRepositoryException(NLS.bind(Common.COMMON_NOTFOUND_WORKITEM, fromItemId));

		if (dbg.isTimerOn())
			Statistics.logTiming(Statistics.getStep("Get the from work item"), dbg);

		// FULL_PROFILE loads every attribute, which the switch below needs because any rule may
		// read any attribute of the source.
		fromWorkItemCopyManager.connect(fromWorkItemHandle, IWorkItem.FULL_PROFILE, monitor);
		// Outer try ensures the source is disconnected on every exit, including a failure to parse
		// or find the target id.
		try {
			try {
				// Any failure while getting the working copy is wrapped in a general error that
				// carries the task name and the cause.
				fromWorkItemWorkingCopy = fromWorkItemCopyManager.getWorkingCopy(fromWorkItemHandle);
				fromWorkItem = fromWorkItemWorkingCopy.getWorkItem();
			} catch (Exception e) {
				throw new TeamRepositoryException(NLS.bind(Common.COMMON_EXCEPTION_GENERAL, simpleName), e);
			}

			if (dbg.isTimerOn())
				Statistics.logTiming(Statistics.getStep("Convert toWorkItemId"), dbg);

			try {
				// The target id is parsed only after the source is connected, so a bad target id
				// still passes through the outer finally.
				toItemId = Integer.valueOf(toWorkItemId);
			} catch (NumberFormatException nfe) {
				throw new TeamRepositoryException(NLS.bind(Common.COMMON_INVALID_INTEGER, toWorkItemId));
			}

			if (dbg.isTimerOn())
				Statistics.logTiming(Statistics.getStep("Get the to wi handle"), dbg);

			toWorkItemHandle = CCMWorkItem.getWorkItemHandle(workItemClient, toItemId, monitor, dbg);

			if (toWorkItemHandle == null)
				throw new TeamRepositoryException(NLS.bind(Common.COMMON_NOTFOUND_WORKITEM, toItemId));

			if (dbg.isTimerOn())
				Statistics.logTiming(Statistics.getStep("Get the to work item"), dbg);

			// Target connected with the full profile as well; its working copy collects all edits
			// until the single save below.
			toWorkItemCopyManager.connect(toWorkItemHandle, IWorkItem.FULL_PROFILE, monitor);
			try {
				try {
					toWorkItemWorkingCopy = toWorkItemCopyManager.getWorkingCopy(toWorkItemHandle);
					toWorkItem = toWorkItemWorkingCopy.getWorkItem();
				} catch (Exception e) {
					throw new TeamRepositoryException(NLS.bind(Common.COMMON_EXCEPTION_GENERAL, simpleName), e);
				}

				if (dbg.isTimerOn()) {
					Statistics.logTiming(Statistics.getStep("Set WI properties"), dbg);
				}

				// copy work item attributes
				for (ValueWorkItemType valueWorkItemRule : valueWorkItemRuleList) {
					valueWorkItemRule.validate();
					setWorkitemAttribute(valueWorkItemRule);

					if (dbg.isItems())
						Debug.items(dbg, simpleName, mnm, "workitem", valueWorkItemRule.getWorkitemAttribute().toString());

					// Several constants are aliases that copy the same field: category and
					// filedAgainst, owner and ownedBy, plannedFor and target, resolver and
					// resolvedBy, contextId and restrictedAccess.
					switch (valueWorkItemRule.getWorkitemAttribute()) {

					// Replaces the target approvals: existing entries are cleared first, then
					// every source approval is added.
					case workitemApprovals: {
						toWorkItem.getApprovals().getContents().clear();
						toWorkItem.getApprovals().getContents().addAll(fromWorkItem.getApprovals().getContents());
						break;
					}

					case workitemCategory: {
						toWorkItem.setCategory(fromWorkItem.getCategory());
						break;
					}

					case workitemComments: {
						setComments(toWorkItem, fromWorkItem);
						break;
					}

					case workitemContextId: {
						toWorkItem.setContextId(fromWorkItem.getContextId());
						break;
					}

					case workitemCorrectedEstimate: {
						// Attributes without a dedicated setter are looked up by id on each side
						// separately, so each item is checked against its own project area and
						// must define the attribute.
						toWorkItem.setValue(fetchAttribute("correctedEstimate", toWorkItem), fromWorkItem.getValue(fetchAttribute("correctedEstimate", fromWorkItem)));
						break;
					}

					case workitemCustom:
						// Custom values need both identifiers from the rule; each side resolves
						// its own, and the two types must match before the value is set.
						IAttribute fromAttribute = fetchFromCustomAttribute(valueWorkItemRule.getFromCustom());
						IAttribute toAttribute = fetchToCustomAttribute(valueWorkItemRule.getToCustom());
						checkCustomAttribute(toAttribute, fromAttribute);
						toWorkItem.setValue(toAttribute, fromWorkItem.getValue(fromAttribute));
						break;

					case workitemDescription: {
						toWorkItem.setHTMLDescription(fromWorkItem.getHTMLDescription());
						break;
					}

					case workitemDueDate: {
						toWorkItem.setDueDate(fromWorkItem.getDueDate());
						break;
					}

					case workitemDuration: {
						toWorkItem.setDuration(fromWorkItem.getDuration());
						break;
					}

					case workitemEstimate: {
						toWorkItem.setDuration(fromWorkItem.getDuration());
						break;
					}

					case workitemFiledAgainst: {
						toWorkItem.setCategory(fromWorkItem.getCategory());
						break;
					}

					case workitemFoundIn: {
						toWorkItem.setValue(fetchAttribute("foundIn", toWorkItem), fromWorkItem.getValue(fetchAttribute("foundIn", fromWorkItem)));
						break;
					}

					case workitemLinks: {
						// Links are handled on the working copies, not the work items, because
						// references live on the working copy.
						setReferences(toWorkItemWorkingCopy, fromWorkItemWorkingCopy);
						break;
					}

					case workitemModified: {
						toWorkItem.setValue(fetchAttribute("modified", toWorkItem), fromWorkItem.getValue(fetchAttribute("modified", fromWorkItem)));
						break;
					}

					case workitemModifiedBy: {
						toWorkItem.setValue(fetchAttribute("modifiedBy", toWorkItem), fromWorkItem.getValue(fetchAttribute("modifiedBy", fromWorkItem)));
						break;
					}

					case workitemModifiedDate: {
						toWorkItem.setValue(fetchAttribute("modified", toWorkItem), fromWorkItem.getValue(fetchAttribute("modified", fromWorkItem)));
						break;
					}

					case workitemOwnedBy: {
						toWorkItem.setOwner(fromWorkItem.getOwner());
						break;
					}

					case workitemOwner: {
						toWorkItem.setOwner(fromWorkItem.getOwner());
						break;
					}

					case workitemPlannedFor: {
						toWorkItem.setTarget(fromWorkItem.getTarget());
						break;
					}

					case workitemPriority: {
						toWorkItem.setPriority(fromWorkItem.getPriority());
						break;
					}

					case workitemResolution: {
						toWorkItem.setResolution2(fromWorkItem.getResolution2());
						break;
					}

					case workitemResolutionDate: {
						toWorkItem.setValue(fetchAttribute("resolutionDate", toWorkItem), fromWorkItem.getValue(fetchAttribute("resolutionDate", fromWorkItem)));
						break;
					}

					case workitemResolvedBy: {
						toWorkItem.setValue(fetchAttribute("resolver", toWorkItem), fromWorkItem.getValue(fetchAttribute("resolver", fromWorkItem)));
						break;
					}

					case workitemResolver: {
						toWorkItem.setValue(fetchAttribute("resolver", toWorkItem), fromWorkItem.getValue(fetchAttribute("resolver", fromWorkItem)));
						break;
					}

					case workitemRestrictedAccess: {
						toWorkItem.setContextId(fromWorkItem.getContextId());
						break;
					}

					case workitemSeverity: {
						toWorkItem.setSeverity(fromWorkItem.getSeverity());
						break;
					}

					case workitemStartDate: {
						// Uses the shared identifier constant in place of a literal string, but
						// the lookup path through fetchAttribute is the same.
						toWorkItem.setValue(fetchAttribute(CCMAttributeId.STARTDATE, toWorkItem), fromWorkItem.getValue(fetchAttribute(CCMAttributeId.STARTDATE, fromWorkItem)));
						break;
					}

					case workitemSubscriptions: {
						// Subscriptions are replaced, not merged; see setSubscriptions.
						setSubscriptions(toWorkItem, fromWorkItem);
						break;
					}

					case workitemSummary: {
						toWorkItem.setHTMLSummary(fromWorkItem.getHTMLSummary());
						break;
					}

					case workitemTags: {
						toWorkItem.setTags2(fromWorkItem.getTags2());
						break;
					}

					case workitemTarget: {
						toWorkItem.setTarget(fromWorkItem.getTarget());
						break;
					}

					case workitemTimeSpent: {
						toWorkItem.setValue(fetchAttribute("timeSpent", toWorkItem), fromWorkItem.getValue(fetchAttribute("timeSpent", fromWorkItem)));
						break;
					}

					// The cases above cover every constant, so this branch is reached only if a
					// constant is added to the enum without a matching case.
					default: {
						throw new TeamRepositoryException(NLS.bind(Common.COMMON_NOTFOUND_WORKITEM_ATTRIBUTENAME, valueWorkItemRule.getWorkitemAttribute().toString()));
					}
					}
				}

				// run the store rules against the target work item
				if (storeWorkItemRuleList.size() > 0) {
					// The nested task gets this task's connection, credential and project
					// settings, so it runs under the same context.
					CopyUpdateWorkItemTask copyUpdateWorkItemTask = new CopyUpdateWorkItemTask();

					copyUpdateWorkItemTask.setAuthenticationPolicy(this.getAuthenticationPolicy());
					copyUpdateWorkItemTask.setCertificateFile(this.getCertificateFile());
					copyUpdateWorkItemTask.setDescription(this.getDescription());
					copyUpdateWorkItemTask.setFailOnError(this.shouldFailOnError());
					copyUpdateWorkItemTask.setLocation(this.getLocation());
					copyUpdateWorkItemTask.setOwningTarget(this.getOwningTarget());
					copyUpdateWorkItemTask.setPassword(this.getPassword());
					copyUpdateWorkItemTask.setPasswordFile(this.getPasswordFile());
					copyUpdateWorkItemTask.setProject(this.getProject());
					copyUpdateWorkItemTask.setRepositoryAddress(this.getRepositoryAddress());
					copyUpdateWorkItemTask.setRepositoriesFile(this.getRepositoriesFile());
					copyUpdateWorkItemTask.setSmartCard(this.isSmartCard());
					copyUpdateWorkItemTask.setTaskName(this.getTaskName());
					copyUpdateWorkItemTask.setTaskType(this.getTaskType());
					copyUpdateWorkItemTask.setUserId(this.getUserId());
					copyUpdateWorkItemTask.setVerbose(this.isVerbose());

					// Target item, working copy and manager are shared, so any edits the nested
					// task makes on this working copy are included in the save below.
					copyUpdateWorkItemTask.setStoreWorkItemRuleList(this.storeWorkItemRuleList);
					copyUpdateWorkItemTask.setTeamRepository(this.repo);
					copyUpdateWorkItemTask.setWorkItem(this.toWorkItem);
					copyUpdateWorkItemTask.setWorkItemClient(this.workItemClient);
					copyUpdateWorkItemTask.setWorkItemCopyManager(this.toWorkItemCopyManager);
					copyUpdateWorkItemTask.setWorkItemWorkingCopy(this.toWorkItemWorkingCopy);

					// execute is called directly, not through Ant's target machinery; an exception
					// from it skips the save but still runs both disconnects.
					copyUpdateWorkItemTask.execute();
				}

				if (dbg.isTimerOn()) {
					Statistics.logTiming(Statistics.getStep("Save updated work item"), dbg);
				}

				// Single save of all changes made by the value rules and the nested task.
				IDetailedStatus workItemSaveStatus = toWorkItemWorkingCopy.save(monitor);

				if (dbg.isTimerOn()) {
					Statistics.logTiming(Statistics.getStep("Check the save results"), dbg);
				}

				// On failure the status message is logged first, then an exception is thrown that
				// carries the target id and the underlying cause.
				if (!workItemSaveStatus.isOK()) {
					log(workItemSaveStatus.getMessage());
					throw new TeamRepositoryException(NLS.bind(Common.COMMON_EXCEPTION_WORKITEMSAVE, toWorkItem.getId()), workItemSaveStatus.getException());
				}
			} finally {
				// The target is disconnected before the source because the finally blocks unwind
				// in reverse order of connection.
				toWorkItemCopyManager.disconnect(toWorkItemHandle);
			}
		} finally {
			fromWorkItemCopyManager.disconnect(fromWorkItemHandle);
		}

		if (dbg.isTimerOn())
			Statistics.logTiming(Common.COMMON_TIMING_SIMPLE_TERM, dbg);

		if (dbg.isTrace())
			Debug.leave(dbg, simpleName, mnm);

	}

	/**
	 * Compares the attribute type strings of the two attributes and rejects a copy between
	 * different types, naming both identifiers in the error; it returns without a change when the
	 * types match.
	 */
	private void checkCustomAttribute(IAttribute toAttribute, IAttribute fromAttribute) throws TeamRepositoryException {

		final String mnm = dbg.isOn() ? new Mnm() {
		}.get() : null;

		if (dbg.isTrace())
			Debug.enter(dbg, simpleName, mnm);

		if (!fromAttribute.getAttributeType().equals(toAttribute.getAttributeType())) {
			throw new TeamRepositoryException(NLS.bind(Common.COMMON_INVALID_ATTRIBUTE_MISMATCH, fromAttribute.getIdentifier(), toAttribute.getIdentifier()));
		}

		if (dbg.isTrace())
			Debug.leave(dbg, simpleName, mnm);
	}

	/**
	 * Function to check if an attribute is defined in the work item
	 * 
	 * @param attributeId
	 * @param thisWorkItem
	 * @throws TeamRepositoryException
	 */
	private IAttribute fetchAttribute(String attributeId, IWorkItem thisWorkItem) throws TeamRepositoryException {

		final String mnm = dbg.isOn() ? new Mnm() {
		}.get() : null;

		if (dbg.isTrace())
			Debug.enter(dbg, simpleName, mnm);

		// Looks the id up in the project area of the given item, then checks that this item
		// actually has the attribute; either failure throws with the attribute id.
		IAttribute attribute = workItemClient.findAttribute(thisWorkItem.getProjectArea(), attributeId, monitor);

		if (attribute == null)
			throw new TeamRepositoryException(NLS.bind(Common.COMMON_INVALID_WORKITEM_ATTRIBUTE, attributeId));

		if (!thisWorkItem.hasAttribute(attribute))
			throw new TeamRepositoryException(NLS.bind(Common.COMMON_NOTDEFINED_WORKITEM_ATTRIBUTE, attributeId, thisWorkItem.getId()));

		if (dbg.isTrace())
			Debug.leave(dbg, simpleName, mnm);

		return attribute;

	}

	/**
	 * Function to check if a custom attribute is defined in the from work item
	 * 
	 * @param attributeId
	 * @throws TeamRepositoryException
	 */
	private IAttribute fetchFromCustomAttribute(String attributeId) throws TeamRepositoryException {

		// Returns the source custom attribute whose identifier equals attributeId, using the
		// cached list on later calls.
		final String mnm = dbg.isOn() ? new Mnm() {
		}.get() : null;

		if (dbg.isTrace())
			Debug.enter(dbg, simpleName, mnm);

		if (attributeId == null)
			throw new TeamRepositoryException(Common.COMMON_REQUIRED_CUSTOMATTRIBUTE);

		IAttribute attribute = null;

		// The flag is set before the fetch, so a fetch that throws is not retried; later calls
		// then see an empty list and report the attribute as not defined.
		if (!fromCustomFetched) {
			fromCustomFetched = true;
			fromCustomAttributeList = fetchCustomAttributes(fromWorkItem);

			if (fromCustomAttributeList.size() > 0)
				fromCustomDefined = true;
		}

		// When the source has no custom attributes the loop is skipped and the null check below
		// throws.
		if (fromCustomDefined) {
			for (IAttribute customAttribute : fromCustomAttributeList) {
				if (customAttribute.getIdentifier().equals(attributeId)) {
					attribute = customAttribute;
					break;
				}
			}
		}

		// The error names the id as the user typed it, not the parsed number.
		if (attribute == null)
			throw new TeamRepositoryException(NLS.bind(Common.COMMON_NOTDEFINED_WORKITEM_ATTRIBUTE, attributeId, fromWorkItemId));

		if (dbg.isTrace())
			Debug.leave(dbg, simpleName, mnm);

		return attribute;

	}

	/**
	 * Function to check if a custom attribute is defined in the to work item
	 * 
	 * @param attributeId
	 * @throws TeamRepositoryException
	 */
	private IAttribute fetchToCustomAttribute(String attributeId) throws TeamRepositoryException {

		// Mirror of fetchFromCustomAttribute for the target item, with its own cache fields, so
		// each side is fetched at most once per run.
		final String mnm = dbg.isOn() ? new Mnm() {
		}.get() : null;

		if (dbg.isTrace())
			Debug.enter(dbg, simpleName, mnm);

		if (attributeId == null)
			throw new TeamRepositoryException(Common.COMMON_REQUIRED_CUSTOMATTRIBUTE);

		IAttribute attribute = null;

		if (!toCustomFetched) {
			toCustomFetched = true;
			toCustomAttributeList = fetchCustomAttributes(toWorkItem);

			if (toCustomAttributeList.size() > 0)
				toCustomDefined = true;
		}

		if (toCustomDefined) {
			for (IAttribute customAttribute : toCustomAttributeList) {
				if (customAttribute.getIdentifier().equals(attributeId)) {
					attribute = customAttribute;
					break;
				}
			}
		}

		if (attribute == null)
			throw new TeamRepositoryException(NLS.bind(Common.COMMON_NOTDEFINED_WORKITEM_ATTRIBUTE, attributeId, toWorkItemId));

		if (dbg.isTrace())
			Debug.leave(dbg, simpleName, mnm);

		return attribute;

	}

	/**
	 * Function to retrieve work item custom attributes
	 * 
	 * @param thisWorkItem
	 * @throws TeamRepositoryException
	 */
	private List<IAttribute> fetchCustomAttributes(IWorkItem thisWorkItem) throws TeamRepositoryException {

		final String mnm = dbg.isOn() ? new Mnm() {
		}.get() : null;

		if (dbg.isTrace())
			Debug.enter(dbg, simpleName, mnm);

		// Work items hold only handles to their custom attributes; fetchCompleteItems resolves
		// them into full IAttribute objects with one call, using flags of 0.
		List<IAttributeHandle> customAttributeHandles = thisWorkItem.getCustomAttributes();
		List<IAttribute> customAttributes = repo.itemManager().fetchCompleteItems(customAttributeHandles, 0, monitor);

		if (dbg.isTrace())
			Debug.leave(dbg, simpleName, mnm);

		return customAttributes;

	}

	/**
	 * Function to append comments of the from work item that the to work item
	 * does not have yet
	 * 
	 * @param toWorkItem
	 * @param fromWorkItem
	 * @throws TeamRepositoryException
	 */
	private void setComments(IWorkItem toWorkItem, IWorkItem fromWorkItem) throws TeamRepositoryException {

		final String mnm = dbg.isOn() ? new Mnm() {
		}.get() : null;

		if (dbg.isTrace())
			Debug.enter(dbg, simpleName, mnm);

		// Two comments count as the same when both their creation date and their HTML content are
		// equal; only source comments with no such match are appended.
		if (fromWorkItem.getComments().getContents().length > 0) {

			IComment[] fromComment = fromWorkItem.getComments().getContents();

			for (int j = 0; j < fromComment.length; j++) {
				// Target comments are read again for each source comment, so a comment appended in
				// an earlier pass counts as present and an identical repeat in the source is not
				// appended twice.
				IComment[] toComment = toWorkItem.getComments().getContents();
				boolean found = false;

				for (int i = 0; i < toComment.length; i++) {

					if (toComment[i].getCreationDate().equals(fromComment[j].getCreationDate()) && toComment[i].getHTMLContent().equals(fromComment[j].getHTMLContent())) {
						found = true;
						break;
					}
				}
				if (!found) {
					toWorkItem.getComments().append(fromComment[j]);
				}

			}
		}

		if (dbg.isTrace())
			Debug.leave(dbg, simpleName, mnm);

	}

	/**
	 * Function to set references between work items
	 * 
	 * @throws TeamRepositoryException
	 */
	private void setReferences(WorkItemWorkingCopy toWorkItemWorkingCopy, WorkItemWorkingCopy fromWorkItemWorkingCopy) throws TeamRepositoryException {

		final String mnm = dbg.isOn() ? new Mnm() {
		}.get() : null;

		if (dbg.isTrace())
			Debug.enter(dbg, simpleName, mnm);

		// remove all existing references
		if (toWorkItemWorkingCopy.getReferences() != null && toWorkItemWorkingCopy.getReferences().getTypes().size() > 0) {

			// Every reference of every endpoint type is removed, so after this method the target
			// holds exactly the source references.
			List<IEndPointDescriptor> endPointDescriptors = toWorkItemWorkingCopy.getReferences().getTypes();

			for (IEndPointDescriptor endPointDescriptor : endPointDescriptors) {
				List<IReference> referenceList = toWorkItemWorkingCopy.getReferences().getReferences(endPointDescriptor);
				for (IReference reference : referenceList) {
					toWorkItemWorkingCopy.getReferences().remove(reference);
				}

			}
		}

		if (fromWorkItemWorkingCopy.getReferences() != null && fromWorkItemWorkingCopy.getReferences().getTypes().size() > 0) {

			List<IEndPointDescriptor> endPointDescriptors = fromWorkItemWorkingCopy.getReferences().getTypes();

			// Each source reference is added under the same endpoint descriptor it had on the
			// source.
			for (IEndPointDescriptor endPointDescriptor : endPointDescriptors) {
				List<IReference> referenceList = fromWorkItemWorkingCopy.getReferences().getReferences(endPointDescriptor);

				for (IReference reference : referenceList) {
					toWorkItemWorkingCopy.getReferences().add(endPointDescriptor, reference);
				}
			}
		}

		if (dbg.isTrace())
			Debug.leave(dbg, simpleName, mnm);

	}

	/**
	 * Function to copy subscriptions
	 * 
	 * @throws TeamRepositoryException
	 */
	private void setSubscriptions(IWorkItem toWorkItem, IWorkItem fromWorkItem) throws TeamRepositoryException {

		final String mnm = dbg.isOn() ? new Mnm() {
		}.get() : null;

		if (dbg.isTrace())
			Debug.enter(dbg, simpleName, mnm);

		// remove existing subscriptions
		if (toWorkItem.getSubscriptions().getContents().length > 0) {

			// The contents array is a snapshot taken before removal, and each contributor in it is
			// removed in turn.
			IContributorHandle[] contributorHandles = toWorkItem.getSubscriptions().getContents();

			for (int i = 0; i < contributorHandles.length; i++) {
				toWorkItem.getSubscriptions().remove(contributorHandles[i]);
			}
		}

		// copy subscriptions
		if (fromWorkItem.getSubscriptions().getContents().length > 0) {

			// After clearing, every source subscriber is added, so the target ends with the same
			// subscriber set.
			IContributorHandle[] contributorHandles = fromWorkItem.getSubscriptions().getContents();

			for (int i = 0; i < contributorHandles.length; i++) {
				toWorkItem.getSubscriptions().add(contributorHandles[i]);
			}
		}

		if (dbg.isTrace())
			Debug.leave(dbg, simpleName, mnm);

	}

	/**
	 * Function to set workitem attribute
	 * 
	 * @param valueWorkItemRule
	 */
	private void setWorkitemAttribute(ValueWorkItemType valueWorkItemRule) throws TeamRepositoryException {

		final String mnm = dbg.isOn() ? new Mnm() {
		}.get() : null;

		if (dbg.isTrace())
			Debug.enter(dbg, simpleName, mnm);

		// Matching ignores case and the "workitem" prefix, so a rule named "FiledAgainst" becomes
		// "filedagainst".
		if (!WorkitemAttributeSearch.contains(valueWorkItemRule.getName().toLowerCase()))
			throw new TeamRepositoryException(NLS.bind(Common.COMMON_INVALID_WORKITEM_ATTRIBUTENAME, valueWorkItemRule.getName()));
		try {
			// Index lookup: "filedagainst" sits at index 10 of WorkitemAttributeSearch, and index
			// 10 of WorkitemAttributeString is "workitemFiledAgainst", which valueOf turns into
			// the constant. This works because both lists are built from values() in the same
			// order.
			String workitemAttribute = WorkitemAttributeString.get(WorkitemAttributeSearch.indexOf(valueWorkItemRule.getName().toLowerCase()));
			valueWorkItemRule.setWorkitemAttribute(WorkitemAttribute.valueOf(workitemAttribute));
		} catch (Exception e) {
			throw new TeamRepositoryException(NLS.bind(Common.COMMON_INVALID_WORKITEM_ATTRIBUTENAME, valueWorkItemRule.getName()));
		}

		if (dbg.isTrace())
			Debug.leave(dbg, simpleName, mnm);

	}

	protected final String getFromWorkItemId() {
		return fromWorkItemId;
	}

	/**
	 * Ant setter for the source id; the value is only stored here and is checked and parsed in
	 * doProcess.
	 */
	public final void setFromWorkItemId(String fromWorkItemId) {
		this.fromWorkItemId = fromWorkItemId;
		if (dbg.isTrace())
			Debug.inout(dbg, simpleName, new Mnm() {
			}.get(), LogString.valueOf(this.fromWorkItemId));
	}

	protected final String getToWorkItemId() {
		return toWorkItemId;
	}

	/**
	 * Ant setter for the target id; like the source id, it is only checked and parsed in
	 * doProcess.
	 */
	public final void setToWorkItemId(String toWorkItemId) {
		this.toWorkItemId = toWorkItemId;
		if (dbg.isTrace())
			Debug.inout(dbg, simpleName, new Mnm() {
			}.get(), LogString.valueOf(this.toWorkItemId));
	}

	/**
	 * Ant nested-element adder; the rule gets this task's debugger and is later passed as a list
	 * to the nested update task.
	 */
	public void add(StoreWorkItemType storeWorkItemRule) throws TeamRepositoryException {

		storeWorkItemRule.setDebugger(dbg);
		storeWorkItemRuleList.add(storeWorkItemRule);

	}

	/**
	 * Ant nested-element adder for value rules; each rule gets the debugger so its own validate
	 * and trace calls log through the same channel.
	 */
	public void add(ValueWorkItemType valueWorkItemRule) throws TeamRepositoryException {

		valueWorkItemRule.setDebugger(dbg);
		valueWorkItemRuleList.add(valueWorkItemRule);

	}

	// literals search
	public enum WorkitemAttribute {
		/**
		 * Declaration order matters: both static lists below are built from values(), and their
		 * indexes must match one to one.
		 */
		workitemApprovals, workitemCategory, workitemComments, workitemContextId, workitemCorrectedEstimate, workitemCustom, workitemDescription, workitemDueDate, workitemDuration, workitemEstimate, workitemFiledAgainst, workitemFoundIn, workitemLinks, workitemModified, workitemModifiedBy, workitemModifiedDate, workitemOwnedBy, workitemOwner, workitemPlannedFor, workitemPriority, workitemResolution, workitemResolutionDate, workitemResolvedBy, workitemResolver, workitemRestrictedAccess, workitemSeverity, workitemStartDate, workitemSubscriptions, workitemSummary, workitemTags, workitemTarget, workitemTimeSpent
	}

	/**
	 * Lowercased names without the "workitem" prefix, used to match rule names case-insensitively;
	 * "workitemDueDate" is stored as "duedate".
	 */
	private static List<String>	WorkitemAttributeSearch	= new ArrayList<String>() {
		private static final long	serialVersionUID	= 1L;

		{
			for (WorkitemAttribute workitemAttribute : WorkitemAttribute.values()) {
				add(workitemAttribute.name().replace("workitem", "").toLowerCase());
			}
		}
	};

	/**
	 * Full constant names at the same indexes as WorkitemAttributeSearch, used to turn a matched
	 * index back into an enum name.
	 */
	private static List<String>	WorkitemAttributeString	= new ArrayList<String>() {
		private static final long	serialVersionUID	= 1L;

		{
			for (WorkitemAttribute workitemAttribute : WorkitemAttribute.values()) {
				add(workitemAttribute.name());
			}
		}
	};
}
