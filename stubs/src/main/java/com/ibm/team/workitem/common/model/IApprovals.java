/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.workitem.common.model;

import java.util.List;

/**
 * The approvals of a work item.
 */
public interface IApprovals {

	/**
	 * @return the approvals; the list is the work item's own, so changing it changes the item
	 */
	List<IApproval> getContents();
}
