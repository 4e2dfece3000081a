package com.sollalia.vdb.jdbcdriver.printer;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Turns a description object the server answers with (the answer of a DESC or LIST statement)
 * into the rows of a result set. {@link MessageVOHandlerFactory} picks the handler of each one.
 */
public interface MessageVOHandler {

	/**
	 * @param statement the statement the result set belongs to
	 * @param message the description object
	 * @return its rows, a {@link com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet}
	 */
	ResultSet format(Statement statement, MessageVO message) throws SQLException;
}
