package com.sollalia.vdb.jdbcdriver.printer;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.listing.ListElementVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.listing.VDBObjectList;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * Handler in charge of converting the generic result defined by the VDB for listing
 * elements to a {@link VDBJDBCResultSet} with the single text field: name
 */
public class ObjectListHandler implements MessageVOHandler {

	/**
	 * Produces a single text column "name", with one row per list element in list order. An empty
	 * list gives a result set with no rows.
	 */
	@Override
	public ResultSet format(Statement statement, MessageVO message) throws SQLException {
		VDBObjectList list = (VDBObjectList) message;
		
		Field[] fields = {new Field("name", "text")};
		ArrayList<Object[]> fieldValues = new ArrayList<Object[]>();
		
		for (int i = 0; i < list.getElements().size(); i++) {
			String elementName = null;
			String elementType = null;
			Object element = list.getElements().get(i);
			// ListElementVO is tested before VDBObject, so an element that is both types is named
			// through its ListElementVO.
			if (element instanceof ListElementVO) {
				ListElementVO listVO = (ListElementVO) element;
				elementName = listVO.getName();
			} else if (element instanceof VDBObject) {
				VDBObject viewvo = (VDBObject) element;
				elementName = viewvo.getName();
			} else {
				// Any other element is listed by its string form
				elementName = element.toString();
				
			}

			Object[] values = new Object[] {elementName};
			fieldValues.add(values);
		}
		
		return new VDBJDBCResultSet(statement, fields, fieldValues, null);
	}
	
}
