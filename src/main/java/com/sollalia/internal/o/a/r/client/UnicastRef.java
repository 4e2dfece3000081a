/*
 * Turns every method call on a proxy into a Request carried by a connection from the pool of
 * clientId, then waits for the Response and returns its value or rethrows its exception. Values
 * are read through unmarshal, which puts the Modules and client id in thread locals that
 * readObject copies into any UnicastRef inside the value. Request ids come from one process-wide
 * counter, and each connection's ClientResultSet matches responses back to the waiting calls.
 */
package com.sollalia.internal.o.a.r.client;

import com.sollalia.internal.o.a.r.Connection;
import com.sollalia.internal.o.a.r.MarshalledObject;
import com.sollalia.internal.o.a.r.Modules;
import com.sollalia.internal.o.a.r.OneWay;
import com.sollalia.internal.o.a.r.TimeSpan;
import com.sollalia.internal.o.a.r.TimeoutException;
import com.sollalia.internal.o.a.r.Trace;
import com.sollalia.internal.o.a.r.messages.Message;
import com.sollalia.internal.o.a.r.messages.Request;
import com.sollalia.internal.o.a.r.messages.Response;
import com.sollalia.internal.o.a.r.pool.FixedConnectionPool;
import com.sollalia.internal.o.a.r.pool.Pool;
import com.sollalia.internal.o.a.r.server.ObjectID;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.RemoteException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.SSLHandshakeException;

/**
 * Reference to a remote object, and the invocation handler of its proxy: a call becomes a Request
 * sent on a connection of the client's pool, and the caller waits for its Response. When a
 * reference is unmarshalled on a client it takes that client's Modules and id, so the objects a
 * call returns by reference are called through the same connections.
 */
public class UnicastRef extends RemoteRef {

	private static final long serialVersionUID = 1L;
	private static final SollaliaLog log = SollaliaLogger.getSollaliaLogger(UnicastRef.class);
	/**
	 * Set only for the length of an unmarshal call, and restored afterwards so that nested calls
	 * keep their own values.
	 */
	private static final ThreadLocal<UUID> currentClientSideId = new ThreadLocal<>();
	private static final ThreadLocal<Modules> currentModules = new ThreadLocal<>();
	/**
	 * Shared by all references, so ids stay unique within the process across every connection.
	 */
	private static final AtomicLong nextRequestId = new AtomicLong();

	private final RemoteObjectAddress address;
	private final Class[] interfaces;
	private final ObjectID objectID;
	private final Map<Long, Trace> traceMethodsId;
	private final String bindName;
	/**
	 * Not final because readObject replaces it with the receiving client's id.
	 */
	private UUID clientId;
	/**
	 * Transient: a deserialized reference takes the Modules found in currentModules, or falls back
	 * to Modules.getInstance() when invoked.
	 */
	private transient Modules modules;

	/**
	 * @param objectID the id of the remote object, or null to reach the object bound under bindName
	 * @param uuid the id of the client pool calls travel through
	 */
	public UnicastRef(final RemoteObjectAddress address, final Class[] interfaces, final ObjectID objectID,
		final Map<Long, Trace> traceMethodsId, final String bindName, final UUID uuid, final Modules modules) {
		this.address = address;
		this.interfaces = interfaces;
		this.objectID = objectID;
		this.traceMethodsId = traceMethodsId;
		this.bindName = bindName;
		this.clientId = uuid;
		this.modules = modules;
	}

	/**
	 * The client id of the channel being read on this thread.
	 */
	public static ThreadLocal<UUID> getCurrentClientSideId() {
		return currentClientSideId;
	}

	/**
	 * Unmarshals a value on this thread; references inside it take the given Modules and client id.
	 */
	public static <T> T unmarshal(final MarshalledObject<T> value, final Modules modules, final UUID clientId)
		throws IOException, ClassNotFoundException {
		// Saving and restoring the previous values lets calls nest on one thread without losing
		// the outer Modules and id.
		final Modules previousModules = currentModules.get();
		final UUID previousId = currentClientSideId.get();
		currentModules.set(modules);
		currentClientSideId.set(clientId);
		try {
			return value.get();
		} finally {
			currentModules.set(previousModules);
			currentClientSideId.set(previousId);
		}
	}

	/**
	 * Returns a proxy implementing the remote interfaces whose calls go through this reference.
	 */
	public Object createProxy() {
		// The first interface's class loader defines the proxy class, so every interface must be
		// visible from it.
		return Proxy.newProxyInstance(interfaces[0].getClassLoader(), interfaces, this);
	}

	private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// Null when deserialized outside unmarshal; the client id is replaced only when one is
		// set, otherwise the serialized id stays.
		modules = currentModules.get();
		if (currentClientSideId.get() != null) {
			clientId = currentClientSideId.get();
		}
	}

	@Override
	public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
		// Object methods never travel: equals compares proxy identity, hashCode is the identity
		// hash, and toString, the only other Object method a proxy forwards, describes the
		// reference.
		if (method.getDeclaringClass() == Object.class) {
			switch (method.getName()) {
				case "equals":
					return proxy == args[0];
				case "hashCode":
					return System.identityHashCode(proxy);
				default:
					return "Proxy[" + bindName + ", " + address + "]";
			}
		}
		final Modules m = (modules != null) ? modules : Modules.getInstance();
		final long methodId = m.getUtil().getMethodId(method);
		final long start = System.currentTimeMillis();
		final Request request = new Request(nextRequestId.incrementAndGet(), objectID, bindName, methodId, new MarshalledObject<>(args, m));
		// One pool per clientId, created on first use with the factory that m has at that moment.
		final Pool<Connection<Message>> pool = m.getPool(clientId, () -> {
			final Pool<Connection<Message>> newPool = new FixedConnectionPool(clientId);
			newPool.setFactory(m.getClientConnectionFactory());
			return newPool;
		});
		final Connection<Message> connection = pool.get().get();
		CompletableFuture<Response> future;
		ClientResultSet results = null;
		try {
			if (connection.isClosed()) {
				throw failure(connection.getException());
			}
			if (method.isAnnotationPresent(OneWay.class)) {
				future = new CompletableFuture<>();
				connection.sendOneWay(request, future);
			} else {
				// The result set lives in the connection's attachment and is created by the first
				// two-way call on that connection.
				results = (ClientResultSet) connection.attach();
				if (results == null) {
					results = new ClientResultSet();
					connection.attach(results);
				}
				// Registering before the send ensures that a response arriving at once still finds
				// its future.
				future = results.register(request.getRequestId());
				// Checked again because a result set created just now has never seen
				// onConnectionClosed, so a close in between would leave the future waiting.
				if (connection.isClosed()) {
					throw failure(connection.getException());
				}
				connection.send(request);
			}
		} finally {
			// The connection goes back to the pool as soon as the request is written, even on
			// failure, so other calls share it while this one waits.
			pool.free(connection);
		}
		final TimeSpan timeout = m.getConfiguration().getClientTimeout();
		final Response response;
		try {
			// Example: a 30 SECONDS client timeout waits 30 s; the default of 0 waits without
			// limit.
			response = (timeout.getTime() > 0) ? future.get(timeout.getTime(), timeout.getTimeUnit()) : future.get();
		} catch (java.util.concurrent.TimeoutException e) {
			if (results != null) {
				// Dropping the pending entry keeps a late response from completing a future that
				// nobody waits for.
				results.remove(request.getRequestId());
			}
			throw new TimeoutException("No response to " + method.getName() + " within " + timeout);
		} catch (ExecutionException e) {
			throw failure(e.getCause());
		}
		if (traceMethodsId != null && traceMethodsId.containsKey(methodId)) {
			log.info("Remote call " + method.getName() + " on " + bindName + " took " + (System.currentTimeMillis() - start) + " ms");
		}
		if (response == null) {
			// one way call: written, no response
			return null;
		}
		// Unmarshalled with m and clientId so that references in the value call back through the
		// same pool.
		final Object value = unmarshal(response.getValue(), m, clientId);
		if (!response.isException()) {
			return value;
		}
		final Throwable thrown = (Throwable) value;
		// Unchecked throwables and declared checked exceptions pass as they are; any other checked
		// exception is wrapped, since the proxy would otherwise raise
		// UndeclaredThrowableException. Example: a method declaring IOException rethrows a
		// FileNotFoundException unchanged.
		if (thrown instanceof RuntimeException || thrown instanceof Error) {
			throw thrown;
		}
		for (Class<?> declared : method.getExceptionTypes()) {
			if (declared.isInstance(thrown)) {
				throw thrown;
			}
		}
		throw new RemoteException("Undeclared exception thrown by remote method " + method.getName(), thrown);
	}

	/**
	 * The exception for a call whose connection failed: a RemoteException caused by the
	 * SSLHandshakeException when TLS failed, a ClosedException otherwise.
	 */
	private static Exception failure(final Throwable t) {
		// The whole cause chain is searched, so a handshake failure wrapped in other exceptions is
		// still reported as a TLS failure.
		for (Throwable cause = t; cause != null; cause = cause.getCause()) {
			if (cause instanceof SSLHandshakeException) {
				return new RemoteException("TLS handshake failed", cause);
			}
		}
		return (t instanceof ClosedException) ? (ClosedException) t : new ClosedException(t);
	}
}
