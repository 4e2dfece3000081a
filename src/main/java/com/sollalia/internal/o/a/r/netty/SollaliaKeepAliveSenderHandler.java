/*
 * Watches for reader idleness and probes the peer, but only while RMIClientHandler reports running
 * requests. An idle period with no outstanding ping sends a KeepAlive and records its time in a
 * channel attribute, and any inbound message clears that record. If the next idle period finds the
 * record still set, the handler fires KeepAliveException and closes the channel, at most once per
 * handler instance. KeepAliveAck replies are consumed here and everything else flows on.
 */
package com.sollalia.internal.o.a.r.netty;

import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.handler.timeout.IdleStateHandler;
import io.netty.util.AttributeKey;
import com.sollalia.internal.o.a.r.messages.KeepAlive;
import com.sollalia.internal.o.a.r.messages.KeepAliveAck;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.time.Instant;
import java.util.concurrent.TimeUnit;

/**
 * On Channel's idle periods sends a PING if there are pending requests on the
 * Channel. Closes the Channel if the last ping sent is not followed by a PONG
 * message.
 *
 */
public class SollaliaKeepAliveSenderHandler extends IdleStateHandler {

    private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(SollaliaKeepAliveSenderHandler.class);

    /**
     * A non-null value means a ping is outstanding; it is stored on the channel so channelRead and
     * channelIdle share it.
     */
    private static final AttributeKey<Long> latestKeepAlive = AttributeKey.valueOf("latestKeepAlive");

    /**
     * Stops a second exception and close when idle events keep arriving after the channel was
     * closed.
     */
    private boolean closed = false;

    public SollaliaKeepAliveSenderHandler(long readerIdleSeconds, TimeUnit timeUnit) {
        // Only reader idleness is tracked; writer and all-idle checks are turned off with 0.
        super(readerIdleSeconds, 0, 0, timeUnit);
    }

    @Override
    protected void channelIdle(ChannelHandlerContext ctx, IdleStateEvent evt) throws Exception {
        // super fires the IdleStateEvent to later handlers before the probe logic runs.
        super.channelIdle(ctx, evt);

        if (IdleStateEvent.READER_IDLE_STATE_EVENT.equals(evt) || IdleStateEvent.FIRST_READER_IDLE_STATE_EVENT.equals(evt)) {
            boolean hasPendingRequests = RMIClientHandler.hasRunningRequests(ctx.channel());
            // getAndSet clears the marker in every case, so a ping left over while no requests
            // were pending is forgotten rather than counted as a timeout.
            Long timestamp = ctx.channel().attr(latestKeepAlive).getAndSet(null);
            if (timestamp != null && hasPendingRequests) {
                // a ping was sent and nothing has been read since
                if (!closed) {
                    logger.error("Timeout checking channel [{}-{}] state. Keep alive check sent {} but no response received. Closing channel",
                            ctx.channel().id(), ctx.channel().remoteAddress(),
                            Instant.ofEpochMilli(timestamp));
                    ctx.fireExceptionCaught(new KeepAliveException(timestamp));
                    ctx.close();
                    closed = true;
                }
            } else { 
                // to send ping
                if (hasPendingRequests) {
                    doChannelPing(ctx);
                } else if (logger.isTraceEnabled()) {
                    logger.trace("Idle state ignored on channel {}. No pending requests", ctx.channel().id());
                }
            }
        }
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        // Any message, ack or not, counts as a sign of life and cancels the pending ping.
        ctx.channel().attr(latestKeepAlive).set(null);

        if (msg instanceof KeepAliveAck) {
            if (logger.isTraceEnabled()) {
                KeepAliveAck keepAliveAck = (KeepAliveAck)msg;
                logger.trace("keep alive ack received {}:{}:{}", Instant.ofEpochMilli(keepAliveAck.getReceivedMillis()), Instant.ofEpochMilli(keepAliveAck.getRequestedMillis()), keepAliveAck.getReceivedMillis()-keepAliveAck.getRequestedMillis());
            }

        } else {
            // pass it to other handlers
            super.channelRead(ctx, msg);
        }
    }

    /**
     * Do a ping on the channel.
     *
     * @param ctx the {@link ChannelHandlerContext}
     */
    protected static void doChannelPing(ChannelHandlerContext ctx) {
        long currentTimeMillis = Instant.now().toEpochMilli();
        ctx.channel().attr(latestKeepAlive).set(currentTimeMillis);
        ctx.writeAndFlush(new KeepAlive(currentTimeMillis));
        if (logger.isTraceEnabled()) {
            logger.trace("keep alive sent {}", Instant.ofEpochMilli(currentTimeMillis), currentTimeMillis);
        }
    }

}
