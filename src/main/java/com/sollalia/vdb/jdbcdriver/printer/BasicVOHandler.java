/*
 * Abstract base that adds only the null-to-empty helper and leaves format to each subclass.
 */
package com.sollalia.vdb.jdbcdriver.printer;

/**
 * Base of the handlers that write the attributes of a description object as text columns.
 */
public abstract class BasicVOHandler implements MessageVOHandler {

	/**
	 * @return the text, or "" for null, so that a missing attribute shows as an empty column
	 */
	public static String replaceNull(final String text) {
		return text == null ? "" : text;
	}
}
