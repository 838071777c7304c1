/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.links.common;

/**
 * One end of a link, as seen from a work item: an item or a URI.
 */
public interface IReference {

	/**
	 * @return the referenced item's handle, or the java.net.URI of a URI reference
	 */
	Object resolve();

	/**
	 * @return the comment of the reference
	 */
	String getComment();

	/**
	 * @return the link this reference is an end of
	 */
	ILink getLink();
}
