/*
 * Converts server values into JDBC objects with one visitor that is reused across calls. setType
 * picks the target description, convert takes the raw value and getResult returns the converted
 * form. An array of registers becomes a java.sql.Array of Structs, a blob map becomes its byte
 * array and an int passes through unchanged.
 */
package com.sollalia.vdb.jdbcdriver.conversion;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.ArrayVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.RegisterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.RegisterValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;

import java.sql.Array;
import java.sql.Date;
import java.sql.Struct;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.Instant;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ObjectJDBCVisitorTest {

	@Test
	void turnsArraysRegistersAndBlobsIntoTheirJdbcForms() throws Exception {
		// The Struct attributes are expected in the register's element order, kind then since.
		final RegisterVO phone = new RegisterVO();
		phone.setName("phone");
		phone.addElement(new RegisterValueVO("kind", new TypeVO(TypeVO.TEXT)));
		phone.addElement(new RegisterValueVO("since", new TypeVO(TypeVO.LOCALDATE)));
		final ArrayVO phones = new ArrayVO();
		phones.setName("phones");
		phones.setArrayTypeVO(phone);
		final Map<String, Object> home = new LinkedHashMap<>();
		home.put("kind", "home");
		// A Timestamp given for a LOCALDATE element is expected back as a java.sql.Date of the
		// same day.
		home.put("since", new Timestamp(Instant.parse("2024-02-29T00:00:00Z").toEpochMilli()));

		final ObjectJDBCVisitor visitor = new ObjectJDBCVisitor();
		visitor.setType(phones);
		visitor.convert(Arrays.asList(home, null));
		final Array array = (Array) visitor.getResult();
		assertEquals("phone", array.getBaseTypeName());
		assertEquals(Types.STRUCT, array.getBaseType());
		final Object[] elements = (Object[]) array.getArray();
		assertEquals("phone", ((Struct) elements[0]).getSQLTypeName());
		assertArrayEquals(new Object[] {"home", Date.valueOf("2024-02-29")}, ((Struct) elements[0]).getAttributes());
		// A null list entry stays null instead of becoming an empty Struct, and toString prints
		// each Struct as its attribute list.
		assertEquals(null, elements[1]);
		assertEquals("[[home, 2024-02-29], null]", array.toString());

		final Map<String, Object> blob = new LinkedHashMap<>();
		blob.put("blob", new byte[] {1, 2});
		// Only the bytes under the blob key come back; contenttype is null here.
		blob.put("contenttype", null);
		visitor.setType(new TypeVO(TypeVO.BLOB));
		visitor.convert(blob);
		assertArrayEquals(new byte[] {1, 2}, (byte[]) visitor.getResult());
		visitor.setType(new TypeVO(TypeVO.INT));
		visitor.convert(7);
		assertEquals(7, visitor.getResult());
	}
}
