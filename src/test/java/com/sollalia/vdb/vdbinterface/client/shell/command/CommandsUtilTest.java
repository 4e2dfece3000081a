/*
 * Splits VQL scripts into single statements and fills ${NAME} placeholders from properties,
 * throwing an exception that names each placeholder left without a value.
 */
package com.sollalia.vdb.vdbinterface.client.shell.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.repository.MissingImportPropertiesException;

import java.util.Arrays;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class CommandsUtilTest {

  private static final String SCRIPT = "# a comment; not a command\n"
      + "CREATE TABLE t (a INT); -- rest of the line\n"
      + "INSERT INTO t VALUES ('x;y', \"q;\" /* inline; */);\n"
      + "SELECT * FROM ${TABLE_NAME}";

  @Test
  void splitsAScriptIntoStatementsWithoutComments() throws Exception {
    // Comments are dropped but the space before the inline one stays, quoted semicolons do not
    // split, and with no properties ${TABLE_NAME} is kept as written.
    assertEquals(Arrays.asList("CREATE TABLE t (a INT)", "INSERT INTO t VALUES ('x;y', \"q;\" )", "SELECT * FROM ${TABLE_NAME}"),
        CommandsUtil.parseVQLString(SCRIPT));
    // cleanComments keeps the statements joined by their semicolon and removes the whitespace
    // around it.
    assertEquals("SELECT 1;SELECT 2", CommandsUtil.cleanComments("SELECT 1 -- one\n;\n# two\nSELECT 2"));
  }

  @Test
  void fillsPropertiesAndReportsTheMissingOnes() throws Exception {
    final Properties properties = new Properties();
    properties.setProperty("TABLE_NAME", "t");
    assertEquals("SELECT * FROM t", CommandsUtil.parseVQLString(SCRIPT, properties).get(2));

    final MissingImportPropertiesException missing = assertThrows(MissingImportPropertiesException.class,
        () -> CommandsUtil.parseVQLString(SCRIPT, new Properties()));
    // The message lists each missing key followed by =.
    assertTrue(missing.getMessage().contains("TABLE_NAME="), missing.getMessage());
    // A script carrying this marker comment needs a properties file even though it has no
    // placeholders.
    assertThrows(MissingImportPropertiesException.class,
        () -> CommandsUtil.parseVQLString("# REQUIRES-PROPERTIES-FILE - # Do not remove this comment!\nSELECT 1"));
  }
}
