/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.repository.client;

import com.ibm.team.foundation.common.text.XMLString;
import com.ibm.team.process.common.IIterationHandle;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.workitem.common.model.IApprovals;
import com.ibm.team.workitem.common.model.IAttributeHandle;
import com.ibm.team.workitem.common.model.ICategoryHandle;
import com.ibm.team.workitem.common.model.IComments;
import com.ibm.team.workitem.common.model.ISubscriptions;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.Identifier;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A work item. Every attribute value, built-in or custom, is held in one map under the id of the
 * attribute; the getters of built-in attributes read the ids below.
 */
final class WorkItem extends Item implements IWorkItem {

	static final String SUMMARY = "summary";
	static final String DESCRIPTION = "description";
	static final String STATE = "internalState";
	static final String RESOLUTION = "internalResolution";
	static final String PRIORITY = "internalPriority";
	static final String SEVERITY = "internalSeverity";
	static final String CREATOR = "creator";
	static final String OWNER = "owner";
	static final String MODIFIED_BY = "modifiedBy";
	static final String RESOLVER = "resolver";
	static final String CREATION_DATE = "creationDate";
	static final String MODIFIED = "modified";
	static final String DUE_DATE = "dueDate";
	static final String RESOLUTION_DATE = "resolutionDate";
	static final String START_DATE = "startDate";
	static final String DURATION = "duration";
	static final String CORRECTED_ESTIMATE = "correctedEstimate";
	static final String TIME_SPENT = "timeSpent";
	static final String CATEGORY = "category";
	static final String TARGET = "target";
	static final String FOUND_IN = "foundIn";
	static final String CONTEXT_ID = "contextId";
	static final String TAGS = "internalTags";

	private final ProjectArea projectArea;
	private final int id;
	private final String type;
	final Map<String, Object> values = new LinkedHashMap<String, Object>();
	final Comments comments = new Comments();
	final Approvals approvals = new Approvals();
	final Subscriptions subscriptions = new Subscriptions();
	References references = new References();

	WorkItem(UUID uuid, ProjectArea projectArea, int id, String type) {
		super(uuid);
		this.projectArea = projectArea;
		this.id = id;
		this.type = type;
	}

	/**
	 * @return a copy with a value map, lists, comments, approvals, subscribers and links of its
	 *         own; the comments, approvals and references themselves never change and are shared
	 */
	WorkItem copy() {
		WorkItem copy = new WorkItem(getItemId(), projectArea, id, type);
		for (Map.Entry<String, Object> entry : values.entrySet())
			copy.values.put(entry.getKey(), copyValue(entry.getValue()));
		copy.comments.comments.addAll(comments.comments);
		copy.approvals.approvals.addAll(approvals.approvals);
		copy.subscriptions.subscribers.addAll(subscriptions.subscribers);
		copy.references = references.copy();
		return copy;
	}

	static Timestamp copy(Timestamp timestamp) {
		Timestamp copy = new Timestamp(timestamp.getTime());
		copy.setNanos(timestamp.getNanos());
		return copy;
	}

	private static Object copyValue(Object value) {
		if (value instanceof List)
			return new ArrayList<Object>((List<?>) value);
		if (value instanceof Timestamp)
			return copy((Timestamp) value);
		return value;
	}

	private Object get(String attributeId) {
		return copyValue(values.get(attributeId));
	}

	private void set(String attributeId, Object value) {
		if (value == null)
			values.remove(attributeId);
		else
			values.put(attributeId, copyValue(value));
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public IProjectAreaHandle getProjectArea() {
		return projectArea;
	}

	@Override
	public String getWorkItemType() {
		return type;
	}

	@Override
	public XMLString getHTMLSummary() {
		return (XMLString) get(SUMMARY);
	}

	@Override
	public void setHTMLSummary(XMLString summary) {
		set(SUMMARY, summary);
	}

	@Override
	public XMLString getHTMLDescription() {
		return (XMLString) get(DESCRIPTION);
	}

	@Override
	public void setHTMLDescription(XMLString description) {
		set(DESCRIPTION, description);
	}

	@Override
	public Identifier<?> getState2() {
		return (Identifier<?>) get(STATE);
	}

	@Override
	public Identifier<?> getResolution2() {
		return (Identifier<?>) get(RESOLUTION);
	}

	@Override
	public void setResolution2(Identifier<?> resolution) {
		set(RESOLUTION, resolution);
	}

	@Override
	public Identifier<?> getPriority() {
		return (Identifier<?>) get(PRIORITY);
	}

	@Override
	public void setPriority(Identifier<?> priority) {
		set(PRIORITY, priority);
	}

	@Override
	public Identifier<?> getSeverity() {
		return (Identifier<?>) get(SEVERITY);
	}

	@Override
	public void setSeverity(Identifier<?> severity) {
		set(SEVERITY, severity);
	}

	@Override
	public IContributorHandle getCreator() {
		return (IContributorHandle) get(CREATOR);
	}

	@Override
	public IContributorHandle getOwner() {
		return (IContributorHandle) get(OWNER);
	}

	@Override
	public void setOwner(IContributorHandle owner) {
		set(OWNER, owner);
	}

	@Override
	public IContributorHandle getModifiedBy() {
		return (IContributorHandle) get(MODIFIED_BY);
	}

	@Override
	public IContributorHandle getResolver() {
		return (IContributorHandle) get(RESOLVER);
	}

	@Override
	public Timestamp getCreationDate() {
		return (Timestamp) get(CREATION_DATE);
	}

	@Override
	public Timestamp getDueDate() {
		return (Timestamp) get(DUE_DATE);
	}

	@Override
	public void setDueDate(Timestamp dueDate) {
		set(DUE_DATE, dueDate);
	}

	@Override
	public Timestamp getResolutionDate() {
		return (Timestamp) get(RESOLUTION_DATE);
	}

	@Override
	public long getDuration() {
		Long duration = (Long) get(DURATION);
		return duration == null ? 0L : duration;
	}

	@Override
	public void setDuration(long duration) {
		set(DURATION, duration);
	}

	@Override
	public ICategoryHandle getCategory() {
		return (ICategoryHandle) get(CATEGORY);
	}

	@Override
	public void setCategory(ICategoryHandle category) {
		set(CATEGORY, category);
	}

	@Override
	public IIterationHandle getTarget() {
		return (IIterationHandle) get(TARGET);
	}

	@Override
	public void setTarget(IIterationHandle target) {
		set(TARGET, target);
	}

	@Override
	public UUID getContextId() {
		return (UUID) get(CONTEXT_ID);
	}

	@Override
	public void setContextId(UUID contextId) {
		set(CONTEXT_ID, contextId);
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<String> getTags2() {
		List<String> tags = (List<String>) get(TAGS);
		return tags == null ? new ArrayList<String>() : tags;
	}

	@Override
	public void setTags2(List<String> tags) {
		set(TAGS, tags);
	}

	@Override
	public IApprovals getApprovals() {
		return approvals;
	}

	@Override
	public IComments getComments() {
		return comments;
	}

	@Override
	public ISubscriptions getSubscriptions() {
		return subscriptions;
	}

	@Override
	public List<IAttributeHandle> getCustomAttributes() {
		List<IAttributeHandle> result = new ArrayList<IAttributeHandle>();
		WorkItemType workItemType = projectArea.types.get(type);
		if (workItemType != null) {
			for (String attributeId : workItemType.customAttributeIds) {
				Attribute attribute = projectArea.attributes.get(attributeId);
				if (attribute != null)
					result.add(attribute);
			}
		}
		return result;
	}

	@Override
	public boolean hasAttribute(IAttributeHandle handle) {
		return has(handle == null ? null : projectArea.attribute(handle.getItemId()));
	}

	private boolean has(Attribute attribute) {
		if (attribute == null)
			return false;
		if (attribute.builtIn)
			return true;
		WorkItemType workItemType = projectArea.types.get(type);
		return workItemType != null && workItemType.customAttributeIds.contains(attribute.getIdentifier());
	}

	@Override
	public Object getValue(IAttributeHandle handle) {
		Attribute attribute = handle == null ? null : projectArea.attribute(handle.getItemId());
		return has(attribute) ? get(attribute.getIdentifier()) : null;
	}

	@Override
	public void setValue(IAttributeHandle handle, Object value) {
		Attribute attribute = handle == null ? null : projectArea.attribute(handle.getItemId());
		if (!has(attribute))
			throw new IllegalArgumentException("Work item " + id + " has no such attribute" + (attribute == null ? "" : ": " + attribute.getIdentifier()));
		set(attribute.getIdentifier(), value);
	}
}
