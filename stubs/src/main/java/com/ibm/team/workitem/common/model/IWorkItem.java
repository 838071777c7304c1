/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.workitem.common.model;

import com.ibm.team.foundation.common.text.XMLString;
import com.ibm.team.process.common.IIterationHandle;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.ItemProfile;
import com.ibm.team.repository.common.UUID;

import java.sql.Timestamp;
import java.util.List;

/**
 * A work item. Its built-in attributes have getters; every attribute, built-in or custom, can be
 * read and written by its definition with getValue and setValue.
 */
public interface IWorkItem extends IItem, IWorkItemHandle {

	/**
	 * The profile that fetches every attribute of a work item.
	 */
	static ItemProfile<IWorkItem> FULL_PROFILE = new ItemProfile<IWorkItem>();

	/**
	 * @return the number of the work item
	 */
	int getId();

	/**
	 * @return the project area the work item belongs to
	 */
	IProjectAreaHandle getProjectArea();

	/**
	 * @return the id of the work item's type, such as "defect"
	 */
	String getWorkItemType();

	/**
	 * @return the summary, or null
	 */
	XMLString getHTMLSummary();

	/**
	 * @param summary the new summary
	 */
	void setHTMLSummary(XMLString summary);

	/**
	 * @return the description, or null
	 */
	XMLString getHTMLDescription();

	/**
	 * @param description the new description
	 */
	void setHTMLDescription(XMLString description);

	/**
	 * @return the workflow state, or null
	 */
	Identifier<?> getState2();

	/**
	 * @return the resolution, or null
	 */
	Identifier<?> getResolution2();

	/**
	 * @param resolution the new resolution
	 */
	void setResolution2(Identifier<?> resolution);

	/**
	 * @return the priority literal, or null
	 */
	Identifier<?> getPriority();

	/**
	 * @param priority the new priority literal
	 */
	void setPriority(Identifier<?> priority);

	/**
	 * @return the severity literal, or null
	 */
	Identifier<?> getSeverity();

	/**
	 * @param severity the new severity literal
	 */
	void setSeverity(Identifier<?> severity);

	/**
	 * @return the contributor who created the work item, or null
	 */
	IContributorHandle getCreator();

	/**
	 * @return the owner, or null
	 */
	IContributorHandle getOwner();

	/**
	 * @param owner the new owner
	 */
	void setOwner(IContributorHandle owner);

	/**
	 * @return the contributor who last modified the work item, or null
	 */
	IContributorHandle getModifiedBy();

	/**
	 * @return the contributor who resolved the work item, or null
	 */
	IContributorHandle getResolver();

	/**
	 * @return the creation date, or null
	 */
	Timestamp getCreationDate();

	/**
	 * @return the due date, or null
	 */
	Timestamp getDueDate();

	/**
	 * @param dueDate the new due date
	 */
	void setDueDate(Timestamp dueDate);

	/**
	 * @return the resolution date, or null
	 */
	Timestamp getResolutionDate();

	/**
	 * @return the estimate in milliseconds (0 when not set)
	 */
	long getDuration();

	/**
	 * @param duration the new estimate in milliseconds
	 */
	void setDuration(long duration);

	/**
	 * @return the category the work item is filed against, or null
	 */
	ICategoryHandle getCategory();

	/**
	 * @param category the new category
	 */
	void setCategory(ICategoryHandle category);

	/**
	 * @return the iteration the work item is planned for, or null
	 */
	IIterationHandle getTarget();

	/**
	 * @param target the new iteration
	 */
	void setTarget(IIterationHandle target);

	/**
	 * @return the context id of the access group the work item is restricted to, or null
	 */
	UUID getContextId();

	/**
	 * @param contextId the new context id
	 */
	void setContextId(UUID contextId);

	/**
	 * @return a copy of the tags (empty when there are none)
	 */
	List<String> getTags2();

	/**
	 * @param tags the new tags
	 */
	void setTags2(List<String> tags);

	/**
	 * @return the approvals
	 */
	IApprovals getApprovals();

	/**
	 * @return the comments
	 */
	IComments getComments();

	/**
	 * @return the subscribers
	 */
	ISubscriptions getSubscriptions();

	/**
	 * @return the custom attributes of the work item's type
	 */
	List<IAttributeHandle> getCustomAttributes();

	/**
	 * @param attribute an attribute definition
	 * @return whether the work item has the attribute: a built-in one of its project area, or a
	 *         custom one of its type
	 */
	boolean hasAttribute(IAttributeHandle attribute);

	/**
	 * @param attribute an attribute definition
	 * @return the value of the attribute, or null when it is not set or not one of the work
	 *         item's attributes
	 */
	Object getValue(IAttributeHandle attribute);

	/**
	 * @param attribute an attribute definition
	 * @param value the new value
	 * @throws IllegalArgumentException if the work item does not have the attribute
	 */
	void setValue(IAttributeHandle attribute, Object value);
}
