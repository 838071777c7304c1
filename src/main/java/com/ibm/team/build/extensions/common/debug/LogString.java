package com.ibm.team.build.extensions.common.debug;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Turns a value into its printable form for a trace line: <code>null</code> as
 * <code>null</code>, text in double quotes, characters in single quotes, collections and arrays
 * element by element in brackets, maps entry by entry in braces, and anything else by its
 * <code>toString()</code>.
 */
public final class LogString {

	private static final String NULL = "null";

	private LogString() {
	}

	/**
	 * Answers the printable form of a value.
	 *
	 * @param value The value; may be <code>null</code>.
	 * @return The printable form, never <code>null</code>.
	 */
	public static String valueOf(Object value) {
		StringBuilder result = new StringBuilder();
		append(result, value, null);
		return result.toString();
	}

	/**
	 * Answers the printable form of a value; the same as {@link #valueOf(Object)}.
	 *
	 * @param value The value; may be <code>null</code>.
	 * @return The printable form, never <code>null</code>.
	 */
	public static String value(Object value) {
		return valueOf(value);
	}

	/**
	 * Appends the printable form of a value.
	 *
	 * @param result The text to append to.
	 * @param value The value to append.
	 * @param container The collection, map or array being printed, so that one that holds itself
	 *            does not recurse without end.
	 */
	private static void append(StringBuilder result, Object value, Object container) {
		if (value == null) {
			result.append(NULL);
		} else if (value == container) {
			result.append("(this ").append(value.getClass().getSimpleName()).append(')');
		} else if (value instanceof CharSequence) {
			result.append('"').append(value).append('"');
		} else if (value instanceof Character) {
			result.append('\'').append(value).append('\'');
		} else if (value instanceof Collection<?>) {
			result.append('[');
			appendAll(result, ((Collection<?>) value).iterator(), value);
			result.append(']');
		} else if (value instanceof Map<?, ?>) {
			result.append('{');
			String separator = "";
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				result.append(separator);
				append(result, entry.getKey(), value);
				result.append('=');
				append(result, entry.getValue(), value);
				separator = ", ";
			}
			result.append('}');
		} else if (value.getClass().isArray()) {
			result.append('[');
			int length = Array.getLength(value);
			for (int i = 0; i < length; i++) {
				if (i > 0) {
					result.append(", ");
				}
				append(result, Array.get(value, i), value);
			}
			result.append(']');
		} else {
			result.append(value);
		}
	}

	private static void appendAll(StringBuilder result, Iterator<?> elements, Object container) {
		String separator = "";
		while (elements.hasNext()) {
			result.append(separator);
			append(result, elements.next(), container);
			separator = ", ";
		}
	}
}
