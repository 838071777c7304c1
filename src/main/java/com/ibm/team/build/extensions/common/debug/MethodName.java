package com.ibm.team.build.extensions.common.debug;

/**
 * Answers the name of the method in which an anonymous subclass is created:
 * <code>new MethodName() {}.getName()</code>. It answers what {@link Mnm} answers.
 */
public abstract class MethodName {

	/**
	 * Answers the name of the method that created this anonymous instance.
	 *
	 * @return The method name, or <code>&lt;init&gt;</code> in a constructor or initializer.
	 */
	public final String getName() {
		// This shares the look-up with Mnm, so both answer the same name for the same creating
		// method.
		return Mnm.nameOf(getClass());
	}
}
