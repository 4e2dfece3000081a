package com.sollalia.util.security;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.io.IOException;
import java.rmi.server.RMIClientSocketFactory;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Set;

/**
 * Builds TLS RMI socket factories whose trust store comes from connection properties, while the
 * key store comes from JVM system properties.
 */
public final class TlsConnectionPropertiesUtil {

    private static final SollaliaLog log =
            SollaliaLogger.getSollaliaLogger(TlsConnectionPropertiesUtil.class.getName());

    private TlsConnectionPropertiesUtil() {
        super();
    }

    /**
     * Create a SollaliaRMISocketFactory configured with the given trust store
     * from the connection properties.
     *
     * @param trustStoreLocation the location of the trust store
     * @param trustStorePassword the password to the trust store
     * @param checkServerIP whether to check the server IP
     * @param keyStores the keystores passed on to the socket factory
     * @return a SollaliaRMISocketFactory based on the TLS configuration, or null
     *         if it could not be configured
     */
    public static SollaliaRMISocketFactory buildTlsConnectionPropertySollaliaRMISocketFactory(
            String trustStoreLocation, String trustStorePassword, boolean checkServerIP, Set<String> keyStores) {

        final RMIClientSocketFactory rmiClientSocketFactory =
                buildTlsConnectionPropertyRmiClientSocketFactory(trustStoreLocation, trustStorePassword,
                        checkServerIP, keyStores);

        // Unlike the config-file variant, a failure yields null rather than a plain
        // SollaliaRMISocketFactory, so callers must handle null.
        return rmiClientSocketFactory != null
                ? new SollaliaRMISocketFactory(checkServerIP, keyStores, rmiClientSocketFactory) : null;
    }

    private static RMIClientSocketFactory buildTlsConnectionPropertyRmiClientSocketFactory(
            String trustStoreLocation, String trustStorePassword, boolean checkServerIP, Set<String> keyStores) {

        RMIClientSocketFactory rmiClientSocketFactory = null;

        log.debug("Configuring TLS RMI client socket factory with the connection URI parameters");
        // Load and SSL errors are logged and swallowed, so a failure only shows as a null result.
        try {
            rmiClientSocketFactory =
                    doBuildTlsConnectionPropertiesRmiClientSocketFactory(trustStoreLocation, trustStorePassword,
                            checkServerIP, keyStores);
        } catch (IOException | KeyStoreException | CertificateException | NoSuchAlgorithmException
                | UnrecoverableKeyException | KeyManagementException e) {
            log.error("Error configuring TLS RMI client socket factory: " + e.getMessage(), e);
        }

        return rmiClientSocketFactory;
    }

    private static RMIClientSocketFactory doBuildTlsConnectionPropertiesRmiClientSocketFactory(
            String trustStorePath, String trustStorePassword, boolean checkServerIP, Set<String> keyStores)
            throws KeyStoreException, CertificateException, NoSuchAlgorithmException, UnrecoverableKeyException,
            KeyManagementException, IOException {

        // The key store is taken from the system properties on every call; a missing password
        // defaults to the empty string and a missing path stays null.
        final String keyStorePath = System.getProperty("javax.net.ssl.keyStore");
        final String keyStorePassword = System.getProperty("javax.net.ssl.keyStorePassword", "");

        return TlsClientSocketFactoryUtil.buildCustomRmiSocketFactory(
                        TlsClientSocketFactoryUtil.initializeSSLContext(
                                keyStorePath, keyStorePassword, trustStorePath, trustStorePassword),
                        checkServerIP, keyStores);
    }

}
