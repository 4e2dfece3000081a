/*
 * Pulls the two parts of a blob value out of its map form. Anything that is not a Map, null
 * included, gives null from both methods, so callers need no type check first.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.util;

import java.util.Map;

/**
 * Reads blob values as the result chunks deliver them: a map holding the bytes under "blob" and
 * the content type, possibly null, under "contenttype".
 */
public final class BlobUtil {

    private static final String BLOB = "blob";
    private static final String CONTENT_TYPE = "contenttype";

    private BlobUtil() {
    }

    /**
     * @return the bytes of a blob value, or null when the value is not a blob map
     */
    public static Object getBytesFromOptimSerialized(final Object value) {
        // A map without a "blob" key also gives null, so null alone can't tell that case from a
        // non-map value.
        return value instanceof Map ? ((Map<?, ?>) value).get(BLOB) : null;
    }

    /**
     * @return the content type of a blob value, or null when it has none or is not a blob map
     */
    public static String getContentTypeFromOptimSerialized(final Object value) {
        final Object contentType = value instanceof Map ? ((Map<?, ?>) value).get(CONTENT_TYPE) : null;
        // Any non-null value is turned into text through toString, so a content type stored as
        // another type still comes back as a String.
        return contentType == null ? null : contentType.toString();
    }
}
