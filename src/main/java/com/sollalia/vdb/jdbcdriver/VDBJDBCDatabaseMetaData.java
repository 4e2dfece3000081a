/*
 * Answers JDBC metadata calls by running listing and description statements through the
 * connection's DAO and reshaping their rows into result sets with the JDBC column layout. Each
 * query method first calls database() to see whether its catalog or schema arguments select the
 * connection's own database. It then gathers rows with serverRows, filters names with matches and
 * sorts them, and builds the answer with result() from a space-separated column spec. The two
 * publish flags are read from the connection on every call, so they decide which column carries
 * the database name and which table types appear.
 */
package com.sollalia.vdb.jdbcdriver;

import com.sollalia.vdb.jdbcdriver.dao.DAOVDBProxy;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The metadata of a {@link VDBJDBCConnection}. Its objects are those of the connection's database,
 * answered by the server through the DAO: the database names by <code>LIST DATABASES</code>, the
 * base views (TABLE) and derived views (VIEW, or TABLE with <code>publishViewsAsTables</code>) by
 * <code>LIST VIEWS BASE</code> and <code>LIST VIEWS DERIVED</code>, a view's columns, primary key
 * and indexes by <code>DESC VIEW</code>, the stored procedures by <code>LIST PROCEDURES</code> and
 * their parameters by <code>DESC PROCEDURE</code>, as the printer's handlers turn them into rows.
 * Each database is a catalog, or a schema with <code>publishCatalogsAsSchemas</code>. What the
 * server has no description of is answered by an empty result with the standard columns.
 */
public class VDBJDBCDatabaseMetaData implements DatabaseMetaData {

	/**
	 * Table type names; VIEW is offered only while derived views are not published as tables.
	 */
	private static final String TABLE = "TABLE";
	private static final String VIEW = "VIEW";

	private final VDBJDBCConnection connection;

	public VDBJDBCDatabaseMetaData(final VDBJDBCConnection connection) {
		this.connection = connection;
	}

	@Override
	public ResultSet getCatalogs() throws SQLException {
		final List<Object[]> rows = new ArrayList<Object[]>();
		// With databases published as schemas there are no catalogs, so the result is empty but
		// keeps its column.
		if (!this.connection.isPublishCatalogsAsSchemas()) {
			for (final Object[] r : sorted(serverRows("LIST DATABASES", false, false), 0)) {
				// Only the first column of each LIST DATABASES row, the name, is kept; the rows
				// are sorted by its text.
				rows.add(new Object[] {r[0]});
			}
		}
		return result("TABLE_CAT", rows);
	}

	@Override
	public ResultSet getSchemas() throws SQLException {
		// Null for both arguments, so every database is listed when databases are published as
		// schemas.
		return getSchemas(null, null);
	}

	@Override
	public ResultSet getSchemas(final String catalog, final String schemaPattern) throws SQLException {
		final List<Object[]> rows = new ArrayList<Object[]>();
		// The names come from LIST DATABASES filtered by schemaPattern, and TABLE_CATALOG is
		// always null.
		if (this.connection.isPublishCatalogsAsSchemas()) {
			for (final Object[] r : sorted(serverRows("LIST DATABASES", false, false), 0)) {
				if (matches(schemaPattern, (String) r[0])) {
					rows.add(new Object[] {r[0], null});
				}
			}
		}
		return result("TABLE_SCHEM TABLE_CATALOG", rows);
	}

	@Override
	public ResultSet getTableTypes() throws SQLException {
		final List<Object[]> rows = new ArrayList<Object[]>();
		rows.add(new Object[] {TABLE});
		if (!this.connection.isPublishViewsAsTables()) {
			rows.add(new Object[] {VIEW});
		}
		return result("TABLE_TYPE", rows);
	}

	@Override
	public ResultSet getTables(final String catalog, final String schemaPattern, final String tableNamePattern,
			final String[] types) throws SQLException {
		final List<Object[]> rows = new ArrayList<Object[]>();
		// Any database but the connection's gives an empty result; see database().
		final String database = database(catalog, schemaPattern);
		if (database != null) {
			for (final String[] view : views(tableNamePattern, types)) {
				// Only the name and the type come from the server; REMARKS and the type columns
				// are null.
				rows.add(new Object[] {catalog(database), schema(database), view[0], view[1], null, null, null, null, null, null});
			}
		}
		return result("TABLE_CAT TABLE_SCHEM TABLE_NAME TABLE_TYPE REMARKS TYPE_CAT TYPE_SCHEM TYPE_NAME "
				+ "SELF_REFERENCING_COL_NAME REF_GENERATION", rows);
	}

	/**
	 * The columns of each matching view, from the rows its description gives: name, type name, JDBC
	 * type code, size, decimals, radix, primary key, not null, unique, auto-increment and generated.
	 */
	@Override
	public ResultSet getColumns(final String catalog, final String schemaPattern, final String tableNamePattern,
			final String columnNamePattern) throws SQLException {
		final List<Object[]> rows = new ArrayList<Object[]>();
		final String database = database(catalog, schemaPattern);
		if (database != null) {
			// Null types takes the views of both kinds; they are then sorted by name alone, so the
			// rows of each view stay together in name order.
			final List<String[]> views = views(tableNamePattern, null);
			views.sort(Comparator.comparing((final String[] v) -> v[0]));
			for (final String[] view : views) {
				// position counts every column of the view, matched or not, so ORDINAL_POSITION is
				// the column's place in the view even when columnNamePattern filters some out.
				int position = 0;
				// One DESC VIEW per view, run in turn; its row values are indexed as the method
				// comment lists them, from 0 for the name to 10 for generated.
				for (final Object[] f : serverRows(desc(view[0]), false, false)) {
					position++;
					if (!matches(columnNamePattern, (String) f[0])) {
						continue;
					}
					// A type code that is missing or not a number becomes Types.OTHER.
					final Integer code = toInt(f[2]);
					// Only a Boolean true means not null; anything else counts as nullable, never
					// as unknown.
					final boolean notNull = Boolean.TRUE.equals(f[7]);
					rows.add(new Object[] {catalog(database), schema(database), view[0], f[0],
							code == null ? Integer.valueOf(Types.OTHER) : code, f[1], toInt(f[3]), null, toInt(f[4]),
							toInt(f[5]), notNull ? columnNoNulls : columnNullable, null, null, null, null, null, position,
							notNull ? "NO" : "YES", null, null, null, null, yesNo(f[9]), yesNo(f[10])});
				}
			}
		}
		return result("TABLE_CAT TABLE_SCHEM TABLE_NAME COLUMN_NAME DATA_TYPE:int TYPE_NAME COLUMN_SIZE:int "
				+ "BUFFER_LENGTH:int DECIMAL_DIGITS:int NUM_PREC_RADIX:int NULLABLE:int REMARKS COLUMN_DEF "
				+ "SQL_DATA_TYPE:int SQL_DATETIME_SUB:int CHAR_OCTET_LENGTH:int ORDINAL_POSITION:int IS_NULLABLE "
				+ "SCOPE_CATALOG SCOPE_SCHEMA SCOPE_TABLE SOURCE_DATA_TYPE:int IS_AUTOINCREMENT IS_GENERATEDCOLUMN", rows);
	}

	@Override
	public ResultSet getPrimaryKeys(final String catalog, final String schema, final String table) throws SQLException {
		final List<Object[]> rows = new ArrayList<Object[]>();
		// table is an exact name, quoted by desc(), not a pattern, while schema is matched as a
		// pattern when databases are schemas.
		final String database = database(catalog, schema);
		if (database != null) {
			int seq = 0;
			// The DESC VIEW result asked for with pks true; each row gives the key name at 0 and
			// the column at 1.
			for (final Object[] k : serverRows(desc(table), true, false)) {
				rows.add(new Object[] {catalog(database), schema(database), table, k[1], ++seq, k[0]});
			}
		}
		// KEY_SEQ was numbered in the server's order before this sort by COLUMN_NAME, which does
		// not renumber it.
		return result("TABLE_CAT TABLE_SCHEM TABLE_NAME COLUMN_NAME KEY_SEQ:int PK_NAME", sorted(rows, 3));
	}

	/**
	 * The indexes of a view (its cache indexes with a full cache), one row per index column.
	 */
	@Override
	public ResultSet getIndexInfo(final String catalog, final String schema, final String table, final boolean unique,
			final boolean approximate) throws SQLException {
		final List<Object[]> rows = new ArrayList<Object[]>();
		final String database = database(catalog, schema);
		if (database != null) {
			// Index rows come from the same DESC VIEW with indexes true; value 0 is the NON_UNIQUE
			// flag.
			for (final Object[] i : serverRows(desc(table), false, true)) {
				// When unique is asked for, rows whose NON_UNIQUE is true are left out;
				// CARDINALITY and PAGES stay null.
				if (!unique || !Boolean.TRUE.equals(i[0])) {
					rows.add(new Object[] {catalog(database), schema(database), table, i[0], null, i[1], i[2], i[3],
							i[4], i[5], null, null, i[6]});
				}
			}
		}
		return result("TABLE_CAT TABLE_SCHEM TABLE_NAME NON_UNIQUE:boolean INDEX_QUALIFIER INDEX_NAME TYPE:int "
				+ "ORDINAL_POSITION:int COLUMN_NAME ASC_OR_DESC CARDINALITY:long PAGES:long FILTER_CONDITION", rows);
	}

	/**
	 * The stored procedures whose names match, each one returning its results as rows.
	 */
	@Override
	public ResultSet getProcedures(final String catalog, final String schemaPattern, final String procedureNamePattern)
			throws SQLException {
		final List<Object[]> rows = new ArrayList<Object[]>();
		final String database = database(catalog, schemaPattern);
		if (database != null) {
			for (final String procedure : procedures(procedureNamePattern)) {
				// PROCEDURE_TYPE is procedureReturnsResult for every procedure, and SPECIFIC_NAME
				// repeats the name.
				rows.add(new Object[] {catalog(database), schema(database), procedure, null, null, null, null,
						procedureReturnsResult, procedure});
			}
		}
		return result("PROCEDURE_CAT PROCEDURE_SCHEM PROCEDURE_NAME RESERVED1 RESERVED2 RESERVED3 REMARKS PROCEDURE_TYPE:int SPECIFIC_NAME", rows);
	}

	/**
	 * The parameters of each matching stored procedure, in call order, from the rows its
	 * description gives: name, JDBC type name and code, and direction (IN, OUT or INOUT).
	 */
	@Override
	public ResultSet getProcedureColumns(final String catalog, final String schemaPattern, final String procedureNamePattern,
			final String columnNamePattern) throws SQLException {
		final List<Object[]> rows = new ArrayList<Object[]>();
		final String database = database(catalog, schemaPattern);
		if (database != null) {
			for (final String procedure : procedures(procedureNamePattern)) {
				int position = 0;
				// Parameter rows give the name at 0, the type name at 1, the type code at 2 and
				// the direction at 3.
				for (final Object[] p : serverRows("DESC PROCEDURE " + UtilConverter.getIdentifier(procedure), false, false)) {
					position++;
					if (matches(columnNamePattern, (String) p[0])) {
						// Any direction other than IN and INOUT, null included, is reported as
						// OUT.
						final int direction = "IN".equals(p[3]) ? procedureColumnIn
								: "INOUT".equals(p[3]) ? procedureColumnInOut : procedureColumnOut;
						// IS_NULLABLE is the empty string, which JDBC reads as unknown; position
						// counts every parameter, as in getColumns.
						rows.add(new Object[] {catalog(database), schema(database), procedure, p[0], direction, p[2], p[1],
								null, null, null, null, procedureNullableUnknown, null, null, null, null, null, position, "",
								procedure});
					}
				}
			}
		}
		return result("PROCEDURE_CAT PROCEDURE_SCHEM PROCEDURE_NAME COLUMN_NAME COLUMN_TYPE:int DATA_TYPE:int TYPE_NAME "
				+ "PRECISION:int LENGTH:int SCALE:int RADIX:int NULLABLE:int REMARKS COLUMN_DEF SQL_DATA_TYPE:int "
				+ "SQL_DATETIME_SUB:int CHAR_OCTET_LENGTH:int ORDINAL_POSITION:int IS_NULLABLE SPECIFIC_NAME", rows);
	}

	@Override
	public ResultSet getColumnPrivileges(final String catalog, final String schema, final String table,
			final String columnNamePattern) throws SQLException {
		// No rows: result() turns a null list into an empty one, so only the column layout is
		// returned.
		return result("TABLE_CAT TABLE_SCHEM TABLE_NAME COLUMN_NAME GRANTOR GRANTEE PRIVILEGE IS_GRANTABLE", null);
	}

	@Override
	public ResultSet getTablePrivileges(final String catalog, final String schemaPattern, final String tableNamePattern)
			throws SQLException {
		return result("TABLE_CAT TABLE_SCHEM TABLE_NAME GRANTOR GRANTEE PRIVILEGE IS_GRANTABLE", null);
	}

	@Override
	public ResultSet getBestRowIdentifier(final String catalog, final String schema, final String table, final int scope,
			final boolean nullable) throws SQLException {
		return result("SCOPE:int COLUMN_NAME DATA_TYPE:int TYPE_NAME COLUMN_SIZE:int BUFFER_LENGTH:int DECIMAL_DIGITS:int "
				+ "PSEUDO_COLUMN:int", null);
	}

	@Override
	public ResultSet getVersionColumns(final String catalog, final String schema, final String table) throws SQLException {
		return result("SCOPE:int COLUMN_NAME DATA_TYPE:int TYPE_NAME COLUMN_SIZE:int BUFFER_LENGTH:int DECIMAL_DIGITS:int "
				+ "PSEUDO_COLUMN:int", null);
	}

	@Override
	public ResultSet getImportedKeys(final String catalog, final String schema, final String table) throws SQLException {
		return keys();
	}

	@Override
	public ResultSet getExportedKeys(final String catalog, final String schema, final String table) throws SQLException {
		return keys();
	}

	@Override
	public ResultSet getCrossReference(final String parentCatalog, final String parentSchema, final String parentTable,
			final String foreignCatalog, final String foreignSchema, final String foreignTable) throws SQLException {
		return keys();
	}

	/**
	 * Shared by imported keys, exported keys and cross references, which have the same columns.
	 */
	private static ResultSet keys() throws SQLException {
		return result("PKTABLE_CAT PKTABLE_SCHEM PKTABLE_NAME PKCOLUMN_NAME FKTABLE_CAT FKTABLE_SCHEM FKTABLE_NAME "
				+ "FKCOLUMN_NAME KEY_SEQ:int UPDATE_RULE:int DELETE_RULE:int FK_NAME PK_NAME DEFERRABILITY:int", null);
	}

	@Override
	public ResultSet getTypeInfo() throws SQLException {
		return result("TYPE_NAME DATA_TYPE:int PRECISION:int LITERAL_PREFIX LITERAL_SUFFIX CREATE_PARAMS NULLABLE:int "
				+ "CASE_SENSITIVE:boolean SEARCHABLE:int UNSIGNED_ATTRIBUTE:boolean FIXED_PREC_SCALE:boolean "
				+ "AUTO_INCREMENT:boolean LOCAL_TYPE_NAME MINIMUM_SCALE:int MAXIMUM_SCALE:int SQL_DATA_TYPE:int "
				+ "SQL_DATETIME_SUB:int NUM_PREC_RADIX:int", null);
	}

	@Override
	public ResultSet getUDTs(final String catalog, final String schemaPattern, final String typeNamePattern,
			final int[] types) throws SQLException {
		return result("TYPE_CAT TYPE_SCHEM TYPE_NAME CLASS_NAME DATA_TYPE:int REMARKS BASE_TYPE:int", null);
	}

	@Override
	public ResultSet getSuperTypes(final String catalog, final String schemaPattern, final String typeNamePattern)
			throws SQLException {
		return result("TYPE_CAT TYPE_SCHEM TYPE_NAME SUPERTYPE_CAT SUPERTYPE_SCHEM SUPERTYPE_NAME", null);
	}

	@Override
	public ResultSet getSuperTables(final String catalog, final String schemaPattern, final String tableNamePattern)
			throws SQLException {
		return result("TABLE_CAT TABLE_SCHEM TABLE_NAME SUPERTABLE_NAME", null);
	}

	@Override
	public ResultSet getAttributes(final String catalog, final String schemaPattern, final String typeNamePattern,
			final String attributeNamePattern) throws SQLException {
		return result("TYPE_CAT TYPE_SCHEM TYPE_NAME ATTR_NAME DATA_TYPE:int ATTR_TYPE_NAME ATTR_SIZE:int "
				+ "DECIMAL_DIGITS:int NUM_PREC_RADIX:int NULLABLE:int REMARKS ATTR_DEF SQL_DATA_TYPE:int "
				+ "SQL_DATETIME_SUB:int CHAR_OCTET_LENGTH:int ORDINAL_POSITION:int IS_NULLABLE SCOPE_CATALOG "
				+ "SCOPE_SCHEMA SCOPE_TABLE SOURCE_DATA_TYPE:int", null);
	}

	@Override
	public ResultSet getClientInfoProperties() throws SQLException {
		return result("NAME MAX_LEN:int DEFAULT_VALUE DESCRIPTION", null);
	}

	@Override
	public ResultSet getFunctions(final String catalog, final String schemaPattern, final String functionNamePattern)
			throws SQLException {
		return result("FUNCTION_CAT FUNCTION_SCHEM FUNCTION_NAME REMARKS FUNCTION_TYPE:int SPECIFIC_NAME", null);
	}

	@Override
	public ResultSet getFunctionColumns(final String catalog, final String schemaPattern, final String functionNamePattern,
			final String columnNamePattern) throws SQLException {
		return result("FUNCTION_CAT FUNCTION_SCHEM FUNCTION_NAME COLUMN_NAME COLUMN_TYPE:int DATA_TYPE:int TYPE_NAME "
				+ "PRECISION:int LENGTH:int SCALE:int RADIX:int NULLABLE:int REMARKS CHAR_OCTET_LENGTH:int "
				+ "ORDINAL_POSITION:int IS_NULLABLE SPECIFIC_NAME", null);
	}

	@Override
	public ResultSet getPseudoColumns(final String catalog, final String schemaPattern, final String tableNamePattern,
			final String columnNamePattern) throws SQLException {
		return result("TABLE_CAT TABLE_SCHEM TABLE_NAME COLUMN_NAME DATA_TYPE:int COLUMN_SIZE:int DECIMAL_DIGITS:int "
				+ "NUM_PREC_RADIX:int COLUMN_USAGE REMARKS CHAR_OCTET_LENGTH:int IS_NULLABLE", null);
	}

	/**
	 * Runs a statement through the DAO and reads the rows of the result set its handler gives.
	 *
	 * @param pks true for a view's primary key rows
	 * @param indexes true for a view's index rows
	 */
	private List<Object[]> serverRows(final String vql, final boolean pks, final boolean indexes) throws SQLException {
		// Every server query passes here, so a closed connection fails with SQLException before
		// any statement is made.
		checkOpen();
		// A fresh statement per call, closed in finally even when execute or reading fails.
		final VDBJDBCStatement statement = new VDBJDBCStatement(this.connection);
		try {
			final Object result = ((DAOVDBProxy) this.connection.getDAO()).execute(vql, statement, -1, false, pks, false,
					indexes, -1);
			final List<Object[]> rows = new ArrayList<Object[]>();
			// Any result that is not a ResultSet gives an empty list.
			if (result instanceof ResultSet) {
				final ResultSet rs = (ResultSet) result;
				// The column count is read once; each row is copied whole, reading its columns
				// from 1.
				final int columns = rs.getMetaData().getColumnCount();
				while (rs.next()) {
					final Object[] row = new Object[columns];
					for (int i = 0; i < columns; i++) {
						row[i] = rs.getObject(i + 1);
					}
					rows.add(row);
				}
			}
			return rows;
		} finally {
			statement.close();
		}
	}

	/**
	 * The names of the stored procedures that match the pattern, sorted.
	 */
	private List<String> procedures(final String procedureNamePattern) throws SQLException {
		final List<String> procedures = new ArrayList<String>();
		// Sorted by name first, so the filtered list stays in name order.
		for (final Object[] r : sorted(serverRows("LIST PROCEDURES", false, false), 0)) {
			if (matches(procedureNamePattern, (String) r[0])) {
				procedures.add((String) r[0]);
			}
		}
		return procedures;
	}

	/**
	 * The views whose names match the pattern, as {name, table type}, of the asked types.
	 */
	private List<String[]> views(final String tableNamePattern, final String[] types) throws SQLException {
		final List<String[]> views = new ArrayList<String[]>();
		// With views published as tables, derived views are reported as TABLE, so asking for VIEW
		// alone finds nothing.
		final String derivedType = this.connection.isPublishViewsAsTables() ? TABLE : VIEW;
		for (final String[] kind : new String[][] {{"BASE", TABLE}, {"DERIVED", derivedType}}) {
			// Type names are compared ignoring case; null types takes both kinds.
			if (types != null && !contains(types, kind[1])) {
				continue;
			}
			for (final Object[] r : serverRows("LIST VIEWS " + kind[0], false, false)) {
				if (matches(tableNamePattern, (String) r[0])) {
					views.add(new String[] {(String) r[0], kind[1]});
				}
			}
		}
		// Sorted by type, then name: TABLE rows come before VIEW rows, and with views published as
		// tables all form one list in name order.
		views.sort(Comparator.comparing((final String[] v) -> v[1]).thenComparing(v -> v[0]));
		return views;
	}

	/**
	 * @return the connection's database when the catalog (or, with catalogs published as schemas,
	 *         the schema pattern) selects it; null otherwise
	 */
	private String database(final String catalog, final String schemaPattern) throws SQLException {
		// Only the connection's current database is ever answered; asking for another gives null
		// and so an empty result.
		checkOpen();
		final String database = this.connection.getCatalog();
		if (this.connection.isPublishCatalogsAsSchemas()) {
			// The schema pattern decides, ignoring case: "sal%" selects a database named "Sales".
			return matches(schemaPattern, database) ? database : null;
		}
		// Otherwise a null catalog, or one equal to the database ignoring case, selects it.
		return catalog == null || catalog.equalsIgnoreCase(database) ? database : null;
	}

	private void checkOpen() throws SQLException {
		if (this.connection.isClosed()) {
			throw new SQLException("The connection is closed");
		}
	}

	/**
	 * catalog() and schema() put the database name in exactly one of the two columns, leaving the
	 * other null.
	 */
	private String catalog(final String database) {
		return this.connection.isPublishCatalogsAsSchemas() ? null : database;
	}

	private String schema(final String database) {
		return this.connection.isPublishCatalogsAsSchemas() ? database : null;
	}

	private static String desc(final String view) {
		return "DESC VIEW " + UtilConverter.getIdentifier(view);
	}

	/**
	 * A JDBC search pattern: % any characters, _ one character, \ escapes the next one; no
	 * pattern matches all. Names are compared ignoring case, as the server does.
	 */
	static boolean matches(final String pattern, final String name) {
		if (pattern == null) {
			return true;
		}
		if (name == null) {
			// A null name matches no pattern, not even "%".
			return false;
		}
		final StringBuilder regex = new StringBuilder();
		for (int i = 0; i < pattern.length(); i++) {
			final char c = pattern.charAt(i);
			// A backslash quotes the next character, so "a\_b%" matches "a_bc" but not "axbc"; a
			// trailing backslash is kept as a literal one.
			if (c == '\\' && i + 1 < pattern.length()) {
				regex.append(Pattern.quote(String.valueOf(pattern.charAt(++i))));
			} else if (c == '%') {
				regex.append(".*");
			} else if (c == '_') {
				regex.append('.');
			} else {
				// Every other character is quoted, so regex metacharacters in a name match only
				// themselves.
				regex.append(Pattern.quote(String.valueOf(c)));
			}
		}
		// DOTALL lets % and _ match line breaks; the whole name must match, so "ab" does not match
		// "abc".
		return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(name).matches();
	}

	private static boolean contains(final String[] values, final String value) {
		for (final String v : values) {
			// Called only with TABLE or VIEW, so value is never null; a null entry in values
			// matches nothing.
			if (value.equalsIgnoreCase(v)) {
				return true;
			}
		}
		return false;
	}

	private static List<Object[]> sorted(final List<Object[]> rows, final int column) {
		// Sorts the list in place by the text of the column, case-sensitively, with null compared
		// as "null".
		rows.sort(Comparator.comparing((final Object[] r) -> String.valueOf(r[column])));
		return rows;
	}

	private static Integer toInt(final Object value) {
		if (value instanceof Number) {
			// Other Number types are truncated by intValue, e.g. 12.9 gives 12.
			return ((Number) value).intValue();
		}
		try {
			// Text is trimmed and parsed; anything that will not parse gives null instead of an
			// exception.
			return value == null ? null : Integer.valueOf(value.toString().trim());
		} catch (final NumberFormatException e) {
			return null;
		}
	}

	private static String yesNo(final Object flag) {
		return Boolean.TRUE.equals(flag) ? "YES" : "NO";
	}

	/**
	 * A result set of the given columns ("NAME" for text, "NAME:type" otherwise) and rows (none for
	 * null).
	 */
	private static ResultSet result(final String columns, final List<Object[]> rows) throws SQLException {
		// Columns are split at single spaces, and a colon splits the name from the type:
		// "KEY_SEQ:int" is column KEY_SEQ of type int.
		final String[] names = columns.split(" ");
		final Field[] fields = new Field[names.length];
		for (int i = 0; i < names.length; i++) {
			final int colon = names[i].indexOf(':');
			fields[i] = colon < 0 ? new Field(names[i], "text") : new Field(names[i].substring(0, colon), names[i].substring(colon + 1));
		}
		return new VDBJDBCResultSet(null, fields, rows == null ? new ArrayList<Object[]>(0) : rows, null);
	}

	@Override
	public Connection getConnection() throws SQLException {
		return this.connection;
	}

	@Override
	public String getURL() throws SQLException {
		// Without a driver the URL is null.
		return this.connection.getDriver() == null ? null : this.connection.getDriver().sURL;
	}

	@Override
	public String getUserName() throws SQLException {
		// The user name and the product version below are asked of the DAO on each call.
		return this.connection.getDAO().getUserName();
	}

	@Override
	public String getDatabaseProductName() throws SQLException {
		return "VDB";
	}

	/**
	 * The server's update name.
	 */
	@Override
	public String getDatabaseProductVersion() throws SQLException {
		return this.connection.getDAO().getServerUpdateName();
	}

	@Override
	public String getDriverName() throws SQLException {
		return "VDB JDBC Driver";
	}

	@Override
	public String getDriverVersion() throws SQLException {
		// Major and minor joined by a dot, e.g. 8 and 0 give "8.0".
		return VDBJDBCDriver.majorVersion + "." + VDBJDBCDriver.minorVersion;
	}

	@Override
	public int getDriverMajorVersion() {
		return VDBJDBCDriver.majorVersion;
	}

	@Override
	public int getDriverMinorVersion() {
		return VDBJDBCDriver.minorVersion;
	}

	/**
	 * The driver's: it goes with the server of its version.
	 */
	@Override
	public int getDatabaseMajorVersion() throws SQLException {
		return VDBJDBCDriver.majorVersion;
	}

	@Override
	public int getDatabaseMinorVersion() throws SQLException {
		return VDBJDBCDriver.minorVersion;
	}

	@Override
	public int getMaxTableNameLength() throws SQLException {
		// All four name-length limits report the DAO's single identifier limit.
		return this.connection.getDAO().getIdentifiersMaxLength();
	}

	@Override
	public int getMaxColumnNameLength() throws SQLException {
		return this.connection.getDAO().getIdentifiersMaxLength();
	}

	@Override
	public int getMaxCatalogNameLength() throws SQLException {
		return this.connection.getDAO().getIdentifiersMaxLength();
	}

	@Override
	public int getMaxSchemaNameLength() throws SQLException {
		return this.connection.getDAO().getIdentifiersMaxLength();
	}

	@Override
	public boolean isReadOnly() throws SQLException {
		// Follows the connection's current read-only setting.
		return this.connection.isReadOnly();
	}

	@Override
	public boolean supportsTransactions() throws SQLException {
		return true;
	}

	@Override
	public int getDefaultTransactionIsolation() throws SQLException {
		return Connection.TRANSACTION_SERIALIZABLE;
	}

	@Override
	public boolean supportsTransactionIsolationLevel(final int level) throws SQLException {
		// All five standard levels are reported as supported, while the default is SERIALIZABLE.
		return level == Connection.TRANSACTION_NONE || level == Connection.TRANSACTION_READ_COMMITTED
				|| level == Connection.TRANSACTION_READ_UNCOMMITTED || level == Connection.TRANSACTION_REPEATABLE_READ
				|| level == Connection.TRANSACTION_SERIALIZABLE;
	}

	@Override
	public boolean supportsResultSetType(final int type) throws SQLException {
		// Only forward-only cursors, and below only read-only ones.
		return type == ResultSet.TYPE_FORWARD_ONLY;
	}

	@Override
	public boolean supportsResultSetConcurrency(final int type, final int concurrency) throws SQLException {
		return type == ResultSet.TYPE_FORWARD_ONLY && concurrency == ResultSet.CONCUR_READ_ONLY;
	}

	@Override
	public boolean supportsResultSetHoldability(final int holdability) throws SQLException {
		// Cursors close at commit, the only holdability reported as supported.
		return holdability == ResultSet.CLOSE_CURSORS_AT_COMMIT;
	}

	@Override
	public int getResultSetHoldability() throws SQLException {
		return ResultSet.CLOSE_CURSORS_AT_COMMIT;
	}

	@Override
	public String getCatalogTerm() throws SQLException {
		return "database";
	}

	@Override
	public String getSchemaTerm() throws SQLException {
		// Follows publishCatalogsAsSchemas, as the methods below do: the database is called
		// "database" either way, and is a schema only when that flag is set.
		return this.connection.isPublishCatalogsAsSchemas() ? "database" : "";
	}

	@Override
	public boolean isCatalogAtStart() throws SQLException {
		// The catalog leads a qualified name only while databases are catalogs, which is also when
		// the "." separator applies.
		return !this.connection.isPublishCatalogsAsSchemas();
	}

	@Override
	public String getCatalogSeparator() throws SQLException {
		return this.connection.isPublishCatalogsAsSchemas() ? "" : ".";
	}

	@Override
	public boolean supportsCatalogsInDataManipulation() throws SQLException {
		// Catalog and schema qualifiers are offered in turn, never both, as the publish flag
		// chooses.
		return !this.connection.isPublishCatalogsAsSchemas();
	}

	@Override
	public boolean supportsCatalogsInTableDefinitions() throws SQLException {
		return !this.connection.isPublishCatalogsAsSchemas();
	}

	@Override
	public boolean supportsSchemasInDataManipulation() throws SQLException {
		return this.connection.isPublishCatalogsAsSchemas();
	}

	@Override
	public boolean supportsSchemasInTableDefinitions() throws SQLException {
		return this.connection.isPublishCatalogsAsSchemas();
	}

	@Override
	public boolean allProceduresAreCallable() {
		return true;
	}

	@Override
	public boolean allTablesAreSelectable() {
		return true;
	}

	@Override
	public boolean nullsAreSortedHigh() {
		return false;
	}

	@Override
	public boolean nullsAreSortedLow() {
		return true;
	}

	@Override
	public boolean nullsAreSortedAtStart() {
		return false;
	}

	@Override
	public boolean nullsAreSortedAtEnd() {
		return false;
	}

	@Override
	public boolean usesLocalFiles() {
		return false;
	}

	@Override
	public boolean usesLocalFilePerTable() {
		return false;
	}

	@Override
	public boolean supportsMixedCaseIdentifiers() {
		return false;
	}

	@Override
	public boolean storesUpperCaseIdentifiers() {
		return false;
	}

	@Override
	public boolean storesLowerCaseIdentifiers() {
		return false;
	}

	@Override
	public boolean storesMixedCaseIdentifiers() {
		return true;
	}

	@Override
	public boolean supportsMixedCaseQuotedIdentifiers() {
		return true;
	}

	@Override
	public boolean storesUpperCaseQuotedIdentifiers() {
		return false;
	}

	@Override
	public boolean storesLowerCaseQuotedIdentifiers() {
		return false;
	}

	@Override
	public boolean storesMixedCaseQuotedIdentifiers() {
		return true;
	}

	@Override
	public String getIdentifierQuoteString() {
		return "\"";
	}

	@Override
	public String getSQLKeywords() {
		// Empty lists: no keywords or functions are named beyond the standard ones.
		return "";
	}

	@Override
	public String getNumericFunctions() {
		return "";
	}

	@Override
	public String getStringFunctions() {
		return "";
	}

	@Override
	public String getSystemFunctions() {
		return "";
	}

	@Override
	public String getTimeDateFunctions() {
		return "";
	}

	@Override
	public String getSearchStringEscape() {
		// The backslash given here is the escape that matches() handles in search patterns.
		return "\\";
	}

	@Override
	public String getExtraNameCharacters() {
		return "";
	}

	@Override
	public boolean supportsAlterTableWithAddColumn() {
		return false;
	}

	@Override
	public boolean supportsAlterTableWithDropColumn() {
		return false;
	}

	@Override
	public boolean supportsColumnAliasing() {
		return true;
	}

	@Override
	public boolean nullPlusNonNullIsNull() {
		return true;
	}

	@Override
	public boolean supportsConvert() {
		return false;
	}

	@Override
	public boolean supportsConvert(final int fromType, final int toType) {
		return false;
	}

	@Override
	public boolean supportsTableCorrelationNames() {
		return true;
	}

	@Override
	public boolean supportsDifferentTableCorrelationNames() {
		return false;
	}

	@Override
	public boolean supportsExpressionsInOrderBy() {
		return true;
	}

	@Override
	public boolean supportsOrderByUnrelated() {
		return true;
	}

	@Override
	public boolean supportsGroupBy() {
		return true;
	}

	@Override
	public boolean supportsGroupByUnrelated() {
		return true;
	}

	@Override
	public boolean supportsGroupByBeyondSelect() {
		return true;
	}

	@Override
	public boolean supportsLikeEscapeClause() {
		return true;
	}

	@Override
	public boolean supportsMultipleResultSets() {
		return false;
	}

	@Override
	public boolean supportsMultipleTransactions() {
		return true;
	}

	@Override
	public boolean supportsNonNullableColumns() {
		return true;
	}

	@Override
	public boolean supportsMinimumSQLGrammar() {
		return true;
	}

	@Override
	public boolean supportsCoreSQLGrammar() {
		return false;
	}

	@Override
	public boolean supportsExtendedSQLGrammar() {
		return false;
	}

	@Override
	public boolean supportsANSI92EntryLevelSQL() {
		return true;
	}

	@Override
	public boolean supportsANSI92IntermediateSQL() {
		return false;
	}

	@Override
	public boolean supportsANSI92FullSQL() {
		return false;
	}

	@Override
	public boolean supportsIntegrityEnhancementFacility() {
		return false;
	}

	@Override
	public boolean supportsOuterJoins() {
		return true;
	}

	@Override
	public boolean supportsFullOuterJoins() {
		return true;
	}

	@Override
	public boolean supportsLimitedOuterJoins() {
		return true;
	}

	@Override
	public String getProcedureTerm() {
		return "procedure";
	}

	@Override
	public boolean supportsSchemasInProcedureCalls() {
		return false;
	}

	@Override
	public boolean supportsSchemasInIndexDefinitions() {
		return false;
	}

	@Override
	public boolean supportsSchemasInPrivilegeDefinitions() {
		return false;
	}

	@Override
	public boolean supportsCatalogsInProcedureCalls() {
		return false;
	}

	@Override
	public boolean supportsCatalogsInIndexDefinitions() {
		return false;
	}

	@Override
	public boolean supportsCatalogsInPrivilegeDefinitions() {
		return false;
	}

	@Override
	public boolean supportsPositionedDelete() {
		return false;
	}

	@Override
	public boolean supportsPositionedUpdate() {
		return false;
	}

	@Override
	public boolean supportsSelectForUpdate() {
		return false;
	}

	@Override
	public boolean supportsStoredProcedures() {
		return true;
	}

	@Override
	public boolean supportsSubqueriesInComparisons() {
		return true;
	}

	@Override
	public boolean supportsSubqueriesInExists() {
		return true;
	}

	@Override
	public boolean supportsSubqueriesInIns() {
		return true;
	}

	@Override
	public boolean supportsSubqueriesInQuantifieds() {
		return false;
	}

	@Override
	public boolean supportsCorrelatedSubqueries() {
		return false;
	}

	@Override
	public boolean supportsUnion() {
		return true;
	}

	@Override
	public boolean supportsUnionAll() {
		return true;
	}

	@Override
	public boolean supportsOpenCursorsAcrossCommit() {
		return false;
	}

	@Override
	public boolean supportsOpenCursorsAcrossRollback() {
		return false;
	}

	@Override
	public boolean supportsOpenStatementsAcrossCommit() {
		return true;
	}

	@Override
	public boolean supportsOpenStatementsAcrossRollback() {
		return true;
	}

	@Override
	public int getMaxBinaryLiteralLength() {
		// In JDBC, 0 means no limit or not known; all the max methods below answer it.
		return 0;
	}

	@Override
	public int getMaxCharLiteralLength() {
		return 0;
	}

	@Override
	public int getMaxColumnsInGroupBy() {
		return 0;
	}

	@Override
	public int getMaxColumnsInIndex() {
		return 0;
	}

	@Override
	public int getMaxColumnsInOrderBy() {
		return 0;
	}

	@Override
	public int getMaxColumnsInSelect() {
		return 0;
	}

	@Override
	public int getMaxColumnsInTable() {
		return 0;
	}

	@Override
	public int getMaxConnections() {
		return 0;
	}

	@Override
	public int getMaxCursorNameLength() {
		return 0;
	}

	@Override
	public int getMaxIndexLength() {
		return 0;
	}

	@Override
	public int getMaxProcedureNameLength() {
		return 0;
	}

	@Override
	public int getMaxRowSize() {
		return 0;
	}

	@Override
	public boolean doesMaxRowSizeIncludeBlobs() {
		return false;
	}

	@Override
	public int getMaxStatementLength() {
		return 0;
	}

	@Override
	public int getMaxStatements() {
		return 0;
	}

	@Override
	public int getMaxTablesInSelect() {
		return 0;
	}

	@Override
	public int getMaxUserNameLength() {
		return 0;
	}

	@Override
	public boolean supportsDataDefinitionAndDataManipulationTransactions() {
		return true;
	}

	@Override
	public boolean supportsDataManipulationTransactionsOnly() {
		return false;
	}

	@Override
	public boolean dataDefinitionCausesTransactionCommit() {
		return false;
	}

	@Override
	public boolean dataDefinitionIgnoredInTransactions() {
		return false;
	}

	@Override
	public boolean ownUpdatesAreVisible(final int type) {
		return false;
	}

	@Override
	public boolean ownDeletesAreVisible(final int type) {
		return false;
	}

	@Override
	public boolean ownInsertsAreVisible(final int type) {
		return false;
	}

	@Override
	public boolean othersUpdatesAreVisible(final int type) {
		return false;
	}

	@Override
	public boolean othersDeletesAreVisible(final int type) {
		return false;
	}

	@Override
	public boolean othersInsertsAreVisible(final int type) {
		return false;
	}

	@Override
	public boolean updatesAreDetected(final int type) {
		return false;
	}

	@Override
	public boolean deletesAreDetected(final int type) {
		return false;
	}

	@Override
	public boolean insertsAreDetected(final int type) {
		return false;
	}

	@Override
	public boolean supportsBatchUpdates() {
		return true;
	}

	@Override
	public boolean supportsSavepoints() {
		return false;
	}

	@Override
	public boolean supportsNamedParameters() {
		return false;
	}

	@Override
	public boolean supportsMultipleOpenResults() {
		return false;
	}

	@Override
	public boolean supportsGetGeneratedKeys() {
		return false;
	}

	@Override
	public int getJDBCMajorVersion() {
		return 4;
	}

	@Override
	public int getJDBCMinorVersion() {
		return 2;
	}

	@Override
	public int getSQLStateType() {
		return sqlStateSQL;
	}

	@Override
	public boolean locatorsUpdateCopy() {
		return false;
	}

	@Override
	public boolean supportsStatementPooling() {
		return false;
	}

	@Override
	public RowIdLifetime getRowIdLifetime() {
		return RowIdLifetime.ROWID_UNSUPPORTED;
	}

	@Override
	public boolean supportsStoredFunctionsUsingCallSyntax() {
		return true;
	}

	@Override
	public boolean autoCommitFailureClosesAllResultSets() {
		return false;
	}

	@Override
	public boolean generatedKeyAlwaysReturned() {
		return false;
	}

	@Override
	public <T> T unwrap(final Class<T> iface) throws SQLException {
		if (isWrapperFor(iface)) {
			return iface.cast(this);
		}
		throw new SQLException("Class is not a wrapper for " + iface.getName());
	}

	@Override
	public boolean isWrapperFor(final Class<?> iface) {
		// True for this class and each of its supertypes, e.g. DatabaseMetaData, so unwrap only
		// ever returns this object.
		return iface.isAssignableFrom(getClass());
	}
}
