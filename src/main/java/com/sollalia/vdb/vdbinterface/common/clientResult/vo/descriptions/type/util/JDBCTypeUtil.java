/*
 * Converts between the server's type names and java.sql.Types codes in both directions and names
 * codes, with two codes of its own for interval types. getSQLType is the core mapping;
 * getServerType inverts it by probing each listed server type through getSQLType, and the date
 * rule reads a field's source type code through getSourcePropertyValueFromProperties. All methods
 * are static and hold no state.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.util;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.ArrayVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.RegisterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;

import java.sql.JDBCType;
import java.sql.Types;
import java.util.Arrays;
import java.util.Map;

/**
 * Maps the server's types to the JDBC type codes of {@link java.sql.Types} and their names.
 */
public final class JDBCTypeUtil {

    /**
     * Type code of the server's year-to-month interval type.
     */
    public static final int INTERVAL_YEAR_MONTH = 2020;

    /**
     * Type code of the server's day-to-second interval type.
     */
    public static final int INTERVAL_DAY_SECOND = 2021;

    /**
     * Name of the field property holding the JDBC type code of the field in its source.
     */
    private static final String SOURCE_TYPE_ID = "sourcetypeid";

    /**
     * The server's types that have a JDBC type of their own.
     */
    private static final String[] SERVER_TYPES = {TypeVO.INT, TypeVO.LONG, TypeVO.FLOAT, TypeVO.DOUBLE, TypeVO.DECIMAL,
        TypeVO.BOOLEAN, TypeVO.BLOB, TypeVO.XML, TypeVO.LOCALDATE, TypeVO.TIME, TypeVO.TIMESTAMP, TypeVO.TIMESTAMPTZ};

    /**
     * Private so the class, which has only static members, cannot be instantiated from outside.
     */
    private JDBCTypeUtil() {
    }

    /**
     * Returns the JDBC type code of a type. Registers are STRUCT and arrays ARRAY. The legacy
     * "date" type is a TIMESTAMP unless the field's "sourcetypeid" property says the source holds
     * a DATE or a TIME. A JDBC type name, as the description of a query (DESC) names its columns'
     * types, gives its code, e.g. "INTEGER" {@link Types#INTEGER}. Unknown type names are VARCHAR.
     *
     * @param type the server type
     * @param fieldProperties the properties of the field, or null
     * @return the {@link java.sql.Types} code
     */
    public static int getSQLType(final TypeVO type, final Map<String, Object> fieldProperties) {
        // Checked before the name, since registers and arrays carry user-chosen names; a register
        // named after a basic type would otherwise map to that type's code.
        if (type instanceof RegisterVO) {
            return Types.STRUCT;
        }
        if (type instanceof ArrayVO) {
            return Types.ARRAY;
        }
        // A null type or null name is replaced by an empty name, so the switch never sees null,
        // which would throw NullPointerException.
        final String name = type == null || type.getName() == null ? "" : type.getName();
        switch (name) {
            case TypeVO.INT:
                return Types.INTEGER;
            case TypeVO.LONG:
                return Types.BIGINT;
            case TypeVO.FLOAT:
                return Types.FLOAT;
            case TypeVO.DOUBLE:
                return Types.DOUBLE;
            case TypeVO.DECIMAL:
                return Types.DECIMAL;
            case TypeVO.BOOLEAN:
                return Types.BOOLEAN;
            case TypeVO.BLOB:
                return Types.BLOB;
            case TypeVO.XML:
                return Types.SQLXML;
            case TypeVO.LOCALDATE:
                return Types.DATE;
            case TypeVO.TIME:
                return Types.TIME;
            case TypeVO.TIMESTAMP:
                return Types.TIMESTAMP;
            case TypeVO.TIMESTAMPTZ:
                return Types.TIMESTAMP_WITH_TIMEZONE;
            case TypeVO.INTERVAL_YEAR_MONTH:
                return INTERVAL_YEAR_MONTH;
            case TypeVO.INTERVAL_DAY_SECOND:
                return INTERVAL_DAY_SECOND;
            case TypeVO.DATE:
                // The property may be a number or text; e.g. 91 (Types.DATE) or "92" (Types.TIME)
                // is returned as is, while a missing property or 12 gives TIMESTAMP.
                final Integer sourceTypeId = getSourcePropertyValueFromProperties(SOURCE_TYPE_ID, fieldProperties);
                // The null test comes first because comparing the Integer with an int unboxes it,
                // which would throw on null.
                if (sourceTypeId != null && (sourceTypeId == Types.DATE || sourceTypeId == Types.TIME)) {
                    return sourceTypeId;
                }
                return Types.TIMESTAMP;
            default:
                try {
                    // Case-sensitive lookup by JDBCType constant name: "INTEGER" gives 4, while
                    // "integer" or an unknown name throws and falls back to VARCHAR.
                    return JDBCType.valueOf(name).getVendorTypeNumber();
                } catch (final IllegalArgumentException e) {
                    return Types.VARCHAR;
                }
        }
    }

    /**
     * Returns the server type of a type named by its JDBC name, as the description of a query
     * (DESC) names its columns' types, e.g. localdate for "DATE" and int for "INTEGER"; text for a
     * JDBC type without a server type of its own. Any other type is returned as it is.
     */
    public static TypeVO getServerType(final TypeVO type) {
        // Only names of JDBCType constants are translated; anything else, and null, is returned as
        // the same object.
        if (type == null || Arrays.stream(JDBCType.values()).noneMatch(t -> t.getName().equals(type.getName()))) {
            return type;
        }
        final int sqlType = getSQLType(type, null);
        // Scans SERVER_TYPES in declaration order and returns the first whose code matches, so
        // "BIGINT" (-5) ends as the long type; the legacy date type is not in the list, so it is
        // never the result.
        for (final String name : SERVER_TYPES) {
            if (getSQLType(new TypeVO(name), null) == sqlType) {
                return new TypeVO(name);
            }
        }
        // Reached by JDBC names no listed type maps to, e.g. "REAL" (7) or "VARCHAR" (12); a new
        // TypeVO is built on each call.
        return new TypeVO(TypeVO.TEXT);
    }

    /**
     * Returns the name of a JDBC type code, e.g. "VARCHAR" for {@link Types#VARCHAR}, with the
     * server's interval codes named "INTERVAL_YEAR_MONTH" and "INTERVAL_DAY_SECOND". Unknown codes
     * are named "OTHER".
     */
    public static String getSQLTypeName(final int sqlType) {
        // The server's own codes are checked first because JDBCType has no constant for them and
        // would throw.
        if (sqlType == INTERVAL_YEAR_MONTH) {
            return "INTERVAL_YEAR_MONTH";
        }
        if (sqlType == INTERVAL_DAY_SECOND) {
            return "INTERVAL_DAY_SECOND";
        }
        try {
            // E.g. 4 gives "INTEGER"; a code no JDBCType has throws IllegalArgumentException and
            // is named "OTHER".
            return JDBCType.valueOf(sqlType).getName();
        } catch (final IllegalArgumentException e) {
            return JDBCType.OTHER.getName();
        }
    }

    /**
     * Reads an integer source property of a field (such as "sourcetypeid") from its properties,
     * where it may be held as a number or as text.
     *
     * @return the value, or null when the properties are null, the property is missing or it is
     *         not an integer
     */
    public static Integer getSourcePropertyValueFromProperties(final String propertyName, final Map<String, Object> properties) {
        final Object value = properties == null ? null : properties.get(propertyName);
        if (value instanceof Number) {
            // Any Number is narrowed with intValue, so 91.7 gives 91 and a long outside the int
            // range wraps.
            return ((Number) value).intValue();
        }
        if (value != null) {
            try {
                // Text is trimmed first, so " 92 " gives 92; "abc" or "9.5" fails to parse and
                // yields null.
                return Integer.valueOf(value.toString().trim());
            } catch (final NumberFormatException e) {
                return null;
            }
        }
        return null;
    }
}
