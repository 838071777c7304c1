/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.workitem.common.model;

import com.ibm.team.repository.common.IItemHandle;

/**
 * A reference to a work item attachment.
 */
public interface IAttachmentHandle extends IItemHandle {
}
