/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.workitem.common.model;

import com.ibm.team.repository.common.IContent;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.ItemProfile;

/**
 * A file attached to a work item.
 */
public interface IAttachment extends IItem, IAttachmentHandle {

	/**
	 * The profile that fetches an attachment's id and content.
	 */
	static ItemProfile<IAttachment> DEFAULT_PROFILE = new ItemProfile<IAttachment>();

	/**
	 * @return the number of the attachment
	 */
	int getId();

	/**
	 * @return the stored content of the attachment
	 */
	IContent getContent();
}
