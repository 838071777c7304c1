/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.repository.client;

import com.ibm.team.repository.common.IContent;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.io.OutputStream;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Reads stored content.
 */
public interface IContentManager {

	/**
	 * Writes the bytes of stored content to a stream; the stream is left open.
	 *
	 * @param content the content, as answered by the repository
	 * @param destination the stream to write to
	 * @param monitor progress monitor, may be null
	 * @throws TeamRepositoryException if the content is not this repository's or cannot be written
	 */
	void retrieveContent(IContent content, OutputStream destination, IProgressMonitor monitor) throws TeamRepositoryException;
}
