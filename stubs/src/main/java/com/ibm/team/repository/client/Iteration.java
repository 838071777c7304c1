/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.repository.client;

import com.ibm.team.process.common.IIteration;
import com.ibm.team.repository.common.UUID;

import java.util.Date;

/**
 * An iteration of a timeline.
 */
final class Iteration extends Item implements IIteration {

	private final String name;
	private final Date start;
	private final Date end;

	Iteration(UUID uuid, String name, Date start, Date end) {
		super(uuid);
		this.name = name;
		this.start = start;
		this.end = end;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Date getStartDate() {
		return start == null ? null : new Date(start.getTime());
	}

	@Override
	public Date getEndDate() {
		return end == null ? null : new Date(end.getTime());
	}
}
