/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.repository.common;

/**
 * A named set of properties to fetch with an item. The stand-in always fetches every property;
 * a profile is named by the constant that holds it.
 *
 * @param <T> the item type the profile is for
 */
public final class ItemProfile<T> {
}
