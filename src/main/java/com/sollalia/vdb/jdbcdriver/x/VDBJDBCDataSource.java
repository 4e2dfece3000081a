/*
 * Implements javax.sql.DataSource by holding connection settings as bean properties and opening a
 * new VDBJDBCConnection on each getConnection call. Each call builds a jdbc:vdb URL from server,
 * port and database and puts it in Properties with the credentials and URL parameters, then hands
 * these to a fresh VDBJDBCDriver. Timeout defaults are read from configuration in the constructor,
 * but a timeout joins the parameters only after its setter has been called. Description, network
 * protocol, role name and data source name are only stored and read back.
 */
package com.sollalia.vdb.jdbcdriver.x;

import org.apache.commons.lang3.StringUtils;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.jdbcdriver.VDBJDBCConnection;
import com.sollalia.vdb.jdbcdriver.VDBJDBCDriver;
import com.sollalia.vdb.jdbcdriver.configuration.ConfigurationParametersManager;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

import javax.sql.DataSource;

public class VDBJDBCDataSource implements DataSource {

    private static final SollaliaLog _log = SollaliaLogger.getSollaliaLogger("com.sollalia.vdb.jdbcdriver.x.VDBJDBCDataSource");

    /**
     * Like description, networkProtocol and roleName, this is never used when building a
     * connection here.
     */
    private String dataSourceName = "";
    private String description = "Virtual DataPort 7.0";
    private String networkProtocol = "tcp/ip";
    private String user = "";
    private String password = "";
    private String roleName = "";
    private String serverName = "localhost";
    private int portNumber = 9999;
    private String databaseName = "VDP";
    /**
     * Stays 0 if the configured default cannot be read; it is sent to the server only once
     * redefinedQueryTimeOut is true.
     */
    private int queryTimeOut = 0;
    /**
     * Set only by setQueryTimeOut, so the constructor's configured default is never forwarded by
     * getURLParams.
     */
    private boolean redefinedQueryTimeOut = false;
    private int chunkTimeOut = 0;
    private boolean redefinedChunkTimeOut = false;

    /**
     * Any exception while reading or parsing a default, such as a non-numeric value, is logged,
     * and that timeout keeps its 0.
     */
    public VDBJDBCDataSource() {
        // Finding default init values in configuration parameters file
        try {
            queryTimeOut = Integer.valueOf(ConfigurationParametersManager
                    .getParameter("vdbDataSource.queryTimeout.defaultValue"));
        } catch (Exception e) {
            _log.error("Error finding default value for query time out. Using '0'", e);
        }
        try {
            chunkTimeOut = Integer.valueOf(ConfigurationParametersManager
                    .getParameter("vdbDataSource.chunkTimeout.defaultValue"));
        } catch (Exception e) {
            _log.error("Error finding default value for chunk time out. Using '0'", e);
        }
    }

    @Override
    public Connection getConnection() throws SQLException {
        VDBJDBCConnection conn = new VDBJDBCConnection();
        String url = "jdbc:vdb://" + this.serverName + ":" + this.portNumber + "/" + this.databaseName;
        try {
            if (_log.isDebugEnabled()) {
                _log.debug("Creating connection with URL: " + url);
            }

            Properties info = new Properties();
            info.setProperty("dataSourceURL", url);

            if (user != null) {
                info.setProperty("user", this.user);
            }
            if (password != null) {
                info.setProperty("password", this.password);
            }
            // Get URL parameters and pass along if specified.
            Map<String, String> params = getURLParams(url);

            // The stored credential wins unless it is blank (null, empty or whitespace), in which
            // case the URL value is used. Either way the loop continues, so the generic copy
            // cannot overwrite a credential. Every other non-null pair is copied as is.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey().equals("user") && entry.getValue() != null) {
                    if (StringUtils.isBlank(this.user)) {
                        info.setProperty("user", entry.getValue());
                    }
                    continue;
                }
                if (entry.getKey().equals("password") && entry.getValue() != null) {
                    if (StringUtils.isBlank(this.password)) {

                        info.setProperty("password", entry.getValue());
                    }
                    continue;
                }
                if ((entry.getKey() != null) && (entry.getValue() != null)) {
                    info.setProperty(entry.getKey(), entry.getValue());
                }
            }

            // A new driver instance is created for every connection.
            return conn.getConnection(info, new VDBJDBCDriver());
        } catch (Exception e) {
            throw new SQLException(e.getLocalizedMessage());
        }
    }

    /**
     * Same merge as the no-argument variant, but the arguments replace the stored user and
     * password, which are ignored here. A blank argument lets a URL value fill that credential.
     */
    @Override
    public Connection getConnection(String username, String password) throws SQLException {
        VDBJDBCConnection conn = new VDBJDBCConnection();
        String url = "jdbc:vdb://" + this.serverName + ":" + this.portNumber + "/" + this.databaseName;
        try {
            if (_log.isDebugEnabled()) {
                _log.debug("Creating connection with URL: " + url);
            }
            Properties info = new Properties();
            info.setProperty("dataSourceURL", url);
            if (username != null) {
                info.setProperty("user", username);
            }
            if (password != null) {
                info.setProperty("password", password);
            }
            Map<String, String> params = getURLParams(url);

            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey().equals("user") && entry.getValue() != null) {
                    if (StringUtils.isBlank(username)) {
                        info.setProperty("user", entry.getValue());
                    }
                    continue;
                }
                if (entry.getKey().equals("password") && entry.getValue() != null) {
                    if (StringUtils.isBlank(password)) {

                        info.setProperty("password", entry.getValue());
                    }
                    continue;
                }
                if ((entry.getKey() != null) && (entry.getValue() != null)) {
                    info.setProperty(entry.getKey(), entry.getValue());
                }
            }

            return conn.getConnection(info, new VDBJDBCDriver());
        } catch (Exception e) {
            throw new SQLException(e.getLocalizedMessage());
        }
    }

    /**
     * Always 0, whatever was requested; setLoginTimeout never stores a value.
     */
    @Override
    public int getLoginTimeout() throws SQLException {
        return 0;
    }

    @Override
    public PrintWriter getLogWriter() throws SQLException {
        return null;
    }

    /**
     * Always throws, so callers that configure a login timeout on any DataSource get an
     * SQLException here.
     */
    @Override
    public void setLoginTimeout(int seconds) throws SQLException {
        throw new SQLException("setLoginTimeout method not neccesary to implement.");
    }

    @Override
    public void setLogWriter(PrintWriter out) throws SQLException {
        throw new SQLException("setLogWriter method not neccesary to implement.");
    }

    /**
     * Starts from the driver's parsed URL parameters and adds queryTimeout and chunkTimeout only
     * when their setters were called. For example, after setQueryTimeOut(30), the map gains
     * "queryTimeout"="30", which getConnection copies into the Properties.
     */
    private Map<String, String> getURLParams(String url) throws Exception {
        Map params = VDBJDBCDriver.getUrlParams(url);
        if (redefinedQueryTimeOut) {
            params.put("queryTimeout", String.valueOf(queryTimeOut));
        }
        if (redefinedChunkTimeOut) {
            params.put("chunkTimeout", String.valueOf(chunkTimeOut));
        }
        return params;
    }

    public String getDatabaseName() {
        return this.databaseName;
    }

    public String getDataSourceName() {
        return this.dataSourceName;
    }

    public String getDescription() {
        return this.description;
    }

    public String getNetworkProtocol() {
        return this.networkProtocol;
    }

    public String getPassword() {
        return this.password;
    }

    public int getPortNumber() {
        return this.portNumber;
    }

    public String getRoleName() {
        return this.roleName;
    }

    public String getServerName() {
        return this.serverName;
    }

    public String getUser() {
        return this.user;
    }

    public int getQueryTimeOut() {
        return this.queryTimeOut;
    }

    public int getChunkTimeOut() {
        return this.chunkTimeOut;
    }

    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }

    public void setDataSourceName(String dataSourceName) {
        this.dataSourceName = dataSourceName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNetworkProtocol(String networkProtocol) {
        this.networkProtocol = networkProtocol;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPortNumber(int portNumber) {
        this.portNumber = portNumber;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setUser(String user) {
        this.user = user;
    }

    /**
     * Also marks the value as redefined, so it is forwarded even if it equals the configured
     * default.
     */
    public void setQueryTimeOut(int queryTimeOut) {
        this.queryTimeOut = queryTimeOut;
        redefinedQueryTimeOut = true;
    }

    /**
     * Like setQueryTimeOut, this makes getURLParams send "chunkTimeout" on every later connection.
     */
    public void setChunkTimeOut(int chunkTimeOut) {
        this.chunkTimeOut = chunkTimeOut;
        redefinedChunkTimeOut = true;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }

    /**
     * Returns this object when iface is this class or one of its supertypes, such as
     * DataSource.class; otherwise it throws SQLException.
     */
    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException {
        if (isWrapperFor(iface)) {
            return (T) this;
        }
        throw new SQLException("Class is not a wrapper for " + iface.getName());
    }

    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        return iface.isAssignableFrom(this.getClass());
    }
}
