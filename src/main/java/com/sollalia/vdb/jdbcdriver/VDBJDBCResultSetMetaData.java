package com.sollalia.vdb.jdbcdriver;

import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.util.JDBCTypeUtil;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Map;

/**
 * ResultSetMetaData implementation backed by the fields of a result.
 */
public class VDBJDBCResultSetMetaData implements ResultSetMetaData {

	/**
	 * May be null. Only getColumnCount treats null as an empty result.
	 */
	protected Field[] fields = null;


	/**
	 * Creates a new instance of VDBJDBCResultSetMetaData
	 */
	public VDBJDBCResultSetMetaData(final Field[] fields) {
		// The array is kept by reference, and getFields hands out the same array.
		this.fields = fields;
	}

    /**
     * @see java.sql.ResultSetMetaData#getCatalogName(int)
     */
	public String getCatalogName(final int column) throws SQLException {
		// is not implemented on VDB
		return "";
	}

	/**
	 * Returns the Java class name that corresponds to the SQL type of the column.
	 */
	public String getColumnClassName(final int column) throws SQLException {

		// Columns are 1-based, and this method does no range check. TIMESTAMP_WITH_TIMEZONE maps like
		// TIMESTAMP, and the interval codes map to Long. CHAR maps to String, and any unlisted code
		// falls back to String.
		if (this.fields[column-1].getSQLType() == Types.INTEGER){
			return "java.lang.Integer";
		}else if (this.fields[column-1].getSQLType() == Types.DOUBLE){
			return "java.lang.Double";
		}else if (this.fields[column-1].getSQLType() == Types.DECIMAL){
			return "java.math.BigDecimal";
		}else if (this.fields[column-1].getSQLType() == Types.FLOAT){
			return "java.lang.Float";
		}else if (this.fields[column-1].getSQLType() == Types.LONGVARCHAR){
			return "java.lang.String";
		}else if (this.fields[column-1].getSQLType() == Types.DATE){
			return "java.sql.Date";
		}else if (this.fields[column-1].getSQLType() == Types.TIME){
			return "java.sql.Time";
		}else if (this.fields[column-1].getSQLType() == Types.TIMESTAMP){
			return "java.sql.Timestamp";
		}else if (this.fields[column-1].getSQLType() == Types.TIMESTAMP_WITH_TIMEZONE){
			return "java.sql.Timestamp";
		}else if (this.fields[column-1].getSQLType() == Types.DATALINK){
			return "java.net.URL";
		}else if (this.fields[column-1].getSQLType() == Types.ARRAY){
			return "java.sql.Array";
		}else if (this.fields[column-1].getSQLType() == Types.STRUCT){
			return "java.sql.Struct";
		} else if (this.fields[column-1].getSQLType() == Types.BOOLEAN){
			return "java.lang.Boolean";
		} else if (this.fields[column-1].getSQLType() == Types.VARCHAR){
			return "java.lang.String";
		} else if (this.fields[column-1].getSQLType() == Types.CHAR){
			return "java.lang.String";
		} else if (this.fields[column-1].getSQLType() == Types.BLOB){
			return "java.sql.Blob";
		} else if (this.fields[column-1].getSQLType() == Types.CLOB){
			return "java.sql.Clob";
		} else if (this.fields[column-1].getSQLType() == Types.BIGINT){
			return "java.lang.Long";
		} else if (this.fields[column-1].getSQLType() == Types.SMALLINT){
			return "java.lang.Short";
		} else if (this.fields[column-1].getSQLType() == JDBCTypeUtil.INTERVAL_YEAR_MONTH){
			return "java.lang.Long";
		} else if (this.fields[column-1].getSQLType() == JDBCTypeUtil.INTERVAL_DAY_SECOND){
			return "java.lang.Long";
		} else {
			return "java.lang.String";
		}
	}

	/**
	 * @see java.sql.ResultSetMetaData#getColumnCount()
	 */
	public int getColumnCount() throws SQLException {
		// A null field array counts as zero columns.
		if (fields == null)
			return 0;
		else
			return fields.length;
	}

	/**
	 * @see java.sql.ResultSetMetaData#getColumnDisplaySize(int)
	 */
	public int getColumnDisplaySize(final int column) throws SQLException {
		return this.fields[column-1].getLength();
	}

    /**
     * @see java.sql.ResultSetMetaData#getColumnLabel(int)
     */
    public String getColumnLabel(final int column) throws SQLException {
        // The label is always the column name.
        return getColumnName(column);
    }

	/**
	 * @see java.sql.ResultSetMetaData#getColumnName(int)
	 */
	public String getColumnName(final int column) throws SQLException {
		// Valid indexes run from 1 to fields.length inclusive.
		if ((column < 1) || (column > this.fields.length)) {
			throw new SQLException(
					"Error in method getColumnType();the index is not valid: "+column+". Max index = "+this.fields.length);
		}

		return this.fields[column-1].getName();
	}

	public Field[] getFields() {
		return fields;
	}


	/**
	 * @see java.sql.ResultSetMetaData#getColumnType(int)
	 */
	public int getColumnType(final int column) throws SQLException {
		if ((column < 1) || (column > this.fields.length)) {
			throw new SQLException(
			"Error in method getColumnType();the index is not valid.");
		}

		return this.fields[column-1].getSQLType();
	}

	/**
	 * @see java.sql.ResultSetMetaData#getColumnTypeName(int)
	 */
	public String getColumnTypeName(final int column) throws SQLException {
		if ((column < 1) || (column > this.fields.length)) {
			throw new SQLException(
			"Error in method getColumnType();the index is not valid.");
		}
		else if("date".equalsIgnoreCase(this.fields[column-1].getVdpType().getName())){
		    // A field whose type is named "date", in any case, reports the type name for
		    // TIMESTAMP_WITH_TIMEZONE instead of the name for its own SQL type.
		    return JDBCTypeUtil.getSQLTypeName(Types.TIMESTAMP_WITH_TIMEZONE);
		}
		else {
		    // getColumnType repeats the range check.
		    return JDBCTypeUtil.getSQLTypeName(getColumnType(column));
		}
	}

	/**
	 * @see java.sql.ResultSetMetaData#getPrecision(int)
	 */
	public int getPrecision(final int column) throws SQLException {
		if ((column < 1) || (column > this.fields.length)) {
			throw new SQLException(
			"Error in method getPrecision();the index is not valid.");
		}

		return this.fields[column-1].getSize();
	}

	/**
	 * @see java.sql.ResultSetMetaData#getScale(int)
	 */
	public int getScale(final int column) throws SQLException {

		if ((column < 1) || (column > this.fields.length)) {
			throw new SQLException(
			"Error in method getScale();the index is not valid.");
		}

		return this.fields[column-1].getDecimalDigits();
	}

	/**
	 * @see java.sql.ResultSetMetaData#getSchemaName(int)
	 */
	public String getSchemaName(final int column) throws SQLException {
		// TODO pending to implement
		return "";
	}

	/**
	 * @see java.sql.ResultSetMetaData#getTableName(int)
	 */
	public String getTableName(final int column) throws SQLException {
		// TODO pending to implement
		return "";
	}

	/**
	 * @see java.sql.ResultSetMetaData#isAutoIncrement(int)
	 */
	public boolean isAutoIncrement(final int column) throws SQLException {
		// No range check is done here. Missing properties or a missing "autoincrement" entry give
		// false. A non-Boolean value would throw ClassCastException.
		final Map<String, Object> fieldProperties = this.fields[column-1].getFieldProperties();
		if(null == fieldProperties) {
			return false;
		}

		Boolean isAutoincrement = (Boolean) fieldProperties.get("autoincrement");
		if(isAutoincrement == null ) {
			return false;
		}
		return isAutoincrement.booleanValue();
	}

	/**
	 * @see java.sql.ResultSetMetaData#isCaseSensitive(int)
	 */
	public boolean isCaseSensitive(final int column) throws SQLException {
		// Numeric and temporal codes, including TIMESTAMP_WITH_TIMEZONE and the interval codes, are
		// case-insensitive. Every other code, including unknown ones, is case-sensitive.
		switch (this.fields[column-1].getSQLType()) {
			case Types.BIGINT:
			case Types.DECIMAL:
			case Types.INTEGER:
			case Types.SMALLINT:
			case Types.FLOAT:
			case Types.REAL:
			case Types.DOUBLE:
			case Types.DATE:
			case Types.TIME:
			case Types.TIMESTAMP:
			case Types.TIMESTAMP_WITH_TIMEZONE:
			case JDBCTypeUtil.INTERVAL_YEAR_MONTH:
			case JDBCTypeUtil.INTERVAL_DAY_SECOND:
				return false;
			case Types.CHAR:
			case Types.NULL:
			case Types.VARCHAR:
			case Types.LONGVARBINARY:
			case Types.LONGVARCHAR:
			default:
				return true;
		}
	}

	/**
	 * @see java.sql.ResultSetMetaData#isCurrency(int)
	 */
	public boolean isCurrency(final int column) throws SQLException {		
		return false;
	}

	/**
	 * @see java.sql.ResultSetMetaData#isDefinitelyWritable(int)
	 */
	public boolean isDefinitelyWritable(final int column) throws SQLException {
		// TODO pending to implement
		return false;
	}

	/**
	 * @see java.sql.ResultSetMetaData#isNullable(int)
	 */
	public int isNullable(final int column) throws SQLException {
		return ResultSetMetaData.columnNullableUnknown;
	}

	/**
	 * @see java.sql.ResultSetMetaData#isReadOnly(int)
	 */
	public boolean isReadOnly(final int column) throws SQLException {
		return true;
	}

	/**
	 * @see java.sql.ResultSetMetaData#isSearchable(int)
	 */
	public boolean isSearchable(final int column) throws SQLException {
		return true;
	}

	/**
	 * @see java.sql.ResultSetMetaData#isSigned(int)
	 */
	public boolean isSigned(final int column) throws SQLException {

		// Only the listed numeric types are signed. Every other code, including the interval codes,
		// reports false.
		switch (this.fields[column-1].getSQLType()) {
			case Types.BIGINT:
			case Types.DECIMAL:
			case Types.INTEGER:
			case Types.SMALLINT:
			case Types.FLOAT:
			case Types.REAL:
			case Types.DOUBLE:
				return true;
			case Types.CHAR:
			case Types.LONGVARCHAR:
			case Types.VARCHAR:
			case Types.DATE:
			case Types.TIME:
			case Types.TIMESTAMP:
			case Types.TIMESTAMP_WITH_TIMEZONE:
			default:
				return false;
		}
	}

	/**
	 * @see java.sql.ResultSetMetaData#isWritable(int)
	 */
	public boolean isWritable(final int column) throws SQLException {
		// TODO pending to implement
		return false;
	}

	public <T> T unwrap(final Class<T> iface) throws SQLException {
		if(isWrapperFor(iface)) {
			// The unchecked cast holds because isWrapperFor has just confirmed that this class is
			// assignable to iface.
			return (T)this;
		} else {
			throw new SQLException("Class is not a wrapper for " + iface.getName());
		}
	}

	public boolean isWrapperFor(final Class<?> iface) throws SQLException {
		// Only this object itself is checked. Nothing is delegated to a wrapped object.
		return iface.isAssignableFrom(getClass());
	}
}
