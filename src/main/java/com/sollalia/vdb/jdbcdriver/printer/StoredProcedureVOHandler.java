/*
 * Builds a fixed four-column result set and fills it with one row per parameter from the procedure
 * object; an empty parameter list gives the columns with no rows.
 */
package com.sollalia.vdb.jdbcdriver.printer;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure.StoredProcedureParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure.StoredProcedureVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.util.JDBCTypeUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * Turns a {@link StoredProcedureVO} (the answer of DESC PROCEDURE) into one row per parameter, in
 * call order: its name, the name and {@link java.sql.Types} code of its JDBC type, and its
 * direction (IN, OUT or INOUT).
 */
public class StoredProcedureVOHandler implements MessageVOHandler {

	@Override
	public ResultSet format(final Statement statement, final MessageVO message) throws SQLException {
		final Field[] fields = {new Field("name", "text"), new Field("type", "text"), new Field("typeCode", "int"),
				new Field("direction", "text")};
		final ArrayList<Object[]> rows = new ArrayList<Object[]>();
		// The cast holds because the factory picks this handler only for a StoredProcedureVO; any
		// other object would throw ClassCastException here.
		for (final StoredProcedureParameterVO parameter : ((StoredProcedureVO) message).getParameters()) {
			// No source properties are passed, so the code depends on the parameter type alone;
			// the same code then gives the type name, so the two columns always agree.
			final int code = JDBCTypeUtil.getSQLType(parameter.getType(), null);
			rows.add(new Object[] {parameter.getName(), JDBCTypeUtil.getSQLTypeName(code), code,
					String.valueOf(parameter.getDirection())});
		}
		return new VDBJDBCResultSet(statement, fields, rows, null);
	}
}
