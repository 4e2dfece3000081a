/*
 * Describes a column of the driver's result sets and derives its metadata. The constructor maps
 * the given type to a server type and, separately, to a java.sql.Types code. getSize, getLength
 * and getDecimalDigits read the source properties first and fall back on defaults chosen by that
 * code.
 */
package com.sollalia.vdb.jdbcdriver.printer;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.ArrayVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.RegisterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.util.JDBCTypeUtil;

import java.sql.Types;
import java.util.Map;

/**
 * A column of a driver result: its name, its server type, the source properties the server gives
 * for it ("sourcetypesize", "sourcetypedecimals", "sourcetypeid", ...) and the JDBC type they make.
 */
public class Field {

	private final String name;
	private final TypeVO vdpType;
	private final Map<String, Object> fieldProperties;
	private final int sqlType;

	/**
	 * A column of the named server type, without properties. The names "array" and "register"
	 * make an array and a register type.
	 */
	public Field(final String name, final String typeName) {
		// typeOf builds the TypeVO from the name; the column then has no properties, so sizes come
		// from the defaults.
		this(name, typeOf(typeName), null);
	}

	/**
	 * A column of a server type, or of a JDBC type named as the description of a query names it
	 * (e.g. "INTEGER"), which keeps its JDBC type and takes the server type it stands for.
	 *
	 * @param fieldProperties the source properties, or null
	 */
	public Field(final String name, final TypeVO vdpType, final Map<String, Object> fieldProperties) {
		this.name = name;
		this.vdpType = JDBCTypeUtil.getServerType(vdpType);
		this.fieldProperties = fieldProperties;
		// The code is taken from the argument, not from the mapped server type, so a type named as
		// a JDBC type such as INTEGER keeps that JDBC code.
		this.sqlType = JDBCTypeUtil.getSQLType(vdpType, fieldProperties);
	}

	private static TypeVO typeOf(final String typeName) {
		// Any other name, known or not, gives a plain TypeVO carrying it.
		final TypeVO type = TypeVO.ARRAY.equals(typeName) ? new ArrayVO() : TypeVO.REGISTER.equals(typeName) ? new RegisterVO() : new TypeVO();
		type.setName(typeName);
		return type;
	}

	public String getName() {
		return this.name;
	}

	public TypeVO getVdpType() {
		return this.vdpType;
	}

	public Map<String, Object> getFieldProperties() {
		return this.fieldProperties;
	}

	/**
	 * @return the {@link java.sql.Types} code of the column
	 */
	public int getSQLType() {
		return this.sqlType;
	}

	/**
	 * @return the "sourcetypesize" property; without it, the digits of a number type, the
	 *         characters of a date-time type, and 0 for any other type
	 */
	public int getSize() {
		final Integer size = JDBCTypeUtil.getSourcePropertyValueFromProperties("sourcetypesize", this.fieldProperties);
		// A present property wins, even when it is 0.
		if (size != null) {
			return size;
		}
		switch (this.sqlType) {
			// Number defaults count decimal digits: 5 for 32767, 10 for 2147483647 and 19 for the
			// largest long, while FLOAT and DOUBLE give 7 and 15 significant digits.
			case Types.SMALLINT:
				return 5;
			case Types.INTEGER:
				return 10;
			case Types.BIGINT:
				return 19;
			case Types.FLOAT:
				return 7;
			case Types.DOUBLE:
				return 15;
			case Types.DECIMAL:
				return 38;
			case Types.BOOLEAN:
				return 1;
			// Date-time defaults count characters: yyyy-mm-dd is 10 and hh:mm:ss is 8. A timestamp
			// with nine fraction digits is 10+1+8+1+9=29, and 6 more for a +hh:mm offset make 35.
			case Types.DATE:
				return 10;
			case Types.TIME:
				return 8;
			case Types.TIMESTAMP:
				return 29;
			case Types.TIMESTAMP_WITH_TIMEZONE:
				return 35;
			default:
				return 0;
		}
	}

	/**
	 * @return the display size, the size of the column
	 */
	public int getLength() {
		return getSize();
	}

	/**
	 * @return the "sourcetypedecimals" property, or 0 without it
	 */
	public int getDecimalDigits() {
		final Integer decimals = JDBCTypeUtil.getSourcePropertyValueFromProperties("sourcetypedecimals", this.fieldProperties);
		return decimals == null ? 0 : decimals;
	}
}
