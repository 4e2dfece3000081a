/*
 * Drives ServerLauncher.registerServer through a minimal subclass whose hooks do nothing. It
 * checks that registerServer starts an RMI registry on the port read from
 * launcherTest.registryPort and binds the remote object as server next to a jmxrmi connector. It
 * also checks that the server management MBean is registered and that its attributes can be read
 * by a remote JMX client. The second test shows that an occupied port surfaces as a
 * RemoteException that wraps a BindException. Both tests write the port into the shared
 * configuration before constructing the launcher.
 */
package com.sollalia.util.launcher;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.management.ManagementFactory;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.util.List;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.junit.jupiter.api.Test;

import com.sollalia.util.configuration.ConfigurationParametersManager;
import com.sollalia.util.management.MBeansManager;

class ServerLauncherTest {

	/**
	 * The static block sets the inherited statics before any launcher is built, which is why the
	 * tests store the port under launcherTest.registryPort.
	 */
	private static class Launcher extends ServerLauncher<Remote> {
		static {
			serverPrefixParameter = "launcherTest.";
			serverName = "Test server";
		}

		Launcher() {
			// The product name and the four numbers come back as the single row of the ProductInfo
			// attribute, each as a string.
			super(new CommonUtilManager("Test server", 8, 0, 1, 20240307));
		}

		@Override
		protected void getValues() {
		}

		@Override
		protected void registerServer(final String[] args) {
		}

		@Override
		protected void configureServer(final String[] args, final Tray tray) {
		}
	}

	@Test
	void bindsTheServerAndPublishesItsManagementInfoThroughJmx() throws Exception {
		final int port;
		// Opening a server socket on port 0 and closing it at once yields a port that was free a
		// moment ago; another process could still take it before the registry binds it.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		ConfigurationParametersManager.setIntParameter("launcherTest.registryPort", port);
		new Launcher().registerServer(new Remote() {
		}, null);
		// list() asks the registry on that port for its bound names, so both server and jmxrmi
		// must be present there.
		assertTrue(List.of(LocateRegistry.getRegistry("localhost", port).list()).containsAll(List.of("server", "jmxrmi")));

		final ObjectName name = new ObjectName(MBeansManager.SERVER_MBEAN_OBJECT_NAME);
		assertTrue(ManagementFactory.getPlatformMBeanServer().isRegistered(name));
		// The status set here is what the remote client later reads as LicenseErrorMessage.
		MBeansManager.getInstance().updateServerManagementInfoStatus("licence expired");
		try (JMXConnector jmx = JMXConnectorFactory.connect(new JMXServiceURL(
				"service:jmx:rmi:///jndi/rmi://localhost:" + port + "/jmxrmi"))) {
			final MBeanServerConnection connection = jmx.getMBeanServerConnection();
			assertArrayEquals(new String[][] { { "Test server", "8", "0", "1", "20240307" } },
					(String[][]) connection.getAttribute(name, "ProductInfo"));
			assertEquals("licence expired", connection.getAttribute(name, "LicenseErrorMessage"));
			assertTrue(connection.isRegistered(new ObjectName("com.sollalia.mbeans:type=LogManagementInfo")));
		}
	}

	@Test
	void aTakenRegistryPortFailsWithTheBindExceptionTheLauncherReports() throws Exception {
		try (Socket taken = new Socket()) {
			// The bound socket keeps its local port occupied, so the registry cannot bind there.
			taken.bind(new InetSocketAddress(0));
			ConfigurationParametersManager.setIntParameter("launcherTest.registryPort", taken.getLocalPort());
			final RemoteException failure = assertThrows(RemoteException.class, () -> new Launcher().registerServer(new Remote() {
			}, null));
			// detail is the public cause field of RemoteException.
			assertInstanceOf(BindException.class, failure.detail);
		}
	}
}
