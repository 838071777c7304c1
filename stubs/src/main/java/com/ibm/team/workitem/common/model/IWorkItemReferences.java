/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.workitem.common.model;

import com.ibm.team.links.common.IReference;
import com.ibm.team.links.common.registry.IEndPointDescriptor;

import java.util.List;

/**
 * The links of a work item, grouped by end point.
 */
public interface IWorkItemReferences {

	/**
	 * @return the end points that have references, in the order they were first used
	 */
	List<IEndPointDescriptor> getTypes();

	/**
	 * @param endPoint an end point
	 * @return a copy of the references under that end point (empty when there are none)
	 */
	List<IReference> getReferences(IEndPointDescriptor endPoint);

	/**
	 * @param endPoint an end point
	 * @param reference a reference to add under it
	 */
	void add(IEndPointDescriptor endPoint, IReference reference);

	/**
	 * @param reference a reference to remove, under whatever end point it is
	 */
	void remove(IReference reference);
}
