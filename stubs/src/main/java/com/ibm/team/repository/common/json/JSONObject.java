/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.repository.common.json;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A JSON object whose members keep the order they were put in.
 */
public class JSONObject {

	private final Map<String, Object> members = new LinkedHashMap<String, Object>();

	/**
	 * Sets a member, replacing one of the same key in its place.
	 *
	 * @param key the member name
	 * @param value a String, Number, Boolean, JSONObject, JSONArray, null or any other object
	 *            (printed as the string of its toString())
	 * @return the value the key had before, or null
	 */
	public Object put(String key, Object value) {
		return members.put(key, value);
	}

	/**
	 * @return the object as JSON text
	 */
	@Override
	public String toString() {
		StringBuilder out = new StringBuilder();
		JSONWriter.writeObject(members, out);
		return out.toString();
	}
}
