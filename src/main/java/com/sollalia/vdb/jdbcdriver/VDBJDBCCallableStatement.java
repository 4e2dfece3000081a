package com.sollalia.vdb.jdbcdriver;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Runs a JDBC "{call name(...)}" escape as a prepared statement with the braces removed. OUT
 * parameters are not supported, so results come only through getResultSet(). Setters that take a
 * parameter name are resolved to placeholder positions once, in init.
 */
public class VDBJDBCCallableStatement extends VDBJDBCPreparedStatement implements CallableStatement {
    /** Parameter (name, pos) */
    private Map<String, Integer> paramPositions;

    /**
     * Instantiates a new VDB JDBC callable statement.
     */
    public VDBJDBCCallableStatement(final VDBJDBCConnection connection, final String sql)
        throws SQLException {
        // The superclass and init both receive the brace-stripped text, so init expects the form
        // "call name(args)" and never sees the braces.
        super(connection, process(sql));
        this.init(connection, process(sql));
    }



    /**
     * Maps each IN / INOUT parameter name of the stored procedure to the position of its
     * placeholder in the call.
     */
    private void init(final VDBJDBCConnection connection, final String sql) throws SQLException {
        // A '(' is required. The text before it must split on spaces into exactly two tokens, the
        // keyword and the procedure name; repeated spaces collapse, so "call  p (" still gives two
        // tokens.
        final String startsWith = sql.substring(0, sql.indexOf('('));
        // Drops the last character, taken to be the closing ')'. For "call p(?, 'x,y', ?)" this
        // yields "?, 'x,y', ?". For " call p(?) ", where the padding comes from the braces, it
        // yields "?)", and the leftover ')' is neither a placeholder nor a separator.
        final String endsWith = sql.substring(sql.indexOf('(') + 1, sql.length() - 1);
        final StringTokenizer tokens = new StringTokenizer(startsWith, " ");
        if (tokens.countTokens() != 2) {
            throw new SQLException("Invalid stored procedure call syntax. "
                                   + "The correct syntax is: {call <procedure> ([?, ?, .. ?]) }");
        }
        // Only the token count is checked; the first token is skipped without comparing it to
        // "call".
        tokens.nextToken(); // call
        final String storesProcedureName = tokens.nextToken();
        List<String> storedProcedureColumnNames = new LinkedList<>();
        // The argument mapping depends on the metadata listing parameters in call order, as JDBC
        // defines for getProcedureColumns. Catalog and schema are null, so only the name narrows
        // the lookup. The result set is closed even if reading it throws.
        try (final ResultSet procedureColums = connection.getMetaData().getProcedureColumns(null, null,
                                                                                            storesProcedureName, null);) {
            while (procedureColums.next()) {
                final String columnName = procedureColums.getString("COLUMN_NAME");
                final int columnType = procedureColums.getInt("COLUMN_TYPE");
                // Return values and OUT columns are left out, so list index i means the i-th
                // IN/INOUT argument. The call text must therefore list only those arguments, in
                // order.
                if (columnType != DatabaseMetaData.procedureColumnIn && columnType != DatabaseMetaData.procedureColumnInOut) {
                    continue;
                }

                // Lower-cased here and again in getParamIndex, so name lookup ignores case.
                storedProcedureColumnNames.add(columnName.toLowerCase());
            }
        }

        // i counts unquoted commas (the current argument number), and index counts unquoted '?'
        // seen so far. For "?, 'x,y', ?" the quoted comma is ignored, so i reaches 2, and the map
        // becomes column 0 -> 1 and column 2 -> 2.
        boolean skip = false;
        int i = 0;
        int index = 0;
        this.paramPositions = new HashMap<>();
        for (int chPos = 0; chPos < endsWith.length(); chPos++) {
            final char ch = endsWith.charAt(chPos);
            // Characters inside quoted literals are not argument separators or placeholders
            if ('\'' == ch || '\"' == ch) {
                // Both quote characters toggle the same flag. A doubled quote such as 'it''s'
                // toggles twice and stays inside the literal.
                skip = !skip;
            }
            if (',' == ch && !skip) {
                ++i;
            }
            if ('?' == ch && !skip) {
                // Positions are 1-based JDBC indexes among placeholders only, so an argument
                // written as a literal takes no position. If the argument number exceeds the
                // IN/INOUT columns found, for example when no columns are returned, no name is
                // mapped and only positional use works. Two '?' in one argument share a name, and
                // the later position wins.
                if (i < storedProcedureColumnNames.size()) {
                    this.paramPositions.put(storedProcedureColumnNames.get(i),
                            new Integer(index + 1));
                }
                index++;
            }
        }
    }

    /**
     * Process a callable statement, and convert it to a prepared statement that the driver supports.
     */
    private static String process(final String sql) throws SQLException {
        final String copy = new String(sql);
        try {
            final String trimmedStatement = copy.trim();
            // After trimming, the text must begin with '{' and end with '}'.
            if (!trimmedStatement.startsWith("{") || !trimmedStatement.endsWith("}")) {
                throw new SQLException("Invalid stored procedure call syntax. "
                                       + "The correct syntax is: {call <procedure> ([?, ?, .. ?]) }");
            }
            // The inner text is returned without trimming. "{ call p(?) }" becomes " call p(?) ".
            return trimmedStatement.substring(1, trimmedStatement.length() - 1);
        } catch (final Exception e) {
            throw new SQLException("Invalid stored procedure call syntax. "
                                   + "The correct syntax is: {call <procedure> ([?, ?, .. ?]) }");
        }
    }

    /**
     * Closes this statement and free resources.
     */
    @Override
    public void close() throws SQLException {
        super.close();
        // The map is released on close, so named setters can no longer resolve names after this.
        this.paramPositions = null;
    }

    /**
     * Not supported.
     */
    @Override
    public Array getArray(final int i) throws SQLException {
        // Index-based getters for basic types throw a plain SQLException that points to
        // getResultSet(). Name-based getters and getters for complex types, like this one, throw
        // SQLFeatureNotSupportedException.
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public Array getArray(final String parameterName) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public BigDecimal getBigDecimal(final int parameterIndex) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    @Override
    public BigDecimal getBigDecimal(final int parameterIndex, final int scale) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public BigDecimal getBigDecimal(final String parameterName) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public Blob getBlob(final int i) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public Blob getBlob(final String parameterName) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public boolean getBoolean(final int parameterIndex) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    @Override
    public boolean getBoolean(final String parameterName) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public byte getByte(final int parameterIndex) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    @Override
    public byte getByte(final String parameterName) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public byte[] getBytes(final int parameterIndex) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    @Override
    public byte[] getBytes(final String parameterName) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public Clob getClob(final int i) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public Clob getClob(final String parameterName) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public Date getDate(final int parameterIndex) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    @Override
    public Date getDate(final int parameterIndex, final Calendar cal) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    @Override
    public Date getDate(final String parameterName) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public Date getDate(final String parameterName, final Calendar cal) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public double getDouble(final int parameterIndex) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    @Override
    public double getDouble(final String parameterName) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public float getFloat(final int parameterIndex) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    @Override
    public float getFloat(final String parameterName) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public int getInt(final int parameterIndex) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    @Override
    public int getInt(final String parameterName) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public long getLong(final int parameterIndex) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    @Override
    public long getLong(final String parameterName) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public Object getObject(final int parameterIndex) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    @Override
    public Object getObject(final int i, final Map map) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public Object getObject(final String parameterName) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public Object getObject(final String parameterName, final Map map) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public <T> T getObject(final int i, final Class<T> type) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public <T> T getObject(final String parameterName, final Class<T> type) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }


    @Override
    public Ref getRef(final int i) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public Ref getRef(final String parameterName) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public short getShort(final int parameterIndex) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    @Override
    public short getShort(final String parameterName) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public String getString(final int parameterIndex) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    @Override
    public String getNString(final int parameterIndex) throws SQLException {
        // Delegates, so it fails exactly as getString(int) does.
        return getString(parameterIndex);
    }

    @Override
    public String getString(final String parameterName) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public String getNString(final String parameterName) throws SQLException {
        // Delegates, so it fails exactly as getString(String) does.
        return getString(parameterName);
    }

    @Override
    public Time getTime(final int parameterIndex) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    @Override
    public Time getTime(final int parameterIndex, final Calendar cal) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    @Override
    public Time getTime(final String parameterName) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public Time getTime(final String parameterName, final Calendar cal) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public Timestamp getTimestamp(final int parameterIndex) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    @Override
    public Timestamp getTimestamp(final int parameterIndex, final Calendar cal) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    @Override
    public Timestamp getTimestamp(final String parameterName) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public Timestamp getTimestamp(final String parameterName, final Calendar cal) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public URL getURL(final int parameterIndex) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public URL getURL(final String parameterName) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public NClob getNClob(final int parameterIndex) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public java.sql.NClob getNClob(final String parameterName) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public Reader getNCharacterStream(final int parameterIndex) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public Reader getNCharacterStream(final String parameterName) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public Reader getCharacterStream(final int parameterIndex) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    @Override
    public Reader getCharacterStream(final String parameterName) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    /**
     * Each named setter resolves the name to its placeholder position first, so an unknown name
     * fails before anything is bound. The value is then bound positionally through the prepared
     * statement.
     */
    @Override
    public void setAsciiStream(final String parameterName, final InputStream x, final int length)
        throws SQLException {
        super.setAsciiStream(getParamIndex(parameterName), x, length);
    }

    @Override
    public void setAsciiStream(final String parameterName, final InputStream x, final long length)
        throws SQLException {
        super.setAsciiStream(getParamIndex(parameterName), x, length);
    }

    @Override
    public void setAsciiStream(final String parameterName, final InputStream x) throws SQLException {
        super.setAsciiStream(getParamIndex(parameterName), x);
    }

    @Override
    public void setBigDecimal(final String parameterName, final BigDecimal x) throws SQLException {
        super.setBigDecimal(getParamIndex(parameterName), x);
    }

    @Override
    public void setBinaryStream(final String parameterName, final InputStream x, final int length)
        throws SQLException {
        super.setBinaryStream(getParamIndex(parameterName), x, length);
    }

    @Override
    public void setBinaryStream(final String parameterName, InputStream x, final long length)
        throws SQLException {
        super.setBinaryStream(getParamIndex(parameterName), x, length);
    }

    @Override
    public void setBinaryStream(final String parameterName, final InputStream x) throws SQLException {
        super.setBinaryStream(getParamIndex(parameterName), x);
    }

    @Override
    public void setBoolean(final String parameterName, final boolean x) throws SQLException {
        super.setBoolean(getParamIndex(parameterName), x);
    }

    @Override
    public void setByte(final String parameterName, final byte x) throws SQLException {
        super.setByte(getParamIndex(parameterName), x);
    }

    @Override
    public void setBytes(final String parameterName, final byte x[]) throws SQLException {
        super.setBytes(getParamIndex(parameterName), x);
    }

    @Override
    public void setCharacterStream(final String parameterName, final Reader input, final int length)
        throws SQLException {
        super.setCharacterStream(getParamIndex(parameterName), input, length);
    }

    @Override
    public void setNCharacterStream(final String parameterName, final Reader input, final long length)
        throws SQLException {
        // Goes through the named setCharacterStream(String, Reader, long), which resolves the
        // name.
        setCharacterStream(parameterName, input, length);
    }

    @Override
    public void setDate(final String parameterName, final Date x) throws SQLException {
        super.setDate(getParamIndex(parameterName), x);
    }

    @Override
    public void setDate(final String parameterName, final Date x, final Calendar cal) throws SQLException {
        super.setDate(getParamIndex(parameterName), x, cal);
    }

    @Override
    public void setDouble(final String parameterName, final double x) throws SQLException {
        super.setDouble(getParamIndex(parameterName), x);
    }

    @Override
    public void setFloat(final String parameterName, final float x) throws SQLException {
        super.setFloat(getParamIndex(parameterName), x);
    }

    @Override
    public void setInt(final String parameterName, final int x) throws SQLException {
        super.setInt(getParamIndex(parameterName), x);
    }

    @Override
    public void setLong(final String parameterName, final long x) throws SQLException {
        super.setLong(getParamIndex(parameterName), x);
    }

    @Override
    public void setNull(final String parameterName, final int sqlType) throws SQLException {
        super.setNull(getParamIndex(parameterName), sqlType);
    }

    @Override
    public void setNull(final String parameterName, final int sqlType, final String typeName)
        throws SQLException {
        super.setNull(getParamIndex(parameterName), sqlType, typeName);
    }

    @Override
    public void setObject(final String parameterName, final Object x) throws SQLException {
        super.setObject(getParamIndex(parameterName), x);
    }

    @Override
    public void setObject(final String parameterName, final Object x, final int targetSqlType)
        throws SQLException {
        super.setObject(getParamIndex(parameterName), x, targetSqlType);
    }

    @Override
    public void setObject(final String parameterName, final Object x, final int targetSqlType, final int scale)
        throws SQLException {
        super.setObject(getParamIndex(parameterName), x, targetSqlType, scale);
    }

    @Override
    public void setShort(final String parameterName, final short x) throws SQLException {
        super.setShort(getParamIndex(parameterName), x);
    }

    @Override
    public void setString(final String parameterName, final String x) throws SQLException {
        super.setString(getParamIndex(parameterName), x);
    }

    @Override
    public void setNString(final String parameterName, final String value) throws SQLException {
        // Goes through the named setString, which resolves the name.
        setString(parameterName, value);
    }

    @Override
    public void setTime(final String parameterName, final Time x) throws SQLException {
        super.setTime(getParamIndex(parameterName), x);
    }

    @Override
    public void setTime(final String parameterName, final Time x, final Calendar cal) throws SQLException {
        super.setTime(getParamIndex(parameterName), x, cal);
    }

    @Override
    public void setTimestamp(final String parameterName, final Timestamp x) throws SQLException {
        super.setTimestamp(getParamIndex(parameterName), x);
    }

    @Override
    public void setTimestamp(final String parameterName, final Timestamp x, final Calendar cal) throws SQLException {
        super.setTimestamp(getParamIndex(parameterName), x, cal);
    }

    @Override
    public void setURL(final String parameterName, final URL val) throws SQLException {
        super.setURL(getParamIndex(parameterName), val);
    }

    /**
     * OUT parameters cannot be registered, by index or by name, with any overload.
     */
    @Override
    public void registerOutParameter(final int parameterIndex, final int sqlType) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void registerOutParameter(final String parameterName, final int sqlType)
        throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }


    @Override
    public void registerOutParameter(final String parameterName, final int sqlType, final int scale)
        throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void registerOutParameter(final int parameterIndex, final int sqlType, final int scale)
        throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void registerOutParameter(final int paramIndex, final int sqlType, final String typeName)
        throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void registerOutParameter(final String parameterName, final int sqlType, final String typeName)
        throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    /**
     * No OUT value is ever read, so there is nothing for this to report on.
     */
    @Override
    public boolean wasNull() throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    /**
     * Returns the 1-based placeholder position recorded by init. Names of OUT parameters,
     * arguments written as literals, and unknown names are absent from the map and raise
     * SQLException.
     */
    private int getParamIndex(final String parameterName) throws SQLException {
        // Lower-casing matches how init stored the names.
        final Integer index = this.paramPositions.get(parameterName.toLowerCase());
        if (index != null) {
            return index;
        } else {
            throw new SQLException("Parameter not found: " + parameterName);
        }
    }


    private static String getOutParamsNotSupportedMessage() {
        return "OUT parameters are not supported. "
               + "Use the method getResultSet() to obtain the stored procedure results.";
    }



    /**
     * Row ids are not accepted here, by index or by name.
     */
    @Override
    public void setRowId(final int parameterIndex, final RowId x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }



    @Override
    public RowId getRowId(final int parameterIndex) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }



    @Override
    public RowId getRowId(final String parameterName) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }



    @Override
    public void setRowId(final String parameterName, final RowId x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }



    @Override
    public void setSQLXML(final String parameterName, final SQLXML xmlObject) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }



    @Override
    public SQLXML getSQLXML(final int parameterIndex) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }



    @Override
    public SQLXML getSQLXML(final String parameterName) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }


    /**
     * The NClob, Clob and Blob setters that take names resolve through the same map as the other
     * named setters.
     */
    @Override
    public void setNClob(final String parameterName, final NClob value) throws SQLException {
        super.setNClob(getParamIndex(parameterName), value);
    }

    @Override
    public void setClob(final String parameterName, final Reader reader, final long length) throws SQLException {
        super.setClob(getParamIndex(parameterName), reader, length);
    }

    @Override
    public void setBlob(final String parameterName, final InputStream inputStream, final long length)
        throws SQLException {
        super.setBlob(getParamIndex(parameterName), inputStream, length);
    }

    @Override
    public void setNClob(final String parameterName, final Reader reader, final long length) throws SQLException {
        super.setNClob(getParamIndex(parameterName), reader, length);
    }

    @Override
    public void setBlob(final String parameterName, final Blob x) throws SQLException {
        super.setBlob(getParamIndex(parameterName), x);
    }

    @Override
    public void setClob(final String parameterName, final Clob x) throws SQLException {
        super.setClob(getParamIndex(parameterName), x);
    }

    @Override
    public void setCharacterStream(final String parameterName, final Reader reader, final long length)
        throws SQLException {
        super.setCharacterStream(getParamIndex(parameterName), reader, length);
    }

    @Override
    public void setCharacterStream(final String parameterName, final Reader reader) throws SQLException {
        super.setCharacterStream(getParamIndex(parameterName), reader);
    }

    @Override
    public void setNCharacterStream(final String parameterName, final Reader value) throws SQLException {
        super.setNCharacterStream(getParamIndex(parameterName), value);
    }

    @Override
    public void setClob(final String parameterName, final Reader reader) throws SQLException {
        super.setClob(getParamIndex(parameterName), reader);
    }

    @Override
    public void setBlob(final String parameterName, final InputStream inputStream) throws SQLException {
        super.setBlob(getParamIndex(parameterName), inputStream);
    }

    @Override
    public void setNClob(final String parameterName, final Reader reader) throws SQLException {
        super.setNClob(getParamIndex(parameterName), reader);
    }


}
