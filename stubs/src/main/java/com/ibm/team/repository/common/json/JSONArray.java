/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.repository.common.json;

import java.util.ArrayList;
import java.util.List;

/**
 * A JSON array.
 */
public class JSONArray {

	private final List<Object> values = new ArrayList<Object>();

	/**
	 * Appends a value.
	 *
	 * @param value a String, Number, Boolean, JSONObject, JSONArray, null or any other object
	 *            (printed as the string of its toString())
	 * @return true
	 */
	public boolean add(Object value) {
		return values.add(value);
	}

	/**
	 * @return the array as JSON text
	 */
	@Override
	public String toString() {
		StringBuilder out = new StringBuilder();
		JSONWriter.writeArray(values, out);
		return out.toString();
	}
}
