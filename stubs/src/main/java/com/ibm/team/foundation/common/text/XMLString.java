/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.foundation.common.text;

/**
 * Rich text stored as XML (HTML-like markup), such as a summary or a comment. Two XML strings are
 * equal when their XML texts are.
 */
public final class XMLString {

	private final String xml;

	private XMLString(String xml) {
		this.xml = xml == null ? "" : xml;
	}

	/**
	 * @param text plain text
	 * @return the XML string of the text, with &amp;, &lt;, &gt; and &quot; escaped
	 */
	public static XMLString createFromPlainText(String text) {
		if (text == null)
			return new XMLString("");
		StringBuilder xml = new StringBuilder(text.length() + 16);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				xml.append("&amp;");
				break;
			case '<':
				xml.append("&lt;");
				break;
			case '>':
				xml.append("&gt;");
				break;
			case '"':
				xml.append("&quot;");
				break;
			default:
				xml.append(c);
			}
		}
		return new XMLString(xml.toString());
	}

	/**
	 * @param xml XML text, kept as it is
	 * @return the XML string of the text
	 */
	public static XMLString createFromXMLText(String xml) {
		return new XMLString(xml);
	}

	/**
	 * @return the text without its markup, with the entities &amp;lt; &amp;gt; &amp;amp;
	 *         &amp;quot; &amp;apos; and numeric character references decoded
	 */
	public String getPlainText() {
		String text = xml.replaceAll("<[^>]*>", "");
		StringBuilder plain = new StringBuilder(text.length());
		int i = 0;
		while (i < text.length()) {
			char c = text.charAt(i);
			int end = c == '&' ? text.indexOf(';', i + 1) : -1;
			String decoded = end > i ? decode(text.substring(i + 1, end)) : null;
			if (decoded != null) {
				plain.append(decoded);
				i = end + 1;
			} else {
				plain.append(c);
				i++;
			}
		}
		return plain.toString();
	}

	/**
	 * @return the XML text as it was stored
	 */
	public String getXMLText() {
		return xml;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof XMLString && ((XMLString) other).xml.equals(xml);
	}

	@Override
	public int hashCode() {
		return xml.hashCode();
	}

	private static String decode(String entity) {
		switch (entity) {
		case "lt":
			return "<";
		case "gt":
			return ">";
		case "amp":
			return "&";
		case "quot":
			return "\"";
		case "apos":
			return "'";
		default:
			try {
				int code;
				if (entity.startsWith("#x") || entity.startsWith("#X"))
					code = Integer.parseInt(entity.substring(2), 16);
				else if (entity.startsWith("#"))
					code = Integer.parseInt(entity.substring(1));
				else
					return null;
				return Character.isValidCodePoint(code) ? new String(Character.toChars(code)) : null;
			} catch (NumberFormatException e) {
				return null;
			}
		}
	}
}
