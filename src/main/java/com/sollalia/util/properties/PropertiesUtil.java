package com.sollalia.util.properties;

import org.apache.commons.lang3.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Variable replacement utilities
 *
 */
public final class PropertiesUtil {

    private static final Pattern PROPERTIES_PATTERN = Pattern.compile("\\$\\{([^\\{](?:.*?[^}])??)}(?!})");

    private static final Pattern PROPERTIES_WITH_QUOTE_PATTERN = Pattern.compile("('?)\\$\\{([^\\{](?:.*?[^}])??)}(?!})('?)");

    
    /**
     * Wrap the property name between ${...}. Ex: "AA" becomes
     * "${AA}"
     */
    public static String getVariable(final String variableName) {
        return new StringBuilder("${").append(variableName).append("}").toString();
    }


    /**
     * Escape the special characters "$", "{", and "}" used by the variable
     * replacement
     */
    public static String escapeVariableCharacters(final String value) {
        return StringUtils.replaceEach(
            value, new String[] { "$", "{", "}" }, new String[] { "$$", "{{", "}}" });
    }

    /**
     * Similar to {@see #escapeVariableCharacters(String)}, but for a fragment (dots are escaped too)
     */
    public static String escapeVariableFragmentCharacters(final String fragment) {
        return escapeVariableCharacters(fragment.replace(".", ".."));
    }

    /** 
     * Removes the escaped special characters escaped by {@see #escapeVariableCharacters(String)}
     */
    public static String unEscapeVariableCharacters(final String value) {
        return StringUtils.replaceEach(
            value, new String[] { "$$", "{{", "}}" }, new String[] { "$", "{", "}" });
    }


    /**
     * Variable replacement utility for {@link java.util.Properties}
     *
     * @param properties contain the properties used to replace the variables
     * @param input      is the value for which the variables will be replaced
     * @return input with the variables replaced
     */
    public static String interpolate(
        final Properties properties, final String input, final Collection<String> missingProperties) {
        Matcher matcher = PROPERTIES_PATTERN.matcher(input);
        StringBuilder result = new StringBuilder();

        int length = input.length(), lastEnd = 0;
        while (matcher.find()) {
            // Properties.get ignores default properties, and a value that is not a String fails
            // the cast.
            String replacement = (String) properties.get(matcher.group(1));

            if (replacement == null) {
                // look for a replacement with single quotes
                String replacementName = StringUtils.replace(matcher.group(1), "''", "'");
                replacement = (String) properties.get(replacementName);

                if (replacement == null) {
                    // mark as missing
                    missingProperties.add(replacementName);
                }
            }

            result.append(input.substring(lastEnd, matcher.start())).append(replacement);
            // Copying resumes just after the closing brace. For example, in "${A}x" the name ends
            // at 3, so copying restarts at 4 with "x".
            lastEnd = matcher.end(1) + 1;
        }
        result.append(input.substring(lastEnd, length));
        // Unescaping runs last, so "$$", "{{" and "}}" in both the input and the substituted
        // values collapse to single characters.
        return unEscapeVariableCharacters(result.toString());
    }

    /**
     * Extract the name of the properties used in a variable replacement
     *
     * @param value      value that may contain variables
     * @return the property names used in the value
     */
    public static List<String> getProperties(final String value) {
        ArrayList<String> props = new ArrayList<String>();
        Matcher m = PROPERTIES_WITH_QUOTE_PATTERN.matcher(value);

        while (m.find()) {
            String prop = "";
            // Doubled quotes are collapsed only when a single quote comes right before the
            // variable.
            if ("'".equals(m.group(1))) {
                prop = StringUtils.replace(m.group(2), "''", "'");
            } else {
                prop = m.group(2);
            }
            props.add(prop);
        }
        return props;
    }

    /**
     * Generates the missing properties list error message
     */
     public static String generatePropertiesFileErrorMessage(final Collection<String> missingProperties) {
         return generatePropertiesFileErrorMessage(null, missingProperties);
     }

    /**
     * Generates the missing properties file error message
     */
    public static String generatePropertiesFileErrorMessage(final File propertiesFile, final Collection<String> missingProperties) {
        StringBuilder res = new StringBuilder();

        if (propertiesFile != null) {
            res.append("The properties file is incomplete");
            if (propertiesFile.exists()) {
                res = new StringBuilder("Incomplete properties file: ").append(propertiesFile.getAbsolutePath());
            } else {
                res = new StringBuilder("Missing properties file: ").append(propertiesFile.getAbsolutePath());
            }
        }

        // With no missing names, only the file header is returned, or an empty string when no file
        // was given.
        if (!missingProperties.isEmpty()) {
            res.append("\nMissing properties:\n\n");
            for (String missingProperty : missingProperties) {
                // Quotes are doubled again so that each line reads as a variable name would be
                // written, and "it's" is listed as "it''s=".
                res.append(StringUtils.replace(missingProperty, "'", "''")).append("=\n");
            }
        }

        return res.toString();
    }
}
