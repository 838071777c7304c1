/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.workitem.common.model;

import java.text.ParseException;

/**
 * Reads and writes durations as text such as "1w 2d 3h 30m", in the units w (week), d (day),
 * h (hour), m (minute) and s (second). A day has 8 hours and a week 5 days unless set otherwise.
 */
public class DurationFormat {

	private static final long SECOND = 1000L;
	private static final long MINUTE = 60L * SECOND;
	private static final long HOUR = 60L * MINUTE;

	private final int maxUnits;
	private int daysPerWeek = 5;
	private long millisPerDay = 8L * HOUR;

	/**
	 * Creates a format that writes every non-zero unit.
	 */
	public DurationFormat() {
		this(Integer.MAX_VALUE);
	}

	/**
	 * @param maxUnits the most units format writes, the largest first
	 */
	public DurationFormat(int maxUnits) {
		this.maxUnits = Math.max(1, maxUnits);
	}

	/**
	 * @param daysPerWeek the number of days in a week
	 */
	public void setDaysPerWeek(int daysPerWeek) {
		this.daysPerWeek = daysPerWeek;
	}

	/**
	 * @param millisPerDay the number of milliseconds in a day
	 */
	public void setMillisPerDay(long millisPerDay) {
		this.millisPerDay = millisPerDay;
	}

	/**
	 * Reads a duration: one or more terms of a whole number and a unit, such as "2d" or
	 * "1w 2d 3h 30m"; spaces between and within terms are optional. A unit may occur more than
	 * once; its terms add up.
	 *
	 * @param text the text to read
	 * @return the duration
	 * @throws ParseException if the text is null, blank or not such terms
	 */
	public Duration parse(String text) throws ParseException {
		if (text == null)
			throw new ParseException("No duration given", 0);
		int i = skipSpaces(text, 0);
		if (i == text.length())
			throw new ParseException("No duration given", 0);
		long total = 0;
		try {
			while (i < text.length()) {
				int start = i;
				while (i < text.length() && text.charAt(i) >= '0' && text.charAt(i) <= '9')
					i++;
				if (i == start)
					throw new ParseException("Expected a number at position " + start + " of \"" + text + "\"", start);
				long amount = Long.parseLong(text.substring(start, i));
				i = skipSpaces(text, i);
				if (i == text.length())
					throw new ParseException("Expected a unit (w, d, h, m or s) at the end of \"" + text + "\"", i);
				long unit = unitMillis(Character.toLowerCase(text.charAt(i)));
				if (unit < 0)
					throw new ParseException("Unknown unit '" + text.charAt(i) + "' at position " + i + " of \"" + text + "\"", i);
				total = Math.addExact(total, Math.multiplyExact(amount, unit));
				i = skipSpaces(text, i + 1);
			}
		} catch (NumberFormatException | ArithmeticException e) {
			throw new ParseException("Duration too long: \"" + text + "\"", 0);
		}
		return new Duration(total);
	}

	/**
	 * Writes a duration in its largest non-zero units, at most as many as this format allows,
	 * such as "1d 2h 30m"; a duration below one second is written "0m".
	 *
	 * @param duration the duration
	 * @return the text
	 */
	public String format(Duration duration) {
		long millis = duration.longValue();
		String sign = "";
		if (millis < 0) {
			sign = "-";
			millis = millis == Long.MIN_VALUE ? Long.MAX_VALUE : -millis;
		}
		long[] units = { daysPerWeek * millisPerDay, millisPerDay, HOUR, MINUTE, SECOND };
		char[] names = { 'w', 'd', 'h', 'm', 's' };
		StringBuilder text = new StringBuilder();
		int written = 0;
		for (int u = 0; u < units.length && written < maxUnits; u++) {
			if (units[u] <= 0)
				continue;
			long amount = millis / units[u];
			millis -= amount * units[u];
			if (amount > 0) {
				if (written > 0)
					text.append(' ');
				text.append(amount).append(names[u]);
				written++;
			}
		}
		return written == 0 ? "0m" : sign + text;
	}

	private long unitMillis(char unit) {
		switch (unit) {
		case 'w':
			return Math.multiplyExact((long) daysPerWeek, millisPerDay);
		case 'd':
			return millisPerDay;
		case 'h':
			return HOUR;
		case 'm':
			return MINUTE;
		case 's':
			return SECOND;
		default:
			return -1;
		}
	}

	private static int skipSpaces(String text, int i) {
		while (i < text.length() && Character.isWhitespace(text.charAt(i)))
			i++;
		return i;
	}
}
