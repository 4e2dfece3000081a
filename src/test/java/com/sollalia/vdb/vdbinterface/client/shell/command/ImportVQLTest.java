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
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A VQL script run by ImportVQL on the server stand-in, from a string, a file and a zip.
 */
class ImportVQLTest {

  private static final String SCRIPT = "# import test\nCREATE TABLE imp_${V} (a INT);\n"
      + "INSERT INTO imp_${V} VALUES (${A}), (${B});\nSELECT * FROM imp_missing;\n";

  @TempDir
  Path folder;

  @Test
  void runsAScriptFromAStringAFileAndAZipReportingEachStatement() throws Exception {
    final Properties properties = new Properties();
    properties.setProperty("V", "string");
    properties.setProperty("A", "1");
    properties.setProperty("B", "2");
    assertRun(new ImportVQL(SCRIPT, properties, true), "imp_string");

    final File vql = Files.writeString(this.folder.resolve("script.vql"), SCRIPT).toFile();
    final File vqlProperties = Files.writeString(this.folder.resolve("script.properties"), "V=file\nA=1\nB=2\n").toFile();
    assertRun(new ImportVQL(vql, vqlProperties, new HashMap<>(), false), "imp_file");

    final File zip = this.folder.resolve("script.zip").toFile();
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
      out.putNextEntry(new ZipEntry("script.vql"));
      out.write(SCRIPT.getBytes(StandardCharsets.UTF_8));
      out.putNextEntry(new ZipEntry("script.properties"));
      out.write("V=zip\nA=1\nB=2\n".getBytes(StandardCharsets.UTF_8));
    }
    assertRun(new ImportVQL(zip, null, new HashMap<>(), false), "imp_zip");
  }

  private static void assertRun(final ImportVQL importVQL, final String table) throws Exception {
    final Properties properties = new Properties();
    properties.setProperty("serverUrl", InProcessStandIn.url());
    properties.setProperty("user", "admin");
    properties.setProperty("password", "admin");
    final VDBConnection connection = new VDBDataSource(properties).getConnection();
    final StringBuilder output = new StringBuilder();
    try {
      final ImportProgressInfo progress = importVQL.execute(List.of(connection), new ImportVQL.ImportProgressListener() {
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
      assertEquals(1, progress.getNumOfErrorJobsByServer(0), output.toString());
      assertTrue(output.toString().contains("2 rows affected."), output.toString());
      assertTrue(output.toString().contains("Command: SELECT * FROM imp_missing\nERROR:"), output.toString());
      assertTrue(output.toString().contains(table), output.toString());
    } finally {
      connection.close();
    }
  }
}
