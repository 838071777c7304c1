/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.scm.common;

import com.ibm.team.repository.common.IItem;

/**
 * A source control component, owned by a process area.
 */
public interface IComponent extends IItem, IComponentHandle {

	/**
	 * @return the name of the component
	 */
	String getName();
}
