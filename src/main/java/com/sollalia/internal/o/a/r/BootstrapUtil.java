/*
 * Builds Netty TLS contexts and pipelines for a server that takes HTTP and WebSocket traffic. It
 * also adds the RMI message handlers to a single channel. The global entry points mark the
 * BootstrapManager singleton as the global server, store an optional ConnectionManager on it, then
 * delegate to createAndBindServerBootstrap. That method picks a TLS context from the
 * configuration, installs per-connection HTTP handlers and starts an asynchronous bind. After a
 * successful bind, it records the port and host actually bound on the BootstrapManager.
 * getSslContext falls back to getDefaultProtocols, which asks a default JDK TLS engine which of
 * TLSv1.1 to TLSv1.3 it supports.
 */
package com.sollalia.internal.o.a.r;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.codec.http.websocketx.WebSocketServerProtocolHandler;
import io.netty.handler.codec.http.websocketx.extensions.compression.WebSocketServerCompressionHandler;
import io.netty.handler.logging.LoggingHandler;
import io.netty.handler.ssl.ClientAuth;
import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslContextBuilder;
import io.netty.handler.ssl.SslHandler;
import io.netty.handler.ssl.util.InsecureTrustManagerFactory;
import io.netty.handler.ssl.util.SelfSignedCertificate;
import io.netty.handler.stream.ChunkedWriteHandler;
import com.sollalia.internal.o.a.r.client.RemoteObjectAddress;
import com.sollalia.internal.o.a.r.config.Configuration;
import com.sollalia.internal.o.a.r.config.TLSConfiguration;
import com.sollalia.internal.o.a.r.global.ConnectionManager;
import com.sollalia.internal.o.a.r.netty.ClientHandshakeHandler;
import com.sollalia.internal.o.a.r.netty.HandshakeMessageDecoder;
import com.sollalia.internal.o.a.r.netty.MessageDecoder;
import com.sollalia.internal.o.a.r.netty.MessageEncoder;
import com.sollalia.internal.o.a.r.netty.RMIClientHandler;
import com.sollalia.internal.o.a.r.netty.websockets.HttpRequestHandler;
import com.sollalia.internal.o.a.r.netty.websockets.WebSocketClientOutboundHandler;
import com.sollalia.internal.o.a.r.netty.websockets.WebSocketServerHandler;
import com.sollalia.internal.o.a.r.server.ObjectID;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.SocketAddress;
import java.net.URI;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLException;
import javax.net.ssl.TrustManagerFactory;

public class BootstrapUtil {

	private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(BootstrapUtil.class);
	private static final String JKS = "JKS";
	/**
	 * Algorithm name passed to SSLContext.getInstance when probing the JVM's default protocols.
	 */
	private static final String TLS = "TLS";
	/**
	 * The three version names below are offered to addIfSupported in this order, so a default
	 * protocol list keeps this ordering.
	 */
	private static final String TLSV11 = "TLSv1.1";
	private static final String TLSV12 = "TLSv1.2";
	private static final String TLSV13 = "TLSv1.3";

	public static ChannelFuture createAndBindGlobalServerBootstrap(String host, int port, TLSConfiguration tlsConfiguration, EventLoopGroup group) throws InterruptedException {
		// Passes a null ConnectionManager, which the singleton stores as is.
		return createAndBindGlobalServerBootstrapIndirectly(host, port, tlsConfiguration, null, group);
	}

	public static ChannelFuture createAndBindGlobalServerBootstrapIndirectly(String host, int port, TLSConfiguration tlsConfiguration, final ConnectionManager connectionManager, EventLoopGroup group) throws InterruptedException {
		// The static global-server flag is set before the singleton is fetched and configured.
		BootstrapManager.setGlobalServer(true);
		BootstrapManager bootstrapManager = BootstrapManager.getInstance();
		bootstrapManager.setConnectionManager(connectionManager);
		return createAndBindServerBootstrap(host, port, tlsConfiguration, bootstrapManager, group);
	}

	public static ChannelFuture createAndBindServerBootstrap(String host, int port, TLSConfiguration tlsConfiguration, final BootstrapManager bootstrapManager, EventLoopGroup group) throws InterruptedException {
		final SslContext currentSslContext;
		final String configuredHost;
		try {
			// A configured keystore URI selects the keystore-based builder; without one, the
			// legacy builder generates a self-signed certificate instead. Either may return null
			// when TLS is inactive.
			currentSslContext = (tlsConfiguration.getKeyStoreUri() != null) ? getSslContext(tlsConfiguration, true) : getSslContextLegacy(tlsConfiguration, true);
			configuredHost = (host == null) ? "0.0.0.0" : host;
		} catch (CertificateException e) {
			// Certificate and SSL failures are rethrown as InterruptedException carrying only the
			// original message, so callers see a single checked exception type.
			throw new InterruptedException(e.getMessage());
		} catch (SSLException e) {
			throw new InterruptedException(e.getMessage());
		}

		ServerBootstrap sb = new ServerBootstrap();
		sb.group(group)
			.channel(NioServerSocketChannel.class)
			.childHandler(new ChannelInitializer<SocketChannel>() {
				@Override
				public void initChannel(SocketChannel ch) throws Exception {
					ChannelPipeline p = ch.pipeline();
					// A null context, such as one built while TLS was inactive, means no
					// SslHandler is added and the connection stays plain HTTP.
					if (tlsConfiguration.isActive() && (currentSslContext != null)) {
						// Passing host and port gives the engine a peer hint; client certificates
						// are demanded per engine when clientAuth is on.
						SslHandler sslHandler = currentSslContext.newHandler(ch.alloc(), configuredHost, port);
						if (tlsConfiguration.isClientAuth()) {
							sslHandler.engine().setNeedClientAuth(true);
						}
						// addFirst keeps TLS ahead of the HTTP codec, so decryption happens before
						// any HTTP parsing.
						p.addFirst(sslHandler);
					}
					// The aggregator merges request parts into full messages of at most 65536
					// bytes. The request handler is given the "/ws" path and the manager.
					p.addLast(new HttpServerCodec(), new ChunkedWriteHandler(), new HttpObjectAggregator(65536), new HttpRequestHandler("/ws", bootstrapManager));
				}
			});

		// The bind runs asynchronously; the returned future is not awaited here.
		ChannelFuture future = sb.bind(configuredHost, port);

		future.addListener(new ChannelFutureListener() {
			@Override
			public void operationComplete(ChannelFuture future) throws Exception {
				if (future.isSuccess()) {
					Channel channel = future.channel();
					SocketAddress localAddress = channel.localAddress();
					
					// The listener reads the bound address rather than the requested one, so a
					// port of 0 is recorded as the ephemeral port the OS actually chose.
					if (localAddress instanceof InetSocketAddress) {
						InetSocketAddress inetSocketAddress = (InetSocketAddress)localAddress;
						int listenPort = inetSocketAddress.getPort();
						bootstrapManager.setListenPort(listenPort);
						if (host == null) {
							bootstrapManager.setListenHost(inetSocketAddress.getHostName());
						} else {
							bootstrapManager.setListenHost(host);
						}
					}
				}
				
			}
		});
		// The bootstrap is stored right away, possibly before the bind listener has recorded the
		// port and host.
		bootstrapManager.setServerBootstrap(sb);
		return future;
	}

	public static void appendRMIHandlers(Channel ch, UUID clientId, boolean sendHandshake, Modules modules) {
		// Channels whose remote address is not an InetSocketAddress get no handlers at all.
		if (ch.remoteAddress() != null && ch.remoteAddress() instanceof InetSocketAddress) {
			InetSocketAddress inetSocketAddress = (InetSocketAddress)ch.remoteAddress();
			RemoteObjectAddress remote = new RemoteObjectAddress("rmi://" + inetSocketAddress.getHostString() + ":" + inetSocketAddress.getPort(), new ObjectID());

			// Order matters: inbound events pass these handlers first to last and outbound writes
			// last to first. The protocol handler serves "/ws" with no subprotocol, allows
			// extensions and caps frames at Integer.MAX_VALUE. The handshake handler receives the
			// negation of isOverWebSockets.
			ch.pipeline().addLast(
					new WebSocketServerCompressionHandler(),
					new WebSocketServerProtocolHandler("/ws", (String) null, true, Integer.MAX_VALUE),
					new WebSocketServerHandler(),
					new WebSocketClientOutboundHandler(),
					new HandshakeMessageDecoder(),
					new ClientHandshakeHandler(modules.getConfiguration(), clientId, !modules.getConfiguration().isOverWebSockets()),
					new MessageEncoder(modules),
					new MessageDecoder(remote, modules),
					new RMIClientHandler());
		}
	}




	/**
	 * Returns null when TLS is inactive. A self-signed certificate is generated whenever this is a
	 * server or client auth is enabled; a plain client leaves both files null.
	 */
	public static SslContext getSslContextLegacy(TLSConfiguration tlsConfig, boolean server) throws CertificateException, SSLException {
		SslContext retVal = null;
		if (tlsConfig.isActive()) {
			SslContextBuilder contextBuilder = null;
			File keyCertChainFile = null;
			File keyFile = null;
			if (tlsConfig.isClientAuth() || server) {
				SelfSignedCertificate ssc = new SelfSignedCertificate();
				keyCertChainFile = ssc.certificate();
				keyFile = ssc.privateKey();
			}
			// forClient ignores the certificate files; only a server uses them as its own
			// identity.
			contextBuilder = server ? SslContextBuilder.forServer(keyCertChainFile, keyFile) : SslContextBuilder.forClient();
			if (tlsConfig.isSelfSigned()) {
				// In self-signed mode the trust manager accepts any peer certificate without
				// checking its chain.
				contextBuilder = contextBuilder.trustManager(InsecureTrustManagerFactory.INSTANCE);
			}

			if (tlsConfig.isClientAuth()) {
				if (!server && tlsConfig.isSelfSigned()) {
					// Only a self-signed client with client auth presents the generated
					// certificate as its own key material.
					contextBuilder = contextBuilder.keyManager(keyCertChainFile, keyFile);
				}
				// The server requires a client certificate when client auth is enabled and leaves
				// it optional otherwise.
				contextBuilder = contextBuilder.clientAuth(ClientAuth.REQUIRE);
			} else {
				contextBuilder = contextBuilder.clientAuth(ClientAuth.OPTIONAL);
			}

			retVal = contextBuilder.build();
		}

		return retVal;
	}

	/**
	 * Returns null when TLS is inactive. Otherwise it builds from a generated certificate in
	 * self-signed mode, or from the configured keystore and truststore, and then applies protocol
	 * versions.
	 */
	public static SslContext getSslContext(TLSConfiguration tlsConfig, boolean server) throws CertificateException, SSLException {
		SslContext retVal = null;

		if (tlsConfig.isActive()) {
			SslContextBuilder contextBuilder = null;
			if (tlsConfig.isSelfSigned()) {
				if (server) {
					SelfSignedCertificate ssc = new SelfSignedCertificate();
					contextBuilder = SslContextBuilder.forServer(ssc.certificate(), ssc.privateKey());
				} else {
					contextBuilder = SslContextBuilder.forClient();
				}
				contextBuilder.trustManager(InsecureTrustManagerFactory.INSTANCE);
			} else {
				try {
					if (server) {
						// The message supplier runs only when the URI is missing, which aborts the
						// build with an SSLException.
						assertNotNull(tlsConfig.getKeyStoreUri(), () -> "Keystore location not defined");
						KeyStore keyStore = buildKeyStore(tlsConfig.getKeyStoreType(), tlsConfig.getKeyStoreUri(), tlsConfig.getKeyStorePassword());
						KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(tlsConfig.getKeyManagerAlgorithm());
						keyManagerFactory.init(keyStore, tlsConfig.getKeyStorePassword());
						contextBuilder = SslContextBuilder.forServer(keyManagerFactory);
						// TrustStore if configured
						if (tlsConfig.getTrustStoreUri() != null) {
							TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(tlsConfig.getTrusteStoreAlgorithm());
							// The truststore is read with the keystore's type, so both files must
							// share one format.
							trustManagerFactory.init(buildKeyStore(tlsConfig.getKeyStoreType(), tlsConfig.getTrustStoreUri(), tlsConfig.getTrustStorePassword()));
							contextBuilder.trustManager(trustManagerFactory);
						}
					} else {
						KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(tlsConfig.getKeyManagerAlgorithm());
						// The client branch never checks the URIs; buildKeyStore returns null for
						// a missing one, and that null goes straight to init.
						keyManagerFactory.init(buildKeyStore(tlsConfig.getKeyStoreType(), tlsConfig.getKeyStoreUri(), tlsConfig.getKeyStorePassword()), tlsConfig.getKeyStorePassword());
						TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(tlsConfig.getTrusteStoreAlgorithm());
						trustManagerFactory.init(buildKeyStore(tlsConfig.getKeyStoreType(), tlsConfig.getTrustStoreUri(), tlsConfig.getTrustStorePassword()));
						contextBuilder = SslContextBuilder.forClient();
						contextBuilder.trustManager(trustManagerFactory);
						contextBuilder.keyManager(keyManagerFactory);
					}
				} catch (KeyStoreException | UnrecoverableKeyException e) {
					throw new SSLException("Unable to create keystore", e);
				} catch (NoSuchAlgorithmException e) {
					throw new SSLException("Unable to create keystore. Invalid algorithm", e);
				} catch (MalformedURLException e) {
					throw new SSLException("Unable to read file.", e);
				} catch (IOException e) {
					throw new SSLException("Unable to load file.", e);
				}
			}
			// A null protocol list falls back to what the JVM supports, e.g. TLSv1.2 and TLSv1.3
			// on a typical modern runtime.
			String[] protocols = (tlsConfig.getProtocols() == null) ? getDefaultProtocols() : tlsConfig.getProtocols();
			contextBuilder.protocols(protocols);
			retVal = contextBuilder.build();
		}
		return retVal;
	}

	/**
	 * Probes a fresh default TLS context; initialising it with nulls uses the JVM's default key
	 * and trust managers. Any failure is logged and yields null.
	 */
	public static String[] getDefaultProtocols() {
		String[] retVal = null;
			try {
				SSLContext sslContext = SSLContext.getInstance(BootstrapUtil.TLS);
				sslContext.init(null, null, null);
				retVal = defaultProtocols(sslContext.createSSLEngine());
			} catch (NoSuchAlgorithmException | KeyManagementException e) {
				logger.error("Default TLS protocols could not be retrieved: " + e.getMessage(), e);
			}
		return retVal;
	}


	/**
	 * Returns an ordered array of supported protocols from a given engine.
	 * @return a string array with supported protocols.
	 */
	private static String[] defaultProtocols(SSLEngine engine) {
		String[] retVal = null;
		// The supported protocols are copied into a set for constant-time lookups during
		// filtering.
		String[] supportedTlsVersions = engine.getSupportedProtocols();
		HashSet<String> set = new HashSet<>(supportedTlsVersions.length);
		Collections.addAll(set, supportedTlsVersions);
		List<String> availableTlsVersions = new ArrayList<>();
		addIfSupported(set, availableTlsVersions, BootstrapUtil.TLSV11, BootstrapUtil.TLSV12, BootstrapUtil.TLSV13);
		// For example, an engine supporting SSLv3, TLSv1.2 and TLSv1.3 yields
		// ["TLSv1.2","TLSv1.3"]. If none of the three versions is supported, the engine's enabled
		// list is returned unchanged.
		if (!availableTlsVersions.isEmpty()) {
			retVal = availableTlsVersions.toArray(new String[0]);
		}
		else {
			retVal = engine.getEnabledProtocols();
		}
		return retVal;

	}

	/**
	 * Appends matches in the order the names are given, not in the supported set's order.
	 */
	private static void addIfSupported(Set<String> supported, List<String> enabled, String... names) {
		for (String n : names) {
			if (supported.contains(n)) {
				enabled.add(n);
			}
		}
	}

	/**
	 * A null URI returns null rather than an empty store. The stream is closed by
	 * try-with-resources even when load fails on a bad password or format.
	 */
	private static KeyStore buildKeyStore(String storeTpe, URI storeUri, char[] password) throws KeyStoreException, IOException, NoSuchAlgorithmException, CertificateException {
		KeyStore retVal = null;
		if (storeUri != null) {
			retVal = KeyStore.getInstance(storeTpe);
			// Opening through toURL lets any URL scheme the JVM supports serve the store, not only
			// local files.
			try (InputStream fileInputStream = storeUri.toURL().openStream();) {
				retVal.load(fileInputStream, password);
			}
		}
		return retVal;
	}

	private static void assertNotNull(Object obj, Supplier<String> message) throws SSLException {
		if (obj == null) {
			throw new SSLException(message.get());
		}
	}

	/**
	 * Returns null when logging is disabled, so callers must skip adding the handler in that case.
	 */
	public static LoggingHandler buildLoggingHandler(Configuration cfg) {
		return cfg.isEnableLog() ? new LoggingHandler() : null;
	}
}
