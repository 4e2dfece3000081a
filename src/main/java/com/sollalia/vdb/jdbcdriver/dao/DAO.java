package com.sollalia.vdb.jdbcdriver.dao;

import com.sollalia.vdb.jdbcdriver.VDBJDBCStatement;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.VQLException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.map.MapVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Operations the JDBC driver needs from its connection to the VDB server: running statements,
 * session settings, internationalization and transaction control.
 */
public interface DAO {
	
	/**
	 * Establish a connection with the VDB Server
	 * @param urlPar
	 * @throws SQLException
	 */
	void connect(final Properties urlPar) throws SQLException;
	
	/**
	 * Executes the given query and returns the result
	 * @param sql
	 * @param jdbcStatement
	 * @param timeout
	 * @return
	 * @throws SQLException
	 */
	Object execute(final String sql, final VDBJDBCStatement jdbcStatement, final long timeout) throws SQLException;
	
	/**
	 * For dots notation case, in order to check type of the view.
	 * @param jdbcStatement 
	 * @param sql
	 * @return
	 * @throws SQLException 
	 */
	Field[] executeDescSelect(final VDBJDBCStatement jdbcStatement, final String sql) throws SQLException;
	
	/**
	 * Reset all variables related with the execution.
	 */
	void resetExecution();
	
	/**
	 * Close the connection with VDB
	 * @throws SQLException
	 */
	void close() throws SQLException;
	
	/**
	 * Cancel an execution
	 * @throws SQLException
	 */
	void cancel() throws SQLException;
	
	/**
	 * Execute a query with a runtime chunk.
	 * @param sql
	 * @param chunk
	 * @param jdbcStatement 
	 * @return
	 * @throws SQLException
	 */
	ResultSet executeDeferred(final String sql, final VDBJDBCStatement jdbcStatement, final long chunk) throws SQLException;
	
	/**
	 * Execute a query in deferred mode.
	 */
	ResultSet executeDeferred(final String sql, final VDBJDBCStatement jdbcStatement, final long chunk, final long timeout) throws SQLException;
	/**
	 * Allows to execute an explain for a SQL query
	 * @param jdbcStatement 
	 * @param sql
	 * @return
	 * @throws SQLException
	 */
	
	ResultSet executeDescQueryPlan(final VDBJDBCStatement jdbcStatement, final String sql, final long timeout) throws SQLException;
	
	/**
	 * Session values read back from the connection: user, database, server name, chunking
	 * settings, query timeout and identifier length limit.
	 */
	String getUserName();

	String getDatabaseName();
	
	String getServerUpdateName() throws SQLException;
	
	long getChunkSize();
	
	long getChunkTimeout();
	
	long getQueryTimeout();
	
	/**
	 * Internationalization maps. The second form takes a language code, the same kind of value
	 * that setI18n receives.
	 */
	MapVO getI18n();
	
	MapVO getI18nDetails(final String langCode);
	
	int getIdentifiersMaxLength();
	
	void setChunkSize(long chunkSize);
	
	void setChunkTimeout(long chunkTimeout);

	/**
	 * The parameter name states milliseconds. The unit of the chunk timeout is not stated here.
	 */
	void setQueryTimeout(long millis);
	
	void setI18n(String newCurrentLangCode);
	
	/**
	 * Unlike the other server calls, ping reports failure as VQLException rather than
	 * SQLException.
	 */
	void ping() throws VQLException;

	/**
	 * Transaction control. isAutoCommit returns the mode without a server call, since it declares
	 * no SQLException.
	 */
	void setAutoCommit(boolean autoCommit) throws SQLException;

	boolean isAutoCommit();

	void commit() throws SQLException;
	
	void rollback() throws SQLException;
    
}
