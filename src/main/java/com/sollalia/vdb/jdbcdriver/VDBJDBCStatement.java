/*
 * A JDBC statement that runs SQL text through the DAO of its owning connection, one call at a time
 * under the connection's lock. execute and executeQuery strip comments from the SQL and pick one
 * of three DAO paths: deferred execution for call, query wrapper and select/with statements that
 * are not select-into; a query-plan path for desc queryplan; or a plain execute that yields a
 * ResultSet, an SQLException or a Long count. The latest outcome is held in result or updateCount,
 * and getResultSet and getUpdateCount read it from there. close releases the result, cancels an
 * unfinished async result and unregisters from the connection. setMaxRows keeps a query-limit pair
 * in a ContextFilter that callers read through getContextFilter.
 */
package com.sollalia.vdb.jdbcdriver;

import org.apache.commons.lang3.StringUtils;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.jdbcdriver.conversion.filter.ContextFilter;
import com.sollalia.vdb.jdbcdriver.conversion.filter.ContextFilterPair;
import com.sollalia.vdb.jdbcdriver.dao.DAO;
import com.sollalia.vdb.vdbinterface.client.shell.command.CommandsUtil;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class VDBJDBCStatement implements Statement {

    private static final SollaliaLog _log = SollaliaLogger.getSollaliaLogger(VDBJDBCStatement.class);
    protected VDBJDBCConnection con = null;
    protected DAO dao = null;
    private int resultsettype = ResultSet.TYPE_FORWARD_ONLY;
    private int resultsetconcurrency = ResultSet.CONCUR_READ_ONLY;
    private int resultsetholdability = ResultSet.CLOSE_CURSORS_AT_COMMIT;
    protected int timeout = 0; /* seconds - 0 unlimited */
    /**
     * Zero means no row limit; setMaxRows mirrors any positive value into contextFilter.
     */
    private int maxrows = 0;
    private SQLWarning warnings = null;

    protected ResultSet result = null;
    /**
     * An Integer so that null can mean no pending count; getUpdateCount clears it after one read.
     */
    private Integer updateCount;
    /**
     * Seeded from the DAO chunk size in the constructor; getFetchSize clamps it to the int range.
     */
    private long fetchSize = 0;
    /**
     * Created lazily by the first addBatch and emptied after every executeBatch.
     */
    private List<String> batchCommands = null;
    private boolean closeOnCompletion = false;

    /**
     * Case-insensitive, with optional leading whitespace; DOTALL lets the statement after "desc
     * queryplan" span several lines.
     */
    private static Pattern descQueryPlanPattern = Pattern.compile("(?i)(?m)\\s*desc\\s+queryplan\\s+.*",
            Pattern.DOTALL);
    /**
     * Matches "select ... into <word or quoted name> from ...", for example "SELECT a INTO t FROM
     * s", which isDeferred then keeps off the deferred path.
     */
    private static Pattern selectIntoPattern = Pattern.compile("(?i)(?m)\\s*select\\s+.*\\s+into\\s+(\\w+|\\\".*\\\")\\s+from\\s+.*",
            Pattern.DOTALL);

    /**
     * Stays null until setMaxRows first sets a positive limit, and is reset to null by close.
     */
    private ContextFilter contextFilter = null;

    public VDBJDBCStatement(VDBJDBCConnection connection) {
        this(connection, false);
    }

    /**
     * A null connection leaves con and dao null and fetchSize at 0. The execute methods then
     * cannot work, because they synchronize on the connection's lock.
     */
    public VDBJDBCStatement(VDBJDBCConnection con, boolean closeOnCompletion) {
        this.closeOnCompletion = closeOnCompletion;
        if (con != null) {
            this.con = con;
            // Registering lets the connection track this statement until close unregisters it; the
            // DAO is reset before the statement runs anything.
            this.con.registerStatement(this);
            this.dao = con.getDAO();
            this.dao.resetExecution();
            this.fetchSize = (int) this.dao.getChunkSize();
        }
    }

    @Override
    public Connection getConnection() throws SQLException {
        return this.con;
    }

    @Override
    public boolean execute(String sql) throws SQLException {
        // Locking on the connection stops statements that share one connection and DAO from
        // interleaving their calls.
        synchronized (con.getLock()) {
            _log.debug("execute(String)");
            // Clearing both outcomes first means a thrown exception leaves no stale result or
            // count from an earlier call.
            this.result = null;
            this.updateCount = null;
            String trimmedSql = sql.trim();
            String clearSql = cleanSql(trimmedSql);
            if (isDeferred(clearSql)) {
                this.result = this.dao.executeDeferred(trimmedSql, this, this.timeout * 1000);
            } else if (isDescQueryPlan(clearSql)) {
                this.result = this.dao.executeDescQueryPlan(this, trimmedSql, this.timeout * 1000);
            } else {
                Object result = this.dao.execute(trimmedSql, this, this.timeout * 1000);
                if (result instanceof ResultSet) {
                    this.result = (ResultSet) result;
                } else if (result instanceof SQLException) {
                    throw (SQLException) result;
                } else {
                    // Counts are clamped to the int range. For example, 3000000000 becomes
                    // Integer.MAX_VALUE.
                    long ret = (Long) result;
                    if (ret < Integer.MAX_VALUE) {
                        updateCount = (int) ret;
                    } else {
                        updateCount = Integer.MAX_VALUE;
                    }
                }
            }
            // Here result is the field, because the local variable is out of scope, so the method
            // returns true only when a ResultSet was stored.
            return (result != null);
        }
    }

    @Override
    public boolean execute(String sql, int[] columnIndices) throws SQLException {
        // The extra argument is ignored; generated keys are not offered, and getGeneratedKeys
        // throws.
        return execute(sql);
    }

    @Override
    public boolean execute(String sql, String[] columnNames) throws SQLException {
        return execute(sql);
    }

    @Override
    public boolean execute(String sql, int autoGeneratedKeys) throws SQLException {
        return execute(sql);
    }

    @Override
    public ResultSet executeQuery(String sql) throws SQLException {
        // Uses the same three-way dispatch as execute, but a Long count leaves result null, which
        // the check below turns into an exception.
        synchronized (con.getLock()) {
            String trimmedSql = sql.trim();
            this.result = null;
            this.updateCount = null;
            String clearSql = cleanSql(trimmedSql);
            if (isDeferred(clearSql)) {
                this.result = this.dao.executeDeferred(trimmedSql, this, this.timeout * 1000);
            } else if (isDescQueryPlan(clearSql)) {
                this.result = this.dao.executeDescQueryPlan(this, trimmedSql, this.timeout * 1000);
            } else {
                Object result = this.dao.execute(trimmedSql, this, this.timeout * 1000);
                if (result instanceof ResultSet) {
                    this.result = (ResultSet) result;
                } else if (result instanceof SQLException) {
                    throw (SQLException) result;
                }
            }
            if (this.result == null) {
                throw new SQLException("This SQL statement does not return a single ResultSet");
            }
            return this.result;
        }
    }

    @Override
    public int executeUpdate(String sql) throws SQLException {
        synchronized (con.getLock()) {
            this.result = null;
            this.updateCount = null;
            String trimmedSql = sql.trim();
            //operation commands only
            Object result = this.dao.execute(trimmedSql, this, this.timeout * 1000);
            // A returned SQLException is thrown. Any other non-Long result, including a ResultSet,
            // counts as 0 updated rows.
            if (result instanceof Long) {
                long ret = (Long) result;
                if (ret < Integer.MAX_VALUE) {
                    this.updateCount = (int) ret;
                } else {
                    this.updateCount = Integer.MAX_VALUE;
                }
            } else if (result instanceof SQLException) {
                throw (SQLException) result;
            } else {
                this.updateCount = 0;
            }
            if (this.updateCount == null) {
                throw new SQLException("This SQL statement produces a ResultSet object");
            }
            return this.updateCount;
        }
    }

    @Override
    public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException {
        return executeUpdate(sql);
    }

    @Override
    public int executeUpdate(String sql, int[] columnIndices) throws SQLException {
        return executeUpdate(sql);
    }

    @Override
    public int executeUpdate(String sql, String[] columnNames) throws SQLException {
        return executeUpdate(sql);
    }

    @Override
    public int getResultSetType() throws SQLException {
        return this.resultsettype;
    }

    @Override
    public int getResultSetConcurrency() throws SQLException {
        return this.resultsetconcurrency;
    }

    @Override
    public void addBatch(String sql) throws SQLException {
        // Commands are only collected here; they are not checked until executeBatch runs them.
        if (this.batchCommands == null) {
            this.batchCommands = new ArrayList<String>();
        }

        this.batchCommands.add(sql);
    }

    @Override
    public void clearBatch() throws SQLException {
        if (this.batchCommands != null) {
            try {
                this.batchCommands.clear();
            } catch (UnsupportedOperationException ie) {
                this.batchCommands = new ArrayList<String>();
            }
        }
    }

    @Override
    public int[] executeBatch() throws SQLException {
        synchronized (con.getLock()) {
            // An empty or never-filled batch returns null rather than an empty array.
            if (this.batchCommands == null || this.batchCommands.isEmpty()) {
                return null;
            }

            boolean exceptionThrown = false;
            int[] results = new int[this.batchCommands.size()];
            // Every command is attempted even after a failure, so the returned or thrown counts
            // cover the whole batch. The batch is emptied afterwards. execute re-enters the same
            // lock, which Java monitors allow.
            for (int i = 0; i < this.batchCommands.size(); i++) {

                String cmd = this.batchCommands.get(i);
                try {
                    // A command that produces a ResultSet counts as failed. For example, "select
                    // 1" in a batch records EXECUTE_FAILED. getUpdateCount then consumes the count
                    // for non-query commands.
                    if (this.execute(cmd)) {
                        exceptionThrown = true;
                        results[i] = Statement.EXECUTE_FAILED;
                    } else {
                        results[i] = this.getUpdateCount();
                    }
                } catch (Exception ex) {
                    exceptionThrown = true;
                    results[i] = Statement.EXECUTE_FAILED;
                }
            }
            this.batchCommands.clear();

            if (!exceptionThrown) {
                return results;
            }

            // The exception carries the per-command results, for example [1, EXECUTE_FAILED, 2].
            throw new BatchUpdateException(results);
        }
    }

    @Override
    public ResultSet getGeneratedKeys() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public int getFetchSize() throws SQLException {
        if (this.fetchSize > Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }
        return (int) this.fetchSize;
    }

    @Override
    public void setFetchSize(int rows) throws SQLException {
        // Only negative values are rejected; the upper bound named in the message is not checked.
        if ((0 > rows)) {
            throw new SQLException("Condition 0 <=rows <=this.getMaxRows() is not satisfied while setting fetch size.");
        }

        // A new size is stored only when the current fetchSize is positive. When it is 0, for
        // example with no connection, it stays 0 whatever is passed.
        if (this.fetchSize != rows) {
            if (this.fetchSize > 0) {
                this.fetchSize = rows;
            }
        }
    }

    @Override
    public int getFetchDirection() throws SQLException {
        return ResultSet.FETCH_FORWARD;
    }

    @Override
    public void setFetchDirection(int direction) throws SQLException {
        if (direction != ResultSet.FETCH_FORWARD) {
            throw new SQLException("Unsupported operation.");
        }
    }

    /**
     * Each execution produces at most one result, so there is never a further one.
     */
    @Override
    public boolean getMoreResults() throws SQLException {
        return false;
    }

    @Override
    public boolean getMoreResults(int current) throws SQLException {
        return false;
    }

    /**
     * Returns -1 while a ResultSet is current or no count is pending; otherwise it returns the
     * count once and clears it, so a second call returns -1.
     */
    @Override
    public int getUpdateCount() throws SQLException {
        _log.debug("getUpdateCount");
        if (this.result != null) {
            return -1;
        }
        if (updateCount == null) {
            return -1;
        }
        int toReturn = updateCount;
        updateCount = null;
        return toReturn;
    }

    @Override
    public ResultSet getResultSet() throws SQLException {
        _log.debug("getResultSet");
        return this.result;
    }

    @Override
    public int getResultSetHoldability() throws SQLException {
        return this.resultsetholdability;

    }

    @Override
    public void setCursorName(String name) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void clearWarnings() throws SQLException {
        this.warnings = null;
    }

    @Override
    public SQLWarning getWarnings() throws SQLException {
        return this.warnings;
    }

    @Override
    public void cancel() throws SQLException {
        _log.debug("cancel");
        // dao is null after close or when the statement was built without a connection.
        if (this.dao != null) {
            this.dao.cancel();
        }
    }

    @Override
    public void setQueryTimeout(int timeout) throws SQLException {
        if (timeout < 0) {
            throw new SQLException("The specified query timeout is not valid.");
        }

        // Zero means no time limit, and it is passed to the DAO as 0 milliseconds.
        this.timeout = timeout;
    }

    @Override
    public int getQueryTimeout() throws SQLException {
        return this.timeout;
    }

    @Override
    public void setEscapeProcessing(boolean enable) throws SQLException {
    }

    /**
     * A positive value adds a QUERYLIMIT pair with the value as text, so 100 becomes "100"; 0
     * removes any pair.
     */
    @Override
    public void setMaxRows(int maxrows) throws SQLException {
        if (maxrows < 0) {
            throw new SQLException("The specified max rows value is not valid.");
        }

        this.maxrows = maxrows;

        if (this.maxrows > 0) {
            if (contextFilter == null) {
                contextFilter = new ContextFilter();
            }
            contextFilter.addContextFilterPair(
                    new ContextFilterPair(ContextFilterPair.QUERYLIMIT_KEY, String.valueOf(maxrows))
            );
        } else if (contextFilter != null) {
            contextFilter.removeContextFilterPair(ContextFilterPair.QUERYLIMIT_KEY);
        }
    }

    @Override
    public int getMaxRows() throws SQLException {
        return this.maxrows;
    }

    @Override
    public void setMaxFieldSize(int max) throws SQLException {
        throw new SQLException("Unsupported operation.");
    }

    @Override
    public int getMaxFieldSize() throws SQLException {
        return 0; //unlimited
    }

    @Override
    public void close() throws SQLException {
        // The result set is closed before the DAO check. An async result that was not read past
        // its last row also cancels the running DAO execution.
        if (this.result != null) {
            this.result.close();
        }
        if (this.dao != null) {
            if (this.result != null && this.result instanceof VDBJDBCAsyncResultSet) {
                VDBJDBCAsyncResultSet rsAsync = (VDBJDBCAsyncResultSet)this.result;
                // Not read to the end, so cancel
                if (!rsAsync.isAfterLast()) {
                    this.dao.cancel();
                }
            }
        }
        if (this.con != null) {
            this.con.unregisterStatement(this);
        }
        // Nulling all four fields is what makes isClosed report true.
        this.result = null;
        this.updateCount = null;
        this.con = null;
        this.dao = null;
        this.contextFilter = null;

    }

    /**
     * Only validates the argument: forward-only is the only accepted type, and the stored type
     * never changes.
     */
    public void setResultSetType(int resultsettype) throws SQLException {
        if ((resultsettype != ResultSet.TYPE_FORWARD_ONLY)
                && (resultsettype != ResultSet.TYPE_SCROLL_INSENSITIVE)
                && (resultsettype != ResultSet.TYPE_SCROLL_SENSITIVE)) {
            throw new SQLException("The given parameter is not a ResultSet constant indicating type.");
        }

        if (resultsettype != this.resultsettype) {
            if (resultsettype != ResultSet.TYPE_FORWARD_ONLY) {
                //VDP is FORWARD ONLY
                throw new SQLException("Unsupported ResultSet type.");
            }
        }
    }

    /**
     * Only validates the argument: read-only is the only accepted concurrency, and the stored
     * value never changes.
     */
    public void setResultSetConcurrency(int resultsetconcurrency)
            throws SQLException {
        if (resultsetconcurrency != ResultSet.CONCUR_READ_ONLY
                && (resultsetconcurrency != ResultSet.CONCUR_UPDATABLE)) {
            throw new SQLException("The given parameter is not a ResultSet constant indicating concurrency.");
        }

        if (resultsetconcurrency != this.resultsetconcurrency) {
            if (resultsetconcurrency != ResultSet.CONCUR_READ_ONLY) {
                //VDP is CONCUR_READ_ONLY
                throw new SQLException("Unsupported ResultSet concurrency.");
            }
        }
    }

    public void setResultSetHoldability(int resultsetholdability)
            throws SQLException {
        if (resultsetholdability != ResultSet.HOLD_CURSORS_OVER_COMMIT
                && (resultsetholdability != ResultSet.CLOSE_CURSORS_AT_COMMIT)) {
            throw new SQLException("The given parameter is not a ResultSet constant indicating holdability.");
        }

        // The requested holdability must equal the connection's; this needs con, which close sets
        // to null.
        if (resultsetholdability != this.con.getHoldability()) {
            throw new SQLException("Unsupported ResultSet holdability.");
        }
    }

    /**
     * Returns an empty string when there is no DAO or the DAO has no i18n setting.
     */
    public String getI18n() {
        if (this.dao != null && dao.getI18n() != null) {
            return this.dao.getI18n().getName();
        }
        return "";
    }


    /**
     * Accepts text starting with select or with after trimming, or text with leading parentheses
     * or whitespace before select, for example "(select 1)".
     */
    public static boolean isSelectStatement(String sql) {
        return StringUtils.startsWithIgnoreCase(sql.trim(), "select") ||
                StringUtils.startsWithIgnoreCase(sql.trim(), "with")
                || sql.matches("(?i)^[\\(\\s]+select[\\W\\w]+");
    }

    /*
    desc queryplan select ...
     */
    private static boolean isDescQueryPlan(String sql) {
        return descQueryPlanPattern.matcher(sql).matches();
    }

    /**
     * For example, "call p()" and "select a from t" are deferred, while "select a into t from s"
     * goes to the plain DAO execute.
     */
    private static boolean isDeferred(String sql) {
        return StringUtils.startsWithIgnoreCase(sql.trim(), "call") ||
                StringUtils.startsWithIgnoreCase(sql.trim(), "query wrapper") ||
                (isSelectStatement(sql) && !isSelectIntoStatement(sql));
    }

    private static boolean isSelectIntoStatement(String sql) {
        return selectIntoPattern.matcher(sql).matches();
    }

    /**
     * Cleans the sql from comments
     *
     * @param sql the statement to clean
     * @return the sql clean of comments
     */
    private static String cleanSql(String sql) {
        // The result is used only for classification; the SQL that is executed keeps its comments.
        return CommandsUtil.cleanComments(sql);
    }

    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException {
        // Returns this statement itself whenever its class is assignable to iface; otherwise it
        // throws.
        if (this.isWrapperFor(iface)) {
            return (T) this;
        }
        throw new SQLException("Class is not a wrapper for " + iface.getName());
    }

    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        return iface.isAssignableFrom(this.getClass());
    }

    @Override
    public void setPoolable(boolean poolable) throws SQLException {
        //ignoring
    }

    @Override
    public boolean isPoolable() throws SQLException {
        return false;
    }

    @Override
    public boolean isClosed() throws SQLException {
        // Reports closed only when result, count, connection and DAO are all null, which close
        // guarantees.
        return this.result == null && this.updateCount == null && this.con == null && this.dao == null;
    }

    @Override
    public void closeOnCompletion() throws SQLException {
        this.closeOnCompletion = true;
    }

    @Override
    public boolean isCloseOnCompletion() throws SQLException {
        return this.closeOnCompletion;
    }

    /**
     * Returns null until setMaxRows has set a positive limit, and after close.
     */
    public ContextFilter getContextFilter() {
        return contextFilter;
    }
}
