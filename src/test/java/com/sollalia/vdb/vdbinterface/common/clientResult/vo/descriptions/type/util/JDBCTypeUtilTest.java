/*
 * Checks how JDBCTypeUtil maps type descriptions to java.sql.Types codes and maps codes back to
 * their names. It includes how a source type id in the properties changes the code chosen for a
 * date.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.Types;
import java.util.Collections;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.ArrayVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;

class JDBCTypeUtilTest {

    @Test
    void mapsTypesAndSourceTypeIds() {
        assertEquals(Types.INTEGER, JDBCTypeUtil.getSQLType(new TypeVO("int"), null));
        assertEquals(Types.TIMESTAMP_WITH_TIMEZONE, JDBCTypeUtil.getSQLType(new TypeVO("timestamptz"), null));
        assertEquals(Types.VARCHAR, JDBCTypeUtil.getSQLType(new TypeVO("text"), null));
        assertEquals(Types.ARRAY, JDBCTypeUtil.getSQLType(new ArrayVO(), null));

        // a legacy date is a timestamp unless its source says it holds a date or a time
        final Map<String, Object> time = Collections.singletonMap("sourcetypeid", "92");
        assertEquals(Types.TIMESTAMP, JDBCTypeUtil.getSQLType(new TypeVO("date"), null));
        // 92 is the value of java.sql.Types.TIME, given here as a string, and with it a date maps
        // to TIME.
        assertEquals(Types.TIME, JDBCTypeUtil.getSQLType(new TypeVO("date"), time));
        // An Integer source type id of 4, the value of Types.INTEGER, leaves the date as
        // TIMESTAMP.
        assertEquals(Types.TIMESTAMP, JDBCTypeUtil.getSQLType(new TypeVO("date"), Collections.singletonMap("sourcetypeid", 4)));
        // A source type id that is not a number gives null rather than throwing.
        assertNull(JDBCTypeUtil.getSourcePropertyValueFromProperties("sourcetypeid", Collections.singletonMap("sourcetypeid", "x")));

        assertEquals("TIMESTAMP_WITH_TIMEZONE", JDBCTypeUtil.getSQLTypeName(2014));
        assertEquals("INTERVAL_DAY_SECOND", JDBCTypeUtil.getSQLTypeName(JDBCTypeUtil.getSQLType(new TypeVO("intervaldaysecond"), null)));
        // A code that is not a java.sql.Types constant falls back to the name OTHER.
        assertEquals("OTHER", JDBCTypeUtil.getSQLTypeName(-12345));
    }
}
