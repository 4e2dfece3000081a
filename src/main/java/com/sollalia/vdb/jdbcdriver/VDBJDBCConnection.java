/*
 * Implements a JDBC connection that hands transaction control, catalog lookup, timeouts and
 * connection checks to a DAO obtained from DAOFactory. getConnection must run after construction:
 * it records the driver, reads the publishing and autoCommit flags from the properties and
 * connects the DAO; until then isClosed reports true because no driver is set. The statement
 * factories accept only forward-only, read-only, close-at-commit result sets and give each new
 * statement a reference to this connection. Statements are tracked in openStatements through
 * registerStatement and unregisterStatement. close shuts them down along with the DAO, while abort
 * hands that work to an executor.
 */
package com.sollalia.vdb.jdbcdriver;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.jdbcdriver.dao.DAO;
import com.sollalia.vdb.jdbcdriver.dao.DAOFactory;
import com.sollalia.vdb.jdbcdriver.dao.DAOVDBProxy;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * VDB implementation of the java.sql.Connection class
 *
 */
public class VDBJDBCConnection implements Connection {
    private static final SollaliaLog log = SollaliaLogger.getSollaliaLogger(VDBJDBCConnection.class);

    /**
     * Default values (strings) of the connection parameters
     */
    public static final String PARAM_AUTO_COMMIT_DEFAULT_VALUE = Boolean.TRUE.toString();
    public static final String PARAM_IDENTIFIERS_UPPERCASE_DEFAULT_VALUE = Boolean.FALSE.toString();
    public static final String PARAM_PUBLISH_VIEWS_AS_TABLES_DEFAULT_VALUE = Boolean.FALSE.toString();
    public static final String PARAM_PUBLISH_CATALOGS_AS_SCHEMAS_DEFAULT_VALUE = Boolean.FALSE.toString();

    /**
     * Ping query for isValid when the DAO is not a DAOVDBProxy in no-auth mode; the next constant
     * is used in that mode instead.
     */
    private static String  DEFAULT_PING_QUERY_VALIDATE_CONNECTION = "SELECT 1 FROM DUAL()";
    private static String  PING_QUERY_VALIDATE_CONNECTION_NO_AUTH = "CONNECT";

    /**
     * Set by getConnection and cleared by close; isClosed tests only this field, so a null driver
     * means closed.
     */
    private VDBJDBCDriver driver = null;
    private SQLWarning warning = null;
    private boolean readOnly = false;
    /* Default value for the rs parameter at createStatement */
    private static final int defaultType = ResultSet.TYPE_FORWARD_ONLY;
    /* Default value for the rs parameter at createStatement */
    private static final int defaultConcurrency = ResultSet.CONCUR_READ_ONLY;
    /* Default value for the holdability when you create statement, preparedStatement or other */
    private static final int defaultHoldability = ResultSet.CLOSE_CURSORS_AT_COMMIT;
    /**
     * Replaced whole by setTypeMap, which rejects null; close sets it to null, so getTypeMap
     * returns null after closing.
     */
    private Map<String, Class<?>> typemap = new HashMap<String, Class<?>>();
    /**
     * Only stored and reported back; setTransactionIsolation changes this value and nothing else,
     * and nothing is passed to the DAO.
     */
    private int isolationLevel = TRANSACTION_SERIALIZABLE;
    private DatabaseMetaData dbmd = null;
    /**
     * Null before getConnection and after doClose; the chunk, timeout and i18n accessors test it
     * and throw "connection closed" when it is null.
     */
    private DAO dao = null;

    /**
     * Guarded by its own monitor; doClose sets it to null once the statements have been closed.
     */
    private List<Statement> openStatements = new ArrayList<Statement>();
    /**
     * Returned by getLock; commit, rollback and setAutoCommit hold it around their DAO calls so
     * those calls don't run at the same time.
     */
    private final Object lock = new Object();
    private boolean publishViewsAsTables = false;
    private boolean publishCatalogsAsSchemas = false;
    /**
     * True when the autoCommit property parses to true, which is also its default; then commit,
     * rollback and setAutoCommit return at once and getAutoCommit reports true.
     */
    private boolean disableTransactions = false;
    private Properties clientInfo = new Properties();

    /**
     * When false, close marks the connection closed but skips doClose; abort uses this to close
     * statements and the DAO later on an executor.
     */
    private final AtomicBoolean closeStatements = new AtomicBoolean(true);

    /**
     * The metadata object is built here with a reference to this connection, so getMetaData
     * returns the same instance even before getConnection runs.
     */
    public VDBJDBCConnection() {
        dbmd = new VDBJDBCDatabaseMetaData(this);
    }

	/**
	 * Fills in this already constructed instance and returns it rather than a new connection. A
	 * null info turns all three flags off and is still passed to dao.connect.
	 */
	public VDBJDBCConnection getConnection(Properties info, final VDBJDBCDriver driver) throws SQLException {
		this.driver = driver;

		// Each call replaces any DAO held before; the earlier one is not closed here.
		dao = DAOFactory.getInstance();

		// A missing key falls back to the default "false"; parseBoolean treats any value other
		// than a case-insensitive "true" as false, so "yes" gives false.
		publishViewsAsTables = (info != null
				? Boolean.parseBoolean(info.getProperty("publishViewsAsTables", 
						PARAM_PUBLISH_VIEWS_AS_TABLES_DEFAULT_VALUE)) 
						: false);
		publishCatalogsAsSchemas = info != null 
				? Boolean.parseBoolean(info.getProperty("publishCatalogsAsSchemas", 
						PARAM_PUBLISH_CATALOGS_AS_SCHEMAS_DEFAULT_VALUE)) 
						: false;
		// Example: info present without autoCommit gives the default "true", so
		// disableTransactions is true; info set to null gives false, so transaction calls reach
		// the DAO.
		disableTransactions = info != null 
				? Boolean.parseBoolean(info.getProperty("autoCommit", PARAM_AUTO_COMMIT_DEFAULT_VALUE)) 
						: false;

				// SQLExceptions from connect pass through unchanged; any other exception becomes a
				// new SQLException that carries only its message.
				try {
					dao.connect(info);
					return this;
				} catch (final SQLException e) {
					throw e;
				} catch (final Exception e) {
					throw new SQLException(e.getMessage());
				}
	}

	/**
	 * Adds the statement to openStatements so close can shut it down; adding the same statement
	 * twice keeps two entries.
	 */
	void registerStatement(Statement statement) {
		synchronized (this.openStatements) {
			this.openStatements.add(statement);
		}
	}

	/**
	 * List.remove drops only the first matching entry, so a statement registered twice stays
	 * listed once.
	 */
	void unregisterStatement(Statement statement) {
		synchronized (this.openStatements) {
			this.openStatements.remove(statement);
		}
	}

	/**
	 * Closes every tracked statement while holding the list's monitor; a SQLException from one
	 * statement is ignored so the rest are still closed.
	 */
	private void closeOpenStatements() {
		synchronized (this.openStatements) {
			// The loop runs over a copy, so it is not disturbed if a statement's close removes
			// that statement from openStatements; the monitor is reentrant, so such a removal on
			// this thread doesn't block.
			for (final Statement statement : new ArrayList<Statement>(this.openStatements)) {
				try {
					statement.close();
				} catch (final SQLException sqle) {
					//swallow
				}
			}
		}
	}

	Object getLock() {
		return this.lock;
	}

	/*
	 * -----------------------------
	 * Statements creation.
	 * -----------------------------
	 */
	public Statement createStatement() throws SQLException {
		// Default resultSet values used
		return createStatement(defaultType, defaultConcurrency);
	}

	/**
	 * Checks run in two stages: values outside the JDBC constants fail as "Invalid", and valid
	 * values other than the one supported fail as "Unsupported". Example: TYPE_SCROLL_INSENSITIVE
	 * passes the first check and fails with "Unsupported ResultSet type.", while 42 fails with
	 * "Invalid ResultSet type value.".
	 */
	public Statement createStatement(int rsType, int rsConcurrency) throws SQLException {
		VDBJDBCStatement statement;

		if (rsType != ResultSet.TYPE_FORWARD_ONLY && rsType != ResultSet.TYPE_SCROLL_INSENSITIVE
				&& rsType != ResultSet.TYPE_SCROLL_SENSITIVE) {
			throw new SQLException("Invalid ResultSet type value.");
		}

		if (rsConcurrency != ResultSet.CONCUR_READ_ONLY && rsConcurrency != ResultSet.CONCUR_UPDATABLE) {
			throw new SQLException("Invalid ResultSet concurrency value.");
		}

		if (rsType != ResultSet.TYPE_FORWARD_ONLY) {
			throw new SQLException("Unsupported ResultSet type.");
		}

		if (rsConcurrency != ResultSet.CONCUR_READ_ONLY) {
			throw new SQLException("Unsupported ResultSet concurrency.");
		}

		// Create and setup the statement
		statement = new VDBJDBCStatement(this);
		statement.setResultSetType(rsType);
		statement.setResultSetConcurrency(rsConcurrency);
		// Holdability isn't a parameter here, so the only supported value,
		// CLOSE_CURSORS_AT_COMMIT, is set.
		statement.setResultSetHoldability(ResultSet.CLOSE_CURSORS_AT_COMMIT);

		return statement;
	}

	/**
	 * Same checks as the two-argument form, plus holdability: HOLD_CURSORS_OVER_COMMIT is a valid
	 * constant but still rejected as unsupported.
	 */
	public Statement createStatement(int rsType, int rsConcurrency, int rsHoldability)
			throws SQLException {
		VDBJDBCStatement statement;

		if (rsType != ResultSet.TYPE_FORWARD_ONLY && rsType != ResultSet.TYPE_SCROLL_INSENSITIVE
				&& rsType != ResultSet.TYPE_SCROLL_SENSITIVE) {
			throw new SQLException("Invalid ResultSet type value.");
		}

		if (rsConcurrency != ResultSet.CONCUR_READ_ONLY && rsConcurrency != ResultSet.CONCUR_UPDATABLE) {
			throw new SQLException("Invalid ResultSet concurrency value.");
		}

		if (rsHoldability != ResultSet.CLOSE_CURSORS_AT_COMMIT && rsHoldability != ResultSet.HOLD_CURSORS_OVER_COMMIT) {
			throw new SQLException("Invalid ResultSet holdability value.");
		}

		if (rsType != ResultSet.TYPE_FORWARD_ONLY) {
			throw new SQLException("Unsupported ResultSet type.");
		}

		if (rsConcurrency != ResultSet.CONCUR_READ_ONLY) {
			throw new SQLException("Unsupported ResultSet concurrency.");
		}

		if (rsHoldability != ResultSet.CLOSE_CURSORS_AT_COMMIT) {
			throw new SQLException("Unsupported ResultSet holdability.");
		}

		statement = new VDBJDBCStatement(this);
		statement.setResultSetType(rsType);
		statement.setResultSetConcurrency(rsConcurrency);
		statement.setResultSetHoldability(rsHoldability);

		return statement;
	}

	public PreparedStatement prepareStatement(String sql) throws SQLException {
		return prepareStatement(sql, defaultType, defaultConcurrency);
	}

	/**
	 * The flag is checked against the two JDBC constants but not passed on, so
	 * RETURN_GENERATED_KEYS builds the same statement as NO_GENERATED_KEYS.
	 */
	public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
		if (autoGeneratedKeys != PreparedStatement.RETURN_GENERATED_KEYS
				&& autoGeneratedKeys != PreparedStatement.NO_GENERATED_KEYS) {
			throw new SQLException("Invalid autogenerated keys constant.");
		}

		return prepareStatement(sql, defaultType, defaultConcurrency);
	}

	/**
	 * The column indexes are ignored; the call builds a default forward-only, read-only prepared
	 * statement.
	 */
	public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
		return prepareStatement(sql, defaultType, defaultConcurrency);
	}

	/**
	 * All the other prepareStatement overloads end here or in the four-argument form; the SQL text
	 * goes unchanged to the VDBJDBCPreparedStatement constructor.
	 */
	public PreparedStatement prepareStatement(String sql, int rstype, int rsconcurrency) throws SQLException {
		VDBJDBCPreparedStatement statement;

		if (rstype != ResultSet.TYPE_FORWARD_ONLY && rstype != ResultSet.TYPE_SCROLL_INSENSITIVE
				&& rstype != ResultSet.TYPE_SCROLL_SENSITIVE) {
			throw new SQLException("Invalid ResultSet type value.");
		}

		if (rsconcurrency != ResultSet.CONCUR_READ_ONLY && rsconcurrency != ResultSet.CONCUR_UPDATABLE) {
			throw new SQLException("Invalid ResultSet concurrency value.");
		}

		if (rstype != ResultSet.TYPE_FORWARD_ONLY) {
			throw new SQLException("Unsupported ResultSet type.");
		}

		if (rsconcurrency != ResultSet.CONCUR_READ_ONLY) {
			throw new SQLException("Unsupported ResultSet concurrency.");
		}

		statement = new VDBJDBCPreparedStatement(this, sql);
		statement.setResultSetType(rstype);
		statement.setResultSetConcurrency(rsconcurrency);
		statement.setResultSetHoldability(ResultSet.CLOSE_CURSORS_AT_COMMIT);

		return statement;
	}

	/**
	 * Applies the same invalid-then-unsupported checks as the statement factories before building
	 * the prepared statement.
	 */
	public PreparedStatement prepareStatement(String sql, int rstype, int rsconcurrency, int rsholdability)
			throws SQLException {
		VDBJDBCPreparedStatement statement;

		if (rstype != ResultSet.TYPE_FORWARD_ONLY && rstype != ResultSet.TYPE_SCROLL_INSENSITIVE
				&& rstype != ResultSet.TYPE_SCROLL_SENSITIVE) {
			throw new SQLException("Invalid ResultSet type value.");
		}

		if (rsconcurrency != ResultSet.CONCUR_READ_ONLY && rsconcurrency != ResultSet.CONCUR_UPDATABLE) {
			throw new SQLException("Invalid ResultSet concurrency value.");
		}

		if (rsholdability != ResultSet.CLOSE_CURSORS_AT_COMMIT && rsholdability != ResultSet.HOLD_CURSORS_OVER_COMMIT) {
			throw new SQLException("Invalid ResultSet holdability value.");
		}

		if (rstype != ResultSet.TYPE_FORWARD_ONLY) {
			throw new SQLException("Unsupported ResultSet type.");
		}

		if (rsconcurrency != ResultSet.CONCUR_READ_ONLY) {
			throw new SQLException("Unsupported ResultSet concurrency.");
		}

		if (rsholdability != ResultSet.CLOSE_CURSORS_AT_COMMIT) {
			throw new SQLException("Unsupported ResultSet holdability.");
		}

		statement = new VDBJDBCPreparedStatement(this, sql);
		statement.setResultSetType(rstype);
		statement.setResultSetConcurrency(rsconcurrency);
		statement.setResultSetHoldability(rsholdability);

		return statement;
	}

	/**
	 * The column names are ignored, as the column indexes are in the int[] overload.
	 */
	public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
		return prepareStatement(sql, defaultType, defaultConcurrency);
	}

	public CallableStatement prepareCall(String sql) throws SQLException {
		return prepareCall(sql, defaultType, defaultConcurrency);
	}

	/**
	 * Builds a VDBJDBCCallableStatement with the same type and concurrency checks as
	 * prepareStatement.
	 */
	public CallableStatement prepareCall(String sql, int rstype, int rsconcurrency) throws SQLException {
		VDBJDBCCallableStatement statement;

		if (rstype != ResultSet.TYPE_FORWARD_ONLY && rstype != ResultSet.TYPE_SCROLL_INSENSITIVE
				&& rstype != ResultSet.TYPE_SCROLL_SENSITIVE) {
			throw new SQLException("Invalid ResultSet type value.");
		}

		if (rsconcurrency != ResultSet.CONCUR_READ_ONLY && rsconcurrency != ResultSet.CONCUR_UPDATABLE) {
			throw new SQLException("Invalid ResultSet concurrency value.");
		}

		if (rstype != ResultSet.TYPE_FORWARD_ONLY) {
			throw new SQLException("Unsupported ResultSet type.");
		}

		if (rsconcurrency != ResultSet.CONCUR_READ_ONLY) {
			throw new SQLException("Unsupported ResultSet concurrency.");
		}

		statement = new VDBJDBCCallableStatement(this, sql);
		statement.setResultSetType(rstype);
		statement.setResultSetConcurrency(rsconcurrency);
		statement.setResultSetHoldability(ResultSet.CLOSE_CURSORS_AT_COMMIT);

		return statement;
	}

	/**
	 * As the three-argument form, but holdability is also checked and only CLOSE_CURSORS_AT_COMMIT
	 * is accepted.
	 */
	public CallableStatement prepareCall(String sql, int rstype, int rsconcurrency, int rsholdability)
			throws SQLException {
		VDBJDBCCallableStatement statement;

		if (rstype != ResultSet.TYPE_FORWARD_ONLY && rstype != ResultSet.TYPE_SCROLL_INSENSITIVE
				&& rstype != ResultSet.TYPE_SCROLL_SENSITIVE) {
			throw new SQLException("Invalid ResultSet type value.");
		}

		if (rsconcurrency != ResultSet.CONCUR_READ_ONLY && rsconcurrency != ResultSet.CONCUR_UPDATABLE) {
			throw new SQLException("Invalid ResultSet concurrency value.");
		}

		if (rsholdability != ResultSet.CLOSE_CURSORS_AT_COMMIT && rsholdability != ResultSet.HOLD_CURSORS_OVER_COMMIT) {
			throw new SQLException("Invalid ResultSet holdability value.");
		}

		if (rstype != ResultSet.TYPE_FORWARD_ONLY) {
			throw new SQLException("Unsupported ResultSet type.");
		}

		if (rsconcurrency != ResultSet.CONCUR_READ_ONLY) {
			throw new SQLException("Unsupported ResultSet concurrency.");
		}

		if (rsholdability != ResultSet.CLOSE_CURSORS_AT_COMMIT) {
			throw new SQLException("Unsupported ResultSet holdability.");
		}

		statement = new VDBJDBCCallableStatement(this, sql);
		statement.setResultSetType(rstype);
		statement.setResultSetConcurrency(rsconcurrency);
		statement.setResultSetHoldability(rsholdability);

		return statement;
	}

	/*
	 * ------------------------------ Connection attributes ------------------------------
	 */

	public void setTypeMap(Map<String, Class<?>> map) throws SQLException {
		// Null is refused, so the map can only become null through close.
		if (map == null) {
			throw new SQLException("The given parameter can not be null");
		}
		this.typemap = map;
	}

	public Map<String, Class<?>> getTypeMap() throws SQLException {
		return this.typemap;
	}

	public void clearWarnings() throws SQLException {
		warning = null;
	}

	public SQLWarning getWarnings() throws SQLException {
		if (isClosed()) {
			throw new SQLException("getWarnings method can not be called with the connection closed.");
		}

		return this.warning;
	}

	public int getTransactionIsolation() throws SQLException {
		return isolationLevel;
	}

	/**
	 * All five Connection level constants are accepted, TRANSACTION_NONE included; any other int
	 * throws.
	 */
	public void setTransactionIsolation(int level) throws SQLException {
		if (level == TRANSACTION_NONE || level == TRANSACTION_READ_COMMITTED || level == TRANSACTION_READ_UNCOMMITTED ||
				level == TRANSACTION_REPEATABLE_READ || level == TRANSACTION_SERIALIZABLE) {
			isolationLevel = level;
		} else {
			throw new SQLException("Unsupported isolation level.");
		}
	}

	/**
	 * Reads the database name from the DAO each time it is called, so it needs an open DAO.
	 */
	public String getCatalog() throws SQLException {
		return dao.getDatabaseName();
	}

	/**
	 * Any catalog given is ignored, and getCatalog keeps reporting the DAO's database name.
	 */
	public void setCatalog(String catalog) throws SQLException {

	}

	public boolean isReadOnly() throws SQLException {
		return readOnly;
	}

	/**
	 * Only recorded for isReadOnly; nothing is passed to the DAO.
	 */
	public void setReadOnly(boolean readOnly) throws SQLException {
		this.readOnly = readOnly;
	}

	public DatabaseMetaData getMetaData() throws SQLException {
		return dbmd;
	}

	public boolean isClosed() throws SQLException {
		return driver == null;
	}

	/**
	 * Each step nulls its field after running, so a second call skips work already done.
	 */
	private void doClose() throws SQLException {
		if (this.openStatements != null) {
			closeOpenStatements();
			this.openStatements = null;
		}
		if (dao != null) {
			dao.close();
			dao = null;
		}
	}

	/**
	 * Returns at once if already closed. Otherwise it clears the driver first, so isClosed is true
	 * even if doClose throws.
	 */
	public void close() throws SQLException {
		if (isClosed()) {
			return;
		}

		driver = null;
		// Normally true; only abort sets it false for the length of its own close call.
		if (this.closeStatements.get()) {
			doClose();
		}
		// Cleared whether or not doClose ran, so an aborted connection loses these at once while
		// its statements and DAO remain open.
		warning = null;
		typemap = null;
	}

	/**
	 * No-op when disableTransactions is set; otherwise it goes to the DAO under the shared lock.
	 */
	public void commit() throws SQLException {
		if (disableTransactions) {
			return;
		}
		synchronized (getLock()) {
			dao.commit();
		}
	}

	public boolean getAutoCommit() throws SQLException {
		if (disableTransactions) {
			return true;
		}
		// Without a DAO, before getConnection or after doClose, the connection reports auto-commit
		// as on.
		return (dao == null ? true : dao.isAutoCommit());
	}

	/**
	 * Ignored when disableTransactions is set, so getAutoCommit keeps returning true whatever is
	 * passed.
	 */
	public void setAutoCommit(boolean autoCommit) throws SQLException {
		if (disableTransactions) {
			return;
		}
		synchronized (getLock()) {
			dao.setAutoCommit(autoCommit);
		}
	}

	public String nativeSQL(String sql) throws SQLException {
		return sql;
	}

	public int getHoldability() throws SQLException {
		return ResultSet.CLOSE_CURSORS_AT_COMMIT;
	}

	public void releaseSavepoint(Savepoint savepoint) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	public void rollback() throws SQLException {
		if (disableTransactions) {
			return;
		}
		synchronized (getLock()) {
			dao.rollback();
		}
	}

	/**
	 * With transactions disabled it returns quietly; otherwise savepoint rollback always fails.
	 */
	public void rollback(Savepoint savepoint) throws SQLException {
		if (disableTransactions) {
			return;
		}
		throw new SQLException("This driver does not support savepoints.");
	}

	/**
	 * The same two-stage check as the statement factories: an unknown value throws SQLException,
	 * while HOLD_CURSORS_OVER_COMMIT throws SQLFeatureNotSupportedException;
	 * CLOSE_CURSORS_AT_COMMIT is accepted and nothing is stored.
	 */
	public void setHoldability(int holdability) throws SQLException {
		if (holdability != ResultSet.CLOSE_CURSORS_AT_COMMIT && holdability != ResultSet.HOLD_CURSORS_OVER_COMMIT) {
			throw new SQLException("Invalid ResultSet holdability value.");
		}
		if (holdability != ResultSet.CLOSE_CURSORS_AT_COMMIT) {
			throw new SQLFeatureNotSupportedException();
		}
	}

	public Savepoint setSavepoint() throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	public Savepoint setSavepoint(String name) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	/**
	 * @return the driver
	 */
	protected VDBJDBCDriver getDriver() {
		return this.driver;
	}

	/**
	 * @return the DAO
	 */
	protected DAO getDAO() {
		return dao;
	}

	protected boolean isPublishViewsAsTables() {
		return publishViewsAsTables;
	}

	protected boolean isPublishCatalogsAsSchemas() {
		return publishCatalogsAsSchemas;
	}


	/**
	 * This and the chunk, timeout and i18n accessors below hand the value to the DAO and throw
	 * when it has been released.
	 */
	public long getChunkSize() throws SQLException {
		if (dao != null) {
			return dao.getChunkSize();
		}

		throw new SQLException("getChunkSize: connection closed.");
	}

	public long getChunkTimeout() throws SQLException {
		if (dao != null) {
			return dao.getChunkTimeout();
		}

		throw new SQLException("getChunkTimeout: connection closed.");
	}

	public long getQueryTimeout() throws SQLException {
		if (dao != null) {
			return dao.getQueryTimeout();
		}

		throw new SQLException("getQueryTimeout: connection closed.");
	}

	public void setChunkSize(long size) throws SQLException {
		if (dao != null) {
			dao.setChunkSize(size);
			return;
		}

		throw new SQLException("setChunkSize: connection closed.");
	}

	public void setChunkTimeout(long timeout) throws SQLException {
		if (dao != null) {
			dao.setChunkTimeout(timeout);
			return;
		}

		throw new SQLException("setChunkTimeout: connection closed.");
	}

	public void setQueryTimeout(long timeout) throws SQLException {
		if (dao != null) {
			dao.setQueryTimeout(timeout);
			return;
		}

		throw new SQLException("setQueryTimeout: connection closed.");
	}

	public void setI18n(String i18n) throws SQLException {
		if (dao != null) {
			dao.setI18n(i18n);
			return;
		}

		throw new SQLException("setI18n: connection closed.");
	}

	@Override
	public SQLXML createSQLXML() throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		// Only this object itself is returned; there is no wrapped delegate to unwrap.
		if (isWrapperFor(iface)) {
			return iface.cast(this);
		}
		throw new SQLException("Class is not a wrapper for " + iface.getName());
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		// True for any class or interface this runtime class extends or implements, such as
		// Connection or VDBJDBCConnection.
		return iface.isAssignableFrom(getClass());
	}

	@Override
	public void setClientInfo(String name, String value) throws SQLClientInfoException {
		// A null value removes the name, so getClientInfo(name) returns null afterwards.
		if (value != null) {
			this.clientInfo.setProperty(name, value);
		} else {
			this.clientInfo.remove(name);
		}
	}

	@Override
	public void setClientInfo(Properties properties) throws SQLClientInfoException {
		if (properties != null) {
			// The given object becomes the defaults of a new Properties, so its entries are looked
			// up through it rather than copied, and later changes to it still show.
			this.clientInfo = new Properties(properties);
		} else {
			this.clientInfo = new Properties();
		}
	}

	@Override
	public String getClientInfo(String name) throws SQLException {
		return this.clientInfo.getProperty(name);
	}

	@Override
	public Properties getClientInfo() throws SQLException {
		// The copy holds the current values, defaults included, as its own entries, so size() and
		// keySet() on the result see them.
		Properties copy = new Properties();
		// stringPropertyNames walks defaults as well as own entries, keeping only names whose key
		// and value are both Strings.
		for (String name : this.clientInfo.stringPropertyNames()) {
			copy.setProperty(name, this.clientInfo.getProperty(name));
		}
		return copy;
	}

	@Override
	public Clob createClob() throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public Blob createBlob() throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public NClob createNClob() throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public int getNetworkTimeout() throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public boolean isValid(int timeout) throws SQLException {
		// The ping query runs in its own thread, which interrupts this one when it finishes
		long timeoutMillis = timeout <= 0 ? Long.MAX_VALUE : timeout * 1000;
		// noAuth stays false unless the DAO is a DAOVDBProxy that reports no-auth mode.
		boolean noAuth = false;
		if (this.dao instanceof DAOVDBProxy) {
			noAuth = ((DAOVDBProxy) this.dao).isNoAuth();
		}
		// The query choice follows noAuth, and the fourth thread argument is its negation.
		String query = noAuth ? PING_QUERY_VALIDATE_CONNECTION_NO_AUTH : DEFAULT_PING_QUERY_VALIDATE_CONNECTION;
		QueryExecutionThread thread = new QueryExecutionThread(Thread.currentThread(), this, query, !noAuth);
		thread.start();
		try {
			// Example: timeout 5 sleeps up to 5000 ms; a timeout of 0 or less waits with no
			// practical limit, until the ping thread interrupts.
			Thread.sleep(timeoutMillis);
			// Reached only when the full time passed without an interrupt; the thread is told so
			// and the result is read below.
			thread.timeoutExpired();
		} catch (InterruptedException e) {
			if (log.isDebugEnabled()) {
				log.debug("isValid executed in time");
			}
		}

		// True only when the ping thread finished and reported no error; a timed-out ping gives
		// false.
		return thread.isFinished() && !thread.isError();
	}

	/**
	 * The schema is ignored; getSchema always returns null.
	 */
	@Override
	public void setSchema(String schema) throws SQLException {
	}

	@Override
	public String getSchema() throws SQLException {
		return null;
	}

	/**
	 * Marks the connection closed at once and leaves the slower closing of statements and the DAO
	 * to the executor.
	 */
	@Override
	public void abort(Executor executor) throws SQLException {
		// Don't close the statements yet. Close only the connection,
		this.closeStatements.set(false);

		// With closeStatements false, close only clears the driver, warnings and type map.
		close();

		// restart closeStatements and prepare for statements closing at a later time
		this.closeStatements.set(true);

		// The flag was set back to true above, but the task calls doClose directly, so it closes
		// the statements and DAO whatever the flag holds; errors go to the log, not to the caller.
		executor.execute(new Runnable() {

			@Override
			public void run() {
				try {
					VDBJDBCConnection.this.doClose();
				} catch (SQLException sqle) {
					log.error(sqle, sqle);
				}
			}
		});
	}
}
