/*
 * Turns a stored protected setting back into text by Base64 decoding after trimming surrounding
 * whitespace. Malformed input yields null rather than an exception, so a null result does not tell
 * a null input from a bad one.
 */
package com.sollalia.util.crypt.tools;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Reads the protected values of the settings (those flagged <code>X.encrypted</code>).
 * <p>
 * The code holds neither a cipher nor a key for them, so no real decryption is done here: a
 * protected value is taken as the Base64 encoding of the UTF-8 clear text.
 */
public final class ToolsUtil {

	private ToolsUtil() {
	}

	/**
	 * @param value
	 *            a protected value: Base64 of the clear text
	 * @return the clear text, or null when the value is null or not Base64
	 */
	public static String deCrypt(final String value) {
		try {
			return value == null ? null : new String(Base64.getDecoder().decode(value.trim()), StandardCharsets.UTF_8);
		} catch (final IllegalArgumentException e) {
			return null;
		}
	}
}
