package com.ibm.team.build.extensions.toolkit.internal.scmutilities.nls;

/**
 * The English messages of the source control types.
 */
public final class Messages {

	/**
	 * Only constants are held here; the private constructor keeps the class from being made.
	 */
	private Messages() {
	}

	/** An acceptSource element has no name, or a blank one. */
	public static final String ASS_REQUIRED_NAME = "The name attribute of an acceptSource element is required.";

	/** A component element has no name, or a blank one. */
	public static final String CMP_REQUIRED_NAME = "The name attribute of a component element is required.";
}
