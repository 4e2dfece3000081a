/*
 * Turns a RoleVO into a result set with the text columns name, description and roles, one row per
 * role. Name and description repeat on every row, and a VO with no roles gives one row whose roles
 * value is empty.
 */
package com.sollalia.vdb.jdbcdriver.printer;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role.RoleVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Parses a RoleVO.
 */
public class RoleVOHandler implements MessageVOHandler {

	@Override
	public ResultSet format(Statement statement, MessageVO message) throws SQLException {
		RoleVO roleVO = (RoleVO) message;
		
		int index = 0;
		Field[] fields = new Field[3];
		Object[] userFields = new Object[fields.length];
		
		fields[index++] = new Field("name", "text");
		fields[index++] = new Field("description", "text");
		fields[index] = new Field("roles", "text");
		index = 0;
		userFields[index++] = roleVO.getName();
		userFields[index++] = roleVO.getDescription();
		
		List<Object[]> parsedVOs = new LinkedList<Object[]>();
		// Each role gets a clone of the shared template with column 2 set, so rows never share
		// that slot; roles r1 and r2 give (name, desc, r1) and (name, desc, r2).
		if (roleVO.getRoles() != null && !roleVO.getRoles().isEmpty()) {
			for (String role : roleVO.getRoles()) {
				index = 2;
				Object[] newUserFields = userFields.clone();
				newUserFields[index] = role;
				parsedVOs.add(newUserFields);
			}
		} else {
			// Index is still 2 after the two increments above.
			userFields[index] = "";
			parsedVOs.add(userFields);
		}
		
		return new VDBJDBCResultSet(statement, fields, new ArrayList<Object[]>(parsedVOs), null);
	}

}
