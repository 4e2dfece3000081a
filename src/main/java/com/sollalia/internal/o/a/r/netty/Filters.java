/*
 * Turns negotiated filter bits into pipeline handlers. Only the LOG bit is known: decode names it,
 * and install puts a LoggingHandler before a given handler. installClientFilters does the same
 * before the RMIClientHandler of a client channel.
 */
package com.sollalia.internal.o.a.r.netty;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.logging.LoggingHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The network filters a handshake can negotiate, as bits of an int. LOG logs every message the
 * channel reads and writes.
 */
public final class Filters {

	public static final int LOG = 1;

	private Filters() {
	}

	/**
	 * The names of the filters set in the bits.
	 */
	public static List<String> decode(final int filters) {
		final List<String> names = new ArrayList<>();
		// Other bits are ignored; for example 1 gives ["LOG"], and 0 or 2 give an empty list.
		if ((filters & LOG) != 0) {
			names.add("LOG");
		}
		return names;
	}

	/**
	 * Installs the filters on a client channel, next to its RMIClientHandler.
	 */
	public static void installClientFilters(final ChannelHandlerContext ctx, final int filters) {
		final ChannelHandlerContext rmi = ctx.pipeline().context(RMIClientHandler.class);
		// Does nothing on a pipeline without an RMIClientHandler.
		if (rmi != null) {
			install(ctx.pipeline(), rmi.name(), filters);
		}
	}

	/**
	 * Installs the filters before the named handler.
	 */
	public static void install(final ChannelPipeline pipeline, final String before, final int filters) {
		if ((filters & LOG) != 0) {
			// A null name lets netty generate a name for the handler.
			pipeline.addBefore(before, null, new LoggingHandler(Filters.class));
		}
	}
}
