package com.sollalia.util.configuration;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import com.sollalia.util.sollaliaplatform.SollaliaPlatformUtil;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.naming.InitialContext;

/**
 * The Class ConfigurationParameterManager provides convenience methods
 * for accessing configuration parameter values. The core method of this class is
 * {@link #getParameter(String)}, which returns an <code>String</code> instance.<p>
 *
 * The preferred way to access other primitive type values is using the methods {@link #getIntParameter(String)},
 * {@link #getLongParameter(String)}, {@link #getBooleanParameter(String)} or  {@link #getByteParameter(String)}.
 * However, the base {@link #getParameter(String)} method still may be used in some cases.<p>
 *
 * This class first tries get the configuration parameters
 * from a file. For that the parameter "confFile" must be present as a system parameter,
 * for example: <p>
 *
 * <pre>System.setProperty("confFile", "d:\\configurationParameters.properties");</pre>
 *
 * If the property "confFile" is not defined a JNDI with that "confFile" is lookup.
 * If that file does not exist or is a directory, it is resolved against the Sollalia home.
 * <p>
 * If the "confFile" JNDI is not present,
 * a default  {@link ConfigurationParametersManager#CONFIGURATION_FILE} file in the classpath is read.
 * If the configuration file cannot be loaded, parameters are looked up using JNDI.<p>
 *
 * The preference order is the same defined by <code>getParameter(String name)</code>
 */
public final class ConfigurationParametersManager {

    private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger("com.sollalia.util.configuration.ConfigurationParametersManager");


    private static final String JNDI_PREFIX = "java:comp/env/";

    private static final String CONFIGURATION_SYSTEM_FILE = "confFile";

    private static final String CONFIGURATION_FILE = "ConfigurationParameters.properties";

    private static boolean usesJNDI;

    /**
     * In file mode this map is the AbstractConfigurationProperties returned by build. The setters
     * and removers cast it back to that type, and the usesJNDI checks in front of those casts keep
     * JNDI mode from reaching them.
     */
    private static Map<String,String> stringParameters;

    // caches of already parsed values
    private static Map<String, Long> longParameters;

    /**
     * longParameters is shared by the int, long and byte getters, so a value parsed by one is
     * reused by the others.
     */
    private static Map<String, Boolean> booleanParameters;

    static {
        // Any failure to load the file, including a missing file, puts the class into JNDI mode
        // for its whole lifetime. usesJNDI is decided only here and never changes afterwards.
        try {
            final String configurationFile = getConfigurationFile();
            final URL confFileUrl = ConfigurationParametersManager.class.getClassLoader()
                    .getResource(configurationFile);
            // A URL path percent-encodes characters such as spaces ("%20"). Decoding restores a
            // usable file system path.
            if (confFileUrl != null) {
                // Get path to not lost special characters in url
                final String confFilePath = URLDecoder.decode(confFileUrl
                        .getPath(), "UTF-8");
                stringParameters = AbstractConfigurationProperties
                        .build(confFilePath);
            } else {
                // If the name is not a classpath resource, it is used directly as a file path.
                stringParameters = AbstractConfigurationProperties
                        .build(configurationFile);
            }
            usesJNDI = false;
            logger.debug("*** Using '" + configurationFile
                    + "' file for configuration ***");
        } catch (final Exception e) {
            usesJNDI = true;
            logger.debug("*** Using JNDI for configuration ***");
            // In JNDI mode the string map starts empty and only caches values found by later
            // lookups.
            stringParameters = Collections
                    .synchronizedMap(new LinkedHashMap<>());
        }
        // The typed caches are created after the try block so that they exist in both modes.
        longParameters = Collections.synchronizedMap(new LinkedHashMap<>());
        booleanParameters = Collections
                .synchronizedMap(new LinkedHashMap<>());
    }

    private ConfigurationParametersManager() {
    }

    /**
     * Precedence is the "confFile" system property, then the "confFile" JNDI entry, then the
     * default classpath resource name.
     */
    private static String getConfigurationFile() {
        String confFile = System.getProperty(CONFIGURATION_SYSTEM_FILE);
        if (confFile == null) {
            confFile = getConfigurationFileByJNDI();
        }
        if (confFile == null) {
            confFile = CONFIGURATION_FILE;
        }
        return confFile;
    }

    private static String getConfigurationFileByJNDI() {
        String confFile = getJNDIConfFile();
        try {
            if (confFile != null) {
                final File file = new File(confFile);
                // A JNDI value that is not an existing regular file is treated as a path relative
                // to the Sollalia home.
                if ((!file.exists()) || (file.isDirectory())) {
                    confFile = concatConfigurationFile(SollaliaPlatformUtil.getSollaliaHomePathFromCatalina(), confFile);
                }
                logger.debug("By JNDI configurationFile " + confFile);
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        return confFile;
    }

    /**
     * A leading slash or backslash is stripped because Path.resolve returns an absolute argument
     * unchanged and would ignore the home directory. For example, "/conf/a.properties" resolves to
     * "<home>/conf/a.properties".
     */
    private static String concatConfigurationFile(final Path sollaliaHome, final String configurationFile) {
        String configuration = configurationFile;
        if (sollaliaHome != null && sollaliaHome.toFile().exists()) {
            String confFile = configuration;
            if (confFile.startsWith("/") || confFile.startsWith("\\")) {
                confFile = confFile.substring(1);
            }

            // If the resolved file does not exist, the JNDI value is returned unchanged and only a
            // warning is logged.
            final File file = sollaliaHome.resolve(confFile).toFile();
            if (file.exists() && !file.isDirectory()) {
                configuration = file.getAbsolutePath();
            } else {
                logger.warn("Not found JNDI configurationFile " + file);
            }
        }
        return configuration;
    }

    /**
     * Outside a naming context this lookup normally fails, so the failure is logged only at trace
     * level and null is returned.
     */
    private static String getJNDIConfFile() {
        String confFile = null;
        try {
            confFile = (String) new InitialContext().lookup(JNDI_PREFIX
                    + CONFIGURATION_SYSTEM_FILE);
        } catch (final Exception e) {
            logger.trace(e.getMessage(), e);
        }
        return confFile;
    }

    /**
     * Gets the parameter value, using the preference order specified
     * in the class documentation
     *
     * @param name the name
     * @return the parameter value
     */
    public static String getParameter(final String name) throws MissingConfigurationParameterException {
        // In JNDI mode a name found by an earlier lookup is answered from the map without querying
        // JNDI again.
        String value = stringParameters.get(name);
        if (null == value) {
            if (usesJNDI) {
                // Try to get the value using jndi
                try {
                    value = (String) new InitialContext()
                            .lookup(JNDI_PREFIX + name);
                    stringParameters.put(name, value);
                } catch (final Exception e) {
                    logger.trace(e.getMessage(), e);
                    throw new MissingConfigurationParameterException(name);
                }
            } else {
                throw new MissingConfigurationParameterException(name);
            }
        }
        // The value is trimmed on return but stored untrimmed, so getOptionalParameter can return
        // surrounding whitespace that this method removes.
        return value.trim();
    }

    /**
     * Fills the <strong>numberCache</strong> and returns the value through the related parameter name.
     * <p>
     * The <strong>Long</strong> type is used as it is able to represent every numeric parameterValue (except Double and Float).
     * </p>
     *
     * @param parameterName The parameter name.
     * @param parameterValue The parameter value as the <strong>String</strong> representation.
     * @return The parameter value as the <strong>Long</strong> representation.
     * @throws NumberFormatException If the <strong>parameterValue</strong> cannot be represented as a numeric value.
     */
    private static Long fillNumberCache(final String parameterName,
            final String parameterValue) throws NumberFormatException {
        // On a cache hit, parameterValue is ignored, even if the stored string has changed since
        // the value was cached.
        Long value = longParameters.get(parameterName);
        if (value == null) {
            // The value is parsed as a long and narrowed by the caller. For example, 4294967297
            // read through getIntParameter becomes 1, and 300 read through getByteParameter
            // becomes 44.
            value = Long.valueOf(parameterValue);
            longParameters.put(parameterName, value);
        }
        return value;
    }

    private static Boolean fillBooleanCache(final String parameterName,
            final String parameterValue) {
        Boolean value = booleanParameters.get(parameterName);
        if (value == null) {
            // Any text other than "true", ignoring case, yields false instead of an error. A
            // missing name still throws from getParameter.
            value = Boolean.valueOf(parameterValue);
            booleanParameters.put(parameterName, value);
        }
        return value;
    }

    /**
     * A number that does not parse is reported as missing, the same as an absent name.
     */
    public static int getIntParameter(final String name) throws MissingConfigurationParameterException {
        final Long value = longParameters.get(name);
        if (value != null) {
            return value.intValue();
        }
        try {
            return fillNumberCache(name, getParameter(name))
                    .intValue();
        } catch (final NumberFormatException e) {
            logger.trace(e.getMessage(), e);
            throw new MissingConfigurationParameterException(name);
        }
    }

    public static long getLongParameter(final String name) throws MissingConfigurationParameterException {
        final Long value = longParameters.get(name);
        if (value != null) {
            return value.longValue();
        }
        try {
            return fillNumberCache(name, getParameter(name))
                    .longValue();
        } catch (final NumberFormatException e) {
            logger.trace(e.getMessage(), e);
            throw new MissingConfigurationParameterException(name);
        }
    }

    public static boolean getBooleanParameter(final String name) throws MissingConfigurationParameterException {
        final Boolean value = booleanParameters.get(name);
        if (value != null) {
            return value.booleanValue();
        }
        try {
            return fillBooleanCache(name, getParameter(name))
                    .booleanValue();
        } catch (final NumberFormatException e) {
            logger.trace(e.getMessage(), e);
            throw new MissingConfigurationParameterException(name);
        }
    }

    public static byte getByteParameter(final String name) throws MissingConfigurationParameterException {
        final Long value = longParameters.get(name);
        if (value != null) {
            return value.byteValue();
        }
        try {
            return fillNumberCache(name, getParameter(name))
                    .byteValue();
        } catch (final NumberFormatException e) {
            logger.trace(e.getMessage(), e);
            throw new MissingConfigurationParameterException(name);
        }
    }

    public static String getOptionalParameter(final String name) {
        String value = null;
        // containsKey is used so a name already present in the map is not looked up in JNDI again.
        // A failed JNDI lookup is not cached, so each later call queries JNDI again.
        if (stringParameters.containsKey(name)) {
            value = stringParameters.get(name);
        } else if (usesJNDI) {
            // Try to get the value using jndi
            try {
                value = (String) new InitialContext().lookup(JNDI_PREFIX
                        + name);
                stringParameters.put(name, value);
            } catch (final Exception e) {
                logger.trace(e.getMessage(), e);
            }
        }
        return value;
    }

    /**
     * Gets the parameter. If it is not found, the <code>defaultValue</code>
     * is returned
     *
     * @param name the name
     * @param defaultValue the default value
     * @return the parameter
     */
    public static String getParameter(final String name, final String defaultValue) {
        String parameterValue = getOptionalParameter(name);
        if (parameterValue == null) {
            parameterValue = defaultValue;
        }
        return parameterValue;
    }

    /**
     * Gets the int parameter. If it is not found, the <code>defaultValue</code>
     * is returned
     *
     * @param name the name
     * @param defaultValue the default value
     * @return the int parameter
     */
    public static int getIntParameter(final String name, final int defaultValue) {
        return getIntParameter(name, Integer.valueOf(defaultValue))
                .intValue();
    }

    /**
     * Gets the int parameter. If it is not found or is not a valid int, the
     * <code>defaultValue</code> is returned
     *
     * @param name the name
     * @param defaultValue the default value
     * @return the int parameter
     */
    public static Integer getIntParameter(final String name, final Integer defaultValue) {
        // A cached long from another typed getter is narrowed and returned without reading the
        // string again.
        final Long cachedValue = longParameters.get(name);
        if (cachedValue != null) {
            return cachedValue.intValue();
        }
        final String parameterValue = getOptionalParameter(name);
        Integer value = null;
        // Blank values go straight to the default. Non-blank values are parsed as stored, without
        // trimming, so " 5" falls back to the default here. getIntParameter(name) would return 5
        // for the same value.
        if (StringUtils.isNotBlank(parameterValue)) {
            try {
                value = Integer.valueOf(parameterValue);
            } catch (final NumberFormatException e) {
                logger.trace(e.getMessage(), e);
                value = null;
            }
        }
        // The default is never cached, so a value set later is still picked up.
        if (value == null) {
            value = defaultValue;
        } else {
            fillNumberCache(name, parameterValue);
        }
        return value;
    }

    /**
     * Gets the long parameter. If it is not found, the
     * <code>defaultValue</code> is returned
     *
     * @param name the name
     * @param defaultValue the default value
     * @return the long parameter
     */
    public static long getLongParameter(final String name, final long defaultValue) {
        return getLongParameter(name, Long.valueOf(defaultValue))
                .longValue();
    }

    /**
     * Gets the long parameter. If it is not found or is not a valid long, the
     * <code>defaultValue</code> is returned
     *
     * @param name the name
     * @param defaultValue the default value
     * @return the long parameter
     */
    public static Long getLongParameter(final String name, final Long defaultValue) {
        Long value = longParameters.get(name);
        if (value != null) {
            return value.longValue();
        }
        final String parameterValue = getOptionalParameter(name);
        // An empty string is not blank-checked here; it fails to parse and yields the default.
        if (null != parameterValue) {
            try {
                value = Long.valueOf(parameterValue);
            } catch (final NumberFormatException e) {
                logger.trace(e.getMessage(), e);
                value = null;
            }
        }
        if (value == null) {
            value = defaultValue;
        } else {
            fillNumberCache(name, parameterValue);
        }
        return value;
    }

    /**
     * Gets the boolean parameter. If it is not found, the
     * <code>defaultValue</code> is returned
     *
     * @param name the name
     * @param defaultValue the default value
     * @return the boolean parameter
     */
    public static boolean getBooleanParameter(final String name, final boolean defaultValue) {
        return getBooleanParameter(name, Boolean.valueOf(defaultValue))
                .booleanValue();
    }

    /**
     * Gets the boolean parameter. If it is not found, the
     * <code>defaultValue</code> is returned
     *
     * @param name the name
     * @param defaultValue the default value
     * @return the boolean parameter
     */
    public static Boolean getBooleanParameter(final String name, final Boolean defaultValue) {
        Boolean value = booleanParameters.get(name);
        if (value != null) {
            return value.booleanValue();
        }
        final String parameterValue = getOptionalParameter(name);
        if (null != parameterValue) {
            // With a defaultValue, an unrecognised text still caches false rather than returning
            // the default.
            value = Boolean.valueOf(parameterValue);
        }
        if (value == null) {
            value = defaultValue;
        } else {
            fillBooleanCache(name, parameterValue);
        }
        return value;
    }

    /**
     * Gets the byte parameter. If it is not found, the
     * <code>defaultValue</code> is returned
     *
     * @param name the name
     * @param defaultValue the default value
     * @return the byte parameter
     */
    public static byte getByteParameter(final String name, final byte defaultValue) {
        return getByteParameter(name, Byte.valueOf(defaultValue))
                .byteValue();
    }

    /**
     * Gets the byte parameter. If it is not found or is not a valid byte, the
     * <code>defaultValue</code> is returned
     *
     * @param name the name
     * @param defaultValue the default value
     * @return the byte parameter
     */
    public static Byte getByteParameter(final String name, final Byte defaultValue) {
        // The cache can hold values outside the byte range that came from getLongParameter. For
        // example, a cached 300 returns 44 here, while a fresh read of "300" fails Byte.valueOf
        // and returns the default.
        final Long cachedValue = longParameters.get(name);
        if (cachedValue != null) {
            return cachedValue.byteValue();
        }
        final String parameterValue = getOptionalParameter(name);
        Byte value = null;
        if (null != parameterValue) {
            try {
                value = Byte.valueOf(parameterValue);
            } catch (final NumberFormatException e) {
                logger.trace(e.getMessage(), e);
                value = null;
            }
        }
        if (value == null) {
            value = defaultValue;
        } else {
            fillNumberCache(name, parameterValue);
        }
        return value;
    }

    /**
     * Sets a parameter in the configuration file. If the parameter already exists, it is overwritten.
     * if ConfigurationParametersManager doesn't use a file configuration but
     * tries to get information from JNDI, an {@link UnsupportedOperationException} will
     * be thrown
     *
     * @param name the parameter name
     * @param value the parameter value
     * @throws UnsupportedOperationException the unsupported exception
     */
    public static void setParameter(final String name, final String value)
            throws UnsupportedOperationException {
        if (usesJNDI) {
            throw new UnsupportedOperationException();
        }
        final AbstractConfigurationProperties properties = (AbstractConfigurationProperties) stringParameters;
        properties.put(name, value);
        // The cache needs to be cleared
        longParameters.remove(name);
        booleanParameters.remove(name);
        // A save failure is only logged. The in-memory value stays changed, so reads in this
        // process see it even though the file does not.
        try {
            properties.save();
        } catch (final IOException ioe) {
            logger.error(ioe.getMessage(), ioe);
        }
    }

    /**
     * Sets an int parameter in the configuration file. To save it, the parameter
     * is convert to String. If the parameter already exists, it is overwritten.
     *
     * @param name the parameter name
     * @param value the value
     * @throws UnsupportedOperationException the unsupported operation exception
     */
    public static void setIntParameter(final String name, final int value) throws UnsupportedOperationException {
        setParameter(name, Integer.toString(value));
    }

    /**
     * Sets a long parameter in the configuration file. To save it, the
     * parameter is convert to String. If the parameter already exists, it is overwritten.
     *
     * @param name parameter name
     * @param value the value
     * @throws UnsupportedOperationException the unsupported operation exception
     */
    public static void setLongParameter(final String name, final long value)
            throws UnsupportedOperationException {
        setParameter(name, Long.toString(value));
    }

    /**
     * Sets a boolean parameter in the configuration file. To save it, the
     * parameter is convert to String. If the parameter already exists, it is overwritten.
     *
     * @param name the parameter name
     * @param value the value
     * @throws UnsupportedOperationException the unsupported operation exception
     */
    public static void setBooleanParameter(final String name,
            final boolean value) throws UnsupportedOperationException {
        setParameter(name, Boolean.toString(value));
    }

    /**
     * Sets a byte parameter in the configuration file. To save it, the
     * parameter is convert to String. If the parameter already exists, it is overwritten.
     *
     * @param name the parameter name
     * @param value the value
     * @throws UnsupportedOperationException the unsupported operation exception
     */
    public static void setByteParameter(final String name, final byte value)
            throws UnsupportedOperationException {
        setParameter(name, Byte.toString(value));
    }

    /**
     * Sets an String collection parameter in the configuration file.
     * The values of the collection will be joined into a single string value
     * using the given delimiter, therefore only String values are considered
     *
     * @param name the parameter name
     * @param values the values
     * @param delimiter the delimiter
     */
    public static void setStringCollectionParameter(final String name,
            final Collection<String> values, final char delimiter) {
        if (null != values) {
            boolean first = true;
            final StringBuilder buffer = new StringBuilder();
            for (final String element : values) {
                // Empty elements contribute nothing, and no delimiter is added around them. For
                // example, ["", "a", "", "b"] with ',' is stored as "a,b". A null collection
                // writes nothing.
                if (!first && element.length() > 0) {
                    buffer.append(delimiter);
                }
                buffer.append(element);
                if (element.length() > 0) {
                    first = false;
                }
            }
            setParameter(name, buffer.toString());
        }
    }

    public static String[] getStringCollectionParameter(final String name, final char elementsDelimiter)
            throws MissingConfigurationParameterException {
        // trying to get the parameter from the file
        final String values = stringParameters.get(name);
        final String[] result;
        if (null != values) {
            // we have found a value in the configuration parameters file
            if ("".equals(values)) {
                result = ArrayUtils.EMPTY_STRING_ARRAY;
            } else {
                // Pattern.quote makes delimiters such as '.' or '|' match literally. String.split
                // drops trailing empty elements, so "a,b," gives [a, b]. The value from the map is
                // not trimmed, unlike the value returned by getParameter below.
                result = values.split(Pattern.quote(String
                        .valueOf(elementsDelimiter)));
            }
        } else {
            // getting the parameter from JNDI or from memory
            final String jndiValues = getParameter(name);
            if (null == jndiValues) {
                throw new MissingConfigurationParameterException(name);
            } else {
                if ("".equals(jndiValues)) {
                    result = ArrayUtils.EMPTY_STRING_ARRAY;
                } else {
                    result = jndiValues.split(Pattern.quote(String
                            .valueOf(elementsDelimiter)));
                }
            }
        }
        return result;
    }

    /**
     * Sets a bunch of parameters in the configuration file. If any parameter already exists, it is overwritten.
     * if ConfigurationParametersManager doesn't use a file configuration but
     * tries to get information from JNDI, an {@link UnsupportedOperationException} will
     * be thrown
     * @param parameters The parameters to set
     * @throws UnsupportedOperationException the unsupported operation exception
     */
    public static void setParameters(final Map parameters)
            throws UnsupportedOperationException {
        if (usesJNDI) {
            throw new UnsupportedOperationException();
        }
        final AbstractConfigurationProperties properties = (AbstractConfigurationProperties) stringParameters;
        properties.setParameters(parameters);
        // The cache needs to be cleared
        longParameters.clear();
        booleanParameters.clear();
        try {
            properties.save();
        } catch (final IOException ioe) {
            logger.error(ioe.getMessage(), ioe);
        }
    }

    /**
     * This returns the live backing map. Changes made through it affect later lookups but do not
     * clear the typed caches.
     */
    public static Map<String, String> getConfiguration() {
        return stringParameters;
    }

    public static void setConfiguration(final Map configuration)
            throws UnsupportedOperationException {
        if (usesJNDI) {
            throw new UnsupportedOperationException();
        }
        final AbstractConfigurationProperties properties = (AbstractConfigurationProperties) stringParameters;
        // The stored parameters are fully replaced, not merged. The map given by the caller
        // becomes the complete configuration.
        properties.clear();
        properties.putAll(configuration);

        // The cache needs to be cleared
        longParameters.clear();
        booleanParameters.clear();
        try {
            properties.save();
        } catch (final IOException ioe) {
            logger.error(ioe.getMessage(), ioe);
        }
    }

    public static void removeParameter(final String parameterName)
            throws UnsupportedOperationException {
        if (usesJNDI) {
            throw new UnsupportedOperationException();
        }
        final AbstractConfigurationProperties properties = (AbstractConfigurationProperties) stringParameters;
        properties.remove(parameterName);
        // The cache needs to be cleared
        longParameters.remove(parameterName);
        booleanParameters.remove(parameterName);
        try {
            properties.save();
        } catch (final IOException ioe) {
            logger.error(ioe.getMessage(), ioe);
        }
    }

    public static void removeParameters(final List<String> parameterNames)
            throws UnsupportedOperationException {
        if (usesJNDI) {
            throw new UnsupportedOperationException();
        }
        final AbstractConfigurationProperties properties = (AbstractConfigurationProperties) stringParameters;
        for (final Object parameterName : parameterNames) {
            properties.remove(parameterName);
            // The cache needs to be cleared
            longParameters.remove(parameterName);
            booleanParameters.remove(parameterName);
        }
        try {
            properties.save();
        } catch (final IOException ioe) {
            logger.error(ioe.getMessage(), ioe);
        }
    }

    /**
     * This preserves the order of the elements to be recovered
     */
    public static Map<String, String> getAllParameters() {
        // A copy is returned. LinkedHashMap keeps the iteration order of the backing map.
        return new LinkedHashMap<>(stringParameters);
    }

    public static void removeAllParametersFromConfiguration() throws UnsupportedOperationException {
        if (usesJNDI) {
            throw new UnsupportedOperationException();
        }
        // Removes the options from the loaded data
        stringParameters.clear();
        longParameters.clear();
        booleanParameters.clear();

        // Removes the options from the file
        try {
            ((AbstractConfigurationProperties) stringParameters).save();
        } catch (final IOException ioe) {
            logger.error(ioe.getMessage(), ioe);
        }
    }
}
