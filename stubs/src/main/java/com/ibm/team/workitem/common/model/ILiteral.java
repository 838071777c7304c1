/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.workitem.common.model;

/**
 * A literal of an enumeration.
 */
public interface ILiteral {

	/**
	 * @return the identifier of the literal, as work item values hold it
	 */
	Identifier<? extends ILiteral> getIdentifier2();

	/**
	 * @return the name shown for the literal
	 */
	String getName();
}
