/*
 * Answers each inbound KeepAlive with a KeepAliveAck that carries the ping's own timestamp and the
 * local time of the reply, and passes every other message on unchanged.
 */
package com.sollalia.internal.o.a.r.netty;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import com.sollalia.internal.o.a.r.messages.KeepAlive;
import com.sollalia.internal.o.a.r.messages.KeepAliveAck;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.time.Instant;

public class SollaliaKeepAliveReceiverHandler extends ChannelInboundHandlerAdapter {

    private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(SollaliaKeepAliveReceiverHandler.class);

    public SollaliaKeepAliveReceiverHandler() {
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        // KeepAlive messages are consumed here and never reach later handlers.
        if (msg instanceof KeepAlive) {
            doAck(ctx, (KeepAlive)msg);
        } else {
            // if not a ping, let other handlers process this
            super.channelRead(ctx, msg);
        }
    }

    /**
     * Protected so a subclass can change how acks are built or sent. The echoed millis let the
     * pinging side log the round-trip difference.
     */
    protected void doAck(ChannelHandlerContext ctx, KeepAlive keepAlive) {
        long currentTimeMillis = Instant.now().toEpochMilli();
        ctx.writeAndFlush(new KeepAliveAck(keepAlive.getMillis(), currentTimeMillis));
        if (logger.isTraceEnabled()) {
            logger.trace("keep alive ack sent {}-{}", Instant.ofEpochMilli(keepAlive.getMillis()), Instant.ofEpochMilli(currentTimeMillis));
        }
    }
}
