/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.repository.client;

import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.UUID;

/**
 * A stored item. Items that never change serve as their own handles.
 */
abstract class Item extends Handle implements IItem {

	Item(UUID uuid) {
		super(uuid);
	}
}
