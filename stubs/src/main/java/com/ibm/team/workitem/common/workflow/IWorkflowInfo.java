/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.workitem.common.workflow;

import com.ibm.team.workitem.common.model.Identifier;

/**
 * The workflow of a work item: its states and resolutions.
 */
public interface IWorkflowInfo {

	/**
	 * @param state a state identifier
	 * @return the name of the state, or null when the workflow has no such state
	 */
	String getStateName(Identifier<?> state);

	/**
	 * @param resolution a resolution identifier
	 * @return the name of the resolution, or null when the workflow has no such resolution
	 */
	String getResolutionName(Identifier<?> resolution);
}
