/*
 * Builds result set metadata for five columns and checks what each one reports through the 1-based
 * JDBC getters. Some columns are described only by a type name and others by a TypeVO plus a map
 * of source properties.
 */
package com.sollalia.vdb.jdbcdriver;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;

import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class VDBJDBCResultSetMetaDataTest {

	@Test
	void describesColumnsFromTheirTypesAndSourceProperties() throws Exception {
		// Precision 12 and scale 2 come from these source properties. The decimals value is given
		// as the string "2" and must still read back as the int scale 2.
		final Map<String, Object> decimal = new HashMap<>();
		decimal.put("sourcetypesize", 12);
		decimal.put("sourcetypedecimals", "2");
		final Map<String, Object> sourceDate = new HashMap<>();
		sourceDate.put("sourcetypeid", Types.DATE);
		final VDBJDBCResultSetMetaData metaData = new VDBJDBCResultSetMetaData(new Field[] {
				new Field("id", "int"), new Field("price", new TypeVO(TypeVO.DECIMAL), decimal),
				new Field("born", new TypeVO(TypeVO.DATE), sourceDate), new Field("parameters", "array"),
				new Field("code", "CHAR")});
		assertEquals(Types.INTEGER, metaData.getColumnType(1));
		assertEquals(10, metaData.getPrecision(1));
		assertEquals(12, metaData.getPrecision(2));
		assertEquals(2, metaData.getScale(2));
		// The Java class of the DATE column follows its sourcetypeid, while its type name is
		// expected to stay TIMESTAMP_WITH_TIMEZONE.
		assertEquals("java.sql.Date", metaData.getColumnClassName(3));
		assertEquals("TIMESTAMP_WITH_TIMEZONE", metaData.getColumnTypeName(3));
		assertEquals(Types.ARRAY, metaData.getColumnType(4));
		assertEquals("java.lang.String", metaData.getColumnClassName(5));
	}
}
