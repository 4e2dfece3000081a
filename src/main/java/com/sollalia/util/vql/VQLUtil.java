/*
 * Builds and strips single-quoted VQL literals with plain string operations. surroundIdentifier
 * only adds the quotes, so any text that may hold a quote must go through surroundAndEscapeVQL.
 */
package com.sollalia.util.vql;

/**
 * Writes VQL literals: text between single quotes, a quote inside doubled.
 */
public final class VQLUtil {

	private static final String QUOTE = "'";

	private VQLUtil() {
	}

	/**
	 * @param text
	 *            the text
	 * @return the text between single quotes, or null for null
	 */
	public static String surroundIdentifier(final String text) {
		return text == null ? null : QUOTE + text + QUOTE;
	}

	/**
	 * Undoes {@link #surroundIdentifier(String)}.
	 *
	 * @param text
	 *            the text
	 * @return the text without its surrounding single quotes; the text itself if it has none
	 */
	public static String unSurroundIdentifier(final String text) {
		// Fewer than two characters can't hold both quotes, so a lone "'" is returned as it is.
		// Doubled quotes inside are not undone: "'it''s'" gives "it''s".
		if (text != null && text.length() >= 2 && text.startsWith(QUOTE) && text.endsWith(QUOTE)) {
			return text.substring(1, text.length() - 1);
		}
		return text;
	}

	/**
	 * @param text
	 *            the text
	 * @return the text as a VQL literal: its single quotes doubled, between single quotes
	 */
	public static String surroundAndEscapeVQL(final String text) {
		// Quotes are doubled before the text is surrounded, so it's becomes 'it''s'.
		return text == null ? null : surroundIdentifier(text.replace(QUOTE, QUOTE + QUOTE));
	}
}
