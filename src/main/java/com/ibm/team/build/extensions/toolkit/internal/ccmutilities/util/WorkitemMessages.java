package com.ibm.team.build.extensions.toolkit.internal.ccmutilities.util;

import com.ibm.team.build.extensions.toolkit.internal.ccmutilities.nls.Messages;
import com.ibm.team.workitem.common.internal.util.LocalizationContext;

/**
 * Texts shown for work item values that are not set.
 */
public final class WorkitemMessages {

	private WorkitemMessages() {
	}

	/**
	 * Answers the text shown for a work item that is planned for no iteration. Only English is
	 * held, so the text is the same for every localization context.
	 *
	 * @param context The localization context; may be <code>null</code>.
	 * @return <code>Unassigned</code>.
	 */
	public static String getTarget(LocalizationContext context) {
		// The context is never read, so a null context answers the same English text as any other
		// context.
		return Messages.WIM_TARGET_UNASSIGNED;
	}
}
