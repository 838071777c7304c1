/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.repository.common;

/**
 * Stored content, such as the bytes of an attachment. Read it with the content manager.
 */
public interface IContent {
}
