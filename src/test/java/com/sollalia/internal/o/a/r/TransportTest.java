/*
 * Starts real servers on loopback ports and makes remote calls through the Echo helper to check
 * each transport end to end. The websockets case binds its own server bootstrap, probes it with a
 * raw oversized HTTP request, then pairs an exporting side and a calling side by one shared client
 * id and closes the exporter under a waiting call. The TLS case makes key stores with keytool and
 * checks that a client only gets through when it trusts the server's certificate, on both the
 * plain and the websockets server. The compression case puts Relay between client and server so
 * that the bytes the client sends can be counted.
 */
package com.sollalia.internal.o.a.r;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.netty.channel.nio.NioEventLoopGroup;
import com.sollalia.internal.o.a.r.client.ClosedException;
import com.sollalia.internal.o.a.r.config.Configuration;
import com.sollalia.internal.o.a.r.config.TLSConfiguration;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.rmi.RemoteException;
import java.security.KeyStore;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The transports and what the handshake negotiates: websockets, TLS, compression and keep-alive.
 */
public class TransportTest {

	@Test
	public void callsOverWebSockets() throws Exception {
		final NioEventLoopGroup group = new NioEventLoopGroup(1);
		// Port 0 lets the system pick a free port, and the bound channel's local address gives the
		// one actually used, which both configurations below connect to.
		final int port = ((InetSocketAddress) BootstrapUtil.createAndBindGlobalServerBootstrap("127.0.0.1", 0, new TLSConfiguration(), group)
			.sync().channel().localAddress()).getPort();
		// a request whose body passes the aggregator's limit is refused at once
		try (Socket socket = new Socket("127.0.0.1", port)) {
			// Without a read timeout a server that never answered would hang the method; with it,
			// the read fails after 5000 ms.
			socket.setSoTimeout(5000);
			// No body follows the headers, so a 413 can only come from the declared length of
			// 70000.
			socket.getOutputStream().write("POST /ws HTTP/1.1\r\nContent-Length: 70000\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			// Twelve bytes is exactly the status prefix: "HTTP/1.1" (8), a space (1) and "413"
			// (3).
			assertEquals("HTTP/1.1 413", new String(socket.getInputStream().readNBytes(12), StandardCharsets.US_ASCII));
		}
		final UUID pairing = UUID.randomUUID();
		final UUID clientId = UUID.randomUUID();
		// The same pairing UUID goes into both configurations as client id, so the two sides meet;
		// clientId separately names the calling side's modules for the shutdown in the finally
		// block.
		final Configuration client = new Configuration().setOverWebSockets(true).setServerHostName("127.0.0.1").setConfigurePort(port).setClientId(pairing);
		final Echo echo = Echo.reach(client, clientId);
		final Modules server = Echo.serve(new Configuration().setOverWebSockets(true).setServerHostName("127.0.0.1").setConfigurePort(port).setClientId(pairing));
		try {
			// A first call through the object returned by child shows the route works before the
			// server is closed.
			assertEquals("ws-a", echo.child("ws-").prefix("a"));
			// a call waiting when the exporting side closes fails, and so do the later ones
			final Future<byte[]> waiting = Executors.newSingleThreadExecutor().submit(() -> echo.echo(5000, null));
			// Gives the waiting call time to reach the server, so the shutdown meets it in flight
			// rather than before it starts.
			Echo.Impl.pause(300);
			server.shutdown(null);
			// The bounded get turns a call that is never failed into a timeout instead of a hang;
			// the failure arrives wrapped in ExecutionException with ClosedException as its cause.
			assertInstanceOf(ClosedException.class, assertThrows(ExecutionException.class, () -> waiting.get(3, TimeUnit.SECONDS)).getCause());
			assertThrows(ClosedException.class, () -> echo.prefix("b"));
		} finally {
			// Runs even when an assertion fails, so client modules, server and event loop threads
			// do not leak into the next method.
			ModulesManager.getClientModulesInstance(client).shutdown(clientId);
			server.shutdown(null);
			group.shutdownGracefully();
		}
	}

	@Test
	public void callsOverTlsWithTrustedCertificateOnly(@TempDir final Path dir) throws Exception {
		final Path serverStore = keyStore(dir, "server");
		final Modules server = Echo.serve(new Configuration().setServerHostName("127.0.0.1").setTlsConfiguration(
			new TLSConfiguration().setActive(true).setKeyStoreUri(serverStore.toUri()).setKeyStorePassword("secret")));
		// No port is configured, so the actual one is read back from the server's configuration
		// once it has started.
		final int port = server.getConfiguration().getActualPort();
		try {
			// This client's trust store is the server's own key store, so the server's self-signed
			// certificate is trusted and the call succeeds.
			final Echo trusting = Echo.reach(tlsClient(port, serverStore), UUID.randomUUID());
			assertEquals("tls", trusting.prefix("tls"));
			// A freshly made key store does not hold the server's certificate, so the handshake
			// fails and the call surfaces it as a RemoteException caused by SSLHandshakeException.
			final Echo distrusting = Echo.reach(tlsClient(port, keyStore(dir, "other")), UUID.randomUUID());
			assertInstanceOf(SSLHandshakeException.class, assertThrows(RemoteException.class, () -> distrusting.prefix("x")).getCause());
		} finally {
			server.shutdown(null);
		}
		// the websockets server presents the configured key store too
		final NioEventLoopGroup group = new NioEventLoopGroup(1);
		try {
			final int wsPort = ((InetSocketAddress) BootstrapUtil.createAndBindGlobalServerBootstrap("127.0.0.1", 0,
				new TLSConfiguration().setActive(true).setKeyStoreUri(serverStore.toUri()).setKeyStorePassword("secret"), group).sync().channel().localAddress()).getPort();
			final TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// Opens the PKCS12 file with the password it was made with; its certificate is what
			// the context below trusts.
			trust.init(KeyStore.getInstance(serverStore.toFile(), "secret".toCharArray()));
			final SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, trust.getTrustManagers(), null);
			try (SSLSocket socket = (SSLSocket) context.getSocketFactory().createSocket("127.0.0.1", wsPort)) {
				// startHandshake throws if the websockets server does not present a certificate
				// from that store, which is the whole check here.
				socket.startHandshake();
			}
		} finally {
			group.shutdownGracefully();
		}
	}

	@Test
	public void negotiatesCompressionAndKeepAlive() throws Exception {
		final Modules server = Echo.serve(new Configuration().setServerHostName("127.0.0.1"));
		// The client connects to the relay's port, not the server's, so every byte it sends is
		// counted on its way.
		final Relay relay = new Relay(server.getConfiguration().getActualPort());
		final Configuration client = new Configuration().setServerHostName("127.0.0.1").setConfigurePort(relay.server.getLocalPort())
			.setCompressData(true).setExecuteKeepAlive(true).setKeepAliveSeconds(1);
		final UUID clientId = UUID.randomUUID();
		final Echo echo = Echo.reach(client, clientId);
		try {
			// 1 << 20 is 1,048,576 zero bytes; fewer than 50,000 counted bytes means the request
			// went out compressed, since the count covers everything the client has sent so far.
			final byte[] zeros = new byte[1 << 20];
			assertArrayEquals(zeros, echo.echo(0, zeros));
			assertTrue(relay.sent.get() < 50_000, "compressed request of " + relay.sent.get() + " bytes");
			// while a call waits, the client pings and the server answers: without both, the
			// client closes the channel after two idle seconds
			final CompletableFuture<Long> sentDuringCall = CompletableFuture.supplyAsync(() -> {
				Echo.Impl.pause(500);
				return relay.sent.get();
			});
			assertArrayEquals(new byte[] {7}, echo.echo(3000, new byte[] {7}));
			// Only the client-to-server direction is counted, so the echoed reply cannot raise the
			// counter.
			assertTrue(relay.sent.get() > sentDuringCall.get(), "no keep alive ping sent");
		} finally {
			ModulesManager.getClientModulesInstance(client).shutdown(clientId);
			server.shutdown(null);
			// Closing the listening socket makes accept throw, which quietly ends the relay's
			// accept thread.
			relay.server.close();
		}
	}

	private static Configuration tlsClient(final int port, final Path trustStore) {
		// Only a trust store is set, so the clients built here differ solely in which certificate
		// they trust.
		return new Configuration().setServerHostName("127.0.0.1").setConfigurePort(port).setTlsConfiguration(
			new TLSConfiguration().setActive(true).setTrustStoreUri(trustStore.toUri()).setTrustStorePassword("secret"));
	}

	/** A PKCS12 key store with a new self-signed key, made by the JDK's keytool. */
	private static Path keyStore(final Path dir, final String name) throws Exception {
		final Path store = dir.resolve(name + ".p12");
		// Runs keytool from the running JDK's java.home, so no tool on the PATH is needed;
		// inheritIO sends its output to this process's console.
		final Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair",
			"-alias", name, "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=localhost", "-validity", "2", "-storetype", "PKCS12",
			"-keystore", store.toString(), "-storepass", "secret", "-keypass", "secret").inheritIO().start();
		// Exit code 0 confirms the store was written before its path is handed out.
		assertEquals(0, keytool.waitFor());
		return store;
	}

	/** Relays loopback connections to a port, counting the bytes sent towards it. */
	private static final class Relay {
		/**
		 * Field initializers run before the constructor body, so the socket is bound before the
		 * accept thread starts; its possible IOException is why the constructor declares one.
		 */
		final ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		final AtomicLong sent = new AtomicLong();

		Relay(final int target) throws IOException {
			daemon(() -> {
				while (true) {
					// Blocks until a client connects; once server is closed it throws, which ends
					// this loop through daemon's catch.
					final Socket in = server.accept();
					final Socket out = new Socket(InetAddress.getLoopbackAddress(), target);
					// One thread per direction: client to target adds to sent, target to client
					// counts into a throwaway counter.
					daemon(() -> pump(in.getInputStream(), out.getOutputStream(), sent));
					daemon(() -> pump(out.getInputStream(), in.getOutputStream(), new AtomicLong()));
				}
			});
		}

		private static void pump(final InputStream from, final OutputStream to, final AtomicLong count) throws IOException {
			final byte[] buffer = new byte[8192];
			// read returns -1 at end of stream, which stops the loop; with a non-empty buffer it
			// never returns 0.
			for (int n; (n = from.read(buffer)) > 0; ) {
				count.addAndGet(n);
				to.write(buffer, 0, n);
			}
		}

		/**
		 * Lets the thread bodies throw IOException, which Runnable.run cannot.
		 */
		private interface IORunnable {
			void run() throws IOException;
		}

		private static void daemon(final IORunnable body) {
			final Thread thread = new Thread(() -> {
				try {
					body.run();
				} catch (IOException e) {
					// the relay or a peer closed
				}
			});
			// Daemon threads do not keep the JVM alive, so relay threads still blocked in reads
			// cannot stop the run from ending.
			thread.setDaemon(true);
			thread.start();
		}
	}
}
