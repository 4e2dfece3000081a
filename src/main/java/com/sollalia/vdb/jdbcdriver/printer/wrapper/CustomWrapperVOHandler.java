/*
 * Turns one wrapper description message into a single-row JDBC result set with six columns. format
 * casts the message, declares the column descriptors, and fills one tuple whose positions line up
 * with those descriptors. It then wraps both in a VDBJDBCResultSet. The four scalar columns pass
 * through BasicVOHandler.replaceNull. The parameters become a list of Name/Value maps, and the
 * metadata conversion is inherited from WrapperVOHandler.
 */
package com.sollalia.vdb.jdbcdriver.printer.wrapper;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.jdbcdriver.printer.BasicVOHandler;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.MyWrapperVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CustomWrapperVOHandler extends WrapperVOHandler {

    @Override
    public ResultSet format(Statement statement, MessageVO messageVO)
    throws SQLException {
        // The cast throws ClassCastException if the handler is given any other MessageVO type.
        MyWrapperVO wrapperVO = (MyWrapperVO) messageVO;
        // Index i here must describe tuple[i] below, so the two arrays are reordered together.
        Field[] fields = new Field[6];
        fields[0] = new Field("name", "text");
        fields[1] = new Field("type", "text");
        fields[2] = new Field("datasource database", "text");
        fields[3] = new Field("datasource name", "text");
        fields[4] = new Field("parameters", "array");
        fields[5] = new Field("output schema", "register");

        List<Object[]> tuples = new ArrayList<Object[]>();

        Object[] tuple = new Object[6];
        tuple[0] = BasicVOHandler.replaceNull(wrapperVO.getName());
        tuple[1] = BasicVOHandler.replaceNull(wrapperVO.getType());
        tuple[2] = BasicVOHandler.replaceNull(wrapperVO.getDataSourceDatabase());
        tuple[3] = BasicVOHandler.replaceNull(wrapperVO.getDataSourceName());
        tuple[4] = convertParameters(wrapperVO.getParameters());
        tuple[5] = convertMetadata(wrapperVO.getMetadata());
        tuples.add(tuple);

        // The result always holds exactly one row.
        return new VDBJDBCResultSet(statement, fields, tuples, null);
    }

    /**
     * Never returns null: a null or empty map yields an empty list. Each entry becomes its own
     * LinkedHashMap, so "Name" always precedes "Value". Keys and values are stringified with
     * toString, and a null one goes to replaceNull as null. For example, {timeout=30} becomes
     * [{Name=timeout, Value=30}], in the source map's iteration order.
     */
    private List<Object> convertParameters(Map params) {
        List<Object> result = new ArrayList<Object>();
        if (params != null) {
            for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
                Map<String, Object> parameterResult = new LinkedHashMap<String, Object>();
                parameterResult.put("Name", BasicVOHandler.replaceNull(entry.getKey() == null ? null : entry.getKey().toString()));
                parameterResult.put("Value", BasicVOHandler.replaceNull(entry.getValue() == null ? null : entry.getValue().toString()));
                result.add(parameterResult);
            }
        }

        return result;
    }
}
