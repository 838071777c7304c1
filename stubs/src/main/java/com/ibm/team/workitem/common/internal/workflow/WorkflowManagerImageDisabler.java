/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.workitem.common.internal.workflow;

/**
 * Turns off the image resolution of a workflow manager, for hosts without graphics.
 */
public class WorkflowManagerImageDisabler {

	/**
	 * @param workflowManager the workflow manager that should no longer resolve images
	 */
	public void disableImageResolution(WorkflowManager workflowManager) {
		workflowManager.imageResolutionDisabled = true;
	}
}
