/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.repository.client;

import com.ibm.team.links.common.IReference;
import com.ibm.team.links.common.registry.IEndPointDescriptor;
import com.ibm.team.workitem.common.model.IWorkItemReferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The links of a work item, by end point in the order each was first used.
 */
final class References implements IWorkItemReferences {

	private final Map<IEndPointDescriptor, List<IReference>> references = new LinkedHashMap<IEndPointDescriptor, List<IReference>>();

	@Override
	public List<IEndPointDescriptor> getTypes() {
		return new ArrayList<IEndPointDescriptor>(references.keySet());
	}

	@Override
	public List<IReference> getReferences(IEndPointDescriptor endPoint) {
		List<IReference> list = references.get(endPoint);
		return list == null ? new ArrayList<IReference>() : new ArrayList<IReference>(list);
	}

	@Override
	public void add(IEndPointDescriptor endPoint, IReference reference) {
		references.computeIfAbsent(endPoint, key -> new ArrayList<IReference>()).add(reference);
	}

	@Override
	public void remove(IReference reference) {
		for (Iterator<List<IReference>> i = references.values().iterator(); i.hasNext();) {
			List<IReference> list = i.next();
			if (list.remove(reference)) {
				if (list.isEmpty())
					i.remove();
				return;
			}
		}
	}

	/**
	 * @return a copy with lists of its own; the references themselves do not change and are shared
	 */
	References copy() {
		References copy = new References();
		for (Map.Entry<IEndPointDescriptor, List<IReference>> entry : references.entrySet())
			copy.references.put(entry.getKey(), new ArrayList<IReference>(entry.getValue()));
		return copy;
	}
}
