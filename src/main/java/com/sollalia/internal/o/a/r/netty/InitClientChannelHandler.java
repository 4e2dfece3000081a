/*
 * Copies the channel's CLIENT_SIDE_ID_ATTR value into the holder returned by
 * UnicastRef.getCurrentClientSideId() before forwarding registration, activation, read and
 * read-complete events. Code run by later handlers during that event can then read which client
 * side it belongs to.
 */
package com.sollalia.internal.o.a.r.netty;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import com.sollalia.internal.o.a.r.client.UnicastRef;

import java.util.UUID;

public class InitClientChannelHandler extends ChannelInboundHandlerAdapter {

    @Override
    public void channelRegistered(ChannelHandlerContext ctx) throws Exception {
        // A channel without the attribute stores null here; a value that is not a UUID throws
        // ClassCastException.
        UnicastRef.getCurrentClientSideId().set((UUID) ctx.channel().attr(NettyClientConnection.CLIENT_SIDE_ID_ATTR).get());
        super.channelRegistered(ctx);
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        UnicastRef.getCurrentClientSideId().set((UUID) ctx.channel().attr(NettyClientConnection.CLIENT_SIDE_ID_ATTR).get());
        super.channelActive(ctx);
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg)
            throws Exception {
        UnicastRef.getCurrentClientSideId().set((UUID) ctx.channel().attr(NettyClientConnection.CLIENT_SIDE_ID_ATTR).get());
        super.channelRead(ctx, msg);
    }

    @Override
    public void channelReadComplete(ChannelHandlerContext ctx) throws Exception {
        UnicastRef.getCurrentClientSideId().set((UUID) ctx.channel().attr(NettyClientConnection.CLIENT_SIDE_ID_ATTR).get());
        super.channelReadComplete(ctx);
    }

}
