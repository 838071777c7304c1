package com.ibm.team.build.extensions.common.util;

/**
 * Checks and conversions of attribute values.
 */
public final class Verification {

	/**
	 * Only static helpers are held here, so no instance is ever made.
	 */
	private Verification() {
	}

	/**
	 * Answers whether a text holds something other than white space.
	 *
	 * @param value The text; may be <code>null</code>.
	 * @return <code>false</code> for <code>null</code>, the empty text and white space only;
	 *         <code>true</code> otherwise.
	 */
	public static boolean isNonBlank(String value) {
		// isBlank also counts tabs and line breaks as white space, so a text of only those answers
		// false.
		return value != null && !value.isBlank();
	}

	/**
	 * Answers a text that is never <code>null</code>.
	 *
	 * @param value The text; may be <code>null</code>.
	 * @return The text, or the empty text for <code>null</code>.
	 */
	public static String toNonNull(String value) {
		return (value == null) ? "" : value;
	}

	/**
	 * Answers <code>true</code> or <code>false</code> as text.
	 *
	 * @param value The value; may be <code>null</code>.
	 * @return <code>"true"</code> for {@link Boolean#TRUE}, <code>"false"</code> otherwise,
	 *         <code>null</code> included.
	 */
	public static String toTrueFalse(Boolean value) {
		// Boolean.TRUE.equals answers false for null, so null needs no check of its own.
		return Boolean.TRUE.equals(value) ? "true" : "false";
	}
}
