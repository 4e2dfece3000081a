/*
 * Runs the driver end to end through DriverManager against the in-process server whose address
 * InProcessStandIn.url() gives, always as user admin. createTables builds the shared tables, index
 * and aliases once, before any test. The tests then share those tables, so each inserts rows with
 * its own ids (1 to 7, 100 and 101) that do not collide whatever order they run in. The tests
 * cover statements, batches and prepared statements, timestamp handling across JVM time zones,
 * callable statements and LOBs, and DatabaseMetaData. They also cover transactions, cancellation
 * and timeouts, the DataSource, URL parameters, and the server's DESC and LIST commands.
 */
package com.sollalia.vdb.jdbcdriver;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollalia.stubs.InProcessStandIn;
import com.sollalia.vdb.jdbcdriver.x.VDBJDBCDataSource;

import java.io.FilterReader;
import java.io.IOException;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Struct;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The driver through DriverManager, against the server stand-in.
 */
class VDBJDBCDriverTest {

  /**
   * Set once in createTables; every connection appends its own URL parameters to it.
   */
  private static String url;

  @BeforeAll
  static void createTables() throws Exception {
    url = "jdbc:vdb:" + InProcessStandIn.url();
    try (Connection connection = DriverManager.getConnection(url, "admin", "admin");
        Statement statement = connection.createStatement()) {
      // The NOT NULL on drv_lobs.text is what getColumns later reports as 0 and NO.
      statement.execute("CREATE TABLE drv_items (id INT PRIMARY KEY, name VARCHAR(20), price DECIMAL(6,2), added DATE)");
      statement.execute("CREATE INDEX drv_items_name ON drv_items (name)");
      statement.execute("CREATE TABLE drv_lobs (data BLOB, text CLOB NOT NULL)");
      // Each alias maps a SQL name onto the Java static method in its string; the
      // callable-statement tests call them as procedures.
      statement.execute("CREATE ALIAS drv_abs FOR 'java.lang.Math.abs(int)'");
      statement.execute("CREATE ALIAS drv_max FOR 'java.lang.Math.max(int,int)'");
    }
  }

  /**
   * Parameters are appended verbatim, so callers pass them starting with ?, or an empty string for
   * none.
   */
  private static Connection connect(final String parameters) throws SQLException {
    return DriverManager.getConnection(url + parameters, "admin", "admin");
  }

  @Test
  void queriesUpdatesBatchesAndPreparedStatements() throws Exception {
    try (Connection connection = connect(""); Statement statement = connection.createStatement()) {
      // One multi-row INSERT reports both rows in a single update count.
      assertEquals(2, statement.executeUpdate("INSERT INTO drv_items VALUES (1, 'one', 1.50, DATE '2020-01-02'), (2, 'two', NULL, NULL)"));

      final PreparedStatement insert = connection.prepareStatement("INSERT INTO drv_items VALUES (?, ?, ?, ?)");
      insert.setInt(1, 3);
      insert.setString(2, "it's");
      insert.setBigDecimal(3, new BigDecimal("3.25"));
      insert.setDate(4, Date.valueOf("2021-03-04"));
      insert.addBatch();
      insert.setInt(1, 4);
      insert.setNull(2, Types.VARCHAR);
      insert.setNull(3, Types.DECIMAL);
      insert.setNull(4, Types.DATE);
      insert.addBatch();
      // Each batched row reports an update count of one.
      assertArrayEquals(new int[] {1, 1}, insert.executeBatch());
      // a second batch sends only its own rows; a stream is read to its length, however it hands its characters over
      insert.setInt(1, 5);
      insert.setCharacterStream(2, new FilterReader(new StringReader("five")) {
        @Override
        public int read(final char[] buffer, final int offset, final int length) throws IOException {
          // Handing over at most two characters per read makes the driver keep reading until the
          // declared length of 4: "five" arrives as "fi" and then "ve".
          return super.read(buffer, offset, Math.min(length, 2));
        }
      }, 4);
      insert.setBigDecimal(3, null);
      insert.setNull(4, Types.DATE);
      insert.addBatch();
      assertArrayEquals(new int[] {1}, insert.executeBatch());
      statement.addBatch("INSERT INTO drv_items VALUES (6, 'six', NULL, NULL)");
      assertArrayEquals(new int[] {1}, statement.executeBatch());
      // The plain statement's batch is also emptied by executeBatch, so only row 7 runs here.
      statement.addBatch("INSERT INTO drv_items VALUES (7, 'seven', NULL, NULL)");
      assertArrayEquals(new int[] {1}, statement.executeBatch());
      final ResultSet five = statement.executeQuery("SELECT name, price FROM drv_items WHERE id = 5");
      assertTrue(five.next());
      assertEquals("five", five.getString(1));
      assertNull(five.getBigDecimal(2));

      final PreparedStatement select = connection.prepareStatement("SELECT id, name, price, added FROM drv_items WHERE id > ? ORDER BY id");
      select.setInt(1, 1);
      // The metadata is asked for before execution, so the driver must describe the query from the
      // prepared SQL alone.
      final ResultSetMetaData described = select.getMetaData();
      final List<String> types = new ArrayList<>();
      for (int i = 1; i <= described.getColumnCount(); i++) {
        types.add(described.getColumnType(i) + " " + described.getColumnTypeName(i));
      }
      assertEquals(List.of(Types.INTEGER + " INTEGER", Types.VARCHAR + " VARCHAR", Types.DECIMAL + " DECIMAL", Types.DATE + " DATE"), types);
      final ResultSet rows = select.executeQuery();
      final ResultSetMetaData metadata = rows.getMetaData();
      assertEquals(4, metadata.getColumnCount());
      assertEquals("name", metadata.getColumnName(2));
      assertEquals(Types.DECIMAL, metadata.getColumnType(3));
      assertTrue(rows.next());
      assertEquals(2, rows.getInt(1));
      // Row 2 was inserted with a NULL price, so getBigDecimal gives null and wasNull confirms it.
      assertNull(rows.getBigDecimal(3));
      assertTrue(rows.wasNull());
      assertTrue(rows.next());
      // Row 3's quote was sent as a parameter, so it comes back as it's with no doubling.
      assertEquals("it's", rows.getString("name"));
      assertEquals(new BigDecimal("3.25"), rows.getBigDecimal(3));
      assertEquals(Date.valueOf("2021-03-04"), rows.getDate(4));

      final SQLException error = assertThrows(SQLException.class, () -> statement.executeQuery("SELECT * FROM drv_missing"));
      // The server's vendor error code must reach getErrorCode.
      assertEquals(42102, error.getErrorCode());
    }
  }

  @Test
  void timestampsSetReadBackEqualInAnyJvmTimeZone() throws Exception {
    final TimeZone jvm = TimeZone.getDefault();
    try (Connection connection = connect("?i18n=us_pst"); Statement statement = connection.createStatement()) {
      // TIMESTAMP(6) keeps the microseconds of .123456 that the equality checks below compare.
      statement.execute("CREATE TABLE drv_times (id INT, ts TIMESTAMP(6), old TIMESTAMP, d DATE)");
      statement.executeUpdate("INSERT INTO drv_times VALUES (0, TIMESTAMP '2024-02-29 13:05:07.123456', NULL, NULL)");
      int id = 0;
      for (final String zone : new String[] {"Asia/Kolkata", "America/New_York"}) {
        // The JVM default zone changes on each pass; the finally block restores it so later tests
        // are not affected.
        TimeZone.setDefault(TimeZone.getTimeZone(zone));
        final Timestamp set = Timestamp.valueOf("2024-02-29 13:05:07.123456");
        final PreparedStatement insert = connection.prepareStatement("INSERT INTO drv_times VALUES (?, ?, ?, ?)");
        insert.setInt(1, ++id);
        insert.setTimestamp(2, set);
        // in 1900 the JVM's offset for Asia/Kolkata differs from java.time's
        insert.setTimestamp(3, Timestamp.valueOf("1900-01-01 00:00:00"));
        insert.setDate(4, Date.valueOf("1900-01-01"));
        insert.executeUpdate();
        // Row 0 was inserted as a literal, so matching it proves that a parameter and a literal of
        // the same wall-clock time compare equal.
        final PreparedStatement select = connection.prepareStatement("SELECT id, ts, CAST(old AS VARCHAR), d FROM drv_times WHERE ts = ? ORDER BY id");
        select.setTimestamp(1, set);
        final ResultSet rows = select.executeQuery();
        // id is 1 after the first zone and 2 after the second, so the loop expects rows 0 to id in
        // order.
        for (int i = 0; i <= id; i++) {
          assertTrue(rows.next(), zone);
          assertEquals(i, rows.getInt(1));
          assertEquals(set, rows.getTimestamp(2), zone);
        }
        // After the loop the cursor sits on the row just inserted; casting old to VARCHAR reads
        // its stored text, so a zone shift on write would show even if reading shifted it back.
        assertEquals("1900-01-01 00:00:00", rows.getString(3), zone);
        assertEquals(Date.valueOf("1900-01-01"), rows.getDate(4), zone);
        assertFalse(rows.next());
      }
    } finally {
      TimeZone.setDefault(jvm);
    }
  }

  @Test
  void callableStatementsLobsAndDescriptions() throws Exception {
    try (Connection connection = connect(""); Statement statement = connection.createStatement()) {
      // The {call ...} escape runs the drv_abs alias, and its result comes back as a one-row
      // result set.
      final CallableStatement call = connection.prepareCall("{call drv_abs(-7)}");
      final ResultSet called = call.executeQuery();
      assertTrue(called.next());
      assertEquals(7, called.getInt(1));

      statement.executeUpdate("INSERT INTO drv_lobs VALUES (X'0102FF', 'a long text')");
      final ResultSet lobs = statement.executeQuery("SELECT data, text FROM drv_lobs");
      assertTrue(lobs.next());
      // X'0102FF' is a hex binary literal; FF reads back as the signed byte -1, and Blob positions
      // start at 1.
      assertArrayEquals(new byte[] {1, 2, -1}, lobs.getBlob(1).getBytes(1, 3));
      assertArrayEquals(new byte[] {1, 2, -1}, lobs.getBlob(1).getBinaryStream(1, 3).readAllBytes());
      assertEquals("a long text", lobs.getClob(2).getSubString(1, 11));

      // DESC VIEW returns one row per field in column order, with an isPrimaryKey flag.
      final ResultSet description = statement.executeQuery("DESC VIEW drv_items");
      final List<String> fields = new ArrayList<>();
      while (description.next()) {
        fields.add(description.getString("fieldname") + ":" + description.getBoolean("isPrimaryKey"));
      }
      assertEquals(List.of("id:true", "name:false", "price:false", "added:false"), fields);
    }
  }

  @Test
  void callableStatementsWithParametersOfTheProceduresTheServerDescribes() throws Exception {
    try (Connection connection = connect("")) {
      final CallableStatement call = connection.prepareCall("{call drv_max(?, ?)}");
      call.setInt(1, 4);
      // The server lists this parameter as p2, so the name P2 shows that parameter names match
      // without regard to case.
      call.setInt("P2", 9);
      final ResultSet called = call.executeQuery();
      assertTrue(called.next());
      assertEquals(9, called.getInt(1));
      // a procedure the server does not describe takes its parameters by position
      final CallableStatement qualified = connection.prepareCall("{call admin.drv_abs(?)}");
      qualified.setInt(1, -3);
      final ResultSet abs = qualified.executeQuery();
      assertTrue(abs.next());
      assertEquals(3, abs.getInt(1));

      final DatabaseMetaData metadata = connection.getMetaData();
      final List<String> procedures = new ArrayList<>();
      // The % pattern lists both aliases, drv_abs before drv_max.
      final ResultSet listed = metadata.getProcedures(null, null, "%");
      while (listed.next()) {
        procedures.add(listed.getString("PROCEDURE_NAME"));
      }
      assertEquals(List.of("drv_abs", "drv_max"), procedures);
      final List<String> parameters = new ArrayList<>();
      final ResultSet columns = metadata.getProcedureColumns(null, null, "drv_max", null);
      while (columns.next()) {
        parameters.add(columns.getString("COLUMN_NAME") + ":" + columns.getInt("COLUMN_TYPE") + ":" + columns.getInt("DATA_TYPE")
            + ":" + columns.getInt("ORDINAL_POSITION"));
      }
      // The return value comes first, as an OUT column at ordinal 1, then the inputs p1 and p2;
      // DATA_TYPE 4 is Types.INTEGER and COLUMN_TYPE 1 is procedureColumnIn.
      assertEquals(List.of("result:" + DatabaseMetaData.procedureColumnOut + ":4:1", "p1:1:4:2", "p2:1:4:3"), parameters);
    }
  }

  @Test
  void databaseMetaDataDescribesCatalogsTablesColumnsAndKeys() throws Exception {
    try (Connection connection = connect("")) {
      final DatabaseMetaData metadata = connection.getMetaData();
      final ResultSet catalogs = metadata.getCatalogs();
      assertTrue(catalogs.next());
      // The first catalog listed is the one named admin.
      assertEquals("admin", catalogs.getString("TABLE_CAT"));

      // drv_% may also match the other drv_ tables; only the first row, drv_items, is checked.
      final ResultSet tables = metadata.getTables("admin", null, "drv_%", new String[] {"TABLE"});
      assertTrue(tables.next());
      assertEquals("drv_items", tables.getString("TABLE_NAME"));

      // The column pattern pri% leaves only price.
      final ResultSet columns = metadata.getColumns("admin", null, "drv_items", "pri%");
      assertTrue(columns.next());
      assertEquals(Types.DECIMAL, columns.getInt("DATA_TYPE"));
      assertFalse(columns.next());
      final ResultSet notNull = metadata.getColumns("admin", null, "drv_lobs", "%");
      final List<String> nullable = new ArrayList<>();
      while (notNull.next()) {
        nullable.add(notNull.getString("COLUMN_NAME") + ":" + notNull.getInt("NULLABLE") + ":" + notNull.getString("IS_NULLABLE"));
      }
      // NULLABLE 1 is columnNullable and 0 is columnNoNulls, agreeing with the IS_NULLABLE text.
      assertEquals(List.of("data:1:YES", "text:0:NO"), nullable);

      final ResultSet keys = metadata.getPrimaryKeys("admin", null, "drv_items");
      assertTrue(keys.next());
      assertEquals("id", keys.getString("COLUMN_NAME"));
    }
  }

  @Test
  void transactionsValidityCancelDataSourceAndUrlParameters() throws Exception {
    try (Connection connection = connect("?autoCommit=false"); Statement statement = connection.createStatement()) {
      connection.setAutoCommit(false);
      statement.executeUpdate("INSERT INTO drv_items VALUES (100, 'rolled back', NULL, NULL)");
      // The rollback discards row 100, so only row 101 is found after the commit.
      connection.rollback();
      statement.executeUpdate("INSERT INTO drv_items VALUES (101, 'committed', NULL, NULL)");
      connection.commit();
      final ResultSet kept = statement.executeQuery("SELECT id FROM drv_items WHERE id >= 100");
      assertTrue(kept.next());
      assertEquals(101, kept.getInt(1));
      assertFalse(kept.next());
      connection.commit();

      assertTrue(connection.isValid(5));
      connection.setClientInfo("ApplicationName", "drv");
      assertEquals("drv", connection.getClientInfo().get("ApplicationName"));
      // The query runs on another thread so this one can cancel it; the exception is returned
      // rather than thrown, so the future completes normally with it.
      final CompletableFuture<Object> running = CompletableFuture.supplyAsync(() -> {
        try {
          // Summing four billion values runs long enough to be cancelled.
          return statement.executeQuery("SELECT SUM(X) FROM SYSTEM_RANGE(1, 4000000000)");
        } catch (final SQLException e) {
          return e;
        }
      });
      // cancel is repeated every 200 ms, up to 100 times, until the query ends, so a cancel sent
      // before the query has started is retried.
      for (int i = 0; i < 100 && !running.isDone(); i++) {
        Thread.sleep(200);
        statement.cancel();
      }
      // The cancelled query fails with the same SQL state that the timeout test expects.
      assertEquals("57014", ((SQLException) running.get(1, TimeUnit.SECONDS)).getSQLState());
    }

    final VDBJDBCDataSource dataSource = new VDBJDBCDataSource();
    dataSource.setServerName("localhost");
    // The port is cut out of the URL as the digits between the last colon that is followed by
    // digits and a slash.
    dataSource.setPortNumber(Integer.parseInt(url.replaceAll(".*:(\\d+)/.*", "$1")));
    dataSource.setDatabaseName("admin");
    try (Connection connection = dataSource.getConnection("admin", "admin")) {
      assertTrue(connection.isValid(5));
    }

    // An unknown URL parameter is rejected at connect time, and its name appears in the message.
    final SQLException invalid = assertThrows(SQLException.class, () -> connect("?noSuchParameter=1"));
    assertTrue(invalid.getMessage().contains("noSuchParameter"), invalid.getMessage());
  }

  @Test
  void queryTimeoutStopsTheStatementWithAnError() throws Exception {
    try (Connection connection = connect(""); Statement statement = connection.createStatement()) {
      // With a one-second timeout the same long query must fail within five seconds.
      statement.setQueryTimeout(1);
      final long start = System.currentTimeMillis();
      final SQLException error = assertThrows(SQLException.class, () -> statement.executeQuery("SELECT SUM(X) FROM SYSTEM_RANGE(1, 4000000000)"));
      assertEquals("57014", error.getSQLState());
      assertTrue(System.currentTimeMillis() - start < 5000);
    }
  }

  @Test
  void usersRolesFunctionsAndCustomWrappersAreDescribed() throws Exception {
    try (Connection connection = connect(""); Statement statement = connection.createStatement()) {
      final ResultSet user = statement.executeQuery("DESC USER admin");
      assertTrue(user.next());
      assertEquals("admin", user.getString("name"));
      // DESC USER reports the admin flag as the string true.
      assertEquals("true", user.getString("admin"));

      statement.execute("CREATE ROLE drv_reader");
      statement.execute("CREATE ROLE drv_writer");
      statement.execute("GRANT drv_reader TO drv_writer");
      final ResultSet role = statement.executeQuery("DESC ROLE drv_writer");
      assertTrue(role.next());
      // The role granted to drv_writer appears in the roles column, one row for the single grant.
      assertEquals("drv_reader", role.getString("roles"));
      assertFalse(role.next());

      final ResultSet functions = statement.executeQuery("LIST FUNCTIONS");
      assertTrue(functions.next());
      assertEquals("drv_abs", functions.getString("name"));
      assertEquals("Condition", functions.getString("type"));
      // drv_abs is listed first, typed Condition, and its syntax shows the int parameter as
      // INTEGER.
      assertEquals("drv_abs(INTEGER)", functions.getString("syntax"));

      final ResultSet wrapper = statement.executeQuery("DESC WRAPPER CUSTOM drv_items");
      assertTrue(wrapper.next());
      assertEquals("drv_items", wrapper.getString("name"));
      assertEquals(List.of("java.lang.Integer", "java.lang.String", "java.math.BigDecimal", "java.sql.Date"),
          Arrays.asList(((Struct) wrapper.getObject("output schema")).getAttributes()));

      // An unknown user is an error, not an empty result.
      assertThrows(SQLException.class, () -> statement.executeQuery("DESC USER nobody"));
    }
  }
}
