package com.ibm.team.build.extensions.common.debug;

import java.util.Collection;

/**
 * Turns a value into its printable form for a trace line: <code>null</code> as
 * <code>null</code>, text in double quotes, collections element by element in brackets, and
 * anything else by its <code>toString()</code>.
 */
public final class LogString {

	private LogString() {
	}

	/**
	 * Answers the printable form of a value.
	 *
	 * @param value The value; may be <code>null</code>.
	 * @return The printable form, never <code>null</code>.
	 */
	public static String valueOf(Object value) {
		// CharSequence is tested first, so a StringBuilder is quoted too. null fails both tests
		// and prints as null.
		if (value instanceof CharSequence) {
			return "\"" + value + "\"";
		}
		if (value instanceof Collection<?>) {
			StringBuilder result = new StringBuilder("[");
			String separator = "";
			for (Object element : (Collection<?>) value) {
				// Elements go through valueOf again, so nested text is quoted: a list of "a", 7
				// and null prints ["a", 7, null].
				result.append(separator).append(valueOf(element));
				separator = ", ";
			}
			return result.append(']').toString();
		}
		return String.valueOf(value);
	}

	/**
	 * Answers the printable form of a value; the same as {@link #valueOf(Object)}.
	 *
	 * @param value The value; may be <code>null</code>.
	 * @return The printable form, never <code>null</code>.
	 */
	public static String value(Object value) {
		// This delegates, so both names always agree.
		return valueOf(value);
	}
}
