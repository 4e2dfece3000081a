/*
 * Lists VQL functions as a result set with the text columns name, type and syntax. Condition
 * functions come first with type Condition, then aggregate functions with type Aggregation, and
 * each syntax variant of a function becomes its own row.
 */
package com.sollalia.vdb.jdbcdriver.printer;

import org.apache.commons.collections4.iterators.ArrayIterator;
import org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vqlfunction.VQLFunctionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vqlfunction.VQLFunctionsVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Handler that converts an {@link VQLFunctionsVO} to
 * {@link VDBJDBCResultSet}.
 */
public class VQLFunctionsVOHandler implements MessageVOHandler {

	private static final int COLUMNS_COUNT = 3;
	
	@Override
	public ResultSet format(final Statement statement, final MessageVO message)
			throws SQLException {
		
		final Field[] fields = new Field[COLUMNS_COUNT];
		int index = 0;
		fields[index++] = new Field("name", "text");
		fields[index++] = new Field("type", "text");
		fields[index] = new Field("syntax", "text");
		
		final VQLFunctionsVO vo = (VQLFunctionsVO) message;
		final ArrayList<Object[]> rows = new ArrayList<Object[]>();
		rows.addAll(processFunctionsList("Condition", vo.getConditionFunctions()));
		rows.addAll(processFunctionsList("Aggregation", vo.getAggregateFunctions()));
		
		return new VDBJDBCResultSet(statement, fields, rows, null);
	}
	
	/**
	 * Builds the rows for one group of functions; the list is sized by function count but grows
	 * past it when a function has several syntaxes.
	 */
	private static List<Object[]> processFunctionsList(final String functionsType,
			final List<VQLFunctionVO> functions) {
		final List<Object[]> rows = new ArrayList<Object[]>(functions.size());
		for (final VQLFunctionVO function : functions) {
			int index;
			final String name = function.getName();
			//there can be more than 1 syntax for each function
			final Iterator<String> syntaxes = new ArrayIterator<String>(StringUtils.split(function.getSyntax(), '#'));
			while (syntaxes.hasNext()) {
				final String syntax = syntaxes.next();
				index = 0;
				final Object[] row = new Object[COLUMNS_COUNT];
				row[index++] = name;
				row[index++] = functionsType;
				row[index] = syntax;
				rows.add(row);
			}
		}

		return rows;
	}
	
}
