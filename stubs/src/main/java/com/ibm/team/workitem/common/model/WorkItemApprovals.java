/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.workitem.common.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The states and kinds of approvals, and the grouping of approvals by request.
 */
public final class WorkItemApprovals {

	private static final Map<String, State> states = new LinkedHashMap<String, State>();
	private static final Map<String, Type> types = new LinkedHashMap<String, Type>();

	static {
		states.put("pending", new State("Pending"));
		states.put("approved", new State("Approved"));
		states.put("rejected", new State("Rejected"));
		types.put("approval", new Type("Approval"));
		types.put("review", new Type("Review"));
		types.put("verification", new Type("Verification"));
	}

	private WorkItemApprovals() {
	}

	/**
	 * @param id the id of an approval state: pending, approved or rejected
	 * @return the state, or null for another id
	 */
	public static State getState(String id) {
		return states.get(id);
	}

	/**
	 * @param id the id of a kind of approval: approval, review or verification
	 * @return the kind, or null for another id
	 */
	public static Type getType(String id) {
		return types.get(id);
	}

	/**
	 * @param approvals the approvals of a work item
	 * @return the approvals grouped by their request, the requests in the order they first occur
	 */
	public static Map<IApprovalDescriptor, Collection<IApproval>> groupByApprovalDescriptors(IApprovals approvals) {
		Map<IApprovalDescriptor, Collection<IApproval>> groups = new LinkedHashMap<IApprovalDescriptor, Collection<IApproval>>();
		for (IApproval approval : approvals.getContents())
			groups.computeIfAbsent(approval.getDescriptor(), descriptor -> new ArrayList<IApproval>()).add(approval);
		return groups;
	}

	/**
	 * The state of an approval or of an approval request.
	 */
	public static final class State {

		private final String displayName;

		private State(String displayName) {
			this.displayName = displayName;
		}

		/**
		 * @return the name shown for the state
		 */
		public String getDisplayName() {
			return displayName;
		}
	}

	/**
	 * A kind of approval request.
	 */
	public static final class Type {

		private final String displayName;

		private Type(String displayName) {
			this.displayName = displayName;
		}

		/**
		 * @return the name shown for the kind
		 */
		public String getDisplayName() {
			return displayName;
		}
	}
}
