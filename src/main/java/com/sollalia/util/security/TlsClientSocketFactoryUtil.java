package com.sollalia.util.security;

import org.apache.commons.lang3.StringUtils;
import com.sollalia.util.configuration.ConfigurationParametersManager;
import com.sollalia.util.configuration.MissingConfigurationParameterException;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMISocketFactory;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Class to load the TSL key and trust stores and to provide the client socket
 * factory for the TLS mode.
 * 
 * 
 */
public final class TlsClientSocketFactoryUtil {

	/**
	 * Logger.
	 */
	private static final SollaliaLog log = SollaliaLogger
			.getSollaliaLogger(TlsClientSocketFactoryUtil.class.getName());

	// Prevent instantiation of this class, which only offers static methods.
	private TlsClientSocketFactoryUtil() {
	}

	/**
	 * Loads the trust and key stores and creates the {@link SSLContext}.
	 * 
	 * @param keyStoreFile
	 * @param keyStorePass
	 * @param trustStoreFile
	 * @param trustStorePass
	 * @return the {@link SSLContext}
	 * @throws NoSuchAlgorithmException
	 * @throws CertificateException
	 * @throws KeyStoreException
	 * @throws IOException
	 * @throws UnrecoverableKeyException
	 * @throws KeyManagementException
	 */
	static SSLContext initializeSSLContext(String keyStoreFile, String keyStorePass,
			String trustStoreFile, String trustStorePass)
			throws NoSuchAlgorithmException, CertificateException, KeyStoreException, IOException,
			UnrecoverableKeyException, KeyManagementException {

		// An empty or null password becomes null, which makes KeyStore.load skip the integrity
		// check.
		char[] keyStorePassArray = StringUtils.isEmpty(keyStorePass) ? null : keyStorePass.toCharArray();
		char[] trustStorePassArray = StringUtils.isEmpty(trustStorePass) ? null : trustStorePass.toCharArray();

		KeyManagerFactory kmf = null;
		TrustManagerFactory tmf = null;

		kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		KeyStore keyStore = buildKeyStore(keyStoreFile, keyStorePassArray);
		kmf.init(keyStore, keyStorePassArray);

		tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		KeyStore trustStore = buildKeyStore(trustStoreFile, trustStorePassArray);
		// A null trust store makes the factory fall back to the JVM default trust material.
		tmf.init(trustStore);

		// Getting the tls protocol version
		String tlsProtocol;
		// The protocol comes from the configuration parameter first, then from the system property
		// of the same name, and defaults to "TLS".
		try {
			tlsProtocol = ConfigurationParametersManager
					.getParameter("com.sollalia.rmi.connection.tlsProtocol");
		} catch (MissingConfigurationParameterException e) {
			tlsProtocol = System.getProperty("com.sollalia.rmi.connection.tlsProtocol", "TLS");
		}
		if (log.isDebugEnabled()) {
			log.debug("TLS version for RMI connections was set to " + tlsProtocol);
		}

		// An unknown protocol name throws NoSuchAlgorithmException.
		SSLContext sslContext = SSLContext.getInstance(tlsProtocol);
		sslContext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		return sslContext;
	}

	/**
	 * Customizes the client socket factory (might be SSL or not).
	 * 
	 * @param sslContext
	 * @param tlsConfigFlag
	 * @param hostSocketIds
	 * @return the factory
	 */
	static RMIClientSocketFactory buildCustomRmiSocketFactory(final SSLContext sslContext,
			final boolean tlsConfigFlag, final Set<String> hostSocketIds) {

		RMISocketFactory customSocketFactory;

		// When the flag is false, sockets to hosts listed in hostSocketIds are wrapped in proxies.
		// When it is true, every socket is a plain TLS socket and hostSocketIds is not used.
		if (!tlsConfigFlag) {
			customSocketFactory = new RMISocketFactory() {

				private SSLSocketFactory sslsf;

				{
					// The SSL socket factory is taken once, when the factory object is built.
					sslsf = sslContext.getSocketFactory();
				}

				// Server sockets are plain, not TLS, in both factories.
				@Override
				public ServerSocket createServerSocket(int port) throws IOException {
					return new ServerSocket(port);
				}

				@Override
				public Socket createSocket(String host, int port) throws IOException {
					if (log.isTraceEnabled()) {
						log.trace("Enter method createSocket(" + host + ", " + port + ")");
					}
					final String socketId = host + ":" + port;
					// hostSocketIds must be non-null in this branch, or contains throws
					// NullPointerException.
					if (!hostSocketIds.contains(socketId)) {
						// this host is not pooled, create a new socket
						return sslsf.createSocket(host, port);
					}
					// The lock object is TlsConfigFileUtil.class, so these creations are
					// serialized among themselves but not with those locked by
					// SollaliaRMISocketFactory.
					synchronized (TlsConfigFileUtil.class) {
						final Socket socket = ProxySocketUtil
								.instantiateProxySocket(sslsf.createSocket(host, port));
						if (log.isTraceEnabled()) {
							log.trace("Created proxy socket over ssl" + socket);
						}
						return socket;
					}
				}

			};

		} else {

			customSocketFactory = new RMISocketFactory() {

				private SSLSocketFactory sslsf;

				{
					sslsf = sslContext.getSocketFactory();
				}

				@Override
				public ServerSocket createServerSocket(int port) throws IOException {
					return new ServerSocket(port);
				}

				@Override
				public Socket createSocket(String host, int port) throws IOException {

					if (log.isTraceEnabled()) {
						log.trace("Enter method createSocket(" + host + ", " + port + ")");
					}
					return sslsf.createSocket(host, port);

				}
			};

		}
		return customSocketFactory;
	}

	/**
	 * Builds the {@link KeyStore} from the file path and the password.
	 * @param filePath
	 * @param password
	 * @return  the {@link KeyStore}
	 * @throws KeyStoreException
	 * @throws IOException
	 * @throws NoSuchAlgorithmException
	 * @throws CertificateException
	 */
	private static KeyStore buildKeyStore(final String filePath, final char[] password)
			throws KeyStoreException, IOException, NoSuchAlgorithmException, CertificateException {
		KeyStore keystore = null;
		// A null path yields a null KeyStore, which the key and trust manager factories accept.
		if (filePath != null) {
			keystore = KeyStore.getInstance(KeyStore.getDefaultType());
			// Try-with-resources closes the stream even if loading fails.
			try (final FileInputStream fis = new FileInputStream(filePath)) {
				keystore.load(fis, password);
			} catch (final FileNotFoundException e) {
				log.error("KeyStore file could not be found at " + filePath);
			}
		}
		return keystore;
	}

}
