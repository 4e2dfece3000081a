/*
 * Exports remote objects and builds client proxies for one Modules, both through UnicastRef
 * references created at run time. On the client side, the first proxy creates the Modules'
 * connection factory. On the server side, export starts the transport listening, and exportAs
 * registers the object in the object repository under a fresh ObjectID.
 */
package com.sollalia.internal.o.a.r;

import com.sollalia.internal.o.a.r.client.RemoteObjectAddress;
import com.sollalia.internal.o.a.r.client.UnicastRef;
import com.sollalia.internal.o.a.r.modules.Exporter;
import com.sollalia.internal.o.a.r.server.ObjectID;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.Remote;
import java.util.Collections;
import java.util.UUID;

/**
 * The Exporter of a Modules: proxies are java.lang.reflect proxies over a UnicastRef, built at run
 * time for any remote interface.
 */
public class DynamicExporter extends Exporter {

	private final Modules modules;

	public DynamicExporter(final Modules modules) {
		this.modules = modules;
	}

	/**
	 * The name an object exported under the class is bound with; the same on both sides.
	 */
	public static String bindName(final Class<?> clazz) {
		// Example: for an interface named Calc the name is "Calc@2092661", the simple name plus
		// its String hash; interfaces with the same simple name in different packages get the same
		// name.
		return clazz.getSimpleName() + "@" + clazz.getSimpleName().hashCode();
	}

	@Override
	public <T> T createRemoteProxy(final Class<T> remoteInterface, final String host, final int port, final UUID clientId)
		throws InterruptedException, UnknownHostException {
		// Called only so that an unresolvable host fails here with UnknownHostException; the
		// resolved address is discarded.
		InetAddress.getByName(host);
		final RemoteObjectAddress address = new RemoteObjectAddress("rmi://" + host + ":" + port, null);
		// Locked on modules so that concurrent callers create one factory; it is built from the
		// first caller's address, and later proxies to another host or port reuse it.
		synchronized (modules) {
			if (modules.getClientConnectionFactory() == null) {
				modules.setClientConnectionFactory(modules.getTransport().createClientConnectionFactory(address));
			}
		}
		final Class[] interfaces = {remoteInterface};
		return remoteInterface.cast(new UnicastRef(address, interfaces, null, modules.getUtil().getAnnotatedMethods(interfaces, Trace.class),
			bindName(remoteInterface), clientId, modules).createProxy());
	}

	@Override
	public <T extends Remote> T export(final Class<T> remoteInterface, final T object) throws InterruptedException, UnknownHostException {
		// Only export starts listening; exportObject does not call listen.
		modules.getTransport().listen();
		return remoteInterface.cast(exportAs(remoteInterface, object));
	}

	@Override
	public Remote exportObject(final Remote object) throws IOException {
		try {
			return exportAs(object.getClass(), object);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new InterruptedIOException(e.getMessage());
		}
	}

	private Remote exportAs(final Class<?> clazz, final Remote object) throws InterruptedException, UnknownHostException {
		final Class[] interfaces = modules.getUtil().getRemoteInterfaces(object.getClass());
		final ObjectID objectID = new ObjectID();
		final UnicastRef ref = (UnicastRef) modules.getTransport().export(clazz, interfaces, modules.getConfiguration(),
			modules.getUtil().getAnnotatedMethods(interfaces, OneWay.class), Collections.emptySet(),
			modules.getUtil().getAnnotatedMethods(interfaces, Trace.class), objectID, null, modules);
		// Relies on transport.export having created the repository entry for objectID.
		modules.getObjectRepository().get(objectID).setObject(object);
		return (Remote) ref.createProxy();
	}

	@Override
	public void unexport() {
		// Clears the whole repository, so every object exported through this Modules goes, not
		// just one.
		modules.getObjectRepository().clear();
	}
}
