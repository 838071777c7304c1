package com.ibm.team.build.extensions.client.util;

/**
 * Ids of the built-in work item attributes that the tasks look up by id.
 */
public final class CCMAttributeId {

	/** The start date of a work item. */
	public static final String STARTDATE = "startDate";

	/** The priority of a work item; an enumeration attribute. */
	public static final String PRIORITY = "internalPriority";

	/** The severity of a work item; an enumeration attribute. */
	public static final String SEVERITY = "internalSeverity";

	/**
	 * There are no instances. The ids are compile-time constants, so callers copy their values in
	 * when compiled.
	 */
	private CCMAttributeId() {
	}
}
