/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.workitem.common.internal.util;

import java.util.Locale;

/**
 * The locale texts are shown in.
 */
public class LocalizationContext {

	private final Locale locale;

	private LocalizationContext(Locale locale) {
		this.locale = locale;
	}

	/**
	 * @return the context of the JVM's default locale
	 */
	public static LocalizationContext getDefault() {
		return new LocalizationContext(Locale.getDefault());
	}
}
