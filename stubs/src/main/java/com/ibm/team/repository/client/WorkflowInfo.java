/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.repository.client;

import com.ibm.team.workitem.common.model.Identifier;
import com.ibm.team.workitem.common.workflow.IWorkflowInfo;

/**
 * The workflow of a project area's work items: the names of its states and resolutions.
 */
final class WorkflowInfo implements IWorkflowInfo {

	private final ProjectArea projectArea;

	WorkflowInfo(ProjectArea projectArea) {
		this.projectArea = projectArea;
	}

	@Override
	public String getStateName(Identifier<?> state) {
		return state == null ? null : projectArea.states.get(state.getStringIdentifier());
	}

	@Override
	public String getResolutionName(Identifier<?> resolution) {
		return resolution == null ? null : projectArea.resolutions.get(resolution.getStringIdentifier());
	}
}
