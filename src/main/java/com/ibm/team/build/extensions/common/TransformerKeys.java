package com.ibm.team.build.extensions.common;

import java.util.ArrayList;
import java.util.List;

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

	private TransformerKeys() {
	}

	/**
	 * Text fixes of an XML document as the JDK transformer serializes it with indenting on. Each
	 * fix works on the text, answers it unchanged when there is nothing to fix, and inserts white
	 * space only where XML allows it (between the declaration and the first node, between markup
	 * in element content, and between the attributes of a start tag), so the result is well-formed
	 * with the same elements, attributes and comments. Lines are broken with the line separator
	 * the text already uses, and indented by the unit of its first indented line (four spaces when
	 * there is none).
	 */
	public static final class TransformerUtil {

		private static final String COMMENT_START = "<!--";
		private static final String COMMENT_END = "-->";
		private static final String DEFAULT_INDENT = "    ";

		private TransformerUtil() {
		}

		/**
		 * Puts the XML declaration on a line of its own, when the node after it follows on the
		 * same line.
		 *
		 * @param xml The serialized document; may be <code>null</code>.
		 * @return The document with the node after the declaration on the next line.
		 */
		public static String formatHeader(String xml) {
			if (xml == null) {
				return null;
			}
			int start = xml.indexOf("<?xml");
			if (start < 0 || !xml.substring(0, start).isBlank()) {
				return xml;
			}
			int end = xml.indexOf("?>", start);
			if (end < 0) {
				return xml;
			}
			end += 2;
			int next = skipSpaces(xml, end);
			if (next >= xml.length() || isLineBreak(xml.charAt(next))) {
				return xml;
			}
			return xml.substring(0, end) + lineSeparator(xml) + xml.substring(next);
		}

		/**
		 * Puts each attribute of every start tag of the named element on a line of its own,
		 * indented one unit under the element. The end of the start tag stays after the last
		 * attribute.
		 *
		 * @param xml The serialized document; may be <code>null</code>.
		 * @param taskName The qualified name of the element, such as
		 *            <code>xt:createComponents</code>.
		 * @return The document with the attributes of the element one per line.
		 */
		public static String formatTask(String xml, String taskName) {
			if (xml == null || taskName == null || taskName.isEmpty()) {
				return xml;
			}
			String nl = lineSeparator(xml);
			String unit = indentUnit(xml);
			String open = "<" + taskName;
			StringBuilder result = new StringBuilder(xml.length() + 64);
			int done = 0;
			int at = xml.indexOf(open);
			while (at >= 0) {
				int afterName = at + open.length();
				if (afterName < xml.length() && isNameEnd(xml.charAt(afterName))) {
					StartTag tag = StartTag.parse(xml, afterName);
					if (tag != null && !tag.attributes.isEmpty()) {
						String indent = lineIndent(xml, at) + unit;
						result.append(xml, done, afterName);
						for (String attribute : tag.attributes) {
							result.append(nl).append(indent).append(attribute);
						}
						result.append(tag.close);
						done = tag.end;
					}
				}
				at = xml.indexOf(open, Math.max(afterName, done));
			}
			result.append(xml, done, xml.length());
			return result.toString();
		}

		/**
		 * Puts the first comment of the document, the copyright comment before the root
		 * element, on lines of its own: it starts a line, and the node after it starts the next
		 * one.
		 *
		 * @param xml The serialized document; may be <code>null</code>.
		 * @return The document with the first comment on lines of its own.
		 */
		public static String formatComment1Task(String xml) {
			if (xml == null) {
				return null;
			}
			int at = xml.indexOf(COMMENT_START);
			return (at < 0) ? xml : placeComment(xml, at);
		}

		/**
		 * Puts the comments of the item target on lines of their own: the
		 * <code>Item Definitions</code> comment before the target and the
		 * <code>Create Items</code> comment before the task inside it.
		 *
		 * @param xml The serialized document; may be <code>null</code>.
		 * @return The document with those comments on lines of their own.
		 */
		public static String formatComment2Task(String xml) {
			String result = placeComments(xml, COMMENT_ITEM_DEFINITIONS);
			return placeComments(result, COMMENT_CREATE_ITEMS);
		}

		/**
		 * Puts the <code>Default Target</code> comment, before the default target, on a line of
		 * its own.
		 *
		 * @param xml The serialized document; may be <code>null</code>.
		 * @return The document with that comment on a line of its own.
		 */
		public static String formatComment3Task(String xml) {
			return placeComments(xml, COMMENT_DEFAULT_TARGET);
		}

		/**
		 * Places every comment with the given text on a line of its own.
		 */
		private static String placeComments(String xml, String text) {
			if (xml == null) {
				return null;
			}
			String comment = COMMENT_START + text + COMMENT_END;
			String result = xml;
			int at = result.indexOf(comment);
			while (at >= 0) {
				// Only the text from the start of the comment's line on changes, so the comment is
				// found again from there.
				int line = lineStart(result, at);
				result = placeComment(result, at);
				int moved = result.indexOf(comment, line);
				at = (moved < 0) ? -1 : result.indexOf(comment, moved + comment.length());
			}
			return result;
		}

		/**
		 * Places the comment that starts at the given offset on a line of its own. A line break
		 * is inserted before it when markup precedes it on its line, and after it when markup
		 * follows it on its line; text content next to it is left alone.
		 */
		private static String placeComment(String xml, int at) {
			int end = xml.indexOf(COMMENT_END, at + COMMENT_START.length());
			if (end < 0) {
				return xml;
			}
			end += COMMENT_END.length();
			String nl = lineSeparator(xml);
			String unit = indentUnit(xml);

			// Before the comment.
			String before = xml.substring(lineStart(xml, at), at);
			String indent = leadingSpaces(before);
			StringBuilder head = new StringBuilder(xml.substring(0, at));
			if (!before.isBlank()) {
				String trimmed = before.stripTrailing();
				if (!trimmed.endsWith(">")) {
					// Text precedes the comment; breaking the line would change the text.
					return xml;
				}
				if (opensElement(trimmed)) {
					indent += unit;
				}
				head.setLength(at - (before.length() - trimmed.length()));
				head.append(nl).append(indent);
			}

			// After the comment.
			int next = skipSpaces(xml, end);
			String tail = xml.substring(next);
			StringBuilder body = new StringBuilder(xml.substring(at, end));
			if (next < xml.length() && xml.charAt(next) == '<') {
				String nextIndent = indent;
				if (tail.startsWith("</") && nextIndent.endsWith(unit)) {
					// The end tag of the parent is indented like the parent.
					nextIndent = nextIndent.substring(0, nextIndent.length() - unit.length());
				}
				body.append(nl).append(nextIndent);
			} else {
				body.append(xml, end, next);
			}
			return head.append(body).append(tail).toString();
		}

		/**
		 * Answers whether the text of a line ends with a start tag whose element stays open.
		 */
		private static boolean opensElement(String line) {
			if (line.endsWith("/>") || line.endsWith("?>") || line.endsWith(COMMENT_END)) {
				return false;
			}
			int tag = line.lastIndexOf('<');
			return tag >= 0 && tag + 1 < line.length() && line.charAt(tag + 1) != '/';
		}

		private static int lineStart(String xml, int at) {
			int start = at;
			while (start > 0 && !isLineBreak(xml.charAt(start - 1))) {
				start--;
			}
			return start;
		}

		private static String lineIndent(String xml, int at) {
			return leadingSpaces(xml.substring(lineStart(xml, at), at));
		}

		private static String leadingSpaces(String text) {
			int i = 0;
			while (i < text.length() && (text.charAt(i) == ' ' || text.charAt(i) == '\t')) {
				i++;
			}
			return text.substring(0, i);
		}

		private static int skipSpaces(String xml, int from) {
			int i = from;
			while (i < xml.length() && (xml.charAt(i) == ' ' || xml.charAt(i) == '\t')) {
				i++;
			}
			return i;
		}

		private static boolean isLineBreak(char c) {
			return c == '\n' || c == '\r';
		}

		private static boolean isNameEnd(char c) {
			return Character.isWhitespace(c) || c == '/' || c == '>';
		}

		private static String lineSeparator(String xml) {
			return xml.contains("\r\n") ? "\r\n" : "\n";
		}

		/**
		 * Answers the indentation of the first line that starts with white space and markup.
		 */
		private static String indentUnit(String xml) {
			int from = 0;
			while (from < xml.length()) {
				int end = xml.indexOf('\n', from);
				String line = xml.substring(from, (end < 0) ? xml.length() : end);
				String indent = leadingSpaces(line);
				if (!indent.isEmpty() && line.startsWith("<", indent.length())) {
					return indent;
				}
				if (end < 0) {
					break;
				}
				from = end + 1;
			}
			return DEFAULT_INDENT;
		}

		/**
		 * The attributes and the end of a start tag.
		 */
		private static final class StartTag {
			/** Each attribute as <code>name="value"</code>, with its quotes as written. */
			private final List<String> attributes = new ArrayList<String>();
			/** <code>&gt;</code> or <code>/&gt;</code>. */
			private String close;
			/** The offset after the end of the start tag. */
			private int end;

			/**
			 * Reads the attributes of a start tag from the offset after its name.
			 *
			 * @return The start tag, or <code>null</code> when the text is not a start tag.
			 */
			private static StartTag parse(String xml, int from) {
				StartTag tag = new StartTag();
				int i = from;
				int length = xml.length();
				while (true) {
					while (i < length && Character.isWhitespace(xml.charAt(i))) {
						i++;
					}
					if (i >= length) {
						return null;
					}
					if (xml.startsWith("/>", i)) {
						tag.close = "/>";
						tag.end = i + 2;
						return tag;
					}
					if (xml.charAt(i) == '>') {
						tag.close = ">";
						tag.end = i + 1;
						return tag;
					}
					int nameStart = i;
					while (i < length && xml.charAt(i) != '=' && !Character.isWhitespace(xml.charAt(i))
							&& xml.charAt(i) != '>' && xml.charAt(i) != '/') {
						i++;
					}
					String name = xml.substring(nameStart, i);
					while (i < length && Character.isWhitespace(xml.charAt(i))) {
						i++;
					}
					if (name.isEmpty() || i >= length || xml.charAt(i) != '=') {
						return null;
					}
					i++;
					while (i < length && Character.isWhitespace(xml.charAt(i))) {
						i++;
					}
					if (i >= length || (xml.charAt(i) != '"' && xml.charAt(i) != '\'')) {
						return null;
					}
					char quote = xml.charAt(i);
					int valueEnd = xml.indexOf(quote, i + 1);
					if (valueEnd < 0) {
						return null;
					}
					tag.attributes.add(name + "=" + xml.substring(i, valueEnd + 1));
					i = valueEnd + 1;
				}
			}
		}
	}
}
