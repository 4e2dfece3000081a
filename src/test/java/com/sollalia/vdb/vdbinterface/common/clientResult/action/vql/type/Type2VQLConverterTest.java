/*
 * Turns register, array and simple type value objects into VQL, both through the
 * VDBObject2VQLConverterUtil entry point and directly through Type2VQLConverter. It also covers
 * the error for an array with no element type.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.type;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.ArrayVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.RegisterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.RegisterValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;

class Type2VQLConverterTest {

    @Test
    void registerAndArrayTypesAreWrittenThroughTheConverterTable() throws Exception {
        final RegisterVO address = new RegisterVO();
        address.setName("Address");
        address.addElement(new RegisterValueVO("street", new TypeVO(TypeVO.TEXT)));
        address.addElement(new RegisterValueVO("Zip Code", new TypeVO(TypeVO.INT)));
        final ArrayVO addresses = new ArrayVO();
        addresses.setName("addresses");
        addresses.setArrayTypeVO(address);

        // Mixed-case or spaced names such as Address and Zip Code are double-quoted, while street
        // is not.
        assertEquals(Collections.singletonList("CREATE TYPE \"Address\" AS REGISTER OF (street:text, \"Zip Code\":int)"),
                VDBObject2VQLConverterUtil.toVQL(address));
        // The array refers to the register by its quoted name, and the two true flags add the DROP
        // and the OR REPLACE.
        assertEquals(Arrays.asList("DROP TYPE IF EXISTS addresses CASCADE", "CREATE OR REPLACE TYPE addresses AS ARRAY OF \"Address\""),
                VDBObject2VQLConverterUtil.toVQL(addresses, true, true, false, null));
        // A plain built-in type produces no statements, even when replacement is asked for.
        assertEquals(Collections.emptyList(), new Type2VQLConverter().toVQL(new TypeVO(TypeVO.TEXT), false, true, false, null));
        // An array with no element type is rejected with InvalidVDBObjectException.
        assertThrows(InvalidVDBObjectException.class, () -> VDBObject2VQLConverterUtil.toVQL(new ArrayVO()));
    }
}
