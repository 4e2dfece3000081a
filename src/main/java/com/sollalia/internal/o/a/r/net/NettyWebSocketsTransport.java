package com.sollalia.internal.o.a.r.net;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.http.DefaultHttpHeaders;
import io.netty.handler.codec.http.HttpClientCodec;
import io.netty.handler.codec.http.HttpHeaders;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshakerFactory;
import io.netty.handler.codec.http.websocketx.WebSocketVersion;
import io.netty.handler.codec.http.websocketx.extensions.compression.WebSocketClientCompressionHandler;
import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslHandler;
import com.sollalia.internal.o.a.r.BootstrapUtil;
import com.sollalia.internal.o.a.r.Modules;
import com.sollalia.internal.o.a.r.OneWay;
import com.sollalia.internal.o.a.r.Trace;
import com.sollalia.internal.o.a.r.client.RemoteObjectAddress;
import com.sollalia.internal.o.a.r.client.RemoteRef;
import com.sollalia.internal.o.a.r.client.UnicastRef;
import com.sollalia.internal.o.a.r.config.Configuration;
import com.sollalia.internal.o.a.r.netty.HandshakeMessageDecoder;
import com.sollalia.internal.o.a.r.netty.MessageDecoder;
import com.sollalia.internal.o.a.r.netty.MessageEncoder;
import com.sollalia.internal.o.a.r.netty.RMIServerHandler;
import com.sollalia.internal.o.a.r.netty.ServerHandshakeHandler;
import com.sollalia.internal.o.a.r.netty.websockets.WebSocketClientHandler;
import com.sollalia.internal.o.a.r.netty.websockets.WebSocketClientOutboundHandler;
import com.sollalia.internal.o.a.r.server.ObjectID;
import com.sollalia.internal.o.a.r.server.ObjectRef;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.net.InetAddress;
import java.net.URI;
import java.net.UnknownHostException;
import java.security.cert.CertificateException;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.SSLException;

/**
 * RMI Transport based on Netty WebSockets connections.<br/>
 *
 * <ul><b>Client:</b>
 * <li>{@link HttpObjectAggregator} creates a FullHttpRequest to upgrade the connection from HTTP to the WebSocket protocol.</li>
 * <li>{@link WebSocketClientCompressionHandler} enables compression in the client.</li>
 * <li>{@link WebSocketClientHandler} executes the WebsocketClient part, including the negotiation of the WebSocket protocol.</li>
 * <li>{@link WebSocketClientOutboundHandler} sends the messages
 * <li>{@link ServerHandshakeHandler} executes the handshake protocol.</li>
 * <li>{@link RMIServerHandler} executes the end code of the application.</li>
 * </ul>
 *
 */
public class NettyWebSocketsTransport extends  NettyTransport {


    /**
     * sollalia log instance
     */
    private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(NettyWebSocketsTransport.class);


    public NettyWebSocketsTransport(final Modules modules) {
        super(modules);
    }


    /**
     * Connects to the configured server over a WebSocket and blocks until the WebSocket handshake
     * completes.
     */
    @Override
    public void listen()
        throws InterruptedException, UnknownHostException {

        // Only the first call connects; the flag is set before connecting, so any later call
        // returns at once, unless the connection failed.
        if (this.getSeverStarted().compareAndSet(false, true)) {

            // Create the acceptor group and worker groups
            getAcceptGroup();
            final EventLoopGroup workerGroup = getWorkerGroup(getModules().getConfiguration().getWorkersThreads());

            Configuration configuration = getModules().getConfiguration();

            final Bootstrap b = new Bootstrap();
            final String host = getModules().getConfiguration().getServerHostName();

            // Pass the client id to the server in the handshake headers
            final HttpHeaders customHeaders = new DefaultHttpHeaders();
            customHeaders.add("ConnectionId", configuration.getClientId().toString());

            final String uri = "http://"+getModules().getConfiguration().getServerHostName() + ":" + getModules().getConfiguration().getConfigurePort() + "/ws";

            // Extensions are allowed so the compression handler can negotiate, no subprotocol is
            // requested, and frame payloads up to Integer.MAX_VALUE bytes are accepted.
            final WebSocketClientHandler handler =
                new WebSocketClientHandler(
                    WebSocketClientHandshakerFactory.newHandshaker(
                        URI.create(uri), WebSocketVersion.V13, null, true, customHeaders, Integer.MAX_VALUE));

            // by default is on Client
            final SslContext currentSslContext;
            try {
                currentSslContext = BootstrapUtil.getSslContextLegacy(configuration.getTlsConfiguration(), false);
            } catch (CertificateException e) {
                // The declared exceptions are only InterruptedException and UnknownHostException,
                // so TLS setup failures are rethrown keeping only their message.
                throw new InterruptedException(e.getMessage());
            } catch (SSLException e) {
                throw new InterruptedException(e.getMessage());
            }

            b.group(workerGroup).channel(NioSocketChannel.class).handler(
                new ChannelInitializer<SocketChannel>() {

                    @Override
                    public void initChannel(SocketChannel ch) throws Exception {
                        ChannelPipeline pipeline = ch.pipeline();

                        // Add SslHandler to the pipeline if TLS is enabled and the SSL context isn't null
                        if ((configuration.getTlsConfiguration().isActive())&&(currentSslContext!=null)){
                            SslHandler sslHandler = currentSslContext.newHandler(ch.alloc(),
                                        configuration.getServerHostName(),
                                        configuration.getConfigurePort());
                            // Added first so it sits nearest the socket and every byte written by
                            // the HTTP codec is encrypted.
                            pipeline.addFirst(sslHandler);
                        }

                        //The order must be preserved in the channels:
                        pipeline.addLast(new HttpClientCodec());
                        // The handshake response must reach the WebSocket handler as one full HTTP
                        // message.
                        pipeline.addLast(new HttpObjectAggregator(Integer.MAX_VALUE));
                        pipeline.addLast(WebSocketClientCompressionHandler.INSTANCE);
                        // This instance holds the handshake future awaited below, so it belongs to
                        // this single connection.
                        pipeline.addLast(handler);

                        // Outbound events travel from tail to head, so the MessageEncoder output
                        // passes through WebSocketClientOutboundHandler before reaching the
                        // WebSocket handler. Inbound data flows the other way.
                        pipeline.addLast(new WebSocketClientOutboundHandler()
                            , new HandshakeMessageDecoder()
                            , new ServerHandshakeHandler(NettyWebSocketsTransport.this.getModules())
                            , new MessageEncoder(NettyWebSocketsTransport.this.getModules())
                            , new MessageDecoder(NettyWebSocketsTransport.this.getModules())
                            , new RMIServerHandler(NettyWebSocketsTransport.this.getModules()));
                    }
                });

            // sync() waits for the TCP connection and rethrows a connect failure; the WebSocket
            // handshake may still be in progress afterwards.
            final Channel ch;
            try {
                ch = b.connect(configuration.getServerHostName(), configuration.getConfigurePort()).sync().channel();
                this.setServerChannel(ch);

                // Blocking call.
                handler.handshakeFuture().sync();
            } catch (final Throwable t) {
                this.getSeverStarted().set(false);
                throw t;
            }
            logger.info("RMI client connected at: {}." + ch.localAddress());

        }

    }

    /**
     * Registers the object in the local repository and returns a reference addressed by the server
     * name and actual port.
     */
    @Override
    public RemoteRef export(
        final Class clazz,
        final Class[] interfaces,
        final Configuration configuration,
        final Map<Long, OneWay> oneWayMethods,
        final Set<Long> idempotentMethodsId,
        final Map<Long, Trace> traceMethodsId,
        final ObjectID objectID,
        final UUID uuid,
        final Modules modules)
            throws UnknownHostException, InterruptedException {

        // A null host name falls back to the local host address, which can throw
        // UnknownHostException.
        String serverName  = configuration.getServerHostName()==null ? InetAddress.getLocalHost().getHostAddress() :configuration.getServerHostName();

        // Built only from the simple name. Class Foo gives "Foo@70822", so same-named classes in
        // different packages share a bind name.
        final String bindName = clazz.getSimpleName() + "@" + clazz.getSimpleName().hashCode();
        final ObjectRef objectRef = new ObjectRef(null,
                objectID,
                interfaces, oneWayMethods, idempotentMethodsId, traceMethodsId, bindName, this.getModules());
        // Uses the actual port, not the configured port used by listen.
        final RemoteObjectAddress remoteObjectAddress = new RemoteObjectAddress(
                "rmi://" + serverName + ":" + configuration.getActualPort(),

                objectRef.getObjectID());

        // Registered before the reference is created and returned.
        getModules().getObjectRepository().addObjectRef(objectRef);
        return this.createWebSocketUnicastRef(remoteObjectAddress, interfaces,
            objectRef.getObjectID(),traceMethodsId, bindName, uuid);

    }

    /**
     * Create a UnicastRef.
     * @param remoteObjectAddress The address of the object.
     * @param interfaces The interfaces implemented by the remote object.
     * @param objectID The id of the remote object.
     * @param traceMethodsId The traced methods of the remote object.
     * @param bindName The name of remote object export.
     * @param uuid The client uuid instance.
     * @return The remote ref.
     */
    private RemoteRef createWebSocketUnicastRef(final RemoteObjectAddress remoteObjectAddress,
                                         final Class[] interfaces,
                                         final ObjectID objectID,
                                         final Map<Long, Trace> traceMethodsId,
                                         final String bindName,
                                         final UUID uuid) {
        return new UnicastRef(remoteObjectAddress, interfaces,
            objectID, traceMethodsId,bindName, uuid, this.getModules());
    }
}
