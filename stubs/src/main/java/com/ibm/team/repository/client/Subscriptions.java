/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.repository.client;

import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.workitem.common.model.ISubscriptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The subscribers of a work item, each once.
 */
final class Subscriptions implements ISubscriptions {

	final List<IContributorHandle> subscribers = new ArrayList<IContributorHandle>();

	@Override
	public IContributorHandle[] getContents() {
		return subscribers.toArray(new IContributorHandle[0]);
	}

	@Override
	public boolean add(IContributorHandle contributor) {
		if (contributor == null)
			return false;
		for (IContributorHandle subscriber : subscribers) {
			if (subscriber.sameItemId(contributor))
				return false;
		}
		return subscribers.add(contributor);
	}

	@Override
	public boolean remove(IContributorHandle contributor) {
		for (Iterator<IContributorHandle> i = subscribers.iterator(); i.hasNext();) {
			if (i.next().sameItemId(contributor)) {
				i.remove();
				return true;
			}
		}
		return false;
	}
}
