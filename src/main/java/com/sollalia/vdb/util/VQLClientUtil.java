/*
 * Gives the converters one entry point per secret operation, each an identity function, so what
 * they write for a secret always equals the text they were given.
 */
package com.sollalia.vdb.util;

/**
 * Passes secrets (passwords, keys, encrypted contents) between the description objects and the
 * VQL text that the converters write.
 * <p>
 * What it does: each method returns the text it is given, unchanged (null stays null). A secret
 * that the server sent in its own encrypted form is therefore written back in that same form,
 * which is what the converters mark with <code>ENCRYPTED</code>; a plain secret stays plain.
 * <p>
 * What it does not do: it holds no cipher and no key, so it neither encrypts, decrypts nor hides
 * anything. A plain value given to {@link #parseVQL(String)} stays plain text, a value asked for
 * in clear by {@link #resetVQL(String, boolean)} is returned as the server sent it, and
 * {@link #setVQL(String)} never reports a value as encrypted.
 */
public final class VQLClientUtil {

    private VQLClientUtil() {
    }

    /**
     * Turns a plain secret into the form the server keeps.
     *
     * @param plain the plain secret
     * @return the same text: without a key there is no conversion
     */
    public static String parseVQL(final String plain) {
        // Returns the argument itself, the same reference, not a copy.
        return plain;
    }

    /**
     * Turns a secret in the server's form into the text written before <code>ENCRYPTED</code>.
     *
     * @param serverForm the secret as the server sent it
     * @return the same text
     */
    public static String resetVQL(final String serverForm) {
        // The same reference back, as in parseVQL.
        return serverForm;
    }

    /**
     * Turns a secret in the server's form into VQL text, in clear when <code>clear</code> is set.
     *
     * @param serverForm the secret as the server sent it
     * @param clear true when the caller writes the value without <code>ENCRYPTED</code>
     * @return the same text, whatever <code>clear</code> is: it cannot be decrypted here
     */
    public static String resetVQL(final String serverForm, final boolean clear) {
        // clear is never read; both values give the same result.
        return serverForm;
    }

    /**
     * Gives the text of a property value for a SET statement; a result that differs from the
     * value would mark it as encrypted.
     *
     * @param value the property value
     * @return the same value, so no value is marked as encrypted
     */
    public static String setVQL(final String value) {
        // Since the result is the value itself, a caller comparing them by equals or == finds no
        // difference.
        return value;
    }
}
