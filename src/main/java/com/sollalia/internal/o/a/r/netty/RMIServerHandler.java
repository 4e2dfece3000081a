/*
 * Serves decoded Requests off the event loop. channelRead hands each one to the transport's
 * invocation executor, and serve finds the target, invokes the method reflectively and marshals
 * either the result or the exception. One way methods get no reply. A result that cannot be
 * marshalled is replaced by a RemoteException, and if even that fails the channel is closed.
 */
package com.sollalia.internal.o.a.r.netty;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.util.ReferenceCountUtil;
import com.sollalia.internal.o.a.r.MarshalledObject;
import com.sollalia.internal.o.a.r.Modules;
import com.sollalia.internal.o.a.r.client.UnicastRef;
import com.sollalia.internal.o.a.r.messages.Request;
import com.sollalia.internal.o.a.r.messages.Response;
import com.sollalia.internal.o.a.r.server.ObjectRef;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;

/**
 * Last handler of a server channel: runs each Request on the transport's invocation executor
 * against the exported object it names, and writes back its result or exception (nothing for one
 * way methods).
 */
public class RMIServerHandler extends ChannelInboundHandlerAdapter {

	private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(RMIServerHandler.class);

	private final Modules modules;

	public RMIServerHandler(final Modules modules) {
		this.modules = modules;
	}

	@Override
	public void channelRead(final ChannelHandlerContext ctx, final Object msg) {
		if (msg instanceof Request) {
			// Calls run off the event loop, so a slow method does not hold up other channels;
			// replies may therefore leave in a different order from the requests, and requestId
			// pairs them.
			modules.getTransport().getInvocationExecutor().execute(() -> serve(ctx, (Request) msg));
		} else {
			ReferenceCountUtil.release(msg);
		}
	}

	private void serve(final ChannelHandlerContext ctx, final Request request) {
		final long start = System.currentTimeMillis();
		// A non-null object id wins; the bind name is used only when the id is null.
		final ObjectRef ref = (request.getObjectID() != null) ? modules.getObjectRepository().get(request.getObjectID())
			: modules.getObjectRepository().getByName(request.getBindName());
		Object value;
		boolean exception = false;
		Method method = null;
		try {
			// A missing reference and one without an object both fail as NoSuchObjectException,
			// which goes back to the caller like any thrown exception.
			if (ref == null || ref.getObject() == null) {
				throw new NoSuchObjectException("No exported object " + (request.getObjectID() != null ? request.getObjectID() : request.getBindName()));
			}
			method = ref.getMethod(request.getMethodId());
			if (method == null) {
				throw new RemoteException("Unknown method " + request.getMethodId() + " of " + ref.getBindName());
			}
			// Argument unmarshalling happens here, so its failures land in the generic catch.
			value = method.invoke(ref.getObject(), UnicastRef.unmarshal(request.getArgs(), modules, null));
		} catch (InvocationTargetException e) {
			// Unwraps the reflection wrapper, so the caller gets exactly what the method threw.
			value = e.getCause();
			exception = true;
		} catch (Exception e) {
			// Lookup, unmarshalling and reflection failures are returned as the call's exception
			// too.
			value = e;
			exception = true;
		}
		// The time covers lookup, unmarshalling and the call, but not marshalling the result.
		if (ref != null && ref.isTraced(request.getMethodId())) {
			logger.info("Served " + (method == null ? "?" : method.getName()) + " on " + ref.getBindName() + " in " + (System.currentTimeMillis() - start) + " ms");
		}
		// One way calls get no reply even when they threw; an unknown object always gets a reply,
		// because ref is then null.
		if (ref != null && ref.isOneWay(request.getMethodId())) {
			return;
		}
		MarshalledObject<Object> marshalled;
		try {
			marshalled = new MarshalledObject<>(value, modules);
		} catch (IOException e) {
			exception = true;
			try {
				// The caller receives a RemoteException that wraps the marshalling failure in
				// place of the value.
				marshalled = new MarshalledObject<>(new RemoteException("Error marshalling the result", e), modules);
			} catch (IOException e2) {
				logger.error("Error marshalling the result of a remote call", e2);
				// With no reply possible, closing the channel is the only way the caller learns of
				// the failure.
				ctx.close();
				return;
			}
		}
		ctx.writeAndFlush(new Response(request.getRequestId(), marshalled, exception));
	}

	@Override
	public void exceptionCaught(final ChannelHandlerContext ctx, final Throwable cause) {
		logger.warn("Closing RMI channel " + ctx.channel() + ": " + cause, cause);
		ctx.close();
	}
}
