/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.workitem.common.model;

import com.ibm.team.foundation.common.text.XMLString;
import com.ibm.team.repository.common.IContributorHandle;

import java.sql.Timestamp;

/**
 * A comment on a work item.
 */
public interface IComment {

	/**
	 * @return the author
	 */
	IContributorHandle getCreator();

	/**
	 * @return when the comment was written
	 */
	Timestamp getCreationDate();

	/**
	 * @return the text of the comment
	 */
	XMLString getHTMLContent();
}
