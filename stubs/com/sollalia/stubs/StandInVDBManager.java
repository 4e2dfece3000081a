/*
 * STAND-IN, not part of the product: the server side of the connection in the server stand-in (see README).
 * It checks user and password against the stand-in's settings and opens each session on the stand-in's H2
 * database.
 */
package com.sollalia.stubs;

import com.sollalia.vdb.vdbinterface.common.DatabaseRoles;
import com.sollalia.vdb.vdbinterface.common.IQueryExecutor;
import com.sollalia.vdb.vdbinterface.common.IVDBManager;
import com.sollalia.vdb.vdbinterface.common.UserInfo;
import com.sollalia.vdb.vdbinterface.common.VDBServerException;
import com.sollalia.vdb.vdbinterface.common.VDBServerException.ExceptionSubType;
import com.sollalia.vdb.vdbinterface.common.connection.ConnectionResultData;
import com.sollalia.vdb.vdbinterface.common.connection.IConnectionResultData;
import com.sollalia.vdb.vdbinterface.common.saml.SamlOptions;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import javax.sql.DataSource;

/**
 * Opens sessions on H2 for the users of the settings.
 */
public class StandInVDBManager implements IVDBManager {

  private final DataSource dataSource;

  private final String user;

  private final String password;

  private final String i18n;

  /**
   * @param dataSource the stand-in's H2 database
   * @param user the user allowed in
   * @param password its password
   * @param i18n the i18n map of new sessions
   */
  public StandInVDBManager(final DataSource dataSource, final String user, final String password, final String i18n) {
    this.dataSource = dataSource;
    this.user = user;
    this.password = password;
    this.i18n = i18n;
  }

  @Override
  public void ping() {
    // answering is enough
  }

  @Override
  public IQueryExecutor open80(final Properties connectionSettings) throws VDBServerException {
    final String userName = connectionSettings.getProperty("user");
    if (!this.user.equals(userName) || !this.password.equals(connectionSettings.getProperty("password"))) {
      throw new VDBServerException(VDBServerException.AUTHENTICATION, ExceptionSubType.AUTHENTICATION_INVALID_PASSWORD, "invalid user or password");
    }
    final String database = connectionSettings.getProperty("database", "");
    try {
      final Connection connection = this.dataSource.getConnection();
      try (ResultSet schema = connection.getMetaData().getSchemas(null, database.toUpperCase())) {
        if (database.isEmpty() || !schema.next()) {
          connection.close();
          throw new VDBServerException(VDBServerException.AUTHENTICATION, ExceptionSubType.AUTHENTICATION_DATABASE_NOT_FOUND, "database " + database + " not found");
        }
      }
      try (Statement statement = connection.createStatement()) {
        statement.execute("SET SCHEMA \"" + database.toUpperCase().replace("\"", "") + "\"");
      }
      return new StandInQueryExecutor(connection, userName, database, this.i18n);
    } catch (final SQLException e) {
      throw new VDBServerException(VDBServerException.CONNECTION, e.getMessage());
    }
  }

  @Override
  public IConnectionResultData open80Extended(final Properties connectionSettings) throws VDBServerException {
    try {
      return new ConnectionResultData(open80(connectionSettings), null).compress();
    } catch (final IOException e) {
      throw new VDBServerException(VDBServerException.CONNECTION, e.getMessage());
    }
  }

  @Override
  public UserInfo getUserInfo(final Properties connectionSettings) {
    return new UserInfo();
  }

  @Override
  public DatabaseRoles getDatabaseRoles(final Properties connectionSettings) {
    return new DatabaseRoles();
  }

  @Override
  public String getServerKerberosPrincipal() {
    return null;
  }

  @Override
  public SamlOptions getServerSamlOptions() {
    return null;
  }

  @Override
  public String getUpdateName() {
    return "";
  }

  @Override
  public void close() {
    // sessions end with their executors
  }

  @Override
  public byte[] getServerInformation(final String request) {
    return new byte[0];
  }
}
