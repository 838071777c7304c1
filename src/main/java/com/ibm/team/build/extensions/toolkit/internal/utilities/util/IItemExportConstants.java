package com.ibm.team.build.extensions.toolkit.internal.utilities.util;

/**
 * Names used when items are exported to an Ant build file.
 */
public interface IItemExportConstants {

	/**
	 * The prefix under which an exported build file declares the namespace of the toolkit tasks.
	 */
	String NS_PREFIX = "xt";

	/**
	 * Helpers for the names of elements in an exported build file.
	 */
	public static final class SdcUtil {

		/**
		 * Only static helpers are held here, so no instance is ever made.
		 */
		private SdcUtil() {
		}

		/**
		 * Answers the name of an element in the namespace of the toolkit tasks.
		 *
		 * @param name The local name of the element, such as <code>createComponents</code>.
		 * @return The qualified name, such as <code>xt:createComponents</code>.
		 */
		public static String addNs(String name) {
			// name is not checked; string concatenation turns a null name into xt:null.
			return NS_PREFIX + ":" + name;
		}
	}
}
