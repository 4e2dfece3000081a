/*
 * Turns collections, maps and byte counts into text for toString output. Both shorter printList
 * forms end in the four-argument one, which joins through a StringJoiner. printMap does the same
 * for map entries, and bytesToStr scales a count through BYTE_UNITS.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collection;
import java.util.Map;
import java.util.StringJoiner;

/**
 * Helpers for the toString of the description objects.
 */
public final class PrintUtils {

    private static final String[] BYTE_UNITS = {"B", "KB", "MB", "GB", "TB", "PB", "EB"};

    private PrintUtils() {
    }

    /**
     * Joins the string forms of the elements with the separator, e.g. "a, b". A null or empty
     * collection gives "".
     */
    public static String printList(final Collection<?> list, final String separator) {
        return printList(list, separator, "", "");
    }

    /**
     * Like {@link #printList(Collection, String)}, with the start written once before the first
     * element, e.g. "\n a\n b" for separator and start "\n ". A null or empty collection gives "".
     */
    public static String printList(final Collection<?> list, final String separator, final String start) {
        final String elements = printList(list, separator);
        // The test is made on the joined text rather than on the collection, so the start is
        // written only when some text was produced.
        return elements.isEmpty() ? "" : start + elements;
    }

    /**
     * Joins the elements with the separator, each one written between the prefix and the suffix,
     * e.g. "\ta\n\tb" for separator "\n" and prefix "\t". A null or empty collection gives "".
     */
    public static String printList(final Collection<?> list, final String separator, final String prefix, final String suffix) {
        final StringJoiner joiner = new StringJoiner(separator);
        if (list != null) {
            // Elements are written in the collection's iteration order, and a null element prints
            // as "null".
            list.forEach(element -> joiner.add(prefix + element + suffix));
        }
        return joiner.toString();
    }

    /**
     * Joins the entries as "key: value" with the separator. A null or empty map gives "".
     */
    public static String printMap(final Map<?, ?> map, final String separator) {
        final StringJoiner joiner = new StringJoiner(separator);
        if (map != null) {
            // Entries come out in the map's own iteration order, so a HashMap gives no fixed
            // order; a null key or value prints as "null".
            map.forEach((key, value) -> joiner.add(key + ": " + value));
        }
        return joiner.toString();
    }

    /**
     * Writes a number of bytes with the largest binary unit that keeps it at least 1, e.g.
     * "512 B", "1.5 KB" or "2 GB", with up to two decimals.
     */
    public static String bytesToStr(final long bytes) {
        double value = bytes;
        int unit = 0;
        // Each pass divides by 1024 and moves up one unit. The loop stops at EB, the last entry,
        // so Long.MAX_VALUE ends at 8 EB instead of running past the array. Math.abs lets negative
        // counts scale too, e.g. -2048 gives "-2 KB".
        while (Math.abs(value) >= 1024 && unit < BYTE_UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        // Rounds to two decimals, then strips trailing zeros and avoids exponent notation. For
        // example, 1536 becomes 1.5 and prints "1.5 KB", 512 becomes 512.00 and prints "512 B",
        // and 1048581 becomes 1.00 and prints "1 MB".
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros()
                .toPlainString() + " " + BYTE_UNITS[unit];
    }
}
