/*
 * Implements the DAO on top of a VDBDataSource and a single VDBConnection. connect reads the
 * driver properties, builds the datasource and opens the connection; unless noAuth is set, it also
 * loads the session's i18n map and the identifier length limit, then installs the query filters.
 * Every execute path follows the same sequence: filterQuery, then checkConnection, then
 * checkStartTransaction, and finally either a VDBResultSetIterator for streamed results or a
 * printer for results built in one call. The autoCommit and activeTransaction flags are shared by
 * the execute paths and by commit, rollback, setAutoCommit and close, which send BEGIN, COMMIT and
 * ROLLBACK as plain statements. close releases the connection and clears the fields, so connect
 * must run again before further use.
 */
package com.sollalia.vdb.jdbcdriver.dao;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.jdbcdriver.JDBCDateTimeManager;
import com.sollalia.vdb.jdbcdriver.VDBJDBCAsyncResultSet;
import com.sollalia.vdb.jdbcdriver.VDBJDBCStatement;
import com.sollalia.vdb.jdbcdriver.conversion.filter.ContextFilter;
import com.sollalia.vdb.jdbcdriver.conversion.filter.ContextFilterPair;
import com.sollalia.vdb.jdbcdriver.conversion.filter.QueryFilter;
import com.sollalia.vdb.jdbcdriver.conversion.filter.RemoveSemicolonFilter;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.jdbcdriver.printer.VDBJDBCPrinter;
import com.sollalia.vdb.jdbcdriver.printer.ViewVOHandler;
import com.sollalia.vdb.vdbinterface.client.VDBProxy;
import com.sollalia.vdb.vdbinterface.client.printer.Printer;
import com.sollalia.vdb.vdbinterface.client.printer.standard.StandardErrorVO;
import com.sollalia.vdb.vdbinterface.client.printer.standard.StandardMessageVO;
import com.sollalia.vdb.vdbinterface.client.printer.standard.StandardPrinter;
import com.sollalia.vdb.vdbinterface.client.printer.standard.StandardTableVO;
import com.sollalia.vdb.vdbinterface.client.util.iterator.VDBResultSetIterator;
import com.sollalia.vdb.vdbinterface.common.clientResult.MetadataField;
import com.sollalia.vdb.vdbinterface.common.clientResult.VQLException;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.map.MapVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.session.SessionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;
import com.sollalia.vdb.vdbinterface.common.connection.ConnectionConstants;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnection;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnectionException;
import com.sollalia.vdb.vdbinterface.common.datasource.DataSourceException;
import com.sollalia.vdb.vdbinterface.common.datasource.VDBDataSource;

import java.net.URLDecoder;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each instance serves one JDBC connection and keeps its state in instance fields. The date-time
 * manager, the patterns and the excluded-key set are static and shared by all instances.
 */
public class DAOVDBProxy implements DAO {

    public static final String URL_REGEXP = "jdbc:vdb://([\\w|.|-]+)(:\\d+)?/([-a-zA-Z0-9+&*@#/%=~_|!:,.;]*)(\\?(.*))?";
    private static final Pattern urlPattern = Pattern.compile(URL_REGEXP);

    private static final String IDENTIFIERS_MAX_LENGTH_PARAM = "com.sollalia.vdb.catalog.Catalog.identifiersMaxLength";

    private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(DAOVDBProxy.class);
    /**
     * Matched against the trimmed, upper-cased query. It needs whitespace and at least one more
     * character after EXTENDED, so 'desc extended v1' matches but a bare 'DESC EXTENDED' does not.
     */
    private static final Pattern DESC_EXTENDED = Pattern.compile("DESC\\s+EXTENDED\\s.+");

    private static final Set<String> excludeFromDataSourceCache;

    static {
        // Property keys skipped by getDataSourceId, so two connections that differ only in these
        // client-specific values produce the same identifier.
        excludeFromDataSourceCache = new HashSet<String>();
        excludeFromDataSourceCache.add("accessInterface");
        excludeFromDataSourceCache.add("clientIp");
        excludeFromDataSourceCache.add("intermediateClientIp");
        excludeFromDataSourceCache.add("userAgent");
        excludeFromDataSourceCache.add("KRBClientToken");
    }

    /**
     * Private properties.
     */
    private VDBDataSource vdbDataSource = null;
    /**
     * Opened by connect and set to null by close; checkConnection turns a null here into
     * VDBConnectionException.
     */
    private VDBConnection connection = null;
    /**
     * Holds the printer of the most recent executeDescSelect or execute call and is replaced on
     * every such call.
     */
    private Printer printer = null;
    /**
     * Built by setFilters, and null before connect and after close. filterQuery iterates over it,
     * so queries can only be filtered while connected.
     */
    private List<QueryFilter> filters;

    /**
     * Stays -1 until connect parses the required chunkSize property.
     */
    private long chunkSize = -1;
    private long chunkTimeout;
    private long queryTimeout;
    private MapVO i18n;

    private static final Map<String, VDBDataSource> datasources = new HashMap<String, VDBDataSource>();

    /**
     * Trimmed value of the pingQuery property; a query counts as a ping only when its text equals
     * this string exactly.
     */
    private String pingQuery = null;
    /**
     * -1 means no usable timeout. Only a value above zero, together with a non-empty pingQuery,
     * turns on checkPingQuery.
     */
    private int pingQueryTimeout = -1;
    private boolean checkPingQuery = false;
    /**
     * When set, executeDeferred upper-cases result column names.
     */
    private boolean identifiersUppercase = false;
    /**
     * This default is kept when the server parameter is missing or is not an integer.
     */
    private int identifiersMaxLength = 100;

    /**
     * In manual mode (false), checkStartTransaction sends BEGIN before the next statement and sets
     * activeTransaction; COMMIT or ROLLBACK clears that flag again.
     */
    private boolean autoCommit = true;
    private boolean activeTransaction = false;
    // if true the session, i18n and identifiers max length are not requested from the server
    private boolean noAuth = false;

    /**
     * Stays null when neither date-time manager class can be loaded or instantiated, and that null
     * is then handed to every iterator and printer.
     */
    private static JDBCDateTimeManager dateTimeManager = null;

    public static JDBCDateTimeManager getDateTimeManager() {
        return dateTimeManager;
    }

    static {
        // Each class is loaded by name, the JDBC 4.2 variant first and the base class as fallback.
        // A missing first class is logged only at debug level; a missing second class is logged as
        // fatal.
        final String className1 = "com.sollalia.vdb.jdbcdriver.JDBC42DateTimeManager";
        final String className2 = "com.sollalia.vdb.jdbcdriver.JDBCDateTimeManager";
        Class<?> cls = null;
        try {
            cls = Class.forName(className1);
        } catch (final ClassNotFoundException e) {
            if (logger.isDebugEnabled()) {
                logger.debug("class not found: " + className1, e);
            }
            try {
                cls = Class.forName(className2);
            } catch (final ClassNotFoundException e1) {
                logger.fatal("class not found: " + className2, e1);
            }
        }
        if (cls != null) {
            try {
                // Class.newInstance needs an accessible no-argument constructor, and any failure
                // here leaves dateTimeManager null.
                dateTimeManager = (JDBCDateTimeManager) cls.newInstance();
            } catch (final Exception e) {
                logger.fatal("could not create instance", e);
            }
        }
    }

    /**
     * Constructor.
     *
     */
    public DAOVDBProxy() {

    }

    @Override
    public void connect(Properties properties) throws SQLException {

        // The properties are copied because createDatasource writes derived keys back into them,
        // and the caller's object must stay unchanged.
        properties = (Properties) properties.clone();

        this.pingQuery = properties.getProperty("pingQuery");
        if (this.pingQuery != null) {
            this.pingQuery = this.pingQuery.trim();
        }
        final String pingQueryTimeoutStr = properties.getProperty("pingQueryTimeout");
        if (pingQueryTimeoutStr != null) {
            try {
                this.pingQueryTimeout = Integer.parseInt(pingQueryTimeoutStr);
            } catch (final Exception e) {
                this.pingQueryTimeout = -1;
            }
        }
        // Ping detection is enabled only for a non-empty trimmed query with a positive timeout.
        // For example, pingQuery ' SELECT 1 ' with pingQueryTimeout 0 leaves it off.
        if (this.pingQuery != null && !this.pingQuery.isEmpty() && this.pingQueryTimeout > 0) {
            this.checkPingQuery = true;
        }
        // Only a case-insensitive 'true' enables noAuth; an absent or different value leaves it
        // false.
        this.noAuth = "true".equalsIgnoreCase(properties.getProperty("noAuth"));

        String identifiersUppercaseStr = properties.getProperty("identifiersUppercase");
        if(identifiersUppercaseStr != null) {
            try {
                this.identifiersUppercase = Boolean.valueOf(identifiersUppercaseStr);
            } catch (final Exception e) {
                this.identifiersUppercase = false;
            }
        }

        String propI18nName = properties.getProperty("i18n");

        // chunkSize is required: Long.parseLong throws NumberFormatException when the property is
        // absent or not a number, and this happens before any datasource is built.
        this.chunkSize = Long.parseLong(properties.getProperty("chunkSize"));

        // The identifier is computed before createDatasource adds its own keys, so those derived
        // keys never affect it.
        String datasourceId = getDataSourceId(properties);

        // If 'odbc' then create datasource always
        if (ConnectionConstants.AccessInterfaceType.ODBC.getName().equals(properties.getProperty("accessInterface")) ||
                properties.containsKey("KRBClientToken")) {
            // ODBC access or a Kerberos client token always gets a fresh datasource. Otherwise one
            // is built only when this instance has none, which is the case on a new instance and
            // after close.
            createDatasource(properties, datasourceId);
        } else {
            if (this.vdbDataSource == null) {
                createDatasource(properties, datasourceId);
            }
        }

        try {
            // From here on, a VDBConnectionException is rethrown as SQLException with the original
            // exception kept as its cause.
            connection = this.vdbDataSource.getConnection();
            checkConnection();

            if (!noAuth) {
                // Get i18n details
                String i18nName = propI18nName == null?getSessionI18n():propI18nName;
                // An explicit i18n property takes precedence; otherwise the session's i18n is
                // used, with es_euro as the fallback when DESC SESSION yields no session. An
                // unknown name leaves i18n null.
                this.i18n = getI18nDetails(i18nName);

                getIdentifiersMaxLengthFromServer();
            }

            // This runs last because setFilters reads i18n, which the block above may have just
            // set. Under noAuth on a first connect, i18n stays null, so no I18N context filter is
            // added.
            setFilters();

        } catch (VDBConnectionException e) {
            throw new SQLException(e.getMessage(), e);
        }
    }

    /**
     * Writes derived keys into the copied properties and builds a new VDBDataSource from them.
     * queryTimeout and chunkTimeout must be numbers: a NumberFormatException passes through
     * uncaught, and only DataSourceException is turned into SQLException, without its cause.
     */
    private void createDatasource(final Properties properties, final String datasourceId) throws SQLException {

        String dataSourceURL = properties.getProperty("dataSourceURL", "");

        try {
            this.queryTimeout = Long.parseLong(properties.getProperty("queryTimeout"));
            this.chunkTimeout = Long.parseLong(properties.getProperty("chunkTimeout"));

            // socket reused depending on the parameter reuseRegistrySocket
            boolean reuseRegistrySocket = Boolean.parseBoolean(properties.getProperty("reuseRegistrySocket"));
            // reuseRegistrySocket is copied to reuseSockets; Boolean.parseBoolean yields false for
            // an absent value.
            properties.setProperty("reuseSockets", String.valueOf(reuseRegistrySocket));

            // set datasource name
            properties.setProperty("datasourceName", datasourceId);

            // description and serverUrl properties - only set it if the dataSourceURL property is set
            if (dataSourceURL != null) {
                // description
                properties.setProperty("description", "DataSource: " + dataSourceURL);

                //check if the jdbc url is correct and extracts properly the server url
                String serverURLFromProperties = getServerURL(dataSourceURL);
                // dataSourceURL defaults to the empty string, which fails URL_REGEXP. getServerURL
                // then returns null and serverUrl is left unset, so it is set only for a matching
                // URL.
                if (serverURLFromProperties != null) {
                    properties.setProperty("serverUrl", serverURLFromProperties);
                }

            }

            // set timeouts and chunk
            properties.setProperty("queryTimeout", String.valueOf(this.queryTimeout));
            properties.setProperty("chunkTimeout", String.valueOf(this.chunkTimeout));
            // connect parsed chunkSize before this call, so the value written back is the parsed
            // number.
            properties.setProperty("chunkSize", String.valueOf(this.chunkSize));

            // always create a new datasource
            this.vdbDataSource = new VDBDataSource(properties);

        } catch (DataSourceException e) {
            throw new SQLException(e.getMessage());
        }
    }

    @Override
    public int getIdentifiersMaxLength() {

        return this.identifiersMaxLength;
    }

    private String getSessionI18n() {

        String i18n = "es_euro";

        // Get session to retrieve i18n
        SessionVO sessionVO = getSession();

        if (sessionVO != null) {
            i18n = sessionVO.getI18n();
        }

        return i18n;
    }

    /**
     * Runs DESC SESSION and expects a StandardTableVO whose first message carries a SessionVO. Any
     * other shape, and any exception, gives null, so callers cannot tell a failed call from an
     * empty answer.
     */
    private SessionVO getSession() {

        try {
            StandardPrinter printer = new StandardPrinter();
            connection.exec("DESC SESSION", printer);

            Object clientResult = printer.getClientResult();

            if (clientResult != null && (clientResult instanceof StandardTableVO)) {

                StandardTableVO table = (StandardTableVO) clientResult;

                if ((table.getMessages() != null) && !table.getMessages().isEmpty()) {

                    StandardMessageVO message = table.getMessages().get(0);

                    if (message.getObject() instanceof SessionVO) {
                        return (SessionVO) message.getObject();
                    }
                }
            }

            return null;

        } catch (Exception e) {
            logger.error("Error obtaining connection session.", e);
            return null;
        }
    }

    /**
     * Reads the server parameter as an integer. A null or non-numeric value makes parseInt throw;
     * the exception is caught, so identifiersMaxLength keeps its previous value (100 by default).
     */
    private void getIdentifiersMaxLengthFromServer() {

        if (connection != null) {
            try {
                String identifiersMaxLengthStr = connection.getParameter(IDENTIFIERS_MAX_LENGTH_PARAM);

                this.identifiersMaxLength = Integer.parseInt(identifiersMaxLengthStr);

            } catch (Exception e) {
                logger.warn("Error obtaining identifiers max length. Using default value");
            }
        }
    }

    /**
     * Retrieve the MapVO of the i18n name.
     *
     * @param i18n i18n name
     * @return MapVO i18n details, null is returned if the i18n name could not be described
     */
    @Override
    public MapVO getI18nDetails(final String i18n) {

        // The name goes through UtilConverter.getIdentifier before it is embedded in the DESC MAP
        // I18N statement. Null is returned for the same unexpected result shapes as getSession,
        // and any exception is logged and also becomes null.
        try {
            StandardPrinter printer = new StandardPrinter();
            connection.exec("DESC MAP I18N " + UtilConverter.getIdentifier(i18n), printer);

            Object clientResult = printer.getClientResult();

            if (clientResult == null || !(clientResult instanceof StandardTableVO)) {
                return null;
            }

            StandardTableVO table = (StandardTableVO) clientResult;

            if (table.getMessages() == null || table.getMessages().isEmpty()) {
                return null;
            }

            StandardMessageVO message = table.getMessages().get(0);
            if (!(message.getObject() instanceof MapVO)) {
                return null;
            }

            return (MapVO) message.getObject();

        } catch (Exception e) {
            logger.error("Error obtaining i18n details", e);
        }

        return null;
    }

    /**
     * Rebuilds the list from scratch: RemoveSemicolonFilter first, then, when i18n is known, a
     * ContextFilter carrying its name under I18N_KEY. filterQuery applies plain filters in list
     * order and context filters last.
     */
    private void setFilters() {
        this.filters = new LinkedList<QueryFilter>();

        // RemoveSemicolon Filter
        this.filters.add(new RemoveSemicolonFilter());

        // Context filters (I18N)
        if (i18n != null) {
            ContextFilter contextFilter = new ContextFilter();

            ContextFilterPair filterPair = new ContextFilterPair(ContextFilterPair.I18N_KEY, i18n.getName());
            contextFilter.addContextFilterPair(filterPair);

            this.filters.add(contextFilter);
        }

    }

    /*
     * (non-Javadoc)
     *
     * @see com.sollalia.vdb.jdbcdriver.DAO#close()
     */
    @Override
    public void close() throws SQLException {
        // A manual-mode transaction is rolled back before the connection closes; rollback is
        // reached only when autoCommit is false, so it cannot fail on the auto-commit check. The
        // inner finally closes the connection even if the rollback throws, and if close throws
        // too, its exception replaces the rollback's.
        try {
            if (connection != null) {
                try {
                    if (!isAutoCommit()) {
                        rollback();
                    }
                } finally {
                    connection.close();
                }
            }

        } catch (VDBConnectionException e) {
            throw new SQLException(e.getMessage());
        } finally {
            // Destroy objects
            this.vdbDataSource = null;
            this.connection = null;
            this.filters = null;
            this.printer = null;
        }

    }

    /*
     * (non-Javadoc)
     *
     * @see com.sollalia.vdb.jdbcdriver.DAO#cancel()
     */
    @Override
    public void cancel() throws SQLException {
        connection.cancel();
    }

    @Override
    public ResultSet executeDeferred(final String query, final VDBJDBCStatement statement, final long timeout) throws SQLException {
        // chunkSize -1 keeps the connection's current chunk size, since only positive values are
        // applied.
        return executeDeferred(query, statement, -1, timeout);
    }

    /**
     * Starts a streamed query and wraps its iterator in a VDBJDBCAsyncResultSet. The query runs
     * synchronously, or under the ping watchdog when its text equals pingQuery. Column
     * descriptions come from the iterator's schema; if none can be built, the iterator's error
     * chain is thrown.
     */
    @Override
    public ResultSet executeDeferred(final String query, final VDBJDBCStatement statement, final long chunkSize, final long timeout) throws SQLException {
        try {
            boolean isPingQuery = false;
            // The length comparison is a cheap check before equals. Only pingQuery was trimmed,
            // not the incoming query, so ' SELECT 1' against pingQuery 'SELECT 1' is not treated
            // as a ping.
            if (this.checkPingQuery && query.length() == this.pingQuery.length()) {
                isPingQuery = query.equals(this.pingQuery);
            }
            // The statement's own context filter is merged with the connection-level filters; the
            // statement object itself is not extended.
            String queryToExecute = filterQuery(query, statement.getContextFilter());

            checkConnection();

            checkStartTransaction();

            // A positive chunk size is set on the shared connection and stays in effect for later
            // queries on it.
            if (chunkSize > 0) {
                connection.setChunkSize(chunkSize);
            }

            VDBResultSetIterator iterator = new VDBResultSetIterator(connection, queryToExecute);

            iterator.setDateTimeDeserializer(getDateTimeManager());

            // A negative timeout leaves the iterator's default in place; zero is passed on.
            if (timeout >= 0) {
                iterator.setQueryTimeout(timeout);
            }

            long startTimestamp = System.currentTimeMillis();
            long pingDeadline = -1;
            // The ping query runs on an ExecutionThread while this thread sleeps for
            // pingQueryTimeout milliseconds. The worker gets the current thread, and an
            // InterruptedException here is taken as the signal that execution finished early. The
            // returned result set receives pingDeadline; for example, a start at
            // 1000 ms with a 500 ms timeout gives 1500.
            if (isPingQuery) {
                pingDeadline = startTimestamp + this.pingQueryTimeout;
                final ExecutionThread t = new ExecutionThread(iterator, Thread.currentThread(), this.connection);
                t.start();
                try {
                    Thread.sleep(this.pingQueryTimeout);
                    t.timeoutExpired();
                    if (!t.isFinished()) {
                        if (logger.isWarnEnabled()) {
                            logger.warn("Ping query timed out");
                        }
                        throw new SQLException("Ping query timed out");
                    }
                } catch (final InterruptedException e) {
                    // execution finished before timeout
                    if (logger.isDebugEnabled()) {
                        logger.debug("Execute finished in time");
                    }
                }
                // This check runs on both branches: even after an early finish, a closed result is
                // reported as a ping timeout.
                if (t.isClosed()) {
                    if (logger.isWarnEnabled()) {
                        logger.warn("Ping query timed out (result was closed)");
                    }
                    throw new SQLException("Ping query timed out");
                }
            } else {
                iterator.executeQuery();
            }

            Field[] fieldsDesc = null;
            // Columns are built when hasNext reports data or the iterator already has a schema, so
            // a result with no rows but a schema still gets column descriptions.
            if (iterator.hasNext(statement.getFetchSize()) || iterator.getSchema() != null) {
                fieldsDesc = new Field[iterator.getSchema().length];
                for (int i = 0; i < iterator.getSchema().length; i++) {
                    MetadataField field = iterator.getSchema()[i];
                    String name;
                    // toUpperCase without arguments uses the default locale's rules; for example,
                    // 'name' becomes 'NAME'.
                    if (this.identifiersUppercase) {
                        name = field.getName().toUpperCase();
                    } else {
                        name = field.getName();
                    }
                    fieldsDesc[i] = new Field(name, field.getType(), field.getProperties());
                }
            }

            // No schema means no result set was produced. The iterator's error, with its cause and
            // next chains, is converted by generateSQLException; otherwise a generic internal
            // error is thrown.
            if (fieldsDesc == null) {
                String error = "Internal error executing query. No results returned.";
                StandardErrorVO resultSetError = iterator.getError();

                if (resultSetError != null && resultSetError.getMessage() != null) {
                    throw generateSQLException(null, resultSetError);
                } else {
                    throw new SQLException(error);
                }
            }
            // Only ping results receive the deadline; all other results are built without one.
            if (isPingQuery) {
                return new VDBJDBCAsyncResultSet(statement, fieldsDesc, iterator, pingDeadline);
            } else {
                return new VDBJDBCAsyncResultSet(statement, fieldsDesc, iterator);
            }
        } catch (VDBConnectionException | RuntimeException e) {
            // Connection errors and runtime failures become SQLException carrying only the
            // message; the original is not attached as cause.
            throw new SQLException(e.getMessage());
        }
    }

    /**
     * Metodo recursivo, por lo que en la primera ejecucion "parent" se inicializa a null
     *
     * @param parent
     * @param error
     * @return
     */
    public static SQLException generateSQLException(SQLException parent, final StandardErrorVO error) {

        // A null error ends the recursion, so an error without a cause produces an exception whose
        // cause is null.
        if (error == null) {
            return null;
        }

        // Metemos como ultimo next de la excepcion padre otra excepcion
        SQLException next = generateSQLException(null, error.getCause());
        // The cause chain is converted first and attached with initCause, so each SQLException's
        // getCause mirrors error.getCause.
        final SQLException exception = new SQLException(error.getMessage(), error.getSqlState(), error.getErrorCode());
        exception.initCause(next);
        if (parent != null) {
            // setNextException appends to the end of the parent's chain. For errors e1 -> e2 -> e3
            // linked by getNext, the exception returned for e1 has getNextException giving e2's
            // exception and then e3's.
            parent.setNextException(exception);
        }

        parent = exception;

        // Nos desplazamos al siguiente error de la cadena (si lo hay, metodo recursivo)
        if (error.getNext() != null) {
            // The return value of the recursive call is discarded; the call matters only because
            // it links the new exception into parent.
            generateSQLException(parent, error.getNext());
        }

        return parent;
    }

    /**
     * Runs a query-plan description through the same filter, connection, transaction and ping
     * steps as executeDeferred, but without changing the chunk size and without column
     * descriptions: the result set receives null fields.
     */
    @Override
    public ResultSet executeDescQueryPlan(final VDBJDBCStatement statement, final String query, final long timeout) throws SQLException {

        try {
            boolean isPingQuery = false;
            if (this.checkPingQuery && query.length() == this.pingQuery.length()) {
                isPingQuery = query.equals(this.pingQuery);
            }
            String queryToExecute = filterQuery(query, statement.getContextFilter());

            checkConnection();

            checkStartTransaction();

            VDBResultSetIterator iterator = new VDBResultSetIterator(connection, queryToExecute);

            iterator.setDateTimeDeserializer(getDateTimeManager());

            if (timeout >= 0) {
                iterator.setQueryTimeout(timeout);
            }

            long startTimestamp = System.currentTimeMillis();
            long pingDeadline = -1;
            if (isPingQuery) {
                pingDeadline = startTimestamp + this.pingQueryTimeout;
                final ExecutionThread t = new ExecutionThread(iterator, Thread.currentThread(), this.connection);
                t.start();
                try {
                    Thread.sleep(this.pingQueryTimeout);
                    t.timeoutExpired();
                    if (!t.isFinished()) {
                        if (logger.isWarnEnabled()) {
                            logger.warn("Ping query timed out");
                        }
                        throw new SQLException("Ping query timed out");
                    }
                } catch (final InterruptedException e) {
                    // execution finished before timeout
                    if (logger.isDebugEnabled()) {
                        logger.debug("Execute finished in time");
                    }
                }
                if (t.isClosed()) {
                    if (logger.isWarnEnabled()) {
                        logger.warn("Ping query timed out (result was closed)");
                    }
                    throw new SQLException("Ping query timed out");
                }
            } else {
                iterator.executeQuery();
            }
            // hasNext is called so that the first response is read, which makes any server error
            // available from getError before the result set is returned. Only the message is kept,
            // without SQL state or chained errors.
            iterator.hasNext();
            StandardErrorVO error = iterator.getError();
            if (error != null && error.getMessage() != null) {
                throw new SQLException(error.getMessage());
            }
            if (isPingQuery) {
                return new VDBJDBCAsyncResultSet(statement, null, iterator, pingDeadline);
            } else {
                return new VDBJDBCAsyncResultSet(statement, null, iterator);
            }
        } catch (VDBConnectionException | RuntimeException e) {
            throw new SQLException(e.getMessage());
        }
    }

    /**
     * Describes a select's columns in one round trip through a VDBJDBCPrinter. Each row of a
     * ResultSet answer gives the name in column 1, the type name in column 2, and numeric
     * properties at ViewVOHandler's positions. A null answer with collected printer errors throws
     * them; any other answer returns null.
     */
    @Override
    public Field[] executeDescSelect(final VDBJDBCStatement statement, final String query) throws SQLException {

        Field[] fieldsDesc = null;

        try {
            String queryToExecute = filterQuery(query, statement.getContextFilter());

            printer = new VDBJDBCPrinter(statement);
            printer.setDateTimeDeserializer(getDateTimeManager());

            if (logger.isDebugEnabled()) {
                logger.debug("Query = " + queryToExecute);
            }

            checkConnection();

            checkStartTransaction();

            Object clientResult = connection.exec(queryToExecute, printer);

            // ResultSet
            if (clientResult instanceof ResultSet) {

                ResultSet resultSet = (ResultSet) clientResult;

                List<Field> temp = new LinkedList<Field>();
                while (resultSet.next()) {
                    String name = resultSet.getString(1);
                    String dataTypeName = resultSet.getString(2);

                    // Properties
                    Map<String, Object> properties = getPropertiesMapFromResultSet(resultSet);
                    temp.add(new Field(name, new TypeVO(dataTypeName), properties));
                }

                fieldsDesc = new Field[temp.size()];
                for (int i = 0; i < temp.size(); i++) {
                    fieldsDesc[i] = temp.get(i);
                }

            } else if (clientResult == null && printer != null && ((VDBJDBCPrinter)printer).getErrors() != null) {
                throw ((VDBJDBCPrinter)printer).getErrors();
            }

        } catch (VDBConnectionException | VQLException e) {
            // Only connection and VQL failures are rewrapped here; a SQLException raised while
            // reading the description rows reaches the caller unchanged.
            throw new SQLException(e.getMessage());
        }

        return fieldsDesc;
    }

    @Override
    public Object execute(final String query, final VDBJDBCStatement statement, final long timeout) throws SQLException {
        // chunkSize -1 means the connection's chunk size is left as it is.
        return execute(query, statement, -1, timeout);
    }

    /**
     * Execute a generic query
     */
    public Object execute(final String query, final VDBJDBCStatement statement, final long chunkSize, final long timeout) throws SQLException {

        boolean descExtended = false;

        Matcher m = null;
        // Trimming and upper-casing serve only the DESC EXTENDED test; the original query text is
        // what gets executed.
        String trimmedQuery = query.trim().toUpperCase();

        m = DESC_EXTENDED.matcher(trimmedQuery);
        descExtended = m.matches();
        return execute(query, statement, chunkSize, descExtended, false, false, false, timeout);
    }

    /**
     * Execute desc extended or desc pks
     * @param query
     * @param statement
     * @param descExtended
     * @param pksDesc
     * @return
     * @throws SQLException
     */
    public Object execute(final String query, final VDBJDBCStatement statement, final long chunkSize, final boolean descExtended, final boolean pksDesc,
            final boolean fksDesc, final boolean indexes, final long timeout) throws SQLException {
        // Delegates with a null viewName.
        return execute(query, statement, chunkSize, descExtended, pksDesc, fksDesc, indexes, null,  timeout);
    }

    /**
     * Execute desc extended or desc pks
     * @param query
     * @param statement
     * @param descExtended
     * @param pksDesc
     * @return
     * @throws SQLException
     */
    public Object execute(final String query, final VDBJDBCStatement statement, final long chunkSize, final boolean descExtended, final boolean pksDesc,
            final boolean fksDesc, final boolean indexes, final String viewName, final long timeout) throws SQLException {

        Object clientResult = null;
        // Create a new printer object
        SQLException sqlException = new SQLException("");
        // A new VDBJDBCPrinter is created on every call and stored in the printer field, with the
        // desc flags and view name set before execution.
        printer = new VDBJDBCPrinter(statement, descExtended);
        printer.setDateTimeDeserializer(getDateTimeManager());
        ((VDBJDBCPrinter) printer).setPksDesc(pksDesc);
        ((VDBJDBCPrinter) printer).setFksDesc(fksDesc);
        ((VDBJDBCPrinter) printer).setIndexes(indexes);
        ((VDBJDBCPrinter) printer).setViewName(viewName);

        // Filter the query
        String queryToExecute = filterQuery(query, statement.getContextFilter());

        if (logger.isDebugEnabled()) {
            logger.debug("Query = " + queryToExecute);
        }
        try {
            checkConnection();

            checkStartTransaction();

            // The chunk size changes only when the argument is positive and differs from the
            // connection's current value, and the change stays on the connection afterwards.
            if (chunkSize > 0 && chunkSize != connection.getChunkSize()) {
                connection.setChunkSize(chunkSize);
            }

            // Execute the query
            if (timeout >= 0) {
                // A negative timeout falls back to the connection's own query timeout; for
                // example, the -1 passed by the three-argument overload does this.
                clientResult = connection.exec(queryToExecute, printer, timeout);
            }
            else {
                clientResult = connection.exec(queryToExecute, printer, connection.getQueryTimeout());
            }
        } catch (VDBConnectionException | VQLException e) {
            throw new SQLException(e.getMessage());
        }

        // Exception
        if (clientResult == null) {
            // A null result signals failure: the printer converts the placeholder into the
            // exception to throw, and a VQLException from formatting becomes a SQLException with
            // its message.
            try {
                sqlException = (SQLException) printer.format(sqlException);
            } catch (VQLException e) {
                throw new SQLException(e.getMessage());
            }
            throw sqlException;

        } else {
            return clientResult;
        }

    }

    /*
     * (non-Javadoc)
     *
     * @see com.sollalia.vdb.jdbcdriver.DAO#getUserName()
     */
    @Override
    public String getUserName() {

        String userName = null;

        // Get session to retrieve the user name.
        SessionVO sessionVO = getSession();

        // The session's user name is preferred; the datasource's user name is used when DESC
        // SESSION yields nothing.
        if (sessionVO != null) {
            userName = sessionVO.getUserName();
        } else {
            // Get the user from the datasource
            userName = this.vdbDataSource.getUserName();
        }

        return userName;
    }

    @Override
    public String getDatabaseName() {

        String databaseName = null;

        // Get session to retrieve the database name.
        SessionVO sessionVO = getSession();

        // The result is null when the session cannot be read; unlike getUserName, there is no
        // datasource fallback.
        if (sessionVO != null) {
            databaseName = sessionVO.getDatabaseName();
        }

        return databaseName;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.sollalia.vdb.jdbcdriver.DAO#getServerUpdateName()
     */
    @Override
    public String getServerUpdateName() throws SQLException {
        // Any failure, including a missing connection, is reported as SQLException carrying only
        // the message.
        try {
            checkConnection();
            return connection.getServerUpdateName();
        } catch (Exception e) {
            throw new SQLException(e.getMessage());
        }
    }

    private static String getServerURL(final String url) {

        String serverURL = null;

        try {
            if (logger.isDebugEnabled()) {
                logger.debug("getServerURL - url: " + url);
            }

            // Check if the url is correct
            Matcher matcher = urlPattern.matcher(url);

            if (matcher.matches()) {

                // Host
                String host = matcher.group(1);

                // Port
                String port = matcher.group(2);

                // Database
                String database = matcher.group(3);
                if (database != null) {
                    database = URLDecoder.decode(database, "UTF-8");
                }

                if (logger.isDebugEnabled()) {
                    logger.debug("getServerURL - host: " + host);
                    logger.debug("getServerURL - port: " + (port != null?port:"<none>"));
                    logger.debug("getServerURL - database: " + (database != null?database:"<none>"));
                }

                StringBuilder serverURLAux = new StringBuilder("//");
                serverURLAux.append(host);

                // Port
                if (port != null) {
                    // The port already carries its leading colon from the pattern.
                    serverURLAux.append(port);
                }
                // Database
                if (database != null) {
                    serverURLAux.append('/').append(database);
                }

                serverURL = serverURLAux.toString();

            } else {
                logger.warn("getServerURL: Malformed URL");
            }
        } catch (Exception e) {
            logger.warn("getServerURL: Malformed URL", e);
        }

        return serverURL;
    }

    /**
     * Applies every non-context filter in list order, then one combined ContextFilter last. The
     * combined filter is a new ContextFilter built from the statement's one, and the
     * connection-level context filters are added to it, not to the statement's object. With
     * neither present, no context filtering happens.
     */
    private String filterQuery(final String query, final ContextFilter contextFilter) {

        String queryAux = query;
        ContextFilter totalContextFilter = null;

        // Total context filter, it is a clone of statement's context filter
        if (contextFilter != null) {
            totalContextFilter = new ContextFilter(contextFilter);
        }

        // Filter the query
        for (QueryFilter filter : this.filters) {
            if (filter instanceof ContextFilter) {
                if (totalContextFilter == null) {
                    totalContextFilter = new ContextFilter();
                }
                totalContextFilter.addContextFilter((ContextFilter) filter);
            } else {
                queryAux = filter.filter(queryAux);
            }
        }

        if (totalContextFilter != null) {
            queryAux = totalContextFilter.filter(queryAux);
        }

        return queryAux;
    }

    /**
     * A key is added only when its column parses as an integer, and LinkedHashMap keeps the
     * insertion order. For example, a row with size '10' and the other three columns null yields
     * {sourcetypesize=10}.
     */
    private static Map<String, Object> getPropertiesMapFromResultSet(final ResultSet resultSet) {
        Map<String, Object> properties = new LinkedHashMap<String, Object>(8);
        Integer decimals = getIntegerProperty(resultSet, ViewVOHandler.FIELD_DECIMALS_POS_AT_RESULT_SET);
        if (decimals != null) {
            properties.put("sourcetypedecimals", decimals);
        }
        Integer size = getIntegerProperty(resultSet, ViewVOHandler.FIELD_SIZE_POS_AT_RESULT_SET);
        if (size != null) {
            properties.put("sourcetypesize", size);
        }
        Integer radix = getIntegerProperty(resultSet, ViewVOHandler.FIELD_RADIX_POS_AT_RESULT_SET);
        if (radix != null) {
            properties.put("sourcetyperadix", radix);
        }
        Integer jdbcTypeId = getIntegerProperty(resultSet, ViewVOHandler.FIELD_TYPE_CODE_POS_AT_RESULT_SET);
        if (jdbcTypeId != null) {
            properties.put("sourcetypeid", jdbcTypeId);
        }
        return properties;
    }

    /**
     * Returns null for SQL NULL, non-numeric text or any read error; for example, '12' gives 12
     * but '12.5' and '' give null.
     */
    private static Integer getIntegerProperty(final ResultSet resultSet, final int index) {
        try {
            String strValue = resultSet.getString(index);
            if (strValue == null) {
                return null;
            }
            return Integer.valueOf(strValue);
        } catch (Exception e) {
            // NOOP
            return null;
        }
    }

    private void checkConnection() throws VDBConnectionException {
        if (this.connection == null) {
            throw new VDBConnectionException("Unable to open connection");
        }
    }

    /**
     * Concatenates key and value for each property in sorted key order, skipping the keys in
     * excludeFromDataSourceCache. For example, {user=u, chunkSize=100, clientIp=x} gives
     * 'chunkSize100useru'. The sorting makes the identifier independent of insertion order.
     */
    private static String getDataSourceId(final Properties props) {
        final Set<String> orderedKeySet = new TreeSet<String>(props.stringPropertyNames());
        final StringBuilder builder = new StringBuilder(orderedKeySet.size());
        for (final String key : orderedKeySet) {
            if (!excludeFromDataSourceCache.contains(key)) {
                builder.append(key).append(props.getProperty(key));
            }
        }
        return builder.toString();
    }

    /**
     * @return the chunkSize
     */
    @Override
    public long getChunkSize() {
        return this.chunkSize;
    }

    /**
     * @return the chunkTimeout
     */
    @Override
    public long getChunkTimeout() {
        return this.chunkTimeout;
    }

    /**
     *
     * @return the queryTimeout
     */
    @Override
    public long getQueryTimeout() {
        return this.queryTimeout;
    }

    /**
     * @return the i18n
     */
    @Override
    public MapVO getI18n() {
        return i18n;
    }

    /**
     * @param chunkSize the chunkSize to set
     */
    @Override
    public void setChunkSize(final long chunkSize) {
        // Updates the stored value, the live connection and the datasource. setChunkTimeout and
        // setQueryTimeout below update only the connection.
        this.chunkSize = chunkSize;

        if (this.connection != null) {
            this.connection.setChunkSize(chunkSize);
        }

        if (this.vdbDataSource != null) {
            this.vdbDataSource.setChunkSize(chunkSize);
        }
    }

    /**
     * @param chunkTimeout the chunkTimeout to set
     */
    @Override
    public void setChunkTimeout(final long chunkTimeout) {
        this.chunkTimeout = chunkTimeout;

        if (this.connection != null) {
            this.connection.setChunkTimeout(chunkTimeout);
        }
    }

    /**
    *
    * @param queryTimeout
    */
   @Override
   public void setQueryTimeout(final long queryTimeout) {
       this.queryTimeout = queryTimeout;

       if (this.connection != null) {
           this.connection.setQueryTimeout(queryTimeout);
       }
   }

    /**
     * @param i18n the i18n to set
     */
    @Override
    public void setI18n(final String i18n) {

        // An unknown name sets i18n to null, and setFilters then rebuilds the list without the
        // I18N context filter.
        this.i18n = getI18nDetails(i18n);

        setFilters();
    }

    @Override
    public void ping() throws VQLException {

        if (connection == null) {
            throw new VQLException("Connection closed");
        }

        // Pings through the static VDBProxy.ping using the connection's database URI rather than
        // the connection object.
        VDBProxy.ping(connection.getDbURI());

    }

    @Override
    public void resetExecution() {
        // Does nothing when there is no connection.
        if (connection != null) {
            connection.resetExecution();
        }
    }

    @Override
    public void setAutoCommit(final boolean autoCommit) throws SQLException {

        // Any open transaction is committed first, even when the mode does not change. If that
        // commit fails, activeTransaction is still cleared, and the thrown exception leaves
        // autoCommit at its old value.
        if (activeTransaction) {
            try {
               execTransactionCommand("COMMIT");
            } catch (Exception e) {
               throw new SQLException("Unable to commit transaction: " + e.getMessage());
            } finally {
               activeTransaction = false;
            }
        }

        this.autoCommit = autoCommit;
    }

    @Override
    public boolean isAutoCommit() {
        return this.autoCommit;
    }

    @Override
    public void commit() throws SQLException {
        // Refused in auto-commit mode. With no statement sent since the last COMMIT or ROLLBACK,
        // nothing goes to the server, and activeTransaction is cleared even when COMMIT fails.
        if (autoCommit) {
            throw new SQLException("Auto-commit mode is enabled.");
        }

        try {

           if (activeTransaction) {
               execTransactionCommand("COMMIT");
            }

        } catch (Exception e) {
            throw new SQLException("Unable to commit transaction: " + e.getMessage());
        } finally {
            activeTransaction = false;
        }
    }

    @Override
    public void rollback() throws SQLException {
        // Same rules as commit: refused in auto-commit mode, nothing sent without an open
        // transaction, and the flag cleared even on failure. close relies on this to drop a
        // pending transaction.
        if (autoCommit) {
            throw new SQLException("Auto-commit mode is enabled.");
        }

        try {

           if (activeTransaction) {
              execTransactionCommand("ROLLBACK");
           }

        } catch (Exception e) {
            throw new SQLException("Unable to rollback transaction: " + e.getMessage());
        } finally {
            activeTransaction = false;
        }
    }

    public boolean isNoAuth() {
        return noAuth;
    }

    private void checkStartTransaction() throws SQLException {
        // Starts a transaction lazily, just before the first statement in manual mode. The finally
        // marks it active even if BEGIN fails, so the next commit or rollback still sends its
        // command.
        if (!autoCommit && !activeTransaction) {
            try {
                execTransactionCommand("BEGIN");
            } finally {
                activeTransaction = true;
            }
        }
    }

    /**
     * Runs a transaction keyword as a plain statement. A StandardTableVO carrying an error becomes
     * SQLException with the error's external message and SQL state, and a VQLException becomes one
     * with its message.
     */
    private void execTransactionCommand(final String command) throws SQLException {

        StandardPrinter printer = new StandardPrinter();
        try {
            if (connection == null) {
                throw new SQLException("Connection closed");
            }
            connection.exec(command, printer);
            Object clientResult = printer.getClientResult();

            if (clientResult != null && (clientResult instanceof StandardTableVO)) {

                StandardErrorVO errorVO = ((StandardTableVO) clientResult).getError();

                if (errorVO != null) {
                    throw new SQLException(errorVO.getExternalMessage(), errorVO.getSqlState());
                }
            }

        } catch (VQLException e) {
            throw new SQLException(e.getMessage());
        }
    }
}
