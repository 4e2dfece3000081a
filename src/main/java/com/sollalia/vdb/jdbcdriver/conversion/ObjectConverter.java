package com.sollalia.vdb.jdbcdriver.conversion;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * Converts the values a result holds to the types the JDBC getters return: one method per getter
 * of {@link java.sql.ResultSet}, taking the 1-based position of the column, its value and its
 * server type. A value that cannot be converted throws SQLException.
 */
public abstract class ObjectConverter {

	/** Converts the value at a 1-based position to Array. */
	public abstract Array convertArray(int position, Object obj, TypeVO typeVO) throws SQLException;

	/** Converts the value at a 1-based position to a stream of ASCII bytes. */
	public abstract InputStream convertAsciiStream(int position, Object obj, TypeVO typeVO) throws SQLException;

	/** Converts the value at a 1-based position to BigDecimal. */
	public abstract BigDecimal convertBigDecimal(int position, Object obj, TypeVO typeVO) throws SQLException;

	/** Converts the value at a 1-based position to a stream of its bytes. */
	public abstract InputStream convertBinaryStream(int position, Object obj, TypeVO typeVO) throws SQLException;

	/** Converts the value at a 1-based position to Blob. */
	public abstract Blob convertBlob(int position, Object obj, TypeVO typeVO) throws SQLException;

	/** Converts the value at a 1-based position to boolean. */
	public abstract boolean convertBoolean(int position, Object obj, TypeVO typeVO) throws SQLException;

	/** Converts the value at a 1-based position to byte. */
	public abstract byte convertByte(int position, Object obj, TypeVO typeVO) throws SQLException;

	/** Converts the value at a 1-based position to byte[]. */
	public abstract byte[] convertBytes(int position, Object obj, TypeVO typeVO) throws SQLException;

	/** Converts the value at a 1-based position to Reader. */
	public abstract Reader convertCharacterStream(int position, Object obj, TypeVO typeVO) throws SQLException;

	/** Converts the value at a 1-based position to Clob. */
	public abstract Clob convertClob(int position, Object obj, TypeVO typeVO) throws SQLException;

	/** Converts the value at a 1-based position to Date, read with the calendar, which may be null. */
	public abstract Date convertDate(int position, Object obj, TypeVO typeVO, Calendar cal) throws SQLException;

	/** Converts the value at a 1-based position to double. */
	public abstract double convertDouble(int position, Object obj, TypeVO typeVO) throws SQLException;

	/** Converts the value at a 1-based position to float. */
	public abstract float convertFloat(int position, Object obj, TypeVO typeVO) throws SQLException;

	/** Converts the value at a 1-based position to int. */
	public abstract int convertInt(int position, Object obj, TypeVO typeVO) throws SQLException;

	/** Converts the value at a 1-based position to long. */
	public abstract long convertLong(int position, Object obj, TypeVO typeVO) throws SQLException;

	/** Converts the value at a 1-based position to NClob. */
	public abstract NClob convertNClob(int position, Object obj, TypeVO typeVO) throws SQLException;

	/** Converts the value at a 1-based position to the Java object of its column. */
	public abstract Object convertObject(int position, Object obj, TypeVO typeVO) throws SQLException;

	/** Converts the value at a 1-based position to the given class, or by the column's own rules when it is null. */
	public abstract Object convertObject(int position, Object obj, TypeVO typeVO, Class clazz) throws SQLException;

	/** Converts the value at a 1-based position to SQLXML. */
	public abstract SQLXML convertSQLXML(int position, Object obj, TypeVO typeVO) throws SQLException;

	/** Converts the value at a 1-based position to short. */
	public abstract short convertShort(int position, Object obj, TypeVO typeVO) throws SQLException;

	/** Converts the value at a 1-based position to String. */
	public abstract String convertString(int position, Object obj, TypeVO typeVO) throws SQLException;

	/** Converts the value at a 1-based position to Time, read with the calendar, which may be null. */
	public abstract Time convertTime(int position, Object obj, TypeVO typeVO, Calendar cal) throws SQLException;

	/** Converts the value at a 1-based position to Timestamp, read with the calendar, which may be null. */
	public abstract Timestamp convertTimestamp(int position, Object obj, TypeVO typeVO, Calendar cal) throws SQLException;

	/** Converts the value at a 1-based position to URL. */
	public abstract URL convertURL(int position, Object obj, TypeVO typeVO) throws SQLException;

	/** Converts the value at a 1-based position to a stream of Unicode bytes. */
	public abstract InputStream convertUnicodeStream(int position, Object obj, TypeVO typeVO) throws SQLException;
}
