/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.repository.client;

import com.ibm.team.workitem.common.model.IWorkItemType;

import java.util.ArrayList;
import java.util.List;

/**
 * A work item type of a project area, with the ids of its custom attributes.
 */
final class WorkItemType implements IWorkItemType {

	private final String displayName;
	final List<String> customAttributeIds = new ArrayList<String>();

	WorkItemType(String displayName) {
		this.displayName = displayName;
	}

	@Override
	public String getDisplayName() {
		return displayName;
	}
}
