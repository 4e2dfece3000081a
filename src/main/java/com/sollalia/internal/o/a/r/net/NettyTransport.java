/*
 * Serves and places RMI calls over netty channels. listen binds once and builds, for every
 * accepted channel, a pipeline of optional TLS and logging, framing, handshake, encoding, decoding
 * and the request handler. export registers objects in the Modules repository and returns
 * references carrying the bound port, so listen must run first for references to carry the right
 * address. The event loop groups and executors are created lazily under the instance lock, the
 * worker group is shared by the server and client sides, and close tears them down in order.
 */
package com.sollalia.internal.o.a.r.net;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.logging.LoggingHandler;
import io.netty.handler.ssl.SslContext;
import io.netty.util.concurrent.DefaultEventExecutorGroup;
import com.sollalia.internal.o.a.r.BootstrapManager;
import com.sollalia.internal.o.a.r.BootstrapUtil;
import com.sollalia.internal.o.a.r.Connection;
import com.sollalia.internal.o.a.r.Factory;
import com.sollalia.internal.o.a.r.Modules;
import com.sollalia.internal.o.a.r.OneWay;
import com.sollalia.internal.o.a.r.Trace;
import com.sollalia.internal.o.a.r.client.RemoteObjectAddress;
import com.sollalia.internal.o.a.r.client.RemoteRef;
import com.sollalia.internal.o.a.r.client.UnicastRef;
import com.sollalia.internal.o.a.r.config.Configuration;
import com.sollalia.internal.o.a.r.config.ConfigurationException;
import com.sollalia.internal.o.a.r.messages.Message;
import com.sollalia.internal.o.a.r.modules.Transport;
import com.sollalia.internal.o.a.r.netty.HandshakeMessageDecoder;
import com.sollalia.internal.o.a.r.netty.MessageDecoder;
import com.sollalia.internal.o.a.r.netty.MessageEncoder;
import com.sollalia.internal.o.a.r.netty.NettyClientConnectionFactory;
import com.sollalia.internal.o.a.r.netty.RMIServerHandler;
import com.sollalia.internal.o.a.r.netty.ServerHandshakeHandler;
import com.sollalia.internal.o.a.r.server.ObjectID;
import com.sollalia.internal.o.a.r.server.ObjectRef;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * RMI Transport over plain TCP (with TLS when configured). As a server, it listens on the
 * configured host and port; each accepted channel runs the server handshake, then decodes
 * requests that RMIServerHandler serves. As a client, it owns the event loops of the client
 * connections.
 */
public class NettyTransport extends Transport {

	private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(NettyTransport.class);

	private final Modules modules;
	/**
	 * Set by the first listen and cleared again when the TLS setup or the bind fails, so that a
	 * later listen can retry.
	 */
	private final AtomicBoolean severStarted = new AtomicBoolean(false);
	/**
	 * Created lazily under the instance lock; the worker group serves both accepted channels and
	 * every client connection factory.
	 */
	private EventLoopGroup acceptGroup;
	private EventLoopGroup workerGroup;
	/**
	 * Created by the first client connection factory and shared by all later ones.
	 */
	private DefaultEventExecutorGroup executorGroup;
	private ThreadPoolExecutor invocationExecutor;
	/**
	 * Set by listen and cleared by close; null means that no server channel is bound.
	 */
	private volatile Channel serverChannel;

	public NettyTransport(final Modules modules) {
		this.modules = modules;
	}

	public Modules getModules() {
		return modules;
	}

	public AtomicBoolean getSeverStarted() {
		return severStarted;
	}

	/**
	 * One thread accepts connections and hands each accepted channel to the worker group.
	 */
	public synchronized EventLoopGroup getAcceptGroup() {
		if (acceptGroup == null) {
			acceptGroup = new NioEventLoopGroup(1);
		}
		return acceptGroup;
	}

	/**
	 * The worker event loops, created on first use with the given number of threads (0: netty's
	 * default).
	 */
	public synchronized EventLoopGroup getWorkerGroup(final int threads) {
		// The threads argument counts only on the first call; later calls return the existing
		// group whatever they pass.
		if (workerGroup == null) {
			workerGroup = new NioEventLoopGroup(threads);
		}
		return workerGroup;
	}

	public void setServerChannel(final Channel serverChannel) {
		this.serverChannel = serverChannel;
	}

	/**
	 * Binds the server channel on the configured host (all interfaces when null) and port, and
	 * records the port bound as the configuration's actual port.
	 */
	@Override
	public void listen() throws InterruptedException, UnknownHostException {
		// Only the first caller goes on; repeated or concurrent calls return at once, even while
		// that first call is still binding.
		if (!severStarted.compareAndSet(false, true)) {
			return;
		}
		final Configuration configuration = modules.getConfiguration();
		final SslContext sslContext;
		try {
			sslContext = BootstrapUtil.getSslContext(configuration.getTlsConfiguration(), true);
		} catch (Exception e) {
			// Any failure building the TLS context clears the started flag and is rethrown wrapped
			// in ConfigurationException.
			severStarted.set(false);
			throw new ConfigurationException("Problem with SSL configuration: " + e.getMessage(), e);
		}
		final ServerBootstrap sb = new ServerBootstrap().group(getAcceptGroup(), getWorkerGroup(configuration.getWorkersThreads()))
			.channel(NioServerSocketChannel.class).childHandler(new ChannelInitializer<SocketChannel>() {
				@Override
				public void initChannel(final SocketChannel ch) {
					// A null context means plain TCP; otherwise the TLS handler goes first, ahead
					// of the framing.
					if (sslContext != null) {
						ch.pipeline().addLast(sslContext.newHandler(ch.alloc()));
					}
					final LoggingHandler loggingHandler = BootstrapUtil.buildLoggingHandler(configuration);
					if (loggingHandler != null) {
						// Added at the head, ahead of TLS, so with TLS it logs the encrypted
						// bytes.
						ch.pipeline().addFirst(loggingHandler);
					}
					// Inbound data is split into frames, goes through the handshake, then each
					// frame is deserialized and served. RMIServerHandler writes through its ctx,
					// so its Responses pass back through MessageEncoder, which sits before it.
					ch.pipeline().addLast(new HandshakeMessageDecoder(), new ServerHandshakeHandler(modules), new MessageEncoder(modules),
						new MessageDecoder(modules), new RMIServerHandler(modules));
				}
			});
		final String host = configuration.getServerHostName();
		final Channel channel;
		try {
			// A null host binds all local addresses; sync waits for the bind and throws its
			// failure.
			channel = (host == null ? sb.bind(configuration.getConfigurePort()) : sb.bind(host, configuration.getConfigurePort())).sync().channel();
		} catch (final Throwable t) {
			// Clearing the flag lets a later listen retry after a failed bind.
			severStarted.set(false);
			throw t;
		}
		setServerChannel(channel);
		// The port actually bound, for example one chosen by the system when the configured port
		// is 0; references built by export before this line do not carry it.
		configuration.setActualPort(((InetSocketAddress) channel.localAddress()).getPort());
		logger.info("RMI server listening at " + channel.localAddress());
	}

	/**
	 * Registers the object in the local repository and returns a reference addressed by the server
	 * name and actual port.
	 */
	@Override
	public RemoteRef export(final Class clazz, final Class[] interfaces, final Configuration configuration, final Map<Long, OneWay> oneWayMethods,
		final Set<Long> idempotentMethodsId, final Map<Long, Trace> traceMethodsId, final ObjectID objectID, final UUID uuid,
		final Modules modules) throws UnknownHostException, InterruptedException {
		// With no configured host, the address of the local host goes into the reference.
		final String serverName = configuration.getServerHostName() == null ? InetAddress.getLocalHost().getHostAddress() : configuration.getServerHostName();
		// The bind name depends only on the simple class name, so two classes that share one get
		// the same name, and the later export replaces the earlier one in the by-name index.
		final String bindName = clazz.getSimpleName() + "@" + clazz.getSimpleName().hashCode();
		final ObjectRef objectRef = new ObjectRef(null, objectID, interfaces, oneWayMethods, idempotentMethodsId, traceMethodsId, bindName, modules);
		// The reference is stored before the UnicastRef is built, so calls by id or by name can be
		// served as soon as this method returns.
		modules.getObjectRepository().addObjectRef(objectRef);
		return new UnicastRef(new RemoteObjectAddress("rmi://" + serverName + ":" + configuration.getActualPort(), objectID), interfaces,
			objectID, traceMethodsId, bindName, uuid, modules);
	}

	/**
	 * Over websockets, also registers the Modules with its bootstrap manager, so the connection of
	 * the exporting server that sends the configured client id is handed to it.
	 */
	@Override
	public synchronized Factory<CompletableFuture<Connection<Message>>> createClientConnectionFactory(final RemoteObjectAddress address) {
		final Configuration configuration = modules.getConfiguration();
		if (configuration.isOverWebSockets()) {
			// The bootstrap manager is created once and kept on the Modules; the registration
			// itself repeats on every call with the same client id.
			if (modules.getBootstrapManager() == null) {
				modules.setBootstrapManager(new BootstrapManager());
			}
			modules.getBootstrapManager().getConnectionManager().register(configuration.getClientId(), modules);
		}
		if (executorGroup == null) {
			// At least one thread, so a configured maximum of 0 still gives one; the group is
			// created once and shared by every factory.
			executorGroup = new DefaultEventExecutorGroup(Math.max(configuration.getRmiWorkersMaxThreads(), 1));
		}
		// Uses the same worker group as the server, sized by whichever caller created it first.
		return new NettyClientConnectionFactory(getWorkerGroup(configuration.getWorkersThreads()), executorGroup, address, modules);
	}

	/**
	 * Runs up to the configured maximum of calls at once; idle threads end after the configured
	 * timeout.
	 */
	@Override
	public synchronized Executor getInvocationExecutor() {
		if (invocationExecutor == null) {
			final Configuration configuration = modules.getConfiguration();
			// Core and maximum sizes are equal and the queue is unbounded, so at most that many
			// calls run at once and the rest wait in order. A configured maximum of 0 gives one
			// thread, and a timeout of 0 gives one second.
			invocationExecutor = new ThreadPoolExecutor(Math.max(configuration.getRmiWorkersMaxThreads(), 1),
				Math.max(configuration.getRmiWorkersMaxThreads(), 1), Math.max(configuration.getRmiThreadTimeoutInSeconds(), 1),
				TimeUnit.SECONDS, new LinkedBlockingQueue<>());
			// Lets even core threads end after the idle timeout, so an idle server holds no
			// invocation threads.
			invocationExecutor.allowCoreThreadTimeOut(true);
		}
		return invocationExecutor;
	}

	@Override
	public synchronized void close() throws IOException {
		if (serverChannel != null) {
			// Closing the server channel first stops new connections before the event loops go
			// down.
			serverChannel.close().syncUninterruptibly();
			serverChannel = null;
		}
		// Each group ends, once quiet for a moment, before the next one goes: the event loops and
		// the handlers on executorGroup hand each other the events of the closing channels.
		for (io.netty.util.concurrent.EventExecutorGroup group : new io.netty.util.concurrent.EventExecutorGroup[] {acceptGroup, workerGroup, executorGroup}) {
			if (group != null) {
				// Waits for a 100 ms quiet period, at most 2 seconds in all, before moving on to
				// the next group.
				group.shutdownGracefully(100, 2000, TimeUnit.MILLISECONDS).awaitUninterruptibly();
			}
		}
		if (invocationExecutor != null) {
			// shutdown still runs the calls already queued but does not wait for them.
			invocationExecutor.shutdown();
		}
	}
}
