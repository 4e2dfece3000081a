/*
 * Answers fixed descriptions for any parameter index that passes a bounds check against the count
 * given at construction. No per-parameter state is kept, so every valid index gets the same
 * answers, and only the count varies between instances.
 */
package com.sollalia.vdb.jdbcdriver;

import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Parameter metadata of a prepared statement. The statement only knows how many placeholders its
 * query holds: every parameter is an input of unknown type (OTHER, any Java object) and
 * nullability, since each value is written into the query as a literal of its own type.
 */
public class VDBJDBCParameterMetaData implements ParameterMetaData {

    /**
     * The number of placeholders; valid indexes run from 1 to this value, so a count of 0 makes
     * every per-parameter call throw.
     */
    private final int parameterCount;

    public VDBJDBCParameterMetaData(final int parameterCount) {
        this.parameterCount = parameterCount;
    }

    @Override
    public int getParameterCount() throws SQLException {
        return this.parameterCount;
    }

    @Override
    public int isNullable(final int param) throws SQLException {
        // Every per-parameter getter validates the index first, so an index out of range throws
        // instead of returning the fixed answer.
        checkParameter(param);
        return ParameterMetaData.parameterNullableUnknown;
    }

    @Override
    public boolean isSigned(final int param) throws SQLException {
        checkParameter(param);
        // The type is unknown, so the parameter is reported as unsigned, with precision and scale
        // 0.
        return false;
    }

    @Override
    public int getPrecision(final int param) throws SQLException {
        checkParameter(param);
        return 0;
    }

    @Override
    public int getScale(final int param) throws SQLException {
        checkParameter(param);
        return 0;
    }

    @Override
    public int getParameterType(final int param) throws SQLException {
        checkParameter(param);
        return Types.OTHER;
    }

    @Override
    public String getParameterTypeName(final int param) throws SQLException {
        checkParameter(param);
        return "OTHER";
    }

    @Override
    public String getParameterClassName(final int param) throws SQLException {
        checkParameter(param);
        return Object.class.getName();
    }

    @Override
    public int getParameterMode(final int param) throws SQLException {
        checkParameter(param);
        return ParameterMetaData.parameterModeIn;
    }

    @Override
    public <T> T unwrap(final Class<T> iface) throws SQLException {
        // The unchecked cast holds because isWrapperFor has just shown that this class is
        // assignable to iface.
        if (isWrapperFor(iface)) {
            return (T) this;
        }
        throw new SQLException("Class is not a wrapper for " + iface.getName());
    }

    @Override
    public boolean isWrapperFor(final Class<?> iface) throws SQLException {
        // True for this class, any superclass and any interface it implements, such as
        // ParameterMetaData.
        return iface.isAssignableFrom(getClass());
    }

    private void checkParameter(final int param) throws SQLException {
        // Example: with a count of 2, indexes 0 and 3 throw while 1 and 2 pass; a negative count
        // rejects every index.
        if (param < 1 || param > this.parameterCount) {
            throw new SQLException("Invalid parameter index: " + param + ". Parameter count = " + this.parameterCount);
        }
    }
}
