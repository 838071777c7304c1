/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.links.common;

/**
 * A link between two ends.
 */
public interface ILink {

	/**
	 * @return the source end of the link
	 */
	IReference getSourceRef();
}
