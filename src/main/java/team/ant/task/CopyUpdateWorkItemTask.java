package team.ant.task;

import com.ibm.team.build.extensions.common.debug.Debug;
import com.ibm.team.build.extensions.common.debug.LogString;
import com.ibm.team.build.extensions.common.debug.Mnm;
import com.ibm.team.build.extensions.common.nls.Common;
import com.ibm.team.build.extensions.common.util.Verification;
import com.ibm.team.build.extensions.toolkit.ant.AbstractExtensionsTeamTask;
import com.ibm.team.foundation.common.text.XMLString;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.workitem.client.IWorkItemClient;
import com.ibm.team.workitem.client.IWorkItemWorkingCopyManager;
import com.ibm.team.workitem.client.WorkItemWorkingCopy;
import com.ibm.team.workitem.common.model.IAttribute;
import com.ibm.team.workitem.common.model.IAttributeHandle;
import com.ibm.team.workitem.common.model.IWorkItem;

import java.util.ArrayList;
import java.util.List;

import team.ant.type.StoreWorkItemType;

/**
 * Task that runs the store rules (<code>storeworkitem</code> elements) of
 * <code>copyworkitem</code> against the target work item. CopyWorkItemTask creates it, hands in
 * its repository, client, working copy manager, the target working copy and its work item, and
 * runs it after the value rules.
 * 
 * <p>Each rule is validated and applied in list order to the work item handed in. Nothing is saved
 * here: CopyWorkItemTask saves the target once, after this task. A failing rule throws, execute()
 * turns that into a BuildException, and the target stays unsaved.
 * 
 * <p>Rule names (matched without regard to case):
 * <ul>
 * <li><b>Summary</b> -- the value, as plain text, becomes the summary.</li>
 * <li><b>Description</b> -- the value, as plain text, becomes the description.</li>
 * <li><b>Tags</b> -- the value is a comma-separated list; each tag is trimmed and empty ones are
 * dropped. The list replaces the tags of the work item.</li>
 * <li><b>Custom</b> -- the value text is stored into the custom attribute whose identifier the
 * rule's <code>custom</code> attribute gives.</li>
 * </ul>
 */
public class CopyUpdateWorkItemTask extends AbstractExtensionsTeamTask {

	/**
	 * Used only to fetch the custom attribute items. It is handed in by the calling task; this
	 * task does not log in itself.
	 */
	private ITeamRepository				teamRepository;

	private IWorkItemClient				workItemClient;
	private IWorkItem					workItem;
	private IWorkItemWorkingCopyManager	workItemCopyManager;
	private WorkItemWorkingCopy			workItemWorkingCopy;

	/**
	 * Both flags are never reset, so the custom attribute list fetched for the first custom rule
	 * serves every later custom rule of this instance.
	 */
	private Boolean						customDefined			= false;
	private Boolean						customFetched			= false;
	private List<IAttribute>			customAttributeList		= new ArrayList<IAttribute>();

	/**
	 * Empty by default, so with no rules doProcess changes nothing.
	 */
	private List<StoreWorkItemType>		storeWorkItemRuleList	= new ArrayList<StoreWorkItemType>();

	/**
	 * Validate and apply each store rule, in list order, to the work item handed in. Does not save.
	 */
	@Override
	protected void doProcess() throws TeamRepositoryException {

		final String mnm = dbg.isOn() ? new Mnm() {
		}.get() : null;

		if (dbg.isTrace())
			Debug.enter(dbg, simpleName, mnm);

		for (StoreWorkItemType storeWorkItemRule : storeWorkItemRuleList) {
			// Rules run in list order, so a later rule for the same attribute overwrites an
			// earlier one. If any rule throws, the remaining rules are not applied.
			storeWorkItemRule.validate();
			// Each rule is validated before its name is looked up or anything is applied to the
			// work item.
			WorkitemAttribute workitemAttribute = getWorkitemAttribute(storeWorkItemRule);

			if (dbg.isItems())
				Debug.items(dbg, simpleName, mnm, workitemAttribute.toString(), LogString.valueOf(storeWorkItemRule.getValue()));

			switch (workitemAttribute) {

			case workitemCustom: {
				setCustom(storeWorkItemRule);
				break;
			}

			case workitemDescription: {
				workItem.setHTMLDescription(XMLString.createFromPlainText(storeWorkItemRule.getValue()));
				break;
			}

			case workitemSummary: {
				workItem.setHTMLSummary(XMLString.createFromPlainText(storeWorkItemRule.getValue()));
				break;
			}

			case workitemTags: {
				// The list replaces all tags; a value of only commas and spaces yields an empty
				// list and so clears them.
				workItem.setTags2(getTags(storeWorkItemRule.getValue()));
				break;
			}

			// This is reached only if the enum gains a constant that has no case here.
			default: {
				throw new TeamRepositoryException(NLS.bind(Common.COMMON_NOTFOUND_WORKITEM_ATTRIBUTENAME, workitemAttribute.toString()));
			}
			}
		}

		if (dbg.isTrace())
			Debug.leave(dbg, simpleName, mnm);

	}

	/**
	 * Function to map the rule name to the work item attribute. The rule name is lowercased and
	 * looked up among the enum names without their "workitem" prefix, lowercased.
	 * 
	 * @param storeWorkItemRule
	 * @throws TeamRepositoryException
	 */
	private WorkitemAttribute getWorkitemAttribute(StoreWorkItemType storeWorkItemRule) throws TeamRepositoryException {

		final String mnm = dbg.isOn() ? new Mnm() {
		}.get() : null;

		if (dbg.isTrace())
			Debug.enter(dbg, simpleName, mnm);

		// Matching is case-insensitive: "TAGS", "tags" and "Tags" all find index 3.
		int index = WorkitemAttributeSearch.indexOf(storeWorkItemRule.getName().toLowerCase());

		// An unknown name fails the whole run, and the message shows the name as written in the
		// rule.
		if (index < 0)
			throw new TeamRepositoryException(NLS.bind(Common.COMMON_INVALID_WORKITEM_ATTRIBUTENAME, storeWorkItemRule.getName()));

		// Both lists are built from values() in the same order, so index 3 maps "tags" back to
		// "workitemTags".
		WorkitemAttribute workitemAttribute = WorkitemAttribute.valueOf(WorkitemAttributeString.get(index));

		if (dbg.isTrace())
			Debug.leave(dbg, simpleName, mnm);

		return workitemAttribute;

	}

	/**
	 * Function to split a comma-separated list of tags. Each tag is trimmed and empty ones are
	 * dropped.
	 * 
	 * @param value
	 */
	private List<String> getTags(String value) {

		List<String> tags = new ArrayList<String>();

		// Example: "alpha, beta ,,gamma," gives [alpha, beta, gamma]. split drops trailing empty
		// parts, and the length check drops the rest.
		for (String tag : value.split(",")) {
			String trimmed = tag.trim();
			if (trimmed.length() > 0)
				tags.add(trimmed);
		}

		return tags;

	}

	/**
	 * Function to store the value text into the custom attribute the rule names
	 * 
	 * @param storeWorkItemRule
	 * @throws TeamRepositoryException
	 */
	private void setCustom(StoreWorkItemType storeWorkItemRule) throws TeamRepositoryException {

		final String mnm = dbg.isOn() ? new Mnm() {
		}.get() : null;

		if (dbg.isTrace())
			Debug.enter(dbg, simpleName, mnm);

		// Checked before any fetch, so a custom rule without an identifier fails without a
		// repository call.
		if (!Verification.isNonBlank(storeWorkItemRule.getCustom()))
			throw new TeamRepositoryException(Common.COMMON_REQUIRED_CUSTOMATTRIBUTE);

		IAttribute attribute = fetchCustomAttribute(storeWorkItemRule.getCustom());

		// The value is passed as the String the rule holds.
		workItem.setValue(attribute, storeWorkItemRule.getValue());

		if (dbg.isTrace())
			Debug.leave(dbg, simpleName, mnm);

	}

	/**
	 * Function to check if a custom attribute is defined in the work item
	 * 
	 * @param attributeId
	 * @throws TeamRepositoryException
	 */
	private IAttribute fetchCustomAttribute(String attributeId) throws TeamRepositoryException {

		final String mnm = dbg.isOn() ? new Mnm() {
		}.get() : null;

		if (dbg.isTrace())
			Debug.enter(dbg, simpleName, mnm);

		IAttribute attribute = null;

		// The custom attribute list is fetched at most once per task run and reused for every
		// later custom rule.
		if (!customFetched) {
			// Set before the fetch, so the fetch is tried at most once per instance.
			customFetched = true;
			customAttributeList = fetchCustomAttributes(workItem);

			// An empty list leaves customDefined false, so every custom rule then fails with the
			// not-defined message.
			if (customAttributeList.size() > 0)
				customDefined = true;
		}

		if (customDefined) {
			for (IAttribute customAttribute : customAttributeList) {
				// Identifiers are matched exactly and case-sensitively, and the first match wins.
				if (attributeId.equals(customAttribute.getIdentifier())) {
					attribute = customAttribute;
					break;
				}
			}
		}

		// Reached both when the work item has no custom attributes and when none has this
		// identifier. The message names the identifier and the work item id.
		if (attribute == null)
			throw new TeamRepositoryException(NLS.bind(Common.COMMON_NOTDEFINED_WORKITEM_ATTRIBUTE, attributeId, workItem.getId()));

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
	@SuppressWarnings("unchecked")
	private List<IAttribute> fetchCustomAttributes(IWorkItem thisWorkItem) throws TeamRepositoryException {

		final String mnm = dbg.isOn() ? new Mnm() {
		}.get() : null;

		if (dbg.isTrace())
			Debug.enter(dbg, simpleName, mnm);

		List<IAttribute> customAttributes = new ArrayList<IAttribute>();

		List<IAttributeHandle> customAttributeHandles = thisWorkItem.getCustomAttributes();

		// A null or empty handle list skips the repository call and answers an empty list.
		if (customAttributeHandles != null && customAttributeHandles.size() > 0) {
			// Resolves the handles into full attribute items with a single fetch.
			customAttributes = (List<IAttribute>) teamRepository.itemManager().fetchCompleteItems(customAttributeHandles, 0, monitor);
		}

		if (dbg.isTrace())
			Debug.leave(dbg, simpleName, mnm);

		return customAttributes;

	}

	/**
	 * Set the store rules to apply, in order.
	 * 
	 * @param storeWorkItemRuleList
	 *            The store rules of the calling task.
	 */
	public final void setStoreWorkItemRuleList(List<StoreWorkItemType> storeWorkItemRuleList) {
		// The list is kept, not copied, so changes the caller makes to it later show here.
		this.storeWorkItemRuleList = storeWorkItemRuleList;
		if (dbg.isTrace())
			Debug.inout(dbg, simpleName, new Mnm() {
			}.get(), LogString.valueOf(this.storeWorkItemRuleList));
	}

	/**
	 * Set the repository the calling task is logged in to.
	 * 
	 * @param teamRepository
	 *            The logged in repository.
	 */
	public final void setTeamRepository(ITeamRepository teamRepository) {
		this.teamRepository = teamRepository;
		if (dbg.isTrace())
			Debug.inout(dbg, simpleName, new Mnm() {
			}.get(), LogString.valueOf(this.teamRepository));
	}

	/**
	 * Set the target work item the store rules change: the item of the target working copy.
	 * 
	 * @param workItem
	 *            The target work item.
	 */
	public final void setWorkItem(IWorkItem workItem) {
		// Every store rule writes to this item. It must be set before execute, as doProcess uses
		// it without a check.
		this.workItem = workItem;
		if (dbg.isTrace())
			Debug.inout(dbg, simpleName, new Mnm() {
			}.get(), LogString.valueOf(this.workItem));
	}

	/**
	 * Set the work item client of the calling task.
	 * 
	 * @param workItemClient
	 *            The work item client.
	 */
	public final void setWorkItemClient(IWorkItemClient workItemClient) {
		this.workItemClient = workItemClient;
		if (dbg.isTrace())
			Debug.inout(dbg, simpleName, new Mnm() {
			}.get(), LogString.valueOf(this.workItemClient));
	}

	/**
	 * Set the working copy manager that holds the target working copy.
	 * 
	 * @param workItemCopyManager
	 *            The working copy manager.
	 */
	public final void setWorkItemCopyManager(IWorkItemWorkingCopyManager workItemCopyManager) {
		this.workItemCopyManager = workItemCopyManager;
		if (dbg.isTrace())
			Debug.inout(dbg, simpleName, new Mnm() {
			}.get(), LogString.valueOf(this.workItemCopyManager));
	}

	/**
	 * Set the target working copy. The calling task saves it after this task has run.
	 * 
	 * @param workItemWorkingCopy
	 *            The target working copy.
	 */
	public final void setWorkItemWorkingCopy(WorkItemWorkingCopy workItemWorkingCopy) {
		this.workItemWorkingCopy = workItemWorkingCopy;
		if (dbg.isTrace())
			Debug.inout(dbg, simpleName, new Mnm() {
			}.get(), LogString.valueOf(this.workItemWorkingCopy));
	}

	/**
	 * The attributes a store rule can name. A rule name is matched by dropping the "workitem"
	 * prefix and comparing lowercased, e.g. "Tags" matches workitemTags.
	 */
	public enum WorkitemAttribute {
		/** The value text of the custom attribute the rule's custom attribute names. */
		workitemCustom,
		/** The description, from plain text. */
		workitemDescription,
		/** The summary, from plain text. */
		workitemSummary,
		/** The tags, from a comma-separated list. */
		workitemTags
	}

	/**
	 * Search keys are the enum names with "workitem" removed and lowercased, in declaration order.
	 */
	private static List<String>	WorkitemAttributeSearch	= new ArrayList<String>() {
		// ArrayList is Serializable, so the anonymous subclass declares its own version id.
		private static final long	serialVersionUID	= 1L;

		{
			// Built when the class loads. replace removes every "workitem" in the name, so
			// "workitemTags" becomes "tags".
			for (WorkitemAttribute workitemAttribute : WorkitemAttribute.values()) {
				add(workitemAttribute.name().replace("workitem", "").toLowerCase());
			}
		}
	};

	/**
	 * Holds the full enum names in declaration order, so each index matches the one in
	 * WorkitemAttributeSearch.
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
