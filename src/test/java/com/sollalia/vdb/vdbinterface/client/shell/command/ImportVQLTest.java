/*
 * Runs VQL scripts through ImportVQL on connections to the server at InProcessStandIn.url(). The
 * script comes from a string, from a .vql file with a .properties file, or from a zip holding
 * both. run passes a listener that never cancels and copies every output message into a
 * StringBuilder. The tests then check the per-server job counts in ImportProgressInfo and the text
 * of that output. A second test covers a file that does not exist and a closed connection listed
 * before a working one.
 */
package com.sollalia.vdb.vdbinterface.client.shell.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollalia.stubs.InProcessStandIn;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnection;
import com.sollalia.vdb.vdbinterface.common.datasource.VDBDataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A VQL script run by ImportVQL on the server stand-in, from a string, a file and a zip.
 */
class ImportVQLTest {

  /**
   * The last statement selects from a table that does not exist, so each run has exactly one
   * failing job.
   */
  private static final String SCRIPT = "# import test\nCREATE TABLE imp_${V} (a INT);\n"
      + "INSERT INTO imp_${V} VALUES (${A}), (${B});\nSELECT * FROM imp_missing;\n";

  /**
   * JUnit creates a new temporary folder here for each test.
   */
  @TempDir
  Path folder;

  @Test
  void runsAScriptFromAStringAFileAndAZipReportingEachStatement() throws Exception {
    final Properties properties = new Properties();
    properties.setProperty("V", "string");
    properties.setProperty("A", "1");
    properties.setProperty("B", "2");
    // Each run sets V differently, so each one creates its own table, whose name must appear in
    // the output. With the last argument true the run reports 5 jobs; the zip run with false
    // reports 3.
    assertRun(new ImportVQL(SCRIPT, properties, true), "imp_string", 5);

    final File vql = Files.writeString(this.folder.resolve("script.vql"), SCRIPT).toFile();
    final File vqlProperties = Files.writeString(this.folder.resolve("script.properties"), "V=file\nA=1\nB=2\n").toFile();
    assertRun(new ImportVQL(vql, vqlProperties, new HashMap<>(), true), "imp_file", 5);

    final File zip = this.folder.resolve("script.zip").toFile();
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
      out.putNextEntry(new ZipEntry("script.vql"));
      out.write(SCRIPT.getBytes(StandardCharsets.UTF_8));
      out.putNextEntry(new ZipEntry("script.properties"));
      out.write("V=zip\nA=1\nB=2\n".getBytes(StandardCharsets.UTF_8));
    }
    // No properties file is passed, so V, A and B are read from script.properties inside the zip.
    assertRun(new ImportVQL(zip, null, new HashMap<>(), false), "imp_zip", 3);
  }

  @Test
  void aMissingFileIsReportedAndABrokenServerDoesNotStopTheNext() throws Exception {
    final Map<String, String> messages = new HashMap<>();
    // The constructor does not throw for a missing file; it stores a message under the VQL File
    // key of the map, and running it executes no jobs.
    final ImportVQL missing = new ImportVQL(this.folder.resolve("missing.vql").toFile(), null, messages, true);
    assertTrue(messages.get("VQL File").startsWith("Invalid VQL file"), messages.toString());
    final VDBConnection good = connect();
    final VDBConnection broken = connect();
    try {
      final StringBuilder nothing = new StringBuilder();
      run(missing, List.of(good), nothing);
      assertTrue(nothing.toString().contains("Number of jobs: 0\n"), nothing.toString());

      // Auto reconnect is turned off before close, so the broken connection stays closed; all
      // three statements must still run on the good connection at index 1.
      broken.setAutoReconnect(false);
      broken.close();
      final ImportVQL importVQL = new ImportVQL("CREATE TABLE imp_next (a INT);\nINSERT INTO imp_next VALUES (1);\nDROP TABLE imp_next;\n",
          null, false);
      final StringBuilder output = new StringBuilder();
      assertEquals(3, run(importVQL, List.of(broken, good), output).getnumOfExecutedJobsByServer(1), output.toString());
    } finally {
      good.close();
    }
  }

  private static void assertRun(final ImportVQL importVQL, final String table, final int jobs) throws Exception {
    final VDBConnection connection = connect();
    try {
      final StringBuilder output = new StringBuilder();
      final ImportProgressInfo progress = run(importVQL, List.of(connection), output);
      // Per-server counts are indexed by position in the connection list; only the imp_missing
      // statement may fail.
      assertEquals(1, progress.getNumOfErrorJobsByServer(0), output.toString());
      assertTrue(output.toString().contains("Number of jobs: " + jobs + "\n"), output.toString());
      assertTrue(output.toString().contains("2 rows affected."), output.toString());
      assertTrue(output.toString().contains("Command: SELECT * FROM imp_missing\nERROR:"), output.toString());
      assertTrue(output.toString().contains(table), output.toString());
    } finally {
      connection.close();
    }
  }

  private static VDBConnection connect() throws Exception {
    final Properties properties = new Properties();
    properties.setProperty("serverUrl", InProcessStandIn.url());
    properties.setProperty("user", "admin");
    properties.setProperty("password", "admin");
    return new VDBDataSource(properties).getConnection();
  }

  /** Runs the import on the connections, writing its messages to the output. */
  private static ImportProgressInfo run(final ImportVQL importVQL, final List<VDBConnection> connections, final StringBuilder output) {
    // updateProgress ignores intermediate progress, isCancel never stops the run, and messages are
    // appended whatever their level.
    return importVQL.execute(connections, new ImportVQL.ImportProgressListener() {
      @Override
      public void updateProgress(final ImportProgressInfo importInfo) {
        // the test reads the final counts
      }

      @Override
      public boolean isCancel() {
        return false;
      }

      @Override
      public void publishOutputMessage(final String message, final int level) {
        output.append(message);
      }
    });
  }
}
