/*
 * Runs the client half of a connection handshake inside a Netty pipeline, then reshapes the
 * pipeline from the negotiated result. A request is sent by startHandshake on channel activation
 * (when enabled), on a websocket handshake-complete event, or on a START user event, and each of
 * these paths sets startedHandshake first. The first message read after that is taken as the
 * server's reply: the handler removes itself, HandshakeManager verifies it, and filters,
 * compression and keep-alive are installed. Finally RMIClientHandler's handshake future is
 * completed and channelActive is fired onward.
 */
package com.sollalia.internal.o.a.r.netty;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.codec.compression.JdkZlibDecoder;
import io.netty.handler.codec.compression.JdkZlibEncoder;
import io.netty.handler.codec.http.websocketx.WebSocketServerProtocolHandler;
import io.netty.util.ReferenceCountUtil;
import com.sollalia.internal.o.a.r.config.Configuration;
import com.sollalia.internal.o.a.r.messages.HandshakeManager;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class ClientHandshakeHandler extends ChannelInboundHandlerAdapter {

    private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(ClientHandshakeHandler.class);

    public enum ClientHandshakeHandlerEvent {START};

    private HandshakeManager handshakeManager;
    /**
     * Both constructors assign this, so the initializer never takes effect, and the one-argument
     * constructor leaves it false.
     */
    private boolean startOnChannelActive = true;
    /**
     * Gate read by channelRead: every start path sets it just before the request is written, so a
     * reply is only handled once a request has gone out.
     */
    boolean startedHandshake = false;

    public ClientHandshakeHandler(Configuration configuration) {
        this(configuration, null, false);
    }

    /**
     * Client side handshake handler.
     * @param selfId if not null, this identifies the client in the handshake
     * @param startOnChannelActive whether the handshake is started as soon as the channel becomes active
     */
    public ClientHandshakeHandler(Configuration configuration, UUID selfId, boolean startOnChannelActive) {
        handshakeManager = new HandshakeManager(selfId, configuration);
        this.startOnChannelActive = startOnChannelActive;
    }

    /**
     * No user event is passed on to later handlers, matched or not.
     */
    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        // websocket handshake
        if (evt == WebSocketServerProtocolHandler.ServerHandshakeStateEvent.HANDSHAKE_COMPLETE) {
            startedHandshake = true;
            startHandshake(ctx);
        } else if (ClientHandshakeHandlerEvent.START.equals(evt)) {
            startedHandshake = true;
            startHandshake(ctx);
        }
    }

    /**
     * Send a handshake request
     */
    private void startHandshake(ChannelHandlerContext ctx) {
        if (logger.isTraceEnabled()) {
            logger.trace("["+hashCode()+"] startHandshake("+ctx+" channelId "+ctx.channel().id()+")");
        }
        // The request is built per channel by HandshakeManager and written from this handler's
        // position, so it passes only through handlers ahead of it on the way to the socket.
        ctx.writeAndFlush(handshakeManager.clientHandshakeRequest(ctx));
    }

    /**
     * Does not call super, so later handlers first receive channelActive when channelRead fires it
     * after a successful handshake.
     */
    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        // only start here when configured to; otherwise the handshake is started by a user event
        if (startOnChannelActive) {
            startedHandshake = true;
            startHandshake(ctx);
        }

    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        try {
            // The early return still runs the finally block, so a message that arrives before the
            // handshake started is released and dropped, not forwarded.
            if (!startedHandshake) {
                // messages received before the handshake was started are skipped
                return;
            }

            // Removed before verifying, so later messages bypass this handler even if
            // verifyResponse throws; ctx stays usable for the rest of this call.
            ctx.pipeline().remove(this);

            ByteBuf byteBuf = (ByteBuf)msg;
            HandshakeManager.Negotiation negotiation = handshakeManager.verifyResponse(ctx, byteBuf);

            int filters = negotiation.getFilters();

            Filters.installClientFilters(ctx, filters);

            configureNegotiatedClientPipeline(ctx, negotiation);

            // RMIClientHandler is looked up by type; without one, the future, channelActive and
            // debug log are skipped, but the pipeline changes above remain.
            RMIClientHandler rmiHandler = ctx.pipeline().get(RMIClientHandler.class);
            if (rmiHandler != null) {
                rmiHandler.getHandshakeCompleteFuture().complete(null);

                // dispara el channel active para el resto de handlers (basicamente el rmiclienthandler)
                ctx.fireChannelActive();
                if (filters != 0 && logger.isDebugEnabled()) {
                    logger.debug("{}: handshake done with server {}, network filters: {}, and pipeline: {}. ", ctx.channel().localAddress(), ctx.channel().remoteAddress(), Filters.decode(filters), ctx.pipeline().names());
                }
            }
        } finally {
            ReferenceCountUtil.release(msg);
        }
    }

    private static void configureNegotiatedClientPipeline(ChannelHandlerContext ctx,
            HandshakeManager.Negotiation negotiation) {
        if (negotiation.isCompression()) {
            if (logger.isDebugEnabled()) {
                logger.debug("Installing compression handler {} on {}", negotiation.getCompressionAlgorithm(), ctx.channel().id());
            }

            if (negotiation.getCompressionAlgorithm() == HandshakeManager.ZLIB) {
                // addFirst places zlib at the pipeline head, ahead of everything already present,
                // including anything Filters installed. Only ZLIB installs a handler; any
                // other value leaves the channel uncompressed.
                ctx.pipeline().addFirst(new JdkZlibEncoder(), new JdkZlibDecoder());
            } else {
                logger.error("unsupported compression algorithm {}, no installing it", negotiation.getCompressionAlgorithm());
            }
        }

        if (negotiation.isKeepAlive()) {
            if (logger.isDebugEnabled()) {
                logger.debug("Installing keep alive handler on {} with timeout of {}", ctx.channel().id(), negotiation.getKeepAliveSeconds());
            }
            // Needs a handler named with RMIClientHandler's class name, or Netty's addBefore
            // throws. The reader idle time is half the negotiated seconds plus one, in integer
            // arithmetic: 30 gives 16, 1 gives 1, 0 gives 1. While requests are pending, an
            // unanswered ping closes the channel after about two such periods.
            ctx.pipeline().addBefore(RMIClientHandler.class.getName(),
                    SollaliaKeepAliveSenderHandler.class.getName(),
                    new SollaliaKeepAliveSenderHandler(negotiation.getKeepAliveSeconds()/2+1, TimeUnit.SECONDS));
        }
    }


}
