package com.ibm.team.build.extensions.common;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keys of the XML documents the toolkit writes, and the text fixes that make their serialized
 * form easier to read.
 */
public final class TransformerKeys {

	/** The text of the comment before the target that creates the items. */
	public static final String COMMENT_ITEM_DEFINITIONS = " Item Definitions ";

	/** The text of the comment before the task that creates the items. */
	public static final String COMMENT_CREATE_ITEMS = " Create Items ";

	/** The text of the comment before the default target. */
	public static final String COMMENT_DEFAULT_TARGET = " Default Target ";

	/**
	 * There are no instances. Only the constants and the nested helpers are used.
	 */
	private TransformerKeys() {
	}

	/**
	 * Text fixes of an XML document as the JDK transformer serializes it with indenting on. Each
	 * fix inserts line breaks only between markup or between the attributes of a start tag, so the
	 * result stays well-formed with the same elements, attributes and comments. A fix that finds
	 * nothing to do answers the text unchanged.
	 */
	public static final class TransformerUtil {

		private static final String NL = "\n";
		private static final String INDENT = "    ";

		private TransformerUtil() {
		}

		/**
		 * Puts the XML declaration on its own line.
		 *
		 * @param xml The serialized document.
		 * @return The document with a line break after the declaration.
		 */
		public static String formatHeader(String xml) {
			// Without the (?m) flag, ^ anchors at the start of the whole text. Only spaces or tabs
			// before a tag are replaced, so a declaration already followed by a line break does
			// not match. E.g. <?xml version="1.0"?><project> becomes <?xml version="1.0"?>, a line
			// break, then <project>.
			return xml.replaceFirst("^(<\\?xml[^>]*\\?>)[ \\t]*(?=<)", "$1" + NL);
		}

		/**
		 * Puts each attribute of the named task's start tags on its own line, indented one unit
		 * under the task.
		 *
		 * @param xml The serialized document.
		 * @param taskName The qualified name of the task element, such as xt:createComponents.
		 * @return The document with the task's attributes one per line.
		 */
		public static String formatTask(String xml, String taskName) {
			// (?m) lets ^ match at each line start. Group 1 is the indent, group 2 the attributes,
			// and group 3 is > or />. Only start tags whose attributes all use double quotes
			// match, and at least one attribute is required. Whitespace must follow the name, so a
			// longer name that starts with taskName does not match.
			Matcher tag = Pattern.compile("(?m)^([ \\t]*)<" + Pattern.quote(taskName) + "((?:\\s+[^\\s=/>]+=\"[^\"]*\")+)\\s*(/?>)").matcher(xml);
			StringBuffer result = new StringBuffer();
			while (tag.find()) {
				// The rebuilt tag keeps the indent of the original line.
				StringBuilder task = new StringBuilder(tag.group(1)).append('<').append(taskName);
				Matcher attribute = Pattern.compile("[^\\s=/>]+=\"[^\"]*\"").matcher(tag.group(2));
				while (attribute.find()) {
					// Each attribute goes one INDENT deeper than the tag. With the tag indented by
					// 2 spaces, an attribute gets 6.
					task.append(NL).append(tag.group(1)).append(INDENT).append(attribute.group());
				}
				// quoteReplacement keeps any $ or \ inside attribute values from being read as
				// group references.
				tag.appendReplacement(result, Matcher.quoteReplacement(task.append(tag.group(3)).toString()));
			}
			// appendTail copies the text after the last match. With no match, the text is answered
			// unchanged.
			return tag.appendTail(result).toString();
		}

		/**
		 * Puts the first comment, the copyright, on lines of its own: the JDK writes the root
		 * element on the line where that comment ends.
		 *
		 * @param xml The serialized document.
		 * @return The document with a line break after the first comment.
		 */
		public static String formatComment1Task(String xml) {
			// This breaks after the first comment end that has a tag beside it on the same line.
			// If the first comment already ends its line, the next such comment is the one broken.
			return xml.replaceFirst("-->[ \\t]*(?=<)", "-->" + NL);
		}

		/**
		 * Puts the comments before the item target and before the task on lines of their own.
		 *
		 * @param xml The serialized document.
		 * @return The document with those comments on their own lines.
		 */
		public static String formatComment2Task(String xml) {
			// The two comments have different texts, so the order of the calls does not change the
			// result.
			return ownLine(ownLine(xml, COMMENT_ITEM_DEFINITIONS), COMMENT_CREATE_ITEMS);
		}

		/**
		 * Puts the comment before the default target on a line of its own.
		 *
		 * @param xml The serialized document.
		 * @return The document with that comment on its own line.
		 */
		public static String formatComment3Task(String xml) {
			return ownLine(xml, COMMENT_DEFAULT_TARGET);
		}

		/**
		 * Breaks the line before and after each comment with the given text where markup stands
		 * beside it on the same line.
		 */
		private static String ownLine(String xml, String text) {
			// The quoted literal has a fixed length, which Java requires inside a look-behind.
			String comment = Pattern.quote("<!--" + text + "-->");
			// A break is inserted only where a > or a comment touches the other on one line. Text
			// already split by a line break does not match, so a second run changes nothing. The
			// new line gets no indent.
			return xml.replaceAll("(?<=>)[ \\t]*(?=" + comment + ")", NL).replaceAll("(?<=" + comment + ")[ \\t]*(?=<)", NL);
		}
	}
}
