/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.repository.client;

import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.UUID;

/**
 * A handle: the UUID of a stored item.
 */
class Handle implements IItemHandle {

	private final UUID uuid;

	Handle(UUID uuid) {
		this.uuid = uuid;
	}

	@Override
	public UUID getItemId() {
		return uuid;
	}

	@Override
	public boolean sameItemId(IItemHandle other) {
		return other != null && uuid.equals(other.getItemId());
	}
}
