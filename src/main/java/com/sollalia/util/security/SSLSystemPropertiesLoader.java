/*
 * Reads SSL settings through ConfigurationParametersManager and copies the key store and trust
 * store paths and passwords into the javax.net.ssl system properties, which the JSSE default SSL
 * context reads. A password is first decrypted with ToolsUtil.deCrypt when its ".encrypted" flag
 * is true, either in the configuration or as a system property. The default context does not pick
 * up values set after it has been built, so the load methods must run before that.
 */
package com.sollalia.util.security;

import com.sollalia.util.configuration.ConfigurationParametersManager;
import com.sollalia.util.crypt.tools.ToolsUtil;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

/**
 * Gather and interprets the data related to the SSL Connections. Knows how to decrypt values.
 * 
 * Sets the javax.net.ssl key store and trust store system properties.
 *
 */
public final class SSLSystemPropertiesLoader {

    private SSLSystemPropertiesLoader() {};

    private static final SollaliaLog log = SollaliaLogger.getSollaliaLogger(SSLSystemPropertiesLoader.class.getName());
    
    private static final String TRUSTSTORE_PROPERTY = "com.sollalia.security.ssl.trustStore";
    private static final String TRUSTSTORE_PASSWORD_PROPERTY = "com.sollalia.security.ssl.trustStorePassword";
    private static final String KEYSTORE_PROPERTY = "com.sollalia.security.ssl.keyStore";
    private static final String KEYSTORE_PASSWORD_PROPERTY = "com.sollalia.security.ssl.keyStorePassword";
    private static final String SSL_ENABLED_PROPERTY = "com.sollalia.security.ssl.enabled";
    
    /**
     * Appended to a property name to form its decryption flag, e.g.
     * com.sollalia.security.ssl.keyStorePassword.encrypted.
     */
    private static final String SUFFIX = ".encrypted";


    public static boolean isServerSSLEnabled() {
        // Defaults to false when the parameter is absent.
        boolean res =
            ConfigurationParametersManager.getBooleanParameter(SSL_ENABLED_PROPERTY, false);
        if (log.isInfoEnabled()) {
            log.info("Is SSL enabled: " + res);
        }
        return res;
    }

    /**
     * Returns the value untouched unless the property's flag is on; when the flag is on, it may
     * throw from processValue.
     */
    public static String processValueEnv(final String property, final String value) {
        if (checkConfiguration(property)) {
            return processValue(property, value);
        } else {
            return value;
        }
    }

    private static boolean checkConfiguration(final String name) {
        // Either source turns the flag on, and the configuration is checked first.
        // Boolean.parseBoolean gives false for null, so an unset system property counts as off.
        return ConfigurationParametersManager.getBooleanParameter(name + SUFFIX, false) ||
            Boolean.parseBoolean(System.getProperty(name + SUFFIX));
    }

    /**
     * Decrypt an encrypted value to be used as a property for creating contexts
     */
    public static String processValue(final String property, final String value) {
        String finalValue = ToolsUtil.deCrypt(value);

        // A null result from deCrypt is treated as failure. The message carries only the property
        // name, never the value.
        if (finalValue == null) {
            final String mensaje = property + " could not be decrypted";
            log.error(mensaje);
            throw new IllegalArgumentException(mensaje);
        }
        return finalValue;
    }
    
    public static void loadServerProperties() {
        final String keystore = ConfigurationParametersManager.getOptionalParameter(KEYSTORE_PROPERTY);
        // Only a missing parameter is skipped here; unlike loadClientProperties, a blank value is
        // still copied.
        if (keystore != null) {
            System.setProperty("javax.net.ssl.keyStore", keystore);
            if (log.isDebugEnabled()) {
                log.debug("Set property javax.net.ssl.keyStore = '" + keystore + "'");
            }
        }
        
        String password = ConfigurationParametersManager.getOptionalParameter(KEYSTORE_PASSWORD_PROPERTY);
        if (password != null) {
            // Decryption happens before setSystemProperty, so the system property only ever holds
            // the plain password.
            if (checkConfiguration(KEYSTORE_PASSWORD_PROPERTY)) {
                password = processValue(KEYSTORE_PASSWORD_PROPERTY, password);
            }
            System.setProperty("javax.net.ssl.keyStorePassword", password);
            if (log.isDebugEnabled()) {
                log.debug("Set property javax.net.ssl.keyStorePassword");
            }
        }
    }
    
    public static void loadClientProperties() {
        final String truststore = ConfigurationParametersManager.getOptionalParameter(TRUSTSTORE_PROPERTY);
        // A blank or whitespace-only setting is skipped, so an existing javax.net.ssl.trustStore
        // property is kept.
        if ((truststore != null) && !truststore.trim().isEmpty()) {
            System.setProperty("javax.net.ssl.trustStore", truststore);
            if (log.isDebugEnabled()) {
                log.debug("Set property javax.net.ssl.trustStore = '" + truststore + "'");
            }
        }
        
        String password = ConfigurationParametersManager.getOptionalParameter(TRUSTSTORE_PASSWORD_PROPERTY);
        if ((password != null) && !password.trim().isEmpty()) {
            if (checkConfiguration(TRUSTSTORE_PASSWORD_PROPERTY)) {
                password = processValue(TRUSTSTORE_PASSWORD_PROPERTY, password);
            }
            System.setProperty("javax.net.ssl.trustStorePassword", password);
            if (log.isDebugEnabled()) {
                log.debug("Set property javax.net.ssl.trustStorePassword");
            }
        }
    }
}
