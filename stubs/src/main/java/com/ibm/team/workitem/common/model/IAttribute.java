/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.workitem.common.model;

import com.ibm.team.repository.common.IItem;

/**
 * A work item attribute definition of a project area.
 */
public interface IAttribute extends IItem, IAttributeHandle {

	/**
	 * @return the kind of value, such as "string", "integer" or "contributorList"; for an
	 *         enumeration attribute, the id of its enumeration
	 */
	String getAttributeType();

	/**
	 * @return the id of the attribute
	 */
	String getIdentifier();

	/**
	 * @return the name shown for the attribute
	 */
	String getDisplayName();

	/**
	 * @return how the attribute is indexed for full text search, or null
	 */
	String getFullTextKind();
}
