/*
 * Starts one StandInServer inside the test JVM on first use and hands out its URL; the port field
 * also serves as the started flag.
 */
package com.sollalia.stubs;

import java.io.File;
import java.rmi.RemoteException;

import org.h2.jdbcx.JdbcDataSource;

/**
 * The server stand-in in the tests' own JVM: its manager over an H2 database of its own, listening on a free
 * loopback port.
 */
public final class InProcessStandIn {

  private static int port;

  private InProcessStandIn() {
  }

  /**
   * @return the URL of the stand-in's <code>admin</code> database, started on the first call
   * @throws RemoteException if it can't listen
   */
  public static synchronized String url() throws RemoteException {
    // With the method synchronized, concurrent first callers start it once; a failed listen leaves
    // port at 0, so a later call tries again.
    if (port == 0) {
      final JdbcDataSource dataSource = new JdbcDataSource();
      // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes.
      dataSource.setURL("jdbc:h2:mem:inprocess;DB_CLOSE_DELAY=-1");
      StandInServer.initDatabase(dataSource, new File("stubs/conf/standin.sql"));
      port = StandInServer.listen(new StandInVDBManager(dataSource, "admin", "admin", "us_pst"), "localhost", 0);
    }
    return "//localhost:" + port + "/admin";
  }
}
