/*
 * Turns the property map of a source configuration into a parenthesized list of "key = value"
 * lines, using a StringJoiner. For each value it chooses whether to write it bare or as a literal.
 * The only state shared between calls is the compiled pattern.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper;

import com.sollalia.util.vql.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common.SourceConfigurationVO;

import java.util.Map;
import java.util.StringJoiner;
import java.util.regex.Pattern;

/**
 * Writes the SOURCECONFIGURATION clause of a data source or wrapper.
 */
public final class SourceConfigurationVO2VQL {

    /**
     * Matched against the whole value and case-insensitively: "TRUE" and "-12" match, while "1.5"
     * and "" do not.
     */
    private static final Pattern BARE_VALUE = Pattern.compile("(?i)true|false|-?\\d+");

    private SourceConfigurationVO2VQL() {
    }

    /**
     * Returns the clause on its own lines, starting with a newline, so that it can be appended
     * after any other clause: for example "\n    SOURCECONFIGURATION (\n        allowInsert =
     * false,\n        delegateScalarFunctions = 'abs, ceil'\n    )". Booleans and integers are
     * written bare, any other value as a quoted literal; properties without a value are left out.
     * Returns "" when there is no configuration or no property with a value.
     *
     * @param sourceConfiguration the source configuration, may be null.
     * @return the clause or "".
     */
    public static String toVQL(final SourceConfigurationVO sourceConfiguration) {
        if (sourceConfiguration == null || sourceConfiguration.getProperties() == null) {
            return "";
        }
        final StringJoiner joiner = new StringJoiner(",", "\n    SOURCECONFIGURATION (", "\n    )");
        // Without this, a map whose values are all null would give the prefix and the suffix with
        // nothing between them.
        joiner.setEmptyValue("");
        for (final Map.Entry<String, String> property : sourceConfiguration.getProperties().entrySet()) {
            final String value = property.getValue();
            if (value != null) {
                // Keys are written as they are, and the map's iteration order sets the order of
                // the lines. A matching value is lowercased, so "TRUE" is written as true.
                joiner.add("\n        " + property.getKey() + " = "
                        + (BARE_VALUE.matcher(value).matches() ? value.toLowerCase() : UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(value)));
            }
        }
        return joiner.toString();
    }
}
