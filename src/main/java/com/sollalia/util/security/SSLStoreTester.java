/*
 * Checks the javax.net.ssl system properties by actually loading the stores they name, so a bad
 * file, type or password surfaces as an exception. The key store is checked first and must be set.
 * The trust store is loaded only when its property is set.
 */
package com.sollalia.util.security;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;

/**
 * Checks the TLS settings of a server (the <code>javax.net.ssl</code> system properties set by
 * {@link SSLSystemPropertiesLoader}) before anything is exported.
 */
public final class SSLStoreTester {

	private SSLStoreTester() {
	}

	/**
	 * Checks that the key store can be opened and its keys read with the configured password, and
	 * that the trust store, if one is set, can be opened.
	 *
	 * @throws GeneralSecurityException
	 *             if a store or key can't be read
	 * @throws IOException
	 *             if a store is not set, can't be read, or the password is wrong
	 */
	public static void testSSLConfiguration() throws GeneralSecurityException, IOException {
		final String password = System.getProperty("javax.net.ssl.keyStorePassword");
		final KeyStore keyStore = load("javax.net.ssl.keyStore", password);
		// Initialising a key manager factory reads the private keys. A key protected by a password
		// other than the store password therefore fails here, even though the store itself opened.
		KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).init(keyStore,
				password == null ? null : password.toCharArray());
		if (System.getProperty("javax.net.ssl.trustStore") != null) {
			load("javax.net.ssl.trustStore", System.getProperty("javax.net.ssl.trustStorePassword"));
		}
	}

	private static KeyStore load(final String property, final String password)
			throws GeneralSecurityException, IOException {
		final String file = System.getProperty(property);
		if (file == null) {
			throw new IOException("TLS is enabled but " + property + " is not set");
		}
		// The type comes from the property name plus "Type", for example
		// javax.net.ssl.keyStoreType, and falls back to the platform default type when that
		// property is absent.
		final KeyStore store = KeyStore.getInstance(System.getProperty(property + "Type", KeyStore.getDefaultType()));
		try (InputStream in = Files.newInputStream(Paths.get(file))) {
			store.load(in, password == null ? null : password.toCharArray());
		}
		return store;
	}
}
