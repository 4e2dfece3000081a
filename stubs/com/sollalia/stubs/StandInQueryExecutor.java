/*
 * STAND-IN, not part of the product: the query executor of the server stand-in (see README). It runs the
 * statements of one client session on the stand-in's H2 database and answers with the project's own result
 * classes, computed from what H2 returns.
 */
package com.sollalia.stubs;

import com.sollalia.vdb.vdbinterface.client.IVDBProxy;
import com.sollalia.vdb.vdbinterface.common.IQueryExecutor;
import com.sollalia.vdb.vdbinterface.common.ProgressInfo;
import com.sollalia.vdb.vdbinterface.common.clientResult.ChunkResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.EmptyResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.EndResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.ErrorCodes;
import com.sollalia.vdb.vdbinterface.common.clientResult.ErrorResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.MessageResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.MetadataField;
import com.sollalia.vdb.vdbinterface.common.clientResult.MetadataResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.PartialResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common.AffectedRowsVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common.SourceConfigurationVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.constraint.ConstraintVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.index.IndexVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.index.IndexVO.ColumnOrder;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.index.IndexVO.IndexType;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.map.MapVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.map.MapValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role.RoleVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.session.SessionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure.StoredProcedureParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure.StoredProcedureParameterVO.Direction;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure.StoredProcedureVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user.UserVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.BaseViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.SearchMethodVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.TableFieldPropertyVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.TableFieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vqlfunction.VQLFunctionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vqlfunction.VQLFunctionsVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.MyWrapperVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.listing.ListElementVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.listing.VDBObjectList;

import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.management.openmbean.CompositeDataSupport;

/**
 * One client session on H2: each statement's answer is queued as result parts that the client pulls.
 */
public class StandInQueryExecutor implements IQueryExecutor {

  private static final Pattern CONTEXT = Pattern.compile("(?is)^(.*?)\\s+CONTEXT\\s*\\((.*)\\)\\s*$");

  private static final Pattern CONTEXT_PAIR = Pattern.compile("'((?:[^']|'')*)'\\s*=\\s*'((?:[^']|'')*)'");

  private static final Pattern DESC_OWNER_OR_WRAPPER = Pattern.compile("(?is)^DESC\\s+(USER|ROLE|WRAPPER\\s+CUSTOM)\\s+\"?(.*?)\"?$");

  /** Stands in the queue for the rows of the open result, read a chunk at a time as the client asks for them. */
  private static final PartialResult ROWS = new EmptyResult();

  private static final Pattern DESC_MAP = Pattern.compile("(?is)^DESC\\s+MAP\\s+I18N\\s+\"?([^\"]+)\"?$");

  private static final Pattern LIST_VIEWS = Pattern.compile("(?i)^LIST VIEWS (BASE|DERIVED|ALL)$");

  private static final Pattern DESC_VIEW = Pattern.compile("(?is)^DESC\\s+VIEW\\s+\"?(.*?)\"?$");

  private static final int ROWS_PER_CHUNK = 1000;

  private final Connection connection;

  private final String user;

  private final String database;

  private final Map<String, String> parameters = new HashMap<>();

  private final Deque<PartialResult> pending = new ArrayDeque<>();

  private String i18n;

  private volatile Statement running;

  private ResultSet open;

  private long timeout;

  /**
   * @param connection the session's H2 connection
   * @param user the user who opened the session
   * @param database the database (H2 schema) of the session
   * @param i18n the session's i18n map
   */
  public StandInQueryExecutor(final Connection connection, final String user, final String database, final String i18n) {
    this.connection = connection;
    this.user = user;
    this.database = database;
    this.i18n = i18n;
  }

  @Override
  public synchronized void executeStatement(final long statementId, final byte[] sequence, final Map<String, Object> symbolTable) {
    // the client puts its query timeout (milliseconds, 0: none) where the interface names the statement id
    clear();
    this.timeout = statementId > 0 && statementId < Integer.MAX_VALUE ? statementId : 0;
    final Object limit = symbolTable == null ? null : symbolTable.get("LIMIT");
    run(new String(sequence, StandardCharsets.UTF_8), limit == null ? 0 : ((Number) limit).intValue(), true);
  }

  @Override
  public void executeStatement(final long statementId, final byte[] sequence, final Map<String, Object> symbolTable, final Properties config) {
    executeStatement(statementId, sequence, symbolTable);
  }

  @Override
  public synchronized PartialResult executeStatement(final byte[] sequence, final Map<String, Object> symbolTable, final long maxRows,
      final long statementId, final long timeout) {
    // the client sends its query timeout, chunk timeout and chunk size in the places of maxRows, statementId and timeout
    executeStatement(maxRows, sequence, symbolTable);
    return getNextResult(maxRows, statementId, timeout);
  }

  @Override
  public PartialResult executeStatement(final byte[] sequence, final Map<String, Object> symbolTable, final long maxRows,
      final long statementId, final long timeout, final Properties config) {
    return executeStatement(sequence, symbolTable, maxRows, statementId, timeout);
  }

  @Override
  public synchronized void executeStatements(final List<String> statements) {
    clear();
    this.timeout = 0;
    for (int i = 0; i < statements.size(); i++) {
      run(statements.get(i), 0, i == statements.size() - 1);
      while (i < statements.size() - 1 && this.open != null) {
        this.pending.removeLastOccurrence(ROWS);
        this.pending.add(chunk(ROWS_PER_CHUNK));
      }
    }
  }

  @Override
  public void executeStatements(final List<String> statements, final Properties config) {
    executeStatements(statements);
  }

  @Override
  public PartialResult getNextResult() {
    return getNextResult(0, 0, ROWS_PER_CHUNK);
  }

  /** The client sends its query timeout, chunk timeout and chunk size in the places of rowsToGet, rowsToRead and lastRowRead. */
  @Override
  public synchronized PartialResult getNextResult(final long rowsToGet, final long rowsToRead, final long lastRowRead) {
    final PartialResult next = this.pending.isEmpty() ? new EndResult() : this.pending.poll();
    if (next != ROWS) {
      return next;
    }
    final PartialResult chunk = chunk(lastRowRead > 0 ? lastRowRead : ROWS_PER_CHUNK);
    if (this.open != null) {
      this.pending.addFirst(ROWS);
    }
    return chunk;
  }

  @Override
  public PartialResult tryGetNextResult() {
    return getNextResult();
  }

  /** Runs one statement, at most limit rows (0: all), and queues its answer, ending with an {@link EndResult} when it is the last one. */
  private void run(final String text, final int limit, final boolean last) {
    String sql = text.trim();
    if (sql.endsWith(";")) {
      sql = sql.substring(0, sql.length() - 1).trim();
    }
    int maxRows = limit;
    final Matcher context = CONTEXT.matcher(sql);
    if (context.matches()) {
      sql = context.group(1).trim();
      final Matcher pair = CONTEXT_PAIR.matcher(context.group(2));
      while (pair.find()) {
        final String key = pair.group(1).replace("''", "'");
        final String value = pair.group(2).replace("''", "'");
        if ("querylimit".equalsIgnoreCase(key)) {
          maxRows = Integer.parseInt(value.trim());
        } else if ("i18n".equalsIgnoreCase(key)) {
          this.i18n = value;
        }
      }
    }
    try {
      answer(sql, maxRows);
    } catch (final SQLException | IOException e) {
      this.pending.add(error(e));
    }
    if (last) {
      this.pending.add(new EndResult());
    }
  }

  private void answer(final String sql, final int maxRows) throws SQLException, IOException {
    final String upper = sql.toUpperCase().replaceAll("\\s+", " ");
    final Matcher descOwnerOrWrapper = DESC_OWNER_OR_WRAPPER.matcher(sql);
    final Matcher descMap = DESC_MAP.matcher(sql);
    final Matcher listViews = LIST_VIEWS.matcher(upper);
    final Matcher descView = DESC_VIEW.matcher(sql);
    if ("LIST DATABASES".equals(upper)) {
      this.pending.add(new MessageResult("", list("SELECT LOWER(SCHEMA_NAME) FROM INFORMATION_SCHEMA.SCHEMATA"
          + " WHERE SCHEMA_NAME NOT IN ('INFORMATION_SCHEMA', 'PUBLIC') ORDER BY 1", null), null));
    } else if (listViews.matches()) {
      final String kind = listViews.group(1);
      this.pending.add(new MessageResult("", list("SELECT LOWER(TABLE_NAME) FROM INFORMATION_SCHEMA.TABLES"
          + " WHERE TABLE_SCHEMA = CURRENT_SCHEMA AND (TABLE_TYPE = ? OR TABLE_TYPE = ?) ORDER BY 1",
          "BASE".equals(kind) ? "BASE TABLE" : "VIEW", "DERIVED".equals(kind) ? "VIEW" : "BASE TABLE"), null));
    } else if (descView.matches()) {
      this.pending.add(new MessageResult("", describeView(descView.group(1).replace("\"\"", "\"")), null));
    } else if (upper.startsWith("BATCH_PREPARED_STATEMENT ")) {
      batch(sql.substring("Batch_Prepared_Statement ".length()));
    } else if (upper.startsWith("DESC SELECT ")) {
      this.pending.add(new MessageResult("", describeQuery(sql.substring("DESC ".length())), null));
    } else if ("LIST PROCEDURES".equals(upper)) {
      this.pending.add(new MessageResult("", list("SELECT DISTINCT LOWER(ROUTINE_NAME) FROM INFORMATION_SCHEMA.ROUTINES"
          + " WHERE ROUTINE_SCHEMA = CURRENT_SCHEMA AND ROUTINE_TYPE IN (?, ?) ORDER BY 1", "FUNCTION", "PROCEDURE"), null));
    } else if (upper.startsWith("DESC PROCEDURE ")) {
      this.pending.add(new MessageResult("", describeProcedure(sql.substring("DESC PROCEDURE ".length()).trim()
          .replaceAll("^\"(.*)\"$", "$1").replace("\"\"", "\"")), null));
    } else if ("DESC SESSION".equals(upper)) {
      this.pending.add(new MessageResult("", new SessionVO(this.user, currentSchema(), this.i18n), null));
    } else if (descMap.matches()) {
      this.pending.add(new MessageResult("", describeMap(descMap.group(1)), null));
    } else if (descOwnerOrWrapper.matches()) {
      final String kind = descOwnerOrWrapper.group(1).toUpperCase();
      final String name = descOwnerOrWrapper.group(2).replace("\"\"", "\"");
      this.pending.add(new MessageResult("", "USER".equals(kind) ? describeUser(name) : "ROLE".equals(kind) ? describeRole(name)
          : describeWrapper(name), null));
    } else if ("LIST FUNCTIONS".equals(upper)) {
      this.pending.add(new MessageResult("", listFunctions(), null));
    } else if ("BEGIN".equals(upper)) {
      this.connection.setAutoCommit(false);
    } else if ("COMMIT".equals(upper) || "ROLLBACK".equals(upper)) {
      if ("COMMIT".equals(upper)) {
        this.connection.commit();
      } else {
        this.connection.rollback();
      }
      this.connection.setAutoCommit(true);
    } else if (upper.startsWith("CONNECT DATABASE ")) {
      setSchema(sql.substring("CONNECT DATABASE ".length()).trim());
    } else if ("CLOSE".equals(upper)) {
      setSchema(this.database);
    } else if (upper.endsWith("SINGLE USER MODE") || upper.startsWith("METADATA ENCRYPTION") || "UPDATE SCRIPTS".equals(upper)
        || "CONNECT".equals(upper)) {
      // statements of the server's administration: H2 has nothing to do for them
    } else {
      execute(sql.replaceAll("(?i)\\bDUAL\\s*\\(\\s*\\)", "DUAL"), maxRows, upper);
    }
  }

  private String currentSchema() throws SQLException {
    try (Statement statement = this.connection.createStatement();
        ResultSet rs = statement.executeQuery("SELECT CURRENT_SCHEMA")) {
      rs.next();
      return rs.getString(1).toLowerCase();
    }
  }

  private void setSchema(final String name) throws SQLException {
    try (Statement statement = this.connection.createStatement()) {
      statement.execute("SET SCHEMA \"" + name.replace("\"", "").toUpperCase() + "\"");
    }
  }

  private MapVO describeMap(final String name) throws SQLException {
    final List<MapValueVO> values = new ArrayList<>();
    try (PreparedStatement statement = this.connection.prepareStatement(
        "SELECT NAME, MAP_VALUE FROM PUBLIC.I18N_MAP WHERE MAP_NAME = ? ORDER BY NAME")) {
      statement.setString(1, name);
      try (ResultSet rs = statement.executeQuery()) {
        while (rs.next()) {
          values.add(new MapValueVO(rs.getString(1), rs.getString(2)));
        }
      }
    }
    if (values.isEmpty()) {
      throw new SQLException("i18n map not found: " + name, "42S02", ErrorCodes.OBJECT_NOT_FOUND);
    }
    return new MapVO(name, values);
  }

  /** The session's own user as the H2 user it runs as, or an H2 user: its admin flag and comment. */
  private UserVO describeUser(final String name) throws SQLException {
    try (PreparedStatement statement = this.connection.prepareStatement(
        "SELECT IS_ADMIN, REMARKS FROM INFORMATION_SCHEMA.USERS WHERE USER_NAME = COALESCE(?, CURRENT_USER)")) {
      statement.setString(1, name.equalsIgnoreCase(this.user) ? null : name.toUpperCase());
      try (ResultSet rs = statement.executeQuery()) {
        if (!rs.next()) {
          throw new SQLException("User " + name + " not found", "42S02", ErrorCodes.OBJECT_NOT_FOUND);
        }
        final UserVO user = new UserVO();
        user.setName(name);
        user.setAdmin(rs.getBoolean(1));
        user.setDescription(rs.getString(2));
        return user;
      }
    }
  }

  /** An H2 role: its comment and the roles granted to it. */
  private RoleVO describeRole(final String name) throws SQLException {
    final RoleVO role = new RoleVO();
    final List<String> roles = new ArrayList<>();
    try (PreparedStatement statement = this.connection.prepareStatement("SELECT R.REMARKS, LOWER(G.GRANTEDROLE) FROM INFORMATION_SCHEMA.ROLES R"
        + " LEFT JOIN INFORMATION_SCHEMA.RIGHTS G ON G.GRANTEE = R.ROLE_NAME AND G.GRANTEDROLE IS NOT NULL WHERE R.ROLE_NAME = ? ORDER BY 2")) {
      statement.setString(1, name.toUpperCase());
      try (ResultSet rs = statement.executeQuery()) {
        while (rs.next()) {
          role.setName(name);
          role.setDescription(rs.getString(1));
          if (rs.getString(2) != null) {
            roles.add(rs.getString(2));
          }
        }
      }
    }
    if (role.getName() == null) {
      throw new SQLException("Role " + name + " not found", "42S02", ErrorCodes.OBJECT_NOT_FOUND);
    }
    role.setRoles(roles);
    return role;
  }

  /** The function aliases (condition functions) and aggregates of the session's schema, a syntax per overload. */
  private VQLFunctionsVO listFunctions() throws SQLException {
    final VQLFunctionsVO functions = new VQLFunctionsVO();
    try (Statement statement = this.connection.createStatement();
        ResultSet rs = statement.executeQuery("SELECT LOWER(ROUTINE_NAME), ROUTINE_TYPE, LISTAGG(SYNTAX, '#') WITHIN GROUP (ORDER BY SPECIFIC_NAME)"
            + " FROM (SELECT R.ROUTINE_NAME, R.ROUTINE_TYPE, R.SPECIFIC_NAME, LOWER(R.ROUTINE_NAME) || '('"
            + " || COALESCE(LISTAGG(P.DATA_TYPE, ', ') WITHIN GROUP (ORDER BY P.ORDINAL_POSITION), '') || ')' SYNTAX"
            + " FROM INFORMATION_SCHEMA.ROUTINES R LEFT JOIN INFORMATION_SCHEMA.PARAMETERS P"
            + " ON P.SPECIFIC_SCHEMA = R.SPECIFIC_SCHEMA AND P.SPECIFIC_NAME = R.SPECIFIC_NAME"
            + " WHERE R.ROUTINE_SCHEMA = CURRENT_SCHEMA AND R.ROUTINE_TYPE IN ('FUNCTION', 'AGGREGATE')"
            + " GROUP BY R.ROUTINE_NAME, R.ROUTINE_TYPE, R.SPECIFIC_NAME) GROUP BY ROUTINE_NAME, ROUTINE_TYPE ORDER BY 1")) {
      while (rs.next()) {
        final VQLFunctionVO function = new VQLFunctionVO();
        function.setName(rs.getString(1));
        function.setSyntax(rs.getString(3));
        ("AGGREGATE".equals(rs.getString(2)) ? functions.getAggregateFunctions() : functions.getConditionFunctions()).add(function);
      }
    }
    return functions;
  }

  /** A table of the session's schema as a custom wrapper: its columns, with their Java classes, as the output schema. */
  private MyWrapperVO describeWrapper(final String name) throws SQLException {
    final WrapperMetaRegisterRawVO schema = new WrapperMetaRegisterRawVO();
    try (PreparedStatement statement = this.connection.prepareStatement("SELECT * FROM \"" + currentSchema().toUpperCase() + "\".\""
        + name.toUpperCase().replace("\"", "\"\"") + "\"")) {
      final ResultSetMetaData metadata = statement.getMetaData();
      for (int i = 1; i <= metadata.getColumnCount(); i++) {
        final WrapperMetaSimpleRawVO field = new WrapperMetaSimpleRawVO();
        field.setName(metadata.getColumnLabel(i).toLowerCase());
        field.setType(Class.forName(metadata.getColumnClassName(i)));
        field.setNullable(metadata.isNullable(i) != ResultSetMetaData.columnNoNulls);
        schema.add(field);
      }
    } catch (final ClassNotFoundException e) {
      throw new SQLException(e.getMessage(), e);
    }
    final MyWrapperVO wrapper = new MyWrapperVO();
    wrapper.setName(name.toLowerCase());
    wrapper.setType("CUSTOM");
    wrapper.setDataSourceDatabase(currentSchema());
    wrapper.setDataSourceName(this.connection.getCatalog().toLowerCase());
    wrapper.setMetadata(schema);
    return wrapper;
  }

  /**
   * A prepared statement run once per row of values ("... Batch_Values ((v, ...), ...)") or a number of
   * times ("... BatchCount n"), answered with the count of each run.
   */
  private void batch(final String text) throws SQLException {
    final int values = text.lastIndexOf(" Batch_Values (");
    final List<List<String>> rows = new ArrayList<>();
    final String query;
    if (values >= 0) {
      query = text.substring(0, values);
      List<String> row = null;
      int depth = 0;
      int start = 0;
      boolean quoted = false;
      final String list = text.substring(values + " Batch_Values (".length(), text.length() - 1);
      for (int i = 0; i < list.length(); i++) {
        final char c = list.charAt(i);
        if (c == '\'') {
          quoted = !quoted;
        } else if (!quoted && c == '(' && depth++ == 0) {
          row = new ArrayList<>();
          start = i + 1;
        } else if (!quoted && (c == ',' && depth == 1 || c == ')' && --depth == 0)) {
          row.add(list.substring(start, i).trim());
          start = i + 1;
          if (c == ')') {
            rows.add(row);
          }
        }
      }
    } else {
      final int count = text.lastIndexOf(" BatchCount ");
      query = text.substring(0, count);
      for (int i = Integer.parseInt(text.substring(count + " BatchCount ".length()).trim()); i > 0; i--) {
        rows.add(new ArrayList<>());
      }
    }
    final int[] counts = new int[rows.size()];
    long total = 0;
    try (Statement statement = this.connection.createStatement()) {
      for (int r = 0; r < counts.length; r++) {
        final StringBuilder filled = new StringBuilder();
        int next = 0;
        char quote = 0;
        for (final char c : query.toCharArray()) {
          quote = (c == '\'' || c == '"') && (quote == 0 || quote == c) ? (quote == 0 ? c : 0) : quote;
          filled.append(c == '?' && quote == 0 ? rows.get(r).get(next++) : String.valueOf(c));
        }
        counts[r] = statement.executeUpdate(filled.toString());
        total += counts[r];
      }
    }
    final String upper = query.trim().toUpperCase();
    final int type = upper.startsWith("DELETE") ? AffectedRowsVO.DELETE_QUERY
        : upper.startsWith("UPDATE") ? AffectedRowsVO.UPDATE_QUERY : AffectedRowsVO.INSERT_QUERY;
    this.pending.add(new MessageResult(total + " rows affected", new AffectedRowsVO(type, total, counts), null));
  }

  /** The names a query returns, as the server lists elements. */
  private VDBObjectList list(final String query, final String... parameters) throws SQLException {
    final List<ListElementVO> names = new ArrayList<>();
    try (PreparedStatement statement = this.connection.prepareStatement(query)) {
      for (int i = 0; parameters != null && i < parameters.length; i++) {
        statement.setString(i + 1, parameters[i]);
      }
      try (ResultSet rs = statement.executeQuery()) {
        while (rs.next()) {
          names.add(new ListElementVO(rs.getString(1)));
        }
      }
    }
    return new VDBObjectList(names);
  }

  /**
   * A table or view of the session's schema as a view description: its fields, primary key and indexes, and a search method
   * whose source configuration lists the fields that are not nullable.
   */
  private ViewVO describeView(final String name) throws SQLException {
    final DatabaseMetaData metadata = this.connection.getMetaData();
    final String schema = currentSchema().toUpperCase();
    final String table = name.toUpperCase();
    final List<String> keys = new ArrayList<>();
    String keyName = null;
    try (ResultSet rs = metadata.getPrimaryKeys(null, schema, table)) {
      while (rs.next()) {
        keys.add(rs.getString("COLUMN_NAME").toLowerCase());
        keyName = rs.getString("PK_NAME");
      }
    }
    final List<TableFieldVO> fields = new ArrayList<>();
    final List<String> notNull = new ArrayList<>();
    try (ResultSet rs = metadata.getColumns(null, schema, table, null)) {
      while (rs.next()) {
        final String column = rs.getString("COLUMN_NAME").toLowerCase();
        if (rs.getInt("NULLABLE") == DatabaseMetaData.columnNoNulls) {
          notNull.add(column);
        }
        final TableFieldVO field = new TableFieldVO(column, new TypeVO(typeName(rs.getInt("DATA_TYPE"))));
        field.setPrimaryKey(keys.contains(column));
        field.setProperties(List.of(property(TableFieldPropertyVO.PROPERTY_SOURCETYPEID, rs.getInt("DATA_TYPE")),
            property(TableFieldPropertyVO.PROPERTY_SOURCETYPESIZE, rs.getInt("COLUMN_SIZE")),
            property(TableFieldPropertyVO.PROPERTY_SOURCETYPEDECIMALS, rs.getInt("DECIMAL_DIGITS")),
            property(TableFieldPropertyVO.PROPERTY_SOURCETYPERADIX, rs.getInt("NUM_PREC_RADIX"))));
        fields.add(field);
      }
    }
    if (fields.isEmpty()) {
      throw new SQLException("View " + name + " not found", "42S02", ErrorCodes.OBJECT_NOT_FOUND);
    }
    final LinkedHashMap<String, IndexVO> indexes = new LinkedHashMap<>();
    try (ResultSet rs = metadata.getIndexInfo(null, schema, table, false, false)) {
      while (rs.next()) {
        final String index = rs.getString("INDEX_NAME").toLowerCase();
        indexes.computeIfAbsent(index, key -> newIndex(key, rs)).getColumnOrder()
            .put(rs.getString("COLUMN_NAME").toLowerCase(), "D".equals(rs.getString("ASC_OR_DESC")) ? ColumnOrder.DESC : ColumnOrder.ASC);
      }
    }
    final ViewVO view = new BaseViewVO();
    view.setName(name.toLowerCase());
    view.setFields(fields);
    final SourceConfigurationVO configuration = new SourceConfigurationVO();
    configuration.getProperties().put("notNullFields", String.join(",", notNull));
    final SearchMethodVO searchMethod = new SearchMethodVO(name.toLowerCase() + "_sm1", "JDBC", name.toLowerCase());
    searchMethod.setSourceConfiguration(configuration);
    view.setSearchMethods(List.of(searchMethod));
    view.setPrimaryKey(keys.isEmpty() ? null : new ConstraintVO(keyName, keys));
    view.setIndexes(indexes);
    return view;
  }

  /** The fields a query returns, as a view description. */
  private ViewVO describeQuery(final String query) throws SQLException {
    final List<TableFieldVO> fields = new ArrayList<>();
    try (PreparedStatement statement = this.connection.prepareStatement(query)) {
      final ResultSetMetaData metadata = statement.getMetaData();
      for (int i = 1; i <= metadata.getColumnCount(); i++) {
        final TableFieldVO field = new TableFieldVO(metadata.getColumnLabel(i).toLowerCase(), new TypeVO(typeName(metadata.getColumnType(i))));
        field.setProperties(List.of(property(TableFieldPropertyVO.PROPERTY_SOURCETYPEID, metadata.getColumnType(i)),
            property(TableFieldPropertyVO.PROPERTY_SOURCETYPESIZE, metadata.getPrecision(i)),
            property(TableFieldPropertyVO.PROPERTY_SOURCETYPEDECIMALS, metadata.getScale(i))));
        fields.add(field);
      }
    }
    final ViewVO view = new BaseViewVO();
    view.setFields(fields);
    view.setSearchMethods(new ArrayList<>());
    return view;
  }

  /**
   * A function alias of the session's schema as a stored procedure: its parameters as H2 describes them, in call
   * order, and the value it returns as an OUT parameter.
   */
  private StoredProcedureVO describeProcedure(final String name) throws SQLException {
    final StoredProcedureVO procedure = new StoredProcedureVO();
    procedure.setName(name.toLowerCase());
    try (ResultSet rs = this.connection.getMetaData().getProcedureColumns(null, currentSchema().toUpperCase(), name.toUpperCase(), null)) {
      while (rs.next()) {
        final int mode = rs.getInt("COLUMN_TYPE");
        if (rs.getString("PROCEDURE_NAME").equalsIgnoreCase(name)) {
          procedure.addParameter(new StoredProcedureParameterVO(rs.getString("COLUMN_NAME").toLowerCase(),
              new TypeVO(typeName(rs.getInt("DATA_TYPE"))), mode == DatabaseMetaData.procedureColumnIn ? Direction.IN
              : mode == DatabaseMetaData.procedureColumnInOut ? Direction.INOUT : Direction.OUT));
        }
      }
    }
    if (procedure.getParameters().isEmpty()) {
      throw new SQLException("Stored procedure " + name + " not found", "42S02", ErrorCodes.OBJECT_NOT_FOUND);
    }
    return procedure;
  }

  private static IndexVO newIndex(final String name, final ResultSet rs) {
    try {
      return new IndexVO(name, IndexType.OTHER, !rs.getBoolean("NON_UNIQUE"));
    } catch (final SQLException e) {
      throw new IllegalStateException(e);
    }
  }

  private static TableFieldPropertyVO property(final String name, final Object value) {
    final TableFieldPropertyVO property = new TableFieldPropertyVO();
    property.setName(name);
    property.setValue(value);
    return property;
  }

  private void execute(final String sql, final int maxRows, final String upper) throws SQLException, IOException {
    try (PreparedStatement limit = this.connection.prepareStatement("SET QUERY_TIMEOUT ?")) {
      limit.setLong(1, this.timeout);
      limit.execute();
    }
    final Statement statement = this.connection.createStatement();
    try {
      statement.setMaxRows(maxRows);
      this.running = statement;
      if (statement.execute(sql)) {
        rows(statement.getResultSet());
      } else {
        final long count = statement.getUpdateCount();
        final int type = upper.startsWith("DELETE") ? AffectedRowsVO.DELETE_QUERY
            : upper.startsWith("UPDATE") ? AffectedRowsVO.UPDATE_QUERY : AffectedRowsVO.INSERT_QUERY;
        this.pending.add(new MessageResult(count + " rows affected", new AffectedRowsVO(type, count), null));
      }
    } finally {
      if (this.open == null) {
        statement.close();
      }
    }
  }

  /** Queues the metadata of a result and keeps it open: its rows are read a chunk at a time as the client asks for them. */
  private void rows(final ResultSet rs) throws SQLException {
    final ResultSetMetaData metadata = rs.getMetaData();
    final int columns = metadata.getColumnCount();
    final List<MetadataField> fields = new ArrayList<>();
    for (int i = 0; i < columns; i++) {
      final int sqlType = metadata.getColumnType(i + 1);
      final Map<String, Object> properties = new LinkedHashMap<>();
      properties.put("sourcetypeid", sqlType);
      properties.put("sourcetypesize", metadata.getPrecision(i + 1));
      properties.put("sourcetypedecimals", metadata.getScale(i + 1));
      fields.add(new MetadataField(metadata.getColumnLabel(i + 1).toLowerCase(), new TypeVO(typeName(sqlType)), properties));
    }
    this.pending.add(new MetadataResult(fields, null));
    this.open = rs;
    this.pending.add(ROWS);
  }

  /** The next chunk of at most size rows of the open result, which is closed after its last row or an error. */
  private PartialResult chunk(final long size) {
    try {
      final ResultSetMetaData metadata = this.open.getMetaData();
      final int[] codes = new int[metadata.getColumnCount()];
      for (int i = 0; i < codes.length; i++) {
        codes[i] = chunkCode(metadata.getColumnType(i + 1));
      }
      final ChunkResult chunk = new ChunkResult(codes, true);
      long rows = 0;
      while (rows < size && this.open.next()) {
        for (int i = 0; i < codes.length; i++) {
          write(chunk, codes[i], this.open, i + 1);
        }
        rows++;
      }
      if (rows < size || this.open.isLast()) {
        closeRows();
      }
      chunk.serialize(false);
      return chunk;
    } catch (final SQLException | IOException e) {
      closeRows();
      return error(e);
    }
  }

  private void closeRows() {
    try {
      this.open.getStatement().close();
    } catch (final SQLException e) {
      // nothing more is read from it
    }
    this.open = null;
  }

  /** Drops the queued answer and its open result. */
  private void clear() {
    this.pending.clear();
    if (this.open != null) {
      closeRows();
    }
  }

  private static ErrorResult error(final Exception e) {
    if (!(e instanceof SQLException)) {
      return new ErrorResult(e.getMessage(), ErrorCodes.INTERNAL_ERROR);
    }
    final ErrorResult error = new ErrorResult(e.getMessage(), ((SQLException) e).getErrorCode());
    error.setSqlState(((SQLException) e).getSQLState());
    return error;
  }

  /** The type code of a column in a {@link ChunkResult}. */
  private static int chunkCode(final int sqlType) {
    switch (sqlType) {
      case Types.INTEGER: case Types.SMALLINT: case Types.TINYINT:
        return 2;
      case Types.REAL:
        return 3;
      case Types.FLOAT: case Types.DOUBLE:
        return 4;
      case Types.BIGINT:
        return 5;
      case Types.DATE:
        return 6;
      case Types.BOOLEAN: case Types.BIT:
        return 7;
      case Types.BLOB: case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY:
        return 8;
      case Types.CLOB: case Types.NCLOB:
        return 9;
      case Types.DECIMAL: case Types.NUMERIC:
        return 12;
      case Types.TIME:
        return 13;
      case Types.TIMESTAMP:
        return 15;
      case Types.TIMESTAMP_WITH_TIMEZONE:
        return 16;
      default:
        return 1;
    }
  }

  private static String typeName(final int sqlType) {
    switch (chunkCode(sqlType)) {
      case 2: return TypeVO.INT;
      case 3: return TypeVO.FLOAT;
      case 4: return TypeVO.DOUBLE;
      case 5: return TypeVO.LONG;
      case 6: return TypeVO.LOCALDATE;
      case 7: return TypeVO.BOOLEAN;
      case 8: return TypeVO.BLOB;
      case 12: return TypeVO.DECIMAL;
      case 13: return TypeVO.TIME;
      case 15: return TypeVO.TIMESTAMP;
      case 16: return TypeVO.TIMESTAMPTZ;
      default: return TypeVO.TEXT;
    }
  }

  /** Writes a value as {@link ChunkResult} reads it: dates, times and timestamps as their clock time at UTC, with nanoseconds. */
  private static void write(final ChunkResult chunk, final int code, final ResultSet rs, final int column) throws SQLException, IOException {
    final DataOutputStream out = chunk.getDataOutputStream();
    final Object value = rs.getObject(column);
    chunk.resultAdded(value == null);
    if (value == null) {
      return;
    }
    switch (code) {
      case 2: out.writeInt(rs.getInt(column)); break;
      case 3: out.writeFloat(rs.getFloat(column)); break;
      case 4: out.writeDouble(rs.getDouble(column)); break;
      case 5: out.writeLong(rs.getLong(column)); break;
      case 6: out.writeLong(LocalDate.parse(rs.getString(column)).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli()); break;
      case 7: out.writeBoolean(rs.getBoolean(column)); break;
      case 8:
        final byte[] bytes = rs.getBytes(column);
        out.writeInt(bytes.length);
        out.write(bytes);
        out.writeBoolean(false);
        break;
      case 12:
        final BigDecimal decimal = rs.getBigDecimal(column);
        final byte[] unscaled = decimal.unscaledValue().toByteArray();
        out.writeInt(decimal.scale());
        out.writeInt(unscaled.length);
        out.write(unscaled);
        break;
      case 13: out.writeLong(LocalTime.parse(rs.getString(column)).toNanoOfDay()); break;
      case 15:
        final Timestamp utc = rs.getTimestamp(column, Calendar.getInstance(TimeZone.getTimeZone("UTC")));
        out.writeLong(utc.getTime());
        out.writeInt(utc.getNanos());
        break;
      case 16:
        final OffsetDateTime timestamp = (OffsetDateTime) value;
        out.writeBoolean(false);
        out.writeLong(timestamp.toInstant().toEpochMilli());
        out.writeInt(timestamp.getNano());
        out.writeInt(timestamp.getOffset().getTotalSeconds() * 1000);
        break;
      default:
        final byte[] text = rs.getString(column).getBytes(StandardCharsets.UTF_8);
        out.writeInt(text.length);
        out.write(text);
    }
  }

  @Override
  public void createSession(final String userName, final String password, final String database, final String domain,
      final String pollingInterval) {
    // a session is opened by IVDBManager.open80
  }

  @Override
  public void impersonateUser(final String userName, final String password, final String database, final String domain,
      final String pollingInterval, final String impersonatedUser) {
    // the stand-in has one user per session
  }

  @Override
  public void closeSession() {
    destroy();
  }

  /** Fails once the session is closed, as a server's closed session does. */
  @Override
  public void ping() throws RemoteException {
    try {
      if (this.connection.isClosed()) {
        throw new RemoteException("Session closed");
      }
    } catch (final SQLException e) {
      throw new RemoteException(e.getMessage(), e);
    }
  }

  @Override
  public void cancelExecution() {
    final Statement statement = this.running;
    try {
      if (statement != null) {
        statement.cancel();
      }
    } catch (final SQLException e) {
      // the statement has ended
    }
  }

  @Override
  public void setParameter(final String key, final String value) {
    this.parameters.put(key, value);
  }

  @Override
  public void setParameters(final Map<String, String> params) {
    this.parameters.putAll(params);
  }

  @Override
  public Map<String, String> getConfiguration() {
    return new HashMap<>(this.parameters);
  }

  @Override
  public Map<String, String> getConfigurationParametersByPrefix(final String prefix) {
    final Map<String, String> result = new HashMap<>();
    this.parameters.forEach((key, value) -> {
      if (key.startsWith(prefix)) {
        result.put(key, value);
      }
    });
    return result;
  }

  @Override
  public void setConfiguration(final Map<String, String> params) {
    this.parameters.clear();
    this.parameters.putAll(params);
  }

  @Override
  public void removeParameter(final String key) {
    this.parameters.remove(key);
  }

  @Override
  public void removeParameters(final List<String> keys) {
    keys.forEach(this.parameters::remove);
  }

  @Override
  public String getParameter(final String key) {
    return this.parameters.get(key);
  }

  @Override
  public Map<String, String> getParameter(final List<String> keys) {
    return getOptionalParameter(keys);
  }

  @Override
  public Map<String, String> getOptionalParameter(final List<String> keys) {
    final Map<String, String> result = new HashMap<>();
    keys.stream().filter(this.parameters::containsKey).forEach(key -> result.put(key, this.parameters.get(key)));
    return result;
  }

  @Override
  public void destroy() {
    try {
      this.connection.close();
    } catch (final SQLException e) {
      // the session is over either way
    }
  }

  @Override
  public ProgressInfo getProgressInfo() {
    synchronized (this) {
      return new ProgressInfo(this.pending.isEmpty() ? IVDBProxy.State.READY : IVDBProxy.State.RUNNING);
    }
  }

  @Override
  public void notifyEndRequest() {
    synchronized (this) {
      clear();
    }
  }

  @Override
  public CompositeDataSupport[] getActiveRequestList(final int maxOperations, final String user) {
    return new CompositeDataSupport[0];
  }

  @Override
  public String cancelRequest(final long connectionId) {
    cancelExecution();
    return "";
  }
}
