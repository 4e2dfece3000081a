/*
 * Launches StandInServer's main in a child JVM from a temporary home with its own ports, then
 * talks to it as a client, over JMX and on its shutdown port. start copies and rewrites the
 * settings and waits for the listening line. stop sends SHUTDOWN and checks for a clean exit.
 * destroyForcibly in each finally keeps a failed test from leaving the child running.
 */
package com.sollalia.stubs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollalia.util.management.MBeansManager;
import com.sollalia.vdb.vdbinterface.client.printer.standard.StandardPrinter;
import com.sollalia.vdb.vdbinterface.client.printer.standard.StandardTableVO;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnection;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnectionException;
import com.sollalia.vdb.vdbinterface.common.datasource.VDBDataSource;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The stand-in started through its main in a child JVM, as the README starts it.
 */
class StandInServerTest {

  /**
   * A fresh directory for each test serves as the child's home and holds the copied settings.
   */
  @TempDir
  Path home;

  @Test
  void startsAnswersAndStopsOnShutdown() throws Exception {
    // Three separate free ports are used, for connections, the JMX registry and shutdown.
    final int port = freePort();
    final int registryPort = freePort();
    final int shutdownPort = freePort();
    final Process server = start(port, registryPort, shutdownPort, "");
    try {
      final VDBConnection connection = new VDBDataSource(connectionProperties(port, "admin")).getConnection();
      final StandardPrinter printer = new StandardPrinter();
      // The printer collects the result, and the first cell of the first row must be 1.
      connection.exec("SELECT 1 FROM DUAL()", printer);
      assertEquals(1, ((StandardTableVO) printer.getClientResult()).getRows().get(0)[0]);
      connection.close();

      // A wrong password must be refused when connecting, with a message starting with the
      // authentication error text.
      final VDBConnectionException refused = assertThrows(VDBConnectionException.class,
          () -> new VDBDataSource(connectionProperties(port, "wrong")).getConnection());
      assertTrue(refused.getMessage().startsWith("authentication error"), refused.getMessage());

      // Connects through the RMI registry on registryPort and checks that the server MBean is
      // registered.
      try (JMXConnector jmx = JMXConnectorFactory.connect(
          new JMXServiceURL("service:jmx:rmi:///jndi/rmi://localhost:" + registryPort + "/jmxrmi"))) {
        assertTrue(jmx.getMBeanServerConnection().isRegistered(new ObjectName(MBeansManager.SERVER_MBEAN_OBJECT_NAME)));
      }

      stop(server, shutdownPort);
    } finally {
      // After a clean stop the child has already exited; otherwise this kills it.
      server.destroyForcibly();
    }
  }

  @Test
  void startsWithoutARegistryURL() throws Exception {
    final int shutdownPort = freePort();
    // Removing the registry URL line from the settings checks that the server still starts and
    // stops without it.
    final Process server = start(freePort(), freePort(), shutdownPort, "standin.registryURL=localhost\n");
    try {
      stop(server, shutdownPort);
    } finally {
      server.destroyForcibly();
    }
  }

  /** Starts the stand-in on the given ports, without the given settings line, and waits until it listens. */
  private Process start(final int port, final int registryPort, final int shutdownPort, final String dropped) throws Exception {
    Files.copy(Path.of("stubs/conf/standin.sql"), this.home.resolve("standin.sql"), StandardCopyOption.REPLACE_EXISTING);
    final Path settings = Files.copy(Path.of("stubs/conf/standin.properties"), this.home.resolve("standin.properties"),
        StandardCopyOption.REPLACE_EXISTING);
    // The dropped line is removed first; then every 9999, 9997 and 9998 in the copy becomes the
    // server, registry and shutdown port.
    Files.writeString(settings, Files.readString(settings).replace(dropped, "").replace("9999", "" + port)
        .replace("9997", "" + registryPort).replace("9998", "" + shutdownPort));
    // The child runs with the same java executable and class path as the test and reads its
    // settings file and home from system properties.
    final Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
        System.getProperty("java.class.path"), "-DconfFile=" + settings, "-DSOLLALIA_HOME=" + this.home,
        StandInServer.class.getName()).redirectErrorStream(true).start();
    // Standard error is merged into standard output, so one reader sees all output.
    final BufferedReader output = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
    // Reads until a line contains "listens on"; if the child exits first, readLine returns null
    // and start returns anyway, leaving later steps to fail.
    for (String line = output.readLine(); line != null && !line.contains("listens on"); line = output.readLine()) {
      // wait until the stand-in listens
    }
    return server;
  }

  /** Sends SHUTDOWN, once the shutdown port listens, and checks that the stand-in ends well. */
  private static void stop(final Process server, final int shutdownPort) throws Exception {
    // Retries while the shutdown port refuses connections, up to 100 tries 100 ms apart, about ten
    // seconds in all; the last ConnectException is rethrown.
    for (int tries = 1; ; tries++) {
      try (Socket shutdown = new Socket("localhost", shutdownPort); OutputStream out = shutdown.getOutputStream()) {
        out.write("SHUTDOWN\n".getBytes(StandardCharsets.US_ASCII));
        break;
      } catch (final ConnectException e) {
        if (tries == 100) {
          throw e;
        }
        Thread.sleep(100);
      }
    }
    // The child must exit within 30 seconds, with status 0.
    assertTrue(server.waitFor(30, TimeUnit.SECONDS));
    assertEquals(0, server.exitValue());
  }

  private static Properties connectionProperties(final int port, final String password) {
    final Properties properties = new Properties();
    // The URL path names the admin database, and only the password varies between calls.
    properties.setProperty("serverUrl", "//localhost:" + port + "/admin");
    properties.setProperty("user", "admin");
    properties.setProperty("password", password);
    return properties;
  }

  private static int freePort() throws Exception {
    // Binding port 0 lets the system pick a free port, which is released when the socket closes.
    try (ServerSocket socket = new ServerSocket(0)) {
      return socket.getLocalPort();
    }
  }
}
