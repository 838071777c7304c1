/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.links.common.registry;

/**
 * A kind of link.
 */
public interface ILinkType {

	/**
	 * @return the id of the link type
	 */
	String getLinkTypeId();
}
