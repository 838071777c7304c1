package com.ibm.team.build.extensions.common.debug;

import java.lang.reflect.Method;

/**
 * Answers the name of the method in which an anonymous subclass is created:
 * <code>new Mnm() {}.get()</code>. The name is read from the anonymous class itself, so it costs
 * one small object; callers create it only while a debugger is on.
 */
public abstract class Mnm {

	/**
	 * The name used when the anonymous class is created in a constructor or an initializer.
	 */
	static final String INIT = "<init>";

	/**
	 * Answers the name of the method that created this anonymous instance.
	 *
	 * @return The method name, or <code>&lt;init&gt;</code> in a constructor or initializer.
	 */
	public final String get() {
		// getClass() is the anonymous subclass, so its enclosing method is the caller's. A named
		// top-level subclass has none and answers <init>.
		return nameOf(getClass());
	}

	/**
	 * Answers the name of the method that encloses a local or anonymous class.
	 *
	 * @param type The local or anonymous class.
	 * @return The method name, or <code>&lt;init&gt;</code> outside of a method.
	 */
	static String nameOf(Class<?> type) {
		// The name is read from class metadata by reflection, without walking the stack.
		Method method = type.getEnclosingMethod();
		// A class created in a constructor has an enclosing constructor instead; one created in an
		// initializer has neither. Both run as part of creating the object.
		return (method != null) ? method.getName() : INIT;
	}
}
