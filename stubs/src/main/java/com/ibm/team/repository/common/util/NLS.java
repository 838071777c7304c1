/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.repository.common.util;

/**
 * Fills the numbered places of a message.
 */
public class NLS {

	/**
	 * Replaces {0} with the first binding and {1}, {2}, ... with the following ones. A place
	 * without a binding is left as it is; nothing else in the message is changed.
	 *
	 * @param message the message with places
	 * @param binding the value for {0}
	 * @param bindings the values for {1} onwards
	 * @return the filled message
	 */
	public static String bind(String message, Object binding, Object... bindings) {
		if (message == null)
			return null;
		StringBuilder result = new StringBuilder(message.length() + 32);
		int i = 0;
		while (i < message.length()) {
			char c = message.charAt(i);
			int close = c == '{' ? message.indexOf('}', i + 1) : -1;
			if (close > i + 1 && isDigits(message, i + 1, close)) {
				String number = message.substring(i + 1, close);
				int index = number.length() > 9 ? Integer.MAX_VALUE : Integer.parseInt(number);
				if (index == 0) {
					result.append(String.valueOf(binding));
					i = close + 1;
					continue;
				}
				if (bindings != null && index <= bindings.length) {
					result.append(String.valueOf(bindings[index - 1]));
					i = close + 1;
					continue;
				}
			}
			result.append(c);
			i++;
		}
		return result.toString();
	}

	private static boolean isDigits(String text, int from, int to) {
		for (int i = from; i < to; i++) {
			if (text.charAt(i) < '0' || text.charAt(i) > '9')
				return false;
		}
		return true;
	}
}
