/*
 * Runs statements over client connections opened through VDBDataSource against the server at
 * InProcessStandIn.url(), and checks how results reach a printer. Whole results come from exec,
 * rows are pulled one at a time by an iterator, and chunked results come from execDeferred
 * followed by getNextResult. Every test gets its own connection, opened before it and closed after
 * it. Further tests cover cancel from another thread, failed logins, reuse after close or after a
 * changed user, and pooled connections; clientPools reads the client modules' private state to
 * confirm that failed logins free what they opened.
 */
package com.sollalia.vdb.vdbinterface.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollalia.internal.o.a.r.Modules;
import com.sollalia.internal.o.a.r.ModulesManager;
import com.sollalia.stubs.InProcessStandIn;
import com.sollalia.vdb.vdbinterface.client.printer.standard.StandardPrinter;
import com.sollalia.vdb.vdbinterface.client.printer.standard.StandardTableVO;
import com.sollalia.vdb.vdbinterface.client.util.iterator.VDBResultSetIterator;
import com.sollalia.vdb.vdbinterface.common.clientResult.VQLException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common.AffectedRowsVO;
import com.sollalia.vdb.vdbinterface.common.connection.ProxyVDBConnectionUtil;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnection;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnectionException;
import com.sollalia.vdb.vdbinterface.common.datasource.VDBDataSource;
import com.sollalia.vdb.vdbinterface.common.datasource.pool.VDBConnectionPool;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A connection from VDBDataSource to the server stand-in, through the RMI library.
 */
class VQLClientTest {

  private VDBConnection connection;

  @BeforeEach
  void connect() throws Exception {
    this.connection = new VDBDataSource(settings("admin")).getConnection();
  }

  /**
   * Builds the settings for the admin user; a wrong password is passed to make logins fail.
   */
  private static Properties settings(final String password) throws Exception {
    final Properties properties = new Properties();
    properties.setProperty("serverUrl", InProcessStandIn.url());
    properties.setProperty("user", "admin");
    properties.setProperty("password", password);
    return properties;
  }

  @AfterEach
  void close() throws Exception {
    this.connection.close();
  }

  @Test
  void execGivesRowsMessagesAndErrorsToTheStandardPrinter() throws Exception {
    final StandardPrinter printer = new StandardPrinter();
    // The printer is reused, and getClientResult holds the result of the most recent exec.
    this.connection.exec("CREATE TABLE client_rows (id INT, name VARCHAR(10))", printer);
    this.connection.exec("INSERT INTO client_rows VALUES (1, 'one'), (2, NULL)", printer);
    final StandardTableVO inserted = (StandardTableVO) printer.getClientResult();
    assertEquals(2, ((AffectedRowsVO) inserted.getMessages().get(0).getObject()).getAffectedRows());

    this.connection.exec("SELECT * FROM client_rows ORDER BY id", printer);
    final StandardTableVO table = (StandardTableVO) printer.getClientResult();
    assertEquals("name", table.getSchema()[1].getName());
    assertArrayEquals(new Object[] {1, "one"}, table.getRows().get(0));
    assertArrayEquals(new Object[] {2, null}, table.getRows().get(1));

    // A failing statement both throws VQLException and leaves its error in the printer; only the
    // first five characters of the SQL state are compared.
    final VQLException error = assertThrows(VQLException.class, () -> this.connection.exec("SELECT * FROM no_such_table", printer));
    assertTrue(error.getMessage().contains("NO_SUCH_TABLE"), error.getMessage());
    assertEquals("42S02", ((StandardTableVO) printer.getClientResult()).getError().getSqlState().substring(0, 5));
  }

  @Test
  void theIteratorPullsRowsAndReportsErrors() throws Exception {
    // next returns each row as an Object[] and X arrives as a Long; 1 to 2500 sums to 2500 * 2501
    // / 2 = 3126250.
    final VDBResultSetIterator rows = new VDBResultSetIterator(this.connection, "SELECT X FROM SYSTEM_RANGE(1, 2500)");
    assertTrue(rows.executeQuery());
    long sum = 0;
    while (rows.hasNext()) {
      sum += (Long) ((Object[]) rows.next())[0];
    }
    assertEquals(2500L * 2501 / 2, sum);

    final VDBResultSetIterator failing = new VDBResultSetIterator(this.connection, "SELECT nonsense FROM");
    // The return of executeQuery is not checked here; the error is kept in getError and hasNext is
    // false.
    failing.executeQuery();
    assertFalse(failing.hasNext());
    assertTrue(failing.getError().getMessage().contains("Syntax error"), failing.getError().getMessage());
  }

  @Test
  void rowsArriveInTheChunksAskedFor() throws Exception {
    // Each getNextResult call adds up to 100 rows to the same table in the printer, so the
    // recorded counts grow by 100 per call.
    this.connection.setChunkSize(100);
    final StandardPrinter printer = new StandardPrinter();
    this.connection.execDeferred("SELECT X FROM SYSTEM_RANGE(1, 2500)", printer);
    final List<Integer> rowsAfterEachCall = new ArrayList<>();
    while (!printer.isFinished()) {
      this.connection.getNextResult(printer);
      rowsAfterEachCall.add(((StandardTableVO) printer.getClientResult()).getRows().size());
    }
    // the metadata, 25 chunks of 100 rows, the end
    assertEquals(27, rowsAfterEachCall.size());
    // Entry 0 is the metadata call and entry 26 the last one, so only entries 1 to 25 are checked:
    // 100, 200, up to 2500.
    for (int call = 1; call <= 25; call++) {
      assertEquals(call * 100, rowsAfterEachCall.get(call));
    }
    final List<Object[]> rows = ((StandardTableVO) printer.getClientResult()).getRows();
    for (int i = 0; i < rows.size(); i++) {
      assertEquals(i + 1L, rows.get(i)[0]);
    }
  }

  @Test
  void cancelEndsARunningExecWithItsError() throws Exception {
    // The exec returns its VQLException as a value, so the message can be read without unwrapping
    // a failed future.
    final CompletableFuture<Object> running = CompletableFuture.supplyAsync(() -> {
      try {
        return this.connection.exec("SELECT SUM(X) FROM SYSTEM_RANGE(1, 4000000000)", new StandardPrinter());
      } catch (final VQLException e) {
        return e;
      }
    });
    // Cancel is sent every 200 ms until the exec ends, at most 100 times, which is about 20
    // seconds, so a cancel that arrives before the statement runs does not decide the outcome.
    for (int i = 0; i < 100 && !running.isDone(); i++) {
      Thread.sleep(200);
      this.connection.cancel();
    }
    // If the exec is still running a second after the loop, get throws TimeoutException and the
    // test fails.
    final Object result = running.get(1, TimeUnit.SECONDS);
    assertTrue(result instanceof VQLException && ((VQLException) result).getMessage().contains("canceled"), String.valueOf(result));
  }

  @Test
  void aFailedLoginReleasesItsConnection() throws Exception {
    // The count also includes pools of connections that are still open, such as the one from
    // connect, so it is taken first as the baseline.
    final int pools = clientPools();
    for (int i = 0; i < 3; i++) {
      assertThrows(VDBConnectionException.class, () -> new VDBDataSource(settings("wrong")).getConnection());
    }
    assertEquals(pools, clientPools());
    // another session keeps the shared modules open, so the closed one is found closed by its ping
    final VDBConnection other = new VDBDataSource(settings("admin")).getConnection();
    try {
      // After close, the same connection still runs a statement, so exec reopens it; close in the
      // after-each hook then closes it again.
      this.connection.close();
      final StandardPrinter printer = new StandardPrinter();
      this.connection.exec("SELECT 1", printer);
      assertArrayEquals(new Object[] {1}, ((StandardTableVO) printer.getClientResult()).getRows().get(0));
    } finally {
      other.close();
    }
  }

  @Test
  void aChangedConnectionReopensWhileTheOldOneClosesAside() throws Exception {
    final Properties properties = settings("admin");
    properties.setProperty("asynchronousClose", "true");
    final VDBConnection asynchronous = new VDBDataSource(properties).getConnection();
    // Even with auto reconnect off, each setUserPwd followed by exec must return that loop's
    // value, ten times over.
    asynchronous.setAutoReconnect(false);
    try {
      final StandardPrinter printer = new StandardPrinter();
      for (int i = 0; i < 10; i++) {
        asynchronous.setUserPwd("admin");
        asynchronous.exec("SELECT " + i, printer);
        assertArrayEquals(new Object[] {i}, ((StandardTableVO) printer.getClientResult()).getRows().get(0));
      }
    } finally {
      asynchronous.close();
    }
  }

  /** The pools of the client modules: one for each connection that is not released. */
  private static int clientPools() throws Exception {
    // modulesInstances is a private static map and numberOfPools a private method, so both are
    // reached by reflection; the map is read while holding the ModulesManager class lock.
    final Field instances = ModulesManager.class.getDeclaredField("modulesInstances");
    instances.setAccessible(true);
    final Method numberOfPools = Modules.class.getDeclaredMethod("numberOfPools");
    numberOfPools.setAccessible(true);
    int pools = 0;
    synchronized (ModulesManager.class) {
      for (final Object modules : ((Map<?, ?>) instances.get(null)).values()) {
        pools += (Integer) numberOfPools.invoke(modules);
      }
    }
    return pools;
  }

  @Test
  void aPooledConnectionRunsStatements() throws Exception {
    // A connection proxied with a new VDBConnectionPool must run a statement like a direct one;
    // close sits in finally so it runs even when the assertion fails.
    final VDBConnection pooled = ProxyVDBConnectionUtil.newIVDBPoolableConnectionInstance(settings("admin"), new VDBConnectionPool());
    try {
      final StandardPrinter printer = new StandardPrinter();
      pooled.exec("SELECT 2 + 3", printer);
      assertArrayEquals(new Object[] {5}, ((StandardTableVO) printer.getClientResult()).getRows().get(0));
    } finally {
      pooled.close();
    }
  }
}
