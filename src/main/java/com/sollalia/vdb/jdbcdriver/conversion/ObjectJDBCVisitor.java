/*
 * Converts one result value per call, recursively, into JDBC objects. convert passes the value and
 * the type set by setType to toJDBC, which walks lists and maps and builds VDBArray and VDBStruct
 * over the converted children, then stores the outcome for getResult. The type narrows on the way
 * down: an ArrayVO gives its element type, a RegisterVO gives the type of each member, and any
 * other type gives null to the children. setType must come before convert, and the type stays set
 * for later calls until it is changed.
 */
package com.sollalia.vdb.jdbcdriver.conversion;

import com.sollalia.vdb.jdbcdriver.JDBCDateTimeManager;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.ArrayVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.RegisterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.RegisterValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.util.JDBCTypeUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.BlobUtil;

import java.sql.Array;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Struct;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

/**
 * Turns a value of a result row into its JDBC form for the type set before: an array (a list of
 * registers) becomes a {@link java.sql.Array} of {@link Struct}s, a register (a map of its members
 * in order) a {@link Struct}, a blob (a map with its bytes and content type) its bytes, a date of a
 * date-time type a {@link Date} (localdate), {@link Time} (time) or {@link Timestamp} (the others),
 * read as {@link JDBCDateTimeManager} reads them; any other value, null included, stays as it is. One conversion at a time: {@link #getResult()} gives the
 * last one.
 */
public class ObjectJDBCVisitor {

	/**
	 * One manager serves every instance and every date-time conversion of this class.
	 */
	private static final JDBCDateTimeManager DATE_TIME_MANAGER = new JDBCDateTimeManager();

	private TypeVO type = null;
	private Object result = null;

	public void setType(final TypeVO type) {
		this.type = type;
	}

	/**
	 * Converts a value of the type set before; the outcome is read with {@link #getResult()}.
	 */
	public void convert(final Object value) throws SQLException {
		// A failing conversion throws before the assignment, so getResult then still gives the
		// previous outcome.
		this.result = toJDBC(value, this.type);
	}

	public Object getResult() {
		return this.result;
	}

	private static Object toJDBC(final Object value, final TypeVO type) throws SQLException {
		if (value instanceof List) {
			// Without an ArrayVO the elements are converted with no type, so a nested date stays a
			// java.util.Date and the array reports a register base type.
			final TypeVO elementType = type instanceof ArrayVO ? ((ArrayVO) type).getArrayTypeVO() : null;
			final List<?> list = (List<?>) value;
			final Object[] elements = new Object[list.size()];
			for (int i = 0; i < elements.length; i++) {
				elements[i] = toJDBC(list.get(i), elementType);
			}
			return new VDBArray(elementType, elements);
		} else if (value instanceof Map) {
			final Map<?, ?> map = (Map<?, ?>) value;
			// The && binds tighter than ||, so either a blob type alone or a map holding both the
			// keys "blob" and "contenttype" selects the bytes path, whatever the type.
			if (TypeVO.BLOB.equals(type == null ? null : type.getName()) || map.containsKey("blob") && map.containsKey("contenttype")) {
				return BlobUtil.getBytesFromOptimSerialized(map);
			}
			// Attribute positions follow the map's iteration order; the RegisterVO only supplies
			// the member types, matched by name.
			final Object[] attributes = new Object[map.size()];
			int i = 0;
			for (final Map.Entry<?, ?> member : map.entrySet()) {
				attributes[i++] = toJDBC(member.getValue(), getMemberType(type, String.valueOf(member.getKey())));
			}
			return new VDBStruct(type == null ? null : type.getName(), attributes);
		} else if (value instanceof java.util.Date && type != null && type.isDateTimeType()) {
			// Reached only for a java.util.Date with a date-time type; with no type, or a type
			// that is not date-time, the Date is returned unchanged.
			final Class<?> dateTimeClass = TypeVO.LOCALDATE.equals(type.getName()) ? Date.class
					: TypeVO.TIME.equals(type.getName()) ? Time.class : Timestamp.class;
			return DATE_TIME_MANAGER.getDateTimeObject(value, dateTimeClass, type, null);
		}
		return value;
	}

	/**
	 * Names match case-insensitively, so the key "Name" finds the element "name", and the first
	 * match wins. A type that is not a RegisterVO, or that has no such member, gives null, and
	 * that member is converted untyped.
	 */
	private static TypeVO getMemberType(final TypeVO type, final String name) {
		if (type instanceof RegisterVO) {
			for (final RegisterValueVO element : ((RegisterVO) type).getElements()) {
				if (element.getName().equalsIgnoreCase(name)) {
					return element.getTypeVO();
				}
			}
		}
		return null;
	}

	/**
	 * Only the standard mapping: a custom type map is not supported.
	 */
	private static void checkTypeMap(final Map<String, Class<?>> map) throws SQLException {
		// Null and empty maps pass; any map with an entry throws, even one naming the standard
		// classes.
		if (map != null && !map.isEmpty()) {
			throw new SQLFeatureNotSupportedException("Custom type maps are not supported");
		}
	}

	/**
	 * A read-only array over the converted elements.
	 */
	private static final class VDBArray implements Array {

		private final TypeVO elementType;
		private final Object[] elements;

		VDBArray(final TypeVO elementType, final Object[] elements) {
			this.elementType = elementType;
			this.elements = elements;
		}

		@Override
		public String getBaseTypeName() {
			// A null element type comes from an untyped or non-ArrayVO source and is reported as a
			// register of STRUCTs.
			return this.elementType == null ? TypeVO.REGISTER : this.elementType.getName();
		}

		@Override
		public int getBaseType() {
			return this.elementType == null ? java.sql.Types.STRUCT : JDBCTypeUtil.getSQLType(this.elementType, null);
		}

		@Override
		public Object getArray() {
			// A shallow copy: callers can replace entries without changing this array, but nested
			// structs and arrays are shared.
			return this.elements.clone();
		}

		@Override
		public Object getArray(final Map<String, Class<?>> map) throws SQLException {
			checkTypeMap(map);
			return getArray();
		}

		/**
		 * @param index the 1-based index of the first element
		 */
		@Override
		public Object getArray(final long index, final int count) throws SQLException {
			// The check runs in long arithmetic before the int cast. With 5 elements, index 2 and
			// count 4 give 1+4=5 and copy elements 2 to 5, while index 3 and count 4 give 6 and
			// throw; count 0 yields an empty array.
			if (index < 1 || count < 0 || index - 1 + count > this.elements.length) {
				throw new SQLException("Invalid range: index " + index + ", count " + count + ". Array length = " + this.elements.length);
			}
			final Object[] slice = new Object[count];
			System.arraycopy(this.elements, (int) index - 1, slice, 0, count);
			return slice;
		}

		@Override
		public Object getArray(final long index, final int count, final Map<String, Class<?>> map) throws SQLException {
			checkTypeMap(map);
			return getArray(index, count);
		}

		@Override
		public ResultSet getResultSet() throws SQLException {
			throw new SQLFeatureNotSupportedException();
		}

		@Override
		public ResultSet getResultSet(final Map<String, Class<?>> map) throws SQLException {
			throw new SQLFeatureNotSupportedException();
		}

		@Override
		public ResultSet getResultSet(final long index, final int count) throws SQLException {
			throw new SQLFeatureNotSupportedException();
		}

		@Override
		public ResultSet getResultSet(final long index, final int count, final Map<String, Class<?>> map) throws SQLException {
			throw new SQLFeatureNotSupportedException();
		}

		/**
		 * Only the element array is held, so free releases nothing and the array stays readable
		 * afterwards.
		 */
		@Override
		public void free() {
		}

		@Override
		public String toString() {
			return java.util.Arrays.toString(this.elements);
		}
	}

	/**
	 * A register: its type name and its converted members in order.
	 */
	private static final class VDBStruct implements Struct {

		private final String typeName;
		private final Object[] attributes;

		VDBStruct(final String typeName, final Object[] attributes) {
			this.typeName = typeName;
			this.attributes = attributes;
		}

		@Override
		public String getSQLTypeName() {
			return this.typeName;
		}

		@Override
		public Object[] getAttributes() {
			// A shallow copy, as in VDBArray.getArray.
			return this.attributes.clone();
		}

		@Override
		public Object[] getAttributes(final Map<String, Class<?>> map) throws SQLException {
			checkTypeMap(map);
			return getAttributes();
		}

		@Override
		public String toString() {
			return java.util.Arrays.toString(this.attributes);
		}
	}
}
