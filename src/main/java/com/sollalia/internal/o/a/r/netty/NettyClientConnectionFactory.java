/*
 * Builds client connections for a pool, picking one of two transports from the configuration's
 * WebSocket flag. In WebSocket mode the constructor takes a server bootstrap, either the global
 * one or one freshly bound on the address's host. The first create call wraps it in a
 * NettyWebSocketClientConnection, and later calls reuse that one instance. Otherwise the
 * constructor prepares a client Bootstrap whose channels get a fixed handler pipeline, and each
 * create call opens a new NettyClientConnection. Every returned future is watched on the common
 * fork-join pool and failed if it outlasts the configured connect timeout.
 */
package com.sollalia.internal.o.a.r.netty;

import io.netty.bootstrap.AbstractBootstrap;
import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.logging.LoggingHandler;
import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslHandler;
import io.netty.util.concurrent.EventExecutorGroup;
import com.sollalia.internal.o.a.r.BootstrapManager;
import com.sollalia.internal.o.a.r.BootstrapUtil;
import com.sollalia.internal.o.a.r.Connection;
import com.sollalia.internal.o.a.r.Factory;
import com.sollalia.internal.o.a.r.Modules;
import com.sollalia.internal.o.a.r.TimeSpan;
import com.sollalia.internal.o.a.r.client.RemoteObjectAddress;
import com.sollalia.internal.o.a.r.config.ConfigurationException;
import com.sollalia.internal.o.a.r.messages.Message;
import com.sollalia.internal.o.a.r.pool.Pool;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.security.cert.CertificateException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLException;

public class NettyClientConnectionFactory implements Factory<CompletableFuture<Connection<Message>>> {

    private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(NettyClientConnectionFactory.class);
    private AbstractBootstrap bootstrap;
    private final RemoteObjectAddress address;
    private Modules modules;

    private NettyWebSocketClientConnection wsConnection = null;

    public NettyClientConnectionFactory(EventLoopGroup group, EventExecutorGroup executorGroup, RemoteObjectAddress address, Modules modules) {
        this.modules = modules;
        this.address = address;
        // The create method tests the same flag, so the bootstrap kind stored here matches the
        // branch taken there.
        if (this.modules.getConfiguration().isOverWebSockets()) {
            if (BootstrapManager.isGlobalServer()) {
                this.bootstrap = BootstrapManager.getInstance().getServerBootstrap();
            } else {
                try {
                    // Port 0 lets the operating system choose a free port, and sync blocks until
                    // the bind finishes. The bootstrap is then read back from the modules' manager
                    // rather than from the returned future.
                    BootstrapUtil.createAndBindServerBootstrap(this.address.getHost(), 0, this.modules.getConfiguration().getTlsConfiguration(), this.modules.getBootstrapManager(), group).sync();
                    this.bootstrap = modules.getBootstrapManager().getServerBootstrap();
                } catch (InterruptedException e) {
                    logger.error(e.toString(), e);
                    // The interrupt flag is restored so callers further up can still see the
                    // interruption.
                    Thread.currentThread().interrupt();
                }
            }
        } else {
            final SslContext currentSslContext;
            // The SslContext is built once per factory and shared by every channel; each channel
            // gets its own engine from it in initChannel.
            if (modules.getConfiguration().getTlsConfiguration().isActive()) {
                try {
                    currentSslContext = BootstrapUtil.getSslContext(modules.getConfiguration().getTlsConfiguration(), false);
                } catch (SSLException e) {
                    // Prefers the cause's message when there is one, since that usually names the
                    // underlying problem.
                    throw new ConfigurationException("Problem with SSL configuration: " + (e.getCause() != null ? e.getCause().getMessage() : e.getMessage()), e);
                } catch (CertificateException e) {
                    throw new ConfigurationException("Problem with SSL certificate: " + e.getMessage(), e);
                }
            }

            else {
                currentSslContext = null;
            }

            // initChannel runs once for each new channel, so every connection gets a fresh set of
            // handler instances.
            ChannelInitializer<SocketChannel> ci = new ChannelInitializer<SocketChannel>() {
                @Override
                public void initChannel(SocketChannel ch) throws Exception {
                    ChannelPipeline pipeline = ch.pipeline();
                    if (currentSslContext != null) {
                        // The false argument is Netty's startTls flag, so the TLS handshake begins
                        // at once instead of letting the first write go out in plain text.
                        SslHandler ssl = new SslHandler(currentSslContext.newEngine(ch.alloc()), false);
                        pipeline.addFirst(ssl);
                    }

                    LoggingHandler logginHandler = BootstrapUtil.buildLoggingHandler(modules.getConfiguration());

                    if (logginHandler != null) {
                        // Both handlers are added at the head, so the logger ends up ahead of
                        // SslHandler. The final order is logging, SSL, then the stages added
                        // below, and the logger therefore sees the encrypted bytes.
                        pipeline.addFirst(logginHandler);
                    }

                    pipeline.addLast(new InitClientChannelHandler(), new HandshakeMessageDecoder(), new ClientHandshakeHandler(modules.getConfiguration()), new MessageEncoder(NettyClientConnectionFactory.this.modules), new MessageDecoder(
                            address, NettyClientConnectionFactory.this.modules));
                    // RMIClientHandler runs on executorGroup rather than the I/O event loop, and
                    // it is registered under its class name. The WebSocket connection class finds
                    // it with pipeline().get(RMIClientHandler.class).
                    pipeline.addLast(executorGroup, RMIClientHandler.class.getName(), new RMIClientHandler());
                }
            };
            // The field is typed AbstractBootstrap so that it can hold either this client
            // Bootstrap or the server bootstrap from the WebSocket branch.
            bootstrap = new Bootstrap();
            bootstrap.group(group).channel(NioSocketChannel.class).handler(ci);
        }
    }

    @Override
    public CompletableFuture<Connection<Message>> create(Pool pool) {
        TimeSpan clientConnectTimeout = modules.getConfiguration().getClientConnectTimeout();
        CompletableFuture<Connection<Message>> future;
        if (modules.getConfiguration().isOverWebSockets()) {
            // The connection is created only on the first call, so the pool passed to that call is
            // the one it keeps.
            if (wsConnection == null) {
                 wsConnection =  new NettyWebSocketClientConnection(bootstrap, address, pool, modules.getFutureChannel());
            }
            future = wsConnection.connect();
        } else {
            if (logger.isTraceEnabled()) {
                logger.trace("[" + this.hashCode() + "] creating connection with pool " + pool.hashCode());
            }

            future = new NettyClientConnection(bootstrap, address, pool).connect();
        }

        // Watchdog: with a 5-second timeout, a future still pending after 5 s is failed with
        // TimeoutException. If the future already completed, completeExceptionally has no effect.
        ForkJoinPool.commonPool().execute(() -> {
            try {
                future.get(clientConnectTimeout.getTime(), clientConnectTimeout.getTimeUnit());
            } catch (ExecutionException e) {
                // The ExecutionException is unwrapped so that callers see the original failure.
                future.completeExceptionally(e.getCause());
                Thread.currentThread().interrupt();
            } catch (InterruptedException | TimeoutException e) {
                future.completeExceptionally(e);
                Thread.currentThread().interrupt();
            }
        });

        return future;
    }
}
