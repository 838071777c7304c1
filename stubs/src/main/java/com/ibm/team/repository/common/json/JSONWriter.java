/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.repository.common.json;

import java.util.List;
import java.util.Map;

/**
 * Prints JSON values.
 */
final class JSONWriter {

	private JSONWriter() {
	}

	static void writeObject(Map<String, Object> members, StringBuilder out) {
		out.append('{');
		String separator = "";
		for (Map.Entry<String, Object> member : members.entrySet()) {
			out.append(separator);
			writeString(String.valueOf(member.getKey()), out);
			out.append(':');
			writeValue(member.getValue(), out);
			separator = ",";
		}
		out.append('}');
	}

	static void writeArray(List<Object> values, StringBuilder out) {
		out.append('[');
		String separator = "";
		for (Object value : values) {
			out.append(separator);
			writeValue(value, out);
			separator = ",";
		}
		out.append(']');
	}

	private static void writeValue(Object value, StringBuilder out) {
		if (value == null) {
			out.append("null");
		} else if (value instanceof JSONObject || value instanceof JSONArray) {
			out.append(value.toString());
		} else if (value instanceof Boolean) {
			out.append(value.toString());
		} else if (value instanceof Double && (((Double) value).isNaN() || ((Double) value).isInfinite())) {
			writeString(value.toString(), out);
		} else if (value instanceof Float && (((Float) value).isNaN() || ((Float) value).isInfinite())) {
			writeString(value.toString(), out);
		} else if (value instanceof Number) {
			out.append(value.toString());
		} else {
			writeString(value.toString(), out);
		}
	}

	private static void writeString(String text, StringBuilder out) {
		out.append('"');
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '"':
				out.append("\\\"");
				break;
			case '\\':
				out.append("\\\\");
				break;
			case '\b':
				out.append("\\b");
				break;
			case '\f':
				out.append("\\f");
				break;
			case '\n':
				out.append("\\n");
				break;
			case '\r':
				out.append("\\r");
				break;
			case '\t':
				out.append("\\t");
				break;
			default:
				if (c < 0x20)
					out.append(String.format("\\u%04x", (int) c));
				else
					out.append(c);
			}
		}
		out.append('"');
	}
}
