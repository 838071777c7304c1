/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.workitem.common.internal.workflow;

/**
 * Runs the workflows of a work item client. It resolves the images of states and actions unless
 * that is disabled.
 */
public class WorkflowManager {

	boolean imageResolutionDisabled;
}
