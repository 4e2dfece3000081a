/*
 * Turns a UserVO into a one-row result set with the text columns name, description and admin,
 * where admin is the string true or false from Boolean.toString.
 */
package com.sollalia.vdb.jdbcdriver.printer;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user.UserVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Parses a UserVO.
 */
public class UserVOHandler implements MessageVOHandler {

	@Override
	public ResultSet format(Statement statement, MessageVO message) throws SQLException {
		UserVO userVO = (UserVO) message;
		
		// The same counter fills the field array and then the value array in the same order, so
		// position 0 is name, 1 is description and 2 is admin in both.
		int index = 0;
		Field[] fields = new Field[3];
		Object[] userFields = new Object[fields.length];
		
		fields[index++] = new Field("name", "text");
		fields[index++] = new Field("description", "text");
		fields[index] = new Field("admin", "text");
		index = 0;
		userFields[index++] = userVO.getName();
		userFields[index++] = userVO.getDescription();
		userFields[index] = Boolean.toString(userVO.getAdminRole());
		
		List<Object[]> parsedVOs = new LinkedList<Object[]>();
		parsedVOs.add(userFields);
		
		return new VDBJDBCResultSet(statement, fields, new ArrayList<Object[]>(parsedVOs), null);
	}

}
