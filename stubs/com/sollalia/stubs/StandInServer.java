/*
 * STAND-IN, not part of the product: the server stand-in (see README). The server the driver talks to is not
 * part of this code; this small program takes its place for tests and tries. It starts through the project's
 * own ServerLauncher (RMI registry, JMX, shutdown port, data source on H2) and exports an IVDBManager through
 * the project's own RMI library.
 */
package com.sollalia.stubs;

import com.sollalia.internal.o.a.r.Modules;
import com.sollalia.internal.o.a.r.config.Configuration;
import com.sollalia.util.configuration.ConfigurationParametersManager;
import com.sollalia.util.launcher.CommonUtilManager;
import com.sollalia.util.launcher.ServerLauncher;
import com.sollalia.util.launcher.Tray;
import com.sollalia.util.sql.DataSourceLocator;
import com.sollalia.vdb.vdbinterface.common.IVDBManager;

import java.io.File;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.sql.DataSource;

/**
 * Boots the stand-in from the settings file named by the <code>confFile</code> system property.
 */
public class StandInServer extends ServerLauncher<IVDBManager> {

  private static final String PREFIX = "standin.";

  static {
    serverPrefixParameter = PREFIX;
    serverName = "VDB stand-in server";
    dataSourceNameParameter = PREFIX + "dataSourceName";
  }

  private IVDBManager manager;

  /**
   * Creates the launcher.
   */
  public StandInServer() {
    super(new CommonUtilManager(serverName, 1, 0, 0, 0));
  }

  /**
   * @param args none
   */
  public static void main(final String[] args) {
    new StandInServer().boot(args);
  }

  @Override
  protected void getValues() {
    // every value is read where it is used
  }

  @Override
  protected void configureServer(final String[] args, final Tray tray) {
    final DataSource dataSource = DataSourceLocator.getDataSource(ConfigurationParametersManager.getParameter(dataSourceNameParameter));
    initDatabase(dataSource, new File(new File(System.getProperty("confFile")).getParentFile(),
        ConfigurationParametersManager.getParameter(PREFIX + "initScript")));
    this.manager = new StandInVDBManager(dataSource, ConfigurationParametersManager.getParameter(PREFIX + "user"),
        ConfigurationParametersManager.getParameter(PREFIX + "password"), ConfigurationParametersManager.getParameter(PREFIX + "i18n"));
  }

  /**
   * Runs the script that creates the stand-in's databases and i18n maps.
   *
   * @param dataSource the stand-in's H2 database
   * @param script the SQL script
   */
  public static void initDatabase(final DataSource dataSource, final File script) {
    try (Connection connection = dataSource.getConnection();
        PreparedStatement statement = connection.prepareStatement("RUNSCRIPT FROM ?")) {
      statement.setString(1, script.getPath());
      statement.execute();
    } catch (final SQLException e) {
      throw new IllegalStateException("The stand-in's database could not be set up: " + e.getMessage(), e);
    }
  }

  @Override
  protected void registerServer(final String[] args) throws java.net.MalformedURLException, java.rmi.AlreadyBoundException,
      RemoteException {
    registerServer((IVDBManager) UnicastRemoteObject.exportObject(this.manager, 0), null);
    final int port = listen(this.manager, getRegistryURL(), ConfigurationParametersManager.getIntParameter(PREFIX + "port"));
    System.out.println(serverName + " listens on " + getRegistryURL() + ":" + port);
  }

  /**
   * Exports the manager through the project's RMI library, as clients reach it.
   *
   * @param manager the manager
   * @param host the host to listen on
   * @param port the port, or 0 for any free one
   * @return the port it listens on
   * @throws RemoteException if it can't listen
   */
  public static int listen(final IVDBManager manager, final String host, final int port) throws RemoteException {
    final Modules modules = Modules.getNewInstance(false);
    modules.setConfiguration(new Configuration().setServerHostName(host).setConfigurePort(port));
    try {
      modules.getExporter().export(IVDBManager.class, manager);
    } catch (final Exception e) {
      throw new RemoteException("The stand-in could not listen: " + e.getMessage(), e);
    }
    return modules.getConfiguration().getActualPort();
  }
}
