/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.repository.client;

import com.ibm.team.process.common.IProjectArea;
import com.ibm.team.repository.common.UUID;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A project area and everything it defines, each by name or id.
 */
final class ProjectArea extends ProcessArea implements IProjectArea {

	final Map<String, TeamArea> teamAreas = new LinkedHashMap<String, TeamArea>();
	final Map<String, DevelopmentLine> timelines = new LinkedHashMap<String, DevelopmentLine>();
	final Map<String, Iteration> iterations = new LinkedHashMap<String, Iteration>();
	final Map<String, Category> categories = new LinkedHashMap<String, Category>();
	final Map<String, Deliverable> deliverables = new LinkedHashMap<String, Deliverable>();
	final Map<String, AccessGroup> accessGroups = new LinkedHashMap<String, AccessGroup>();
	final Map<String, WorkItemType> types = new LinkedHashMap<String, WorkItemType>();
	final Map<String, String> states = new LinkedHashMap<String, String>();
	final Map<String, String> resolutions = new LinkedHashMap<String, String>();
	final Map<String, Enumeration> enumerations = new LinkedHashMap<String, Enumeration>();
	final Map<String, Attribute> attributes = new LinkedHashMap<String, Attribute>();
	private final Map<UUID, Attribute> attributesByUuid = new HashMap<UUID, Attribute>();

	ProjectArea(UUID uuid, String name) {
		super(uuid, name);
	}

	void addAttribute(Attribute attribute) {
		attributes.put(attribute.getIdentifier(), attribute);
		attributesByUuid.put(attribute.getItemId(), attribute);
	}

	/**
	 * @return the attribute of this project area with that UUID, or null
	 */
	Attribute attribute(UUID uuid) {
		return uuid == null ? null : attributesByUuid.get(uuid);
	}
}
