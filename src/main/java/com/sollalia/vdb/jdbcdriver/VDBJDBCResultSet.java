/*
 * Keeps a cursor index over a caller-supplied list of value arrays, which are checked against the
 * column count when it is built. next() moves that index and releases the deferred error once it
 * passes the end. Every typed getter goes through value(), which checks that the result set is
 * open, that there is a current row and that the column index is valid, and records wasNull.
 * Non-null values then go with the column's type to the one shared converter. Getters by label
 * resolve the label with findColumn and delegate to the index forms. Scrolling and update methods
 * all throw, and close() may close the statement too.
 */
package com.sollalia.vdb.jdbcdriver;

import com.sollalia.vdb.jdbcdriver.conversion.ObjectRowConverter;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * A forward-only, read-only result set over rows held in memory: the rows of a query gathered by
 * {@link com.sollalia.vdb.jdbcdriver.printer.VDBJDBCPrinter}, or those a handler makes of a
 * description object. Values go to the getters through {@link ObjectRowConverter}; an SQL NULL
 * gives null, 0 or false and sets {@link #wasNull()}. A server error that came after the rows is
 * thrown by the {@link #next()} that passes the last row; the server's warnings are chained in
 * {@link #getWarnings()}.
 */
public class VDBJDBCResultSet implements ResultSet {

	/**
	 * May be null; close() then has nothing to close and getStatement returns null.
	 */
	private final Statement statement;
	/**
	 * Never null after construction: a null argument becomes an empty array, so a result set with
	 * no columns can still hold rows of zero values.
	 */
	private final Field[] fields;
	/**
	 * Held by reference as given, not copied; the constructor has checked that each row has
	 * exactly one value per field.
	 */
	private final List<Object[]> rows;
	/**
	 * Built once from the fields and used by every getter, so conversion rules are the same for
	 * every row.
	 */
	private final ObjectRowConverter converter;
	private final boolean generatedKeys;
	/**
	 * Not final because next() clears it as it throws, so the error is raised only once.
	 */
	private SQLException error;
	/**
	 * Head of the warning chain; null when there are none, including after clearWarnings.
	 */
	private SQLWarning warnings = null;
	/** 0 before the first row, rows.size() + 1 after the last one. */
	private int row = 0;
	/**
	 * Set by each successful value() call, so it reflects the last column read, not the row as a
	 * whole.
	 */
	private boolean wasNull = false;
	private boolean closed = false;
	/**
	 * Only stored and returned; it never changes how rows are read.
	 */
	private int fetchSize = 0;

	/**
	 * @param statement the statement whose result this is
	 * @param fields the columns
	 * @param rows the rows, each with one value per column
	 * @param error the server error that came after the rows, or null
	 * @throws SQLException when a row does not match the columns
	 */
	public VDBJDBCResultSet(final Statement statement, final Field[] fields, final List<Object[]> rows, final SQLException error)
			throws SQLException {
		// Ordinary results are not generated keys, so close() may close the statement.
		this(statement, fields, rows, error, false);
	}

	/**
	 * @param generatedKeys true for the keys an update generated: closing them leaves the statement
	 *        open even when it closes on completion
	 */
	public VDBJDBCResultSet(final Statement statement, final Field[] fields, final List<Object[]> rows, final SQLException error,
			final boolean generatedKeys) throws SQLException {
		// A null fields array counts as zero columns, so every row must then be empty.
		final int columns = fields == null ? 0 : fields.length;
		// Rows are checked before any field is assigned, so a mismatch throws and no result set is
		// built. Example: 3 columns and a row of 2 values gives "A row has 2 values for 3
		// columns"; a null row is reported as 0 values. A null rows list throws
		// NullPointerException here.
		for (final Object[] values : rows) {
			if (values == null || values.length != columns) {
				throw new SQLException("A row has " + (values == null ? 0 : values.length) + " values for " + columns + " columns");
			}
		}
		this.statement = statement;
		this.fields = fields == null ? new Field[0] : fields;
		this.rows = rows;
		this.error = error;
		this.generatedKeys = generatedKeys;
		// Given the normalised array, so the converter never sees a null fields array.
		this.converter = new ObjectRowConverter(this.fields);
	}

	/**
	 * Chains one warning per message, in order, after those already held.
	 */
	public void setWarnings(final List<String> messages) throws SQLException {
		// The list itself must not be null. Each call appends to any warnings already held, and
		// does not replace them.
		for (final String message : messages) {
			final SQLWarning warning = new SQLWarning(message);
			// The first warning becomes the head. Later ones go through setNextWarning on the
			// head, which appends at the end of the chain, so the messages keep their order.
			if (this.warnings == null) {
				this.warnings = warning;
			} else {
				this.warnings.setNextWarning(warning);
			}
		}
	}

	@Override
	public boolean next() throws SQLException {
		checkClosed();
		// The cursor stops at rows.size() + 1, so calling next() again after the end keeps it
		// there and keeps returning false.
		if (this.row <= this.rows.size()) {
			this.row++;
		}
		// The error is cleared before it is thrown on the first move past the last row, so the
		// following call returns false and does not throw again. With no rows, the very first
		// next() throws. Example: with 2 rows and an error, the calls give true, true, then the
		// error, then false.
		if (this.row > this.rows.size() && this.error != null) {
			final SQLException e = this.error;
			this.error = null;
			throw e;
		}
		return this.row <= this.rows.size();
	}

	/**
	 * Closes the statement too when it closes on completion, unless these are generated keys.
	 */
	@Override
	public void close() throws SQLException {
		// A second close does nothing; it never calls checkClosed, so closing twice does not
		// throw.
		if (this.closed) {
			return;
		}
		// Marked closed before the statement is touched, so this result set counts as closed even
		// if statement.close() throws.
		this.closed = true;
		// Generated keys never close their statement. Otherwise the statement is closed only when
		// it is open and isCloseOnCompletion is set.
		if (!this.generatedKeys && this.statement != null && !this.statement.isClosed() && this.statement.isCloseOnCompletion()) {
			this.statement.close();
		}
	}

	@Override
	public boolean isClosed() {
		return this.closed;
	}

	@Override
	public boolean wasNull() throws SQLException {
		checkClosed();
		return this.wasNull;
	}

	@Override
	public int findColumn(final String columnLabel) throws SQLException {
		checkClosed();
		// A linear, case-insensitive scan that returns the first match, so with duplicate names
		// the lowest index wins. Example: for columns ID and Name, "name" gives 2.
		for (int i = 0; i < this.fields.length; i++) {
			if (this.fields[i].getName().equalsIgnoreCase(columnLabel)) {
				return i + 1;
			}
		}
		throw new SQLException("Unknown column: " + columnLabel);
	}

	@Override
	public ResultSetMetaData getMetaData() throws SQLException {
		checkClosed();
		// Each call builds a new metadata object over the same fields array.
		return new VDBJDBCResultSetMetaData(this.fields);
	}

	@Override
	public Statement getStatement() throws SQLException {
		checkClosed();
		return this.statement;
	}

	@Override
	public SQLWarning getWarnings() throws SQLException {
		checkClosed();
		// Returns the head only; later warnings are reached through getNextWarning.
		return this.warnings;
	}

	@Override
	public void clearWarnings() throws SQLException {
		checkClosed();
		this.warnings = null;
	}

	/* Getters: a null value answers null (0, false) without going to the converter. */

	@Override
	public String getString(final int c) throws SQLException {
		// Order matters: value() throws for a closed result set, a missing row or a bad index
		// before type() runs, and type() would otherwise index the fields without a check.
		final Object v = value(c);
		return v == null ? null : this.converter.convertString(c, v, type(c));
	}

	@Override
	public boolean getBoolean(final int c) throws SQLException {
		final Object v = value(c);
		// Short-circuit: a null value answers false and never reaches the converter.
		return v != null && this.converter.convertBoolean(c, v, type(c));
	}

	@Override
	public byte getByte(final int c) throws SQLException {
		final Object v = value(c);
		return v == null ? 0 : this.converter.convertByte(c, v, type(c));
	}

	@Override
	public short getShort(final int c) throws SQLException {
		final Object v = value(c);
		return v == null ? 0 : this.converter.convertShort(c, v, type(c));
	}

	@Override
	public int getInt(final int c) throws SQLException {
		final Object v = value(c);
		return v == null ? 0 : this.converter.convertInt(c, v, type(c));
	}

	@Override
	public long getLong(final int c) throws SQLException {
		final Object v = value(c);
		return v == null ? 0L : this.converter.convertLong(c, v, type(c));
	}

	@Override
	public float getFloat(final int c) throws SQLException {
		final Object v = value(c);
		return v == null ? 0f : this.converter.convertFloat(c, v, type(c));
	}

	@Override
	public double getDouble(final int c) throws SQLException {
		final Object v = value(c);
		return v == null ? 0d : this.converter.convertDouble(c, v, type(c));
	}

	@Override
	public BigDecimal getBigDecimal(final int c) throws SQLException {
		final Object v = value(c);
		return v == null ? null : this.converter.convertBigDecimal(c, v, type(c));
	}

	/**
	 * The value rounded half up to the scale.
	 */
	@Override
	public BigDecimal getBigDecimal(final int c, final int scale) throws SQLException {
		// The scale is applied after conversion. Example: 2.345 with scale 2 gives 2.35, and
		// -2.345 gives -2.35, since HALF_UP rounds ties away from zero.
		final BigDecimal v = getBigDecimal(c);
		return v == null ? null : v.setScale(scale, RoundingMode.HALF_UP);
	}

	@Override
	public byte[] getBytes(final int c) throws SQLException {
		final Object v = value(c);
		return v == null ? null : this.converter.convertBytes(c, v, type(c));
	}

	@Override
	public Date getDate(final int c) throws SQLException {
		return getDate(c, null);
	}

	@Override
	public Date getDate(final int c, final Calendar cal) throws SQLException {
		final Object v = value(c);
		return v == null ? null : this.converter.convertDate(c, v, type(c), cal);
	}

	@Override
	public Time getTime(final int c) throws SQLException {
		return getTime(c, null);
	}

	@Override
	public Time getTime(final int c, final Calendar cal) throws SQLException {
		final Object v = value(c);
		return v == null ? null : this.converter.convertTime(c, v, type(c), cal);
	}

	@Override
	public Timestamp getTimestamp(final int c) throws SQLException {
		return getTimestamp(c, null);
	}

	@Override
	public Timestamp getTimestamp(final int c, final Calendar cal) throws SQLException {
		final Object v = value(c);
		return v == null ? null : this.converter.convertTimestamp(c, v, type(c), cal);
	}

	@Override
	public InputStream getAsciiStream(final int c) throws SQLException {
		final Object v = value(c);
		return v == null ? null : this.converter.convertAsciiStream(c, v, type(c));
	}

	@Override
	public InputStream getUnicodeStream(final int c) throws SQLException {
		final Object v = value(c);
		return v == null ? null : this.converter.convertUnicodeStream(c, v, type(c));
	}

	@Override
	public InputStream getBinaryStream(final int c) throws SQLException {
		final Object v = value(c);
		return v == null ? null : this.converter.convertBinaryStream(c, v, type(c));
	}

	@Override
	public Reader getCharacterStream(final int c) throws SQLException {
		final Object v = value(c);
		return v == null ? null : this.converter.convertCharacterStream(c, v, type(c));
	}

	@Override
	public Reader getNCharacterStream(final int c) throws SQLException {
		// Returns exactly what getCharacterStream returns; national and ordinary character data
		// are not told apart here.
		return getCharacterStream(c);
	}

	@Override
	public String getNString(final int c) throws SQLException {
		// Same as getString, including the null and wasNull handling.
		return getString(c);
	}

	/**
	 * A blob column gives a {@link Blob}; any other, the object the converter gives its type.
	 */
	@Override
	public Object getObject(final int c) throws SQLException {
		final Object v = value(c);
		if (v == null) {
			return null;
		}
		// The BLOB test uses the field's SQL type code, while conversion uses its vdp type. A BLOB
		// column therefore yields what getBlob would, and every other column yields
		// convertObject's result.
		return this.fields[c - 1].getSQLType() == Types.BLOB ? this.converter.convertBlob(c, v, type(c))
				: this.converter.convertObject(c, v, type(c));
	}

	@Override
	public <T> T getObject(final int c, final Class<T> type) throws SQLException {
		final Object v = value(c);
		// The converter gets the requested class, and type.cast then throws ClassCastException if
		// its result is not of that class.
		return v == null ? null : type.cast(this.converter.convertObject(c, v, type(c), type));
	}

	/**
	 * Only the standard mapping: a custom type map is not supported.
	 */
	@Override
	public Object getObject(final int c, final Map<String, Class<?>> map) throws SQLException {
		// A null or empty map is accepted and treated as no map at all.
		if (map != null && !map.isEmpty()) {
			throw new SQLFeatureNotSupportedException("Custom type maps are not supported");
		}
		return getObject(c);
	}

	@Override
	public Blob getBlob(final int c) throws SQLException {
		// Unlike getObject, this goes to convertBlob whatever the column's SQL type code.
		final Object v = value(c);
		return v == null ? null : this.converter.convertBlob(c, v, type(c));
	}

	@Override
	public Clob getClob(final int c) throws SQLException {
		final Object v = value(c);
		return v == null ? null : this.converter.convertClob(c, v, type(c));
	}

	@Override
	public NClob getNClob(final int c) throws SQLException {
		final Object v = value(c);
		return v == null ? null : this.converter.convertNClob(c, v, type(c));
	}

	@Override
	public SQLXML getSQLXML(final int c) throws SQLException {
		final Object v = value(c);
		return v == null ? null : this.converter.convertSQLXML(c, v, type(c));
	}

	@Override
	public Array getArray(final int c) throws SQLException {
		final Object v = value(c);
		return v == null ? null : this.converter.convertArray(c, v, type(c));
	}

	@Override
	public URL getURL(final int c) throws SQLException {
		final Object v = value(c);
		return v == null ? null : this.converter.convertURL(c, v, type(c));
	}

	@Override
	public Ref getRef(final int c) throws SQLException {
		// Throws at once, without checking whether the result set is closed or has a current row.
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public RowId getRowId(final int c) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	/* The same getters by column label. */

	@Override
	public String getString(final String l) throws SQLException {
		// Each label form resolves the name first. An unknown label, or a closed result set,
		// throws from findColumn before any row check is made.
		return getString(findColumn(l));
	}

	@Override
	public boolean getBoolean(final String l) throws SQLException {
		return getBoolean(findColumn(l));
	}

	@Override
	public byte getByte(final String l) throws SQLException {
		return getByte(findColumn(l));
	}

	@Override
	public short getShort(final String l) throws SQLException {
		return getShort(findColumn(l));
	}

	@Override
	public int getInt(final String l) throws SQLException {
		return getInt(findColumn(l));
	}

	@Override
	public long getLong(final String l) throws SQLException {
		return getLong(findColumn(l));
	}

	@Override
	public float getFloat(final String l) throws SQLException {
		return getFloat(findColumn(l));
	}

	@Override
	public double getDouble(final String l) throws SQLException {
		return getDouble(findColumn(l));
	}

	@Override
	public BigDecimal getBigDecimal(final String l) throws SQLException {
		return getBigDecimal(findColumn(l));
	}

	@Override
	public BigDecimal getBigDecimal(final String l, final int scale) throws SQLException {
		return getBigDecimal(findColumn(l), scale);
	}

	@Override
	public byte[] getBytes(final String l) throws SQLException {
		return getBytes(findColumn(l));
	}

	@Override
	public Date getDate(final String l) throws SQLException {
		return getDate(findColumn(l));
	}

	@Override
	public Date getDate(final String l, final Calendar cal) throws SQLException {
		return getDate(findColumn(l), cal);
	}

	@Override
	public Time getTime(final String l) throws SQLException {
		return getTime(findColumn(l));
	}

	@Override
	public Time getTime(final String l, final Calendar cal) throws SQLException {
		return getTime(findColumn(l), cal);
	}

	@Override
	public Timestamp getTimestamp(final String l) throws SQLException {
		return getTimestamp(findColumn(l));
	}

	@Override
	public Timestamp getTimestamp(final String l, final Calendar cal) throws SQLException {
		return getTimestamp(findColumn(l), cal);
	}

	@Override
	public InputStream getAsciiStream(final String l) throws SQLException {
		return getAsciiStream(findColumn(l));
	}

	@Override
	public InputStream getUnicodeStream(final String l) throws SQLException {
		return getUnicodeStream(findColumn(l));
	}

	@Override
	public InputStream getBinaryStream(final String l) throws SQLException {
		return getBinaryStream(findColumn(l));
	}

	@Override
	public Reader getCharacterStream(final String l) throws SQLException {
		return getCharacterStream(findColumn(l));
	}

	@Override
	public Reader getNCharacterStream(final String l) throws SQLException {
		return getNCharacterStream(findColumn(l));
	}

	@Override
	public String getNString(final String l) throws SQLException {
		return getNString(findColumn(l));
	}

	@Override
	public Object getObject(final String l) throws SQLException {
		return getObject(findColumn(l));
	}

	@Override
	public <T> T getObject(final String l, final Class<T> type) throws SQLException {
		return getObject(findColumn(l), type);
	}

	@Override
	public Object getObject(final String l, final Map<String, Class<?>> map) throws SQLException {
		return getObject(findColumn(l), map);
	}

	@Override
	public Blob getBlob(final String l) throws SQLException {
		return getBlob(findColumn(l));
	}

	@Override
	public Clob getClob(final String l) throws SQLException {
		return getClob(findColumn(l));
	}

	@Override
	public NClob getNClob(final String l) throws SQLException {
		return getNClob(findColumn(l));
	}

	@Override
	public SQLXML getSQLXML(final String l) throws SQLException {
		return getSQLXML(findColumn(l));
	}

	@Override
	public Array getArray(final String l) throws SQLException {
		return getArray(findColumn(l));
	}

	@Override
	public URL getURL(final String l) throws SQLException {
		return getURL(findColumn(l));
	}

	@Override
	public Ref getRef(final String l) throws SQLException {
		// The label is resolved before the index form throws, so an unknown label gives a plain
		// SQLException, not SQLFeatureNotSupportedException.
		return getRef(findColumn(l));
	}

	@Override
	public RowId getRowId(final String l) throws SQLException {
		return getRowId(findColumn(l));
	}

	/* Position: forward only. */

	@Override
	public boolean isBeforeFirst() throws SQLException {
		checkClosed();
		// All four position tests answer false for an empty result, wherever the cursor is.
		return this.row == 0 && !this.rows.isEmpty();
	}

	@Override
	public boolean isAfterLast() throws SQLException {
		checkClosed();
		// Example: with 3 rows the cursor becomes 4 after the final next(), so this answers true.
		return this.row > this.rows.size() && !this.rows.isEmpty();
	}

	@Override
	public boolean isFirst() throws SQLException {
		checkClosed();
		return this.row == 1 && !this.rows.isEmpty();
	}

	@Override
	public boolean isLast() throws SQLException {
		checkClosed();
		return this.row == this.rows.size() && !this.rows.isEmpty();
	}

	/**
	 * @return the 1-based number of the current row, or 0 when there is none
	 */
	@Override
	public int getRow() throws SQLException {
		checkClosed();
		// Past the end the cursor is rows.size() + 1, which is reported as 0, the same as before
		// the first row.
		return this.row <= this.rows.size() ? this.row : 0;
	}

	@Override
	public void beforeFirst() throws SQLException {
		// Throws a plain SQLException, unlike the update methods, which throw
		// SQLFeatureNotSupportedException.
		throw forwardOnly();
	}

	@Override
	public void afterLast() throws SQLException {
		throw forwardOnly();
	}

	@Override
	public boolean first() throws SQLException {
		throw forwardOnly();
	}

	@Override
	public boolean last() throws SQLException {
		throw forwardOnly();
	}

	@Override
	public boolean absolute(final int row) throws SQLException {
		throw forwardOnly();
	}

	@Override
	public boolean relative(final int rows) throws SQLException {
		throw forwardOnly();
	}

	@Override
	public boolean previous() throws SQLException {
		throw forwardOnly();
	}

	@Override
	public int getType() throws SQLException {
		checkClosed();
		return ResultSet.TYPE_FORWARD_ONLY;
	}

	@Override
	public int getConcurrency() throws SQLException {
		checkClosed();
		return ResultSet.CONCUR_READ_ONLY;
	}

	/**
	 * The connection's: its result sets close at commit.
	 */
	@Override
	public int getHoldability() throws SQLException {
		checkClosed();
		return ResultSet.CLOSE_CURSORS_AT_COMMIT;
	}

	@Override
	public int getFetchDirection() throws SQLException {
		checkClosed();
		return ResultSet.FETCH_FORWARD;
	}

	@Override
	public void setFetchDirection(final int direction) throws SQLException {
		checkClosed();
		// FETCH_FORWARD is accepted and nothing changes; any other value throws.
		if (direction != ResultSet.FETCH_FORWARD) {
			throw forwardOnly();
		}
	}

	/**
	 * Only a hint: the rows are all held already.
	 */
	@Override
	public void setFetchSize(final int rows) throws SQLException {
		checkClosed();
		// Zero is allowed; -1 throws "Invalid fetch size: -1".
		if (rows < 0) {
			throw new SQLException("Invalid fetch size: " + rows);
		}
		this.fetchSize = rows;
	}

	@Override
	public int getFetchSize() throws SQLException {
		checkClosed();
		return this.fetchSize;
	}

	@Override
	public String getCursorName() throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public boolean rowUpdated() throws SQLException {
		checkClosed();
		// No row is ever changed, so these three answer false whenever the result set is open.
		return false;
	}

	@Override
	public boolean rowInserted() throws SQLException {
		checkClosed();
		return false;
	}

	@Override
	public boolean rowDeleted() throws SQLException {
		checkClosed();
		return false;
	}

	@Override
	public <T> T unwrap(final Class<T> iface) throws SQLException {
		if (isWrapperFor(iface)) {
			// The unchecked cast holds because isWrapperFor has shown that this class is
			// assignable to iface.
			return (T) this;
		}
		throw new SQLException("Class is not a wrapper for " + iface.getName());
	}

	@Override
	public boolean isWrapperFor(final Class<?> iface) throws SQLException {
		return iface.isAssignableFrom(getClass());
	}

	/* Read only: no update. */

	@Override
	public void updateNull(final int a) throws SQLException {
		// The update methods never call checkClosed, so they throw the read-only error even on a
		// closed result set.
		throw readOnly();
	}

	@Override
	public void updateBoolean(final int a, final boolean b) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateByte(final int a, final byte b) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateShort(final int a, final short b) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateInt(final int a, final int b) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateLong(final int a, final long b) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateFloat(final int a, final float b) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateDouble(final int a, final double b) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateBigDecimal(final int a, final BigDecimal b) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateString(final int a, final String b) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateBytes(final int a, final byte[] b) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateDate(final int a, final Date b) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateTime(final int a, final Time b) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateTimestamp(final int a, final Timestamp b) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateAsciiStream(final int a, final InputStream b, final int c) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateBinaryStream(final int a, final InputStream b, final int c) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateCharacterStream(final int a, final Reader b, final int c) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateObject(final int a, final Object b, final int c) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateObject(final int a, final Object b) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateNull(final String a) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateBoolean(final String a, final boolean b) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateByte(final String a, final byte b) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateShort(final String a, final short b) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateInt(final String a, final int b) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateLong(final String a, final long b) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateFloat(final String a, final float b) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateDouble(final String a, final double b) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateBigDecimal(final String a, final BigDecimal b) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateString(final String a, final String b) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateBytes(final String a, final byte[] b) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateDate(final String a, final Date b) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateTime(final String a, final Time b) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateTimestamp(final String a, final Timestamp b) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateAsciiStream(final String a, final InputStream b, final int c) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateBinaryStream(final String a, final InputStream b, final int c) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateCharacterStream(final String a, final Reader b, final int c) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateObject(final String a, final Object b, final int c) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateObject(final String a, final Object b) throws SQLException {
		throw readOnly();
	}

	@Override
	public void insertRow() throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateRow() throws SQLException {
		throw readOnly();
	}

	@Override
	public void deleteRow() throws SQLException {
		throw readOnly();
	}

	@Override
	public void refreshRow() throws SQLException {
		throw readOnly();
	}

	@Override
	public void cancelRowUpdates() throws SQLException {
		throw readOnly();
	}

	@Override
	public void moveToInsertRow() throws SQLException {
		throw readOnly();
	}

	@Override
	public void moveToCurrentRow() throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateRef(final int a, final Ref b) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateRef(final String a, final Ref b) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateBlob(final int a, final Blob b) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateBlob(final String a, final Blob b) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateClob(final int a, final Clob b) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateClob(final String a, final Clob b) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateArray(final int a, final Array b) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateArray(final String a, final Array b) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateRowId(final int a, final RowId b) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateRowId(final String a, final RowId b) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateNString(final int a, final String b) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateNString(final String a, final String b) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateNClob(final int a, final NClob b) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateNClob(final String a, final NClob b) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateSQLXML(final int a, final SQLXML b) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateSQLXML(final String a, final SQLXML b) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateNCharacterStream(final int a, final Reader b, final long c) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateNCharacterStream(final String a, final Reader b, final long c) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateAsciiStream(final int a, final InputStream b, final long c) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateBinaryStream(final int a, final InputStream b, final long c) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateCharacterStream(final int a, final Reader b, final long c) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateAsciiStream(final String a, final InputStream b, final long c) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateBinaryStream(final String a, final InputStream b, final long c) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateCharacterStream(final String a, final Reader b, final long c) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateBlob(final int a, final InputStream b, final long c) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateBlob(final String a, final InputStream b, final long c) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateClob(final int a, final Reader b, final long c) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateClob(final String a, final Reader b, final long c) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateNClob(final int a, final Reader b, final long c) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateNClob(final String a, final Reader b, final long c) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateNCharacterStream(final int a, final Reader b) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateNCharacterStream(final String a, final Reader b) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateAsciiStream(final int a, final InputStream b) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateBinaryStream(final int a, final InputStream b) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateCharacterStream(final int a, final Reader b) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateAsciiStream(final String a, final InputStream b) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateBinaryStream(final String a, final InputStream b) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateCharacterStream(final String a, final Reader b) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateBlob(final int a, final InputStream b) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateBlob(final String a, final InputStream b) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateClob(final int a, final Reader b) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateClob(final String a, final Reader b) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateNClob(final int a, final Reader b) throws SQLException {
		throw readOnly();
	}

	@Override
	public void updateNClob(final String a, final Reader b) throws SQLException {
		throw readOnly();
	}

	/**
	 * The value of a column of the current row; sets wasNull.
	 */
	private Object value(final int column) throws SQLException {
		// The order of checks decides which error is thrown: closed first, then no current row,
		// then a bad column index.
		checkClosed();
		final Object[] values = currentRow();
		if (column < 1 || column > this.fields.length) {
			throw new SQLException("Invalid column index: " + column + ". Max index = " + this.fields.length);
		}
		// Columns are 1-based, so column 1 reads values[0]; the constructor guarantees the array
		// is fields.length long.
		final Object value = values[column - 1];
		// Set only after every check passes, so a failed read leaves the previous flag as it was.
		this.wasNull = value == null;
		return value;
	}

	/**
	 * @return the values of the current row
	 * @throws SQLException when there is no current row
	 */
	protected Object[] currentRow() throws SQLException {
		// The cursor is 0 before the first next() and rows.size() + 1 after the end; both fall
		// outside 1 to size and throw.
		if (this.row < 1 || this.row > this.rows.size()) {
			throw new SQLException("There is no current row");
		}
		return this.rows.get(this.row - 1);
	}

	/**
	 * Does no bounds check of its own: callers must have passed value() first, or an index outside
	 * 1 to fields.length throws ArrayIndexOutOfBoundsException.
	 */
	private TypeVO type(final int column) {
		return this.fields[column - 1].getVdpType();
	}

	/**
	 * Protected so that subclasses apply the same closed check as the getters here.
	 */
	protected void checkClosed() throws SQLException {
		if (this.closed) {
			throw new SQLException("The result set is closed");
		}
	}

	/**
	 * Builds a new exception on each call; the callers throw it.
	 */
	private static SQLException forwardOnly() {
		return new SQLException("The result set is TYPE_FORWARD_ONLY");
	}

	private static SQLException readOnly() {
		// Uses the SQLFeatureNotSupportedException subtype, so callers can tell an unsupported
		// update apart from other SQL errors.
		return new SQLFeatureNotSupportedException("The result set is CONCUR_READ_ONLY");
	}
}
