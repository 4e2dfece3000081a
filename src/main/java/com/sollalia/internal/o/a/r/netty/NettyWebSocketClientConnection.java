/*
 * Adapts a channel that arrives through a shared CompletableFuture<Channel> into a pooled
 * Connection. Calling connect makes a new connection future and hooks it to the channel future.
 * Once the channel exists, its addresses are recorded, and if its pipeline has an
 * RMIClientHandler, the connection future follows that handler's handshake future. A close
 * listener then marks this object closed and returns it to the pool. The attachment, send and
 * close methods all call get() on the channel future, so they block until the channel is available
 * and fail if it failed.
 */
package com.sollalia.internal.o.a.r.netty;

import io.netty.bootstrap.AbstractBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelId;
import io.netty.util.AttributeKey;
import com.sollalia.internal.o.a.r.Connection;
import com.sollalia.internal.o.a.r.client.ClientResultSet;
import com.sollalia.internal.o.a.r.client.ClosedException;
import com.sollalia.internal.o.a.r.client.RemoteObjectAddress;
import com.sollalia.internal.o.a.r.messages.Message;
import com.sollalia.internal.o.a.r.messages.Response;
import com.sollalia.internal.o.a.r.pool.Pool;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

public class NettyWebSocketClientConnection implements Connection<Message> {

    private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(NettyWebSocketClientConnection.class);
    /**
     * AttributeKey.valueOf returns the same key for the same name, so the attachment lives on the
     * channel itself. Any code holding the channel can read it.
     */
    public static final AttributeKey<Object> ATTACH_KEY = AttributeKey.valueOf("ATTACH_KEY");
    private final AbstractBootstrap bootstrap;
    /**
     * Volatile because the Netty close listener and close() write it, while isClosed may read it
     * on other threads.
     */
    private volatile boolean closed = false;
    private Pool<Connection<Message>> pool;
    private RemoteObjectAddress address;
    private CompletableFuture<Channel> channelCompletableFuture;
    private CompletableFuture<Connection<Message>> connectionFuture;

    private String localAddress;
    private String remoteAddress;
    private Throwable exception = null;

    public NettyWebSocketClientConnection(AbstractBootstrap bootstrap, RemoteObjectAddress address, Pool<Connection<Message>> pool, CompletableFuture<Channel> channelCompletableFuture) {
        this.bootstrap = bootstrap;
        this.address = address;
        this.pool = pool;
        this.channelCompletableFuture = channelCompletableFuture;
    }

    public CompletableFuture<Connection<Message>> connect() {
        // Each call replaces connectionFuture and adds one more callback to the same channel
        // future; the factory may call this repeatedly on one instance.
        connectionFuture = new CompletableFuture<>();
        addListener(connectionFuture);
        return connectionFuture;
    }

    private void addListener(CompletableFuture<Connection<Message>> future) {
        // If the channel future has already completed, whenComplete runs the callback at once on
        // the calling thread; otherwise it runs on the thread that completes it.
        channelCompletableFuture.whenComplete((copyChannel, t) -> {
            if (t == null) {
                try {
                    // The future has already completed normally, so get() returns the same channel
                    // as copyChannel without blocking.
                    Channel channel = channelCompletableFuture.get();
                    initAddresses(channel);
                    RMIClientHandler rmiHandler = channel.pipeline().get(RMIClientHandler.class);
                    if (rmiHandler != null) {
                        rmiHandler.getHandshakeCompleteFuture().whenComplete((v, th) -> {
                            if (th != null) {
                                future.completeExceptionally(th);
                            } else {
                                future.complete(NettyWebSocketClientConnection.this);
                            }
                        });
                        // On close, the connection is marked closed, so returning it closes the
                        // pool, and its attachment is cleared. An attached ClientResultSet is
                        // told, and the connect future is failed; that last step has no effect if
                        // the handshake already completed it.
                        channel.closeFuture().addListener(closeFuture -> {
                            closed = true;
                            pool.free(NettyWebSocketClientConnection.this);
                            Object attachment = NettyWebSocketClientConnection.this.attach();
                            if (attachment != null) {
                                clearAttachment();
                            }
                            if (attachment instanceof ClientResultSet) {
                                ClientResultSet results = (ClientResultSet) attachment;
                                results.onConnectionClosed();
                            }
                            future.completeExceptionally(new ClosedException());
                        });
                    }
                } catch (Exception e) {
                    // Refused connections are expected, so they are not logged; other exceptions
                    // are logged.
                    if (!(e instanceof ConnectException)) {
                        logger.error(e.toString(), e);
                    }
                }
            } else {
                // A failed channel future fails the connection future with the same cause.
                future.completeExceptionally(t);
            }
        });
    }

    @Override
    public void attach(Object o) throws InterruptedException, ExecutionException {
        // Blocks until the channel exists. If the channel future failed, this throws
        // ExecutionException.
        channelCompletableFuture.get().attr(ATTACH_KEY).set(o);
    }

    @Override
    public Object attach() throws InterruptedException, ExecutionException {
        return channelCompletableFuture.get().attr(ATTACH_KEY).get();
    }

    @Override
    public void clearAttachment() throws InterruptedException, ExecutionException {
        channelCompletableFuture.get().attr(ATTACH_KEY).remove();
    }

    @Override
    public void free() {
        pool.free(this);
    }

    @Override
    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() throws IOException {
        // The flag is set before the channel close, so isClosed reports true even if the close
        // below throws.
        closed = true;
        try {
            channelCompletableFuture.get().close();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        } catch (ExecutionException e) {
            // Unwrapped so the IOException carries the real cause rather than the wrapper.
            throw new IOException(e.getCause());
        }
    }

    @Override
    public void send(Message message) throws ExecutionException, InterruptedException {
        // Does not wait for the write to finish; write failures are not reported here, unlike in
        // sendOneWay.
        channelCompletableFuture.get().writeAndFlush(message);
    }

    @Override
    public void sendOneWay(Message message, CompletableFuture<Response> future) {
        try {
            // The caller's future completes with null once the write succeeds. On a finished Netty
            // future, get() either returns or throws ExecutionException wrapping the write's
            // failure.
            channelCompletableFuture.get().writeAndFlush(message).addListener(channelFuture -> {
                try {
                    channelFuture.get();
                    future.complete(null);
                } catch (ExecutionException e) {
                    future.completeExceptionally(e.getCause());
                } catch (Exception e) {
                    future.completeExceptionally(e);
                }
            });
        } catch (InterruptedException e) {
            future.completeExceptionally(e);
            // Restores the interrupt flag after failing the future, so the interruption is not
            // lost.
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            future.completeExceptionally(e.getCause());
        }
    }

    @Override
    public Throwable getException() {
        return exception;
    }

    private void initAddresses(Channel channel) {
        try {
            InetSocketAddress inet = (InetSocketAddress) channel.localAddress();
            localAddress = inet.getHostString() + ":" + inet.getPort();
            inet = (InetSocketAddress) channel.remoteAddress();
            remoteAddress = (inet != null) ? inet.getHostString() + ":" + inet.getPort() : null;
        } catch (Exception e) {
            // ignored
        }
    }

    @Override
    public String getRemoteAddress() {
        return remoteAddress;
    }

    @Override
    public String getLocalAddress() {
        return localAddress;
    }

    @Override
    public ChannelId getChannelId() {
        return null;
    }
}
