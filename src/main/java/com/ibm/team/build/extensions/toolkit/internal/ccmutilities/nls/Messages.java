package com.ibm.team.build.extensions.toolkit.internal.ccmutilities.nls;

/**
 * The English messages of the work item tasks.
 */
public final class Messages {

	/**
	 * Only constants are held here; the private constructor keeps the class from being made.
	 */
	private Messages() {
	}

	/** Written while debugging when the workflow manager is told not to resolve images. */
	public static final String GWI_ACTION_IMAGES_DISABLED = "Image resolution of the workflow manager is disabled.";

	/** The planned-for text of a work item that has no target iteration. */
	public static final String WIM_TARGET_UNASSIGNED = "Unassigned";
}
