/*
 * Implements a JDBC PreparedStatement that splits the SQL text at each '?' found outside quotes
 * into fixed text fragments, keeps every bound value as ready-made literal text, and joins
 * fragments and values back into one query string before handing it to the inherited statement
 * execution methods. The constructor tracks single-quoted literals, double-quoted and backtick
 * identifiers and their doubled-quote escapes, so a '?' inside any of them is not a placeholder.
 * Each setter checks the 1-based index, turns the value into text and marks that slot as bound:
 * strings and streams are surrounded and escaped, numbers and booleans go in raw, and temporal
 * values go through a date-time manager that uses a timezone resolved once from i18n settings.
 * addBatch copies the bound slots into a queued row and resets them. executeBatch sends the
 * original SQL behind a batch prefix, followed by either all queued rows or just a row count.
 */
package com.sollalia.vdb.jdbcdriver;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.jdbcdriver.configuration.ConfigurationParametersManager;
import com.sollalia.vdb.jdbcdriver.configuration.MissingConfigurationParameterException;
import com.sollalia.vdb.jdbcdriver.dao.DAOVDBProxy;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.map.MapVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.map.MapValueVO;

import java.io.ByteArrayOutputStream;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VDBJDBCPreparedStatement extends VDBJDBCStatement implements PreparedStatement {

    private static final SollaliaLog _log = SollaliaLogger.getSollaliaLogger("com.sollalia.vdb.jdbcdriver.VDBJDBCPreparedStatement");
    private static final String LANGUAGE_STR = "language";
    private static final String COUNTRY_STR = "country";
    /**
     * Name of the i18n map entry whose value getTimezoneForQuery reads as the query timezone; it
     * is compared ignoring case.
     */
    private static final String TIMEZONE_STR = "timezone";

    /**
     * Placeholder character; only occurrences outside quoted regions split the SQL into template
     * fragments.
     */
    static final char PARAM_SYMBOL = '?';
    /**
     * Keywords placed in the text that executeBatch sends: the prefix before the original SQL, the
     * marker that opens the list of value rows, and the marker used when only a row count is sent.
     */
    protected static final String BATCH_PRE_STMT = "Batch_Prepared_Statement";
    protected static final String BATCH_VALUES = "Batch_Values";
    protected static final String BATCH_COUNT = "BatchCount";

    /**
     * Codes for the kind of quoted region the constructor's scanner is inside; each one decides
     * which character closes the region.
     */
    private static final int SINGLE_QUOTE_LITERAL = 1;
    private static final int DOUBLE_QUOTE_IDENTIFIER = 2;
    private static final int BACKTICK_IDENTIFIER = 3;
    private static final char SINGLE_QUOTE = '\'';
    private static final char DOUBLE_QUOTE = '"';
    static final String DOUBLE_QUOTE_STR = String.valueOf(DOUBLE_QUOTE);
    private static final char BACKTICK = '`';

    /**
     * Date pattern read once at class load from the configuration parameter below, falling back to
     * the default; the second field holds the same pattern after
     * UtilConverter.surroundAndEscapeLiteral.
     */
    private static final String JDBC_DATE_PATTERN;
    private static final String SURROUNDED_AND_ESCAPED_JDBC_DATE_PATTERN;
    private static final String JDBC_DATE_PATTERN_PARAMETER = "com.sollalia.vdb.jdbcdriver.PreparedStatement.datePattern";
    private static final String JDBC_DATE_PATTERN_DEFAULT = "yyyy-MM-dd'T'HH:mm:ss";

    static {
        String jdbcDatePattern;

        // A missing configuration parameter is not an error here: the exception is only traced and
        // the default pattern is used.
        try {
            jdbcDatePattern = ConfigurationParametersManager.getParameter(JDBC_DATE_PATTERN_PARAMETER);
        } catch (MissingConfigurationParameterException e) {
            _log.trace(e);
            jdbcDatePattern = JDBC_DATE_PATTERN_DEFAULT;
        }
        JDBC_DATE_PATTERN = jdbcDatePattern;
        SURROUNDED_AND_ESCAPED_JDBC_DATE_PATTERN = UtilConverter.surroundAndEscapeLiteral(JDBC_DATE_PATTERN);

        _log.trace("Using '" + JDBC_DATE_PATTERN + "' as date pattern");
    }

    private Locale locale = null;
    /**
     * Timezone resolved once from the SQL text in the constructor and passed to every date-time
     * literal conversion; null when no i18n timezone entry is found.
     */
    private TimeZone timezone = null;
    /**
     * Result metadata cached by getMetaData after the first successful lookup; binding new
     * parameter values does not reset it.
     */
    private ResultSetMetaData metadata = null;
    /**
     * Original SQL text, reused as-is by executeBatch and getMetaData.
     */
    private String sqlQuery = null;
    /**
     * Per-slot bound flags, the same length as parameters; a slot counts as bound only when its
     * flag is true, so a slot holding null after setNull is still bound.
     */
    private boolean setParams[] = null;
    /**
     * Bound values as literal text ready to splice into the query, index i holding placeholder
     * i+1; a null entry stands for SQL NULL.
     */
    private String parameters[] = null;
    /**
     * Parameter rows captured by addBatch in call order; executeBatch clears them once the DAO
     * call returns.
     */
    private List<String[]> batchParametersList;
    /**
     * Fragments of the SQL between placeholders; there is always one more fragment than
     * parameters, so fragment i comes before parameter i and the last fragment follows the final
     * placeholder.
     */
    private String templateStrings[] = null;
    /**
     * Parameter metadata sized to the number of placeholders found by the scan.
     */
    private ParameterMetaData pm = null;

    /**
     * @param connection
     *            Virtual database connection.
     * @param sql
     *            Query statement.
     */
    public VDBJDBCPreparedStatement(VDBJDBCConnection connection, String sql) throws SQLException {
        super(connection);

        // A null SQL string is rejected before any scanning or DAO access.
        if (sql == null) {
            throw new SQLException("SQL String can not be NULL");
        }

        // start marks where the current fragment begins; skip drops the second character of a
        // doubled quote so it is not read as the closing quote.
        int start = 0;
        boolean inQuotes = false;
        boolean skip = false;
        int quoteType = 0;
        ArrayList<String> al = new ArrayList<String>();
        this.sqlQuery = new String(sql);

        // Example: for SELECT * FROM t WHERE a = ? AND b = 'x?y' AND c = ? the '?' inside 'x?y' is
        // ignored, giving three fragments and two parameters.
        for (int i = 0; i < sqlQuery.length(); i++) {
            if (skip) {
                skip = false;
                continue;
            }
            char c = sqlQuery.charAt(i);

            // Outside quotes, an opening quote character starts a region, and a '?' ends the
            // current fragment.
            if (!inQuotes) {
                switch (c) {

                case SINGLE_QUOTE:
                    inQuotes = true;
                    quoteType = SINGLE_QUOTE_LITERAL;
                    break;

                case DOUBLE_QUOTE:
                    inQuotes = true;
                    quoteType = DOUBLE_QUOTE_IDENTIFIER;
                    break;

                case BACKTICK:
                    inQuotes = true;
                    quoteType = BACKTICK_IDENTIFIER;
                    break;

                case PARAM_SYMBOL:
                    // The fragment excludes the '?' itself and start moves past it; two adjacent
                    // placeholders such as ?? produce an empty fragment between them.
                    al.add(sql.substring(start, i));
                    start = i + 1;
                    break;

                default:
                    break;
                }
            } else {
                // Inside a region only that region's own quote character matters; a doubled quote
                // such as the pair in 'it''s' is an escaped quote, so the next character is
                // skipped and the region stays open.
                switch (quoteType) {

                case (SINGLE_QUOTE_LITERAL):
                    if (c == SINGLE_QUOTE) {
                        // getChar returns 0 past the end of the text, so a quote that is the last
                        // character simply closes the region.
                        if (getChar(sqlQuery, i, 1) == SINGLE_QUOTE) {
                            skip = true;
                        } else {
                            inQuotes = false;
                        }
                    }
                    break;
                case (DOUBLE_QUOTE_IDENTIFIER):
                    if (c == DOUBLE_QUOTE) {
                        if (getChar(sqlQuery, i, 1) == DOUBLE_QUOTE) {
                            skip = true;
                        } else {
                            inQuotes = false;
                        }
                    }
                    break;
                case (BACKTICK_IDENTIFIER):
                    if (c == BACKTICK) {
                        if (getChar(sqlQuery, i, 1) == BACKTICK) {
                            skip = true;
                        } else {
                            inQuotes = false;
                        }
                    }
                    break;
                }
            }
        }
        // The text after the last placeholder, possibly empty, is the final fragment; with no
        // placeholders the whole SQL is the only fragment and parameters has length zero.
        al.add(sql.substring(start, sql.length()));

        this.templateStrings = new String[al.size()];
        this.parameters = new String[al.size() - 1];
        this.setParams = new boolean[al.size() - 1];
        this.batchParametersList = new ArrayList<String[]>();

        for (int i = 0; i < parameters.length; i++) {
            parameters[i] = null;
            setParams[i] = false;
        }

        for (int i = 0; i < templateStrings.length; i++) {
            templateStrings[i] = (al.get(i));
        }
        // The timezone is fixed here from the raw SQL text and later used by the date, time,
        // timestamp and object setters.
        this.timezone = getTimezoneForQuery(sqlQuery);
        this.pm = new VDBJDBCParameterMetaData(this.parameters.length);
    }

    /**
     * Get the timezone to use of the query.
     * 
     * @param query
     *            Query.
     * @return The timezone.
     */
    private TimeZone getTimezoneForQuery(String query) {

        // Connection-level i18n settings from the DAO, used unless the query names a different
        // i18n.
        MapVO i18nDefault = this.dao.getI18n();
        MapVO i18n;

        // Looks, ignoring case, for a context clause containing 'i18n' = 'name'; group 1 captures
        // the quoted name, e.g. CONTEXT('i18n' = 'custom') gives custom.
        String regex = ".*context\\s*\\(.*'i18n'\\s*=\\s*'([^']*)'.*\\)";
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(query);

        // Details are fetched only when the query names an i18n that differs, ignoring case, from
        // the default's name, or when there is no default; otherwise the default map is reused and
        // no extra DAO lookup is made.
        if (matcher.find() && matcher.group(1) != null
                && (i18nDefault == null || !matcher.group(1).equalsIgnoreCase(i18nDefault.getName()))) {

            i18n = this.dao.getI18nDetails(matcher.group(1));

        } else {
            i18n = i18nDefault;
        }

        if (i18n != null) {
            for (MapValueVO vo : i18n.getValues()) {
                // The first value entry named timezone in any case wins; TimeZone.getTimeZone
                // returns GMT for an ID it does not recognise.
                if (vo.getName().equalsIgnoreCase(TIMEZONE_STR)) {
                    return TimeZone.getTimeZone(vo.getValue());
                }
            }
        }
        // Null when no i18n map is available or it has no timezone entry.
        return null;
    }

    /**
     * Gets a character in a String in a position with a certain offset to that position.
     * 
     * @param str
     *            the string.
     * @param pos
     *            the position.
     * @param offset
     *            the offset.
     * @return the character desired.
     */
    private static char getChar(String str, int pos, int offset) {
        // 0 is returned for any position outside the string; it never equals a quote character, so
        // a look-ahead from the last character does not throw.
        char c = 0;
        if (pos + offset >= 0 && pos + offset < str.length()) {
            c = str.charAt(pos + offset);
        }
        return c;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addBatch() throws SQLException {

        enqueueBatchParameters();
    }

    /**
     * Copies the current bound values into a new row appended to batchParametersList and resets
     * every slot to unbound, so each batch row must bind all parameters again. Throws on the first
     * unbound slot, and by then the slots before it have already been reset.
     */
    private void enqueueBatchParameters() throws SQLException {

        final boolean traceEnabled = _log.isTraceEnabled();
        if (traceEnabled) {
            _log.trace("Enqueueing batch parameters");
        }

        // A fresh array for each row, so later setter calls do not change rows already queued.
        String[] params = new String[this.parameters.length];

        for (int i = 0; i < this.parameters.length; i++) {
            if (!setParams[i]) {
                throw new SQLException("The value for the parameter " + (i + 1) + " has not been set");
            }

            params[i] = this.parameters[i];

            this.setParams[i] = false;
            this.parameters[i] = null;

            if (traceEnabled) {
                _log.trace("Parameter value: " + params[i]);
            }
        }

        this.batchParametersList.add(params);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int[] executeBatch() throws SQLException {

        // Seed the values
        StringBuilder batchStmt = new StringBuilder().append(BATCH_PRE_STMT).append(" ").append(sqlQuery);

        if (_log.isDebugEnabled()) {
            _log.debug("Preparing batch query: " + batchStmt);
        }

        // Add the list of values for the batch, if any.
        boolean useValues = false;
        // useValues becomes true only when at least one queued row has parameters; for a statement
        // with no placeholders every row is empty, so only the row count is sent.
        StringBuilder batchValues = new StringBuilder();

        // A null list (after close) or an empty list is replaced with a fresh empty list, so the
        // count branch below sends BatchCount 0.
        if ((this.batchParametersList == null) || this.batchParametersList.isEmpty()) {
            // Empty batch. Reinitialize the parameter.
            this.batchParametersList = new ArrayList<String[]>();

        } else {
            // Add parameters to the batch statement.
            batchValues.append(" ").append(BATCH_VALUES).append(" (");

            boolean first = true;
            // Example: two rows holding 'a',1 and 'b',2 append Batch_Values (('a',1),('b',2));
            // rows with no values are left out.
            for (final String[] rowParameters : this.batchParametersList) {
                if (rowParameters.length > 0) {
                    if (!first) {
                        batchValues.append(",");
                    }
                    // Values are appended as stored, since they are already literal text; a null
                    // value is appended by StringBuilder as the text null.
                    batchValues.append("(").append(rowParameters[0]);
                    for (int i = 1; i < rowParameters.length; i++) {
                        batchValues.append(",").append(rowParameters[i]);
                    }
                    batchValues.append(")");

                    first = false;
                    useValues = true;
                }
            }

            batchValues.append(")");
        }
        if (useValues) {
            batchStmt.append(batchValues);
        } else {
            // Example: three addBatch calls on SQL without placeholders send
            // Batch_Prepared_Statement, the SQL, then BatchCount 3.
            batchStmt.append(" ").append(BATCH_COUNT).append(" ").append(this.batchParametersList.size());
        }

        if (_log.isTraceEnabled()) {
            _log.trace("Final batch query: " + batchStmt);
        }

        // The inherited timeout is multiplied by 1000 after a cast to long, so the product cannot
        // overflow int.
        Object res = this.dao.execute(batchStmt.toString(), this, ((long) timeout) * 1000);
        // Queued rows are cleared as soon as the DAO call returns, before the result is inspected,
        // so an error result still empties the batch; if execute throws instead, the rows stay
        // queued.
        this.batchParametersList.clear();
        // An SQLException returned as the result is rethrown to the caller.
        if (res instanceof SQLException) {
            throw (SQLException) res;
        }

        int[] result;
        // Any result that is not an int array becomes a single SUCCESS_NO_INFO entry, whatever the
        // number of queued rows.
        if (!(res instanceof int[])) {
            result = new int[] {
                    SUCCESS_NO_INFO
            };
        } else {
            result = (int[]) res;
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void clearParameters() throws SQLException {

        // Resets values and flags only; rows already queued by addBatch are kept.
        for (int i = 0; i < parameters.length; i++) {
            parameters[i] = null;
            setParams[i] = false;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void clearBatch() throws SQLException {
        super.clearBatch();

        // clear is tried first, and a new list replaces the old one if the list type does not
        // support clearing.
        try {
            this.batchParametersList.clear();
        } catch (UnsupportedOperationException ex) {
            this.batchParametersList = new ArrayList<String[]>();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void close() throws SQLException {

        super.close();

        // Parameter state is released after the base close; sqlQuery and cached metadata are kept.
        this.pm = null;
        this.parameters = null;
        this.batchParametersList = null;
        this.setParams = null;
        this.templateStrings = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean execute() throws SQLException {

        // The full query is built first, so an unbound parameter fails before anything reaches the
        // base class.
        String sentence = this.inProgress();
        _log.debug("Sentence: " + sentence);

        _log.debug("Executing preparedStatement EXECUTE().");

        return super.execute(sentence);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ResultSet executeQuery() throws SQLException {

        // Same path as execute: the fully bound text goes to the inherited executeQuery.
        String sentence = this.inProgress();

        _log.debug("Executing preparedStatement executeQuery().");

        return super.executeQuery(sentence);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int executeUpdate() throws SQLException {

        // Same path as execute: the fully bound text goes to the inherited executeUpdate.
        String sentence = this.inProgress();

        _log.debug("Executing preparedStatement executeUpdate().");

        return super.executeUpdate(sentence);
    }

    /**
     * Builds the statement with the parameters values.
     * 
     * @return The VQL query.
     * @throws SQLException
     *             Error while building the query.
     */
    public String inProgress() throws SQLException {
        // Joins the parts in order: fragment 0, value 1, fragment 1, and so on, ending with the
        // last fragment. Example: fragments SELECT * FROM t WHERE a = , AND b = and an empty
        // string with stored literals 5 and 'x' give SELECT * FROM t WHERE a = 5 AND b = 'x'.
        StringBuilder rtn = new StringBuilder();

        for (int i = 0; i < this.parameters.length; i++) {
            if (!setParams[i]) {
                // The error message uses the 1-based JDBC index.
                throw new SQLException("The value for the parameter " + (i + 1) + " has not been set");
            }
            rtn.append(templateStrings[i]);
            // A null value from setNull is appended by StringBuilder as the text null, which is
            // how SQL NULL reaches the query.
            rtn.append(parameters[i]);
        }

        // The last fragment's index equals parameters.length because there is one more fragment
        // than parameters.
        rtn.append(templateStrings[this.parameters.length]);
        return rtn.toString();
    }

    /**
     * Retrieves the parameters values.
     * 
     * @return Values of the parameters.
     */
    public Object[] getParametersValues() {
        // Returns the internal array itself, not a copy; its entries are literal text, not the
        // original Java objects.
        return this.parameters;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ResultSetMetaData getMetaData() throws SQLException {

        // Computed once and then cached; stays null for a non-select statement that has no result
        // set yet.
        if ((this.metadata == null) && (this.sqlQuery != null)) {

            ResultSet rs = this.getResultSet();

            // With no current result set and SQL that isSelectStatement accepts, a DESC of the
            // fully bound query asks the server for the columns, so every parameter must already
            // be bound or inProgress throws.
            if ((rs == null) && isSelectStatement(this.sqlQuery)) {
                String sql = "DESC " + this.inProgress();
                Field[] vetorFields = this.dao.executeDescSelect(this, sql);
                this.metadata = new VDBJDBCResultSetMetaData(vetorFields);
            } else if (rs != null) {
                // Otherwise the live result set supplies the metadata.
                this.metadata = rs.getMetaData();
            }
        }
        return this.metadata;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ParameterMetaData getParameterMetaData() throws SQLException {

        // The object built in the constructor, sized to the placeholder count; null after close.
        return this.pm;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setArray(int parameterIndex, Array x) throws SQLException {

        throw new SQLFeatureNotSupportedException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException {

        this.checkParameterIndex(parameterIndex);

        // Reads until length bytes have been read or the stream ends. The bytes are turned into a
        // quoted string using the platform default charset.
        byte[] b = new byte[length];
        // Any exception from the stream is rethrown as an SQLException carrying only its message;
        // a negative length fails earlier, when the array is allocated.
        try {
            int n = 0;
            int r;
            while (n < length && (r = x.read(b, n, length - n)) != -1) {
                n += r;
            }
        } catch (Exception e) {
            throw new SQLException(e.getMessage());
        }
        // The public setString is used, so the decoded text is surrounded and escaped as a
        // literal.
        this.setString(parameterIndex, new String(b));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException {

        // The long length is narrowed with intValue, which keeps only its low 32 bits.
        this.setAsciiStream(parameterIndex, x, (Long.valueOf(length)).intValue());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException {

        this.checkParameterIndex(parameterIndex);

        byte[] b;
        try {
            // Reads the whole stream to its end, whatever its size, and decodes it with the
            // platform default charset.
            b = toByteArray(x);
        } catch (IOException e) {
            throw new SQLException(e.getMessage());
        }
        this.setString(parameterIndex, new String(b));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException {

        this.checkParameterIndex(parameterIndex);

        // Written unquoted as numeric text from toString, which can use exponent form such as
        // 1E+3; null binds SQL NULL through setString's null branch.
        this.setString(parameterIndex, x == null ? null : x.toString(), false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException {

        this.checkParameterIndex(parameterIndex);

        byte[] b = new byte[length];
        try {
            int n = 0;
            int r;
            while (n < length && (r = x.read(b, n, length - n)) != -1) {
                n += r;
            }
        } catch (Exception e) {
            throw new SQLException(e.getMessage());
        }
        // The bytes are decoded with the platform default charset and bound as a quoted string,
        // the same as the ASCII variant.
        this.setString(parameterIndex, new String(b));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException {

        // The length is narrowed to int with intValue before the bounded read.
        this.setBinaryStream(parameterIndex, x, (Long.valueOf(length)).intValue());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException {

        this.checkParameterIndex(parameterIndex);

        byte[] b;
        try {
            // Reads the whole stream to its end before decoding.
            b = toByteArray(x);
        } catch (IOException e) {
            throw new SQLException(e.getMessage());
        }
        this.setString(parameterIndex, new String(b));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setBlob(int parameterIndex, Blob x) throws SQLException {

        // Blob parameters are not supported; setObject sends Blob values here as well.
        throw new SQLFeatureNotSupportedException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setBlob(int parameterIndex, InputStream inputStream, long length) throws SQLException {

        throw new SQLFeatureNotSupportedException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setBlob(int parameterIndex, InputStream inputStream) throws SQLException {

        throw new SQLFeatureNotSupportedException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setBoolean(int parameterIndex, boolean x) throws SQLException {

        this.checkParameterIndex(parameterIndex);

        // Written unquoted as true or false.
        this.setString(parameterIndex, new Boolean(x).toString(), false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setByte(int parameterIndex, byte x) throws SQLException {

        this.checkParameterIndex(parameterIndex);

        // Written unquoted as a decimal number.
        this.setString(parameterIndex, new Byte(x).toString(), false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setBytes(int parameterIndex, byte[] x) throws SQLException {

        this.checkParameterIndex(parameterIndex);

        // Null bytes bind SQL NULL; otherwise the bytes are decoded with the platform default
        // charset and quoted.
        if (x == null) {
            this.setNull(parameterIndex, Types.BINARY);
        } else {
            this.setString(parameterIndex, new String(x));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setCharacterStream(int parameterIndex, Reader reader, int length) throws SQLException {

        this.checkParameterIndex(parameterIndex);

        char[] r = new char[length];
        try {
            int n = 0;
            int c;
            while (n < length && (c = reader.read(r, n, length - n)) != -1) {
                n += c;
            }
        } catch (Exception e) {
            throw new SQLException(e.getMessage());
        }
        // The characters are bound as a surrounded and escaped literal.
        this.setString(parameterIndex, new String(r));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException {

        // The (int) cast keeps only the low 32 bits of the length.
        this.setCharacterStream(parameterIndex, reader, (int) length);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setCharacterStream(int parameterIndex, Reader x) throws SQLException {

        this.checkParameterIndex(parameterIndex);

        char[] r;
        try {
            // Reads the whole reader; unlike the private setClob, this path does not close the
            // reader.
            r = toCharArray(x);
        } catch (IOException e) {
            throw new SQLException(e.getMessage());
        }
        this.setString(parameterIndex, new String(r));
    }

    @Override
    public void setNCharacterStream(int parameterIndex, Reader value, long length) throws SQLException {
        // The national-character variant shares the plain character stream path with no extra
        // handling.
        this.setCharacterStream(parameterIndex, value, length);
    }

    @Override
    public void setNCharacterStream(int parameterIndex, Reader value) throws SQLException {
        this.setCharacterStream(parameterIndex, value);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setClob(int parameterIndex, Clob x) throws SQLException {

        // Reads the Clob's character stream with no length check: Long.MAX_VALUE with ensureLength
        // false.
        setClob(parameterIndex, x.getCharacterStream(), Long.MAX_VALUE, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setClob(int parameterIndex, Reader reader, long length) throws SQLException {

        // An explicit length must match the characters read exactly.
        setClob(parameterIndex, reader, length, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setClob(int parameterIndex, Reader reader) throws SQLException {

        setClob(parameterIndex, reader, Long.MAX_VALUE, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException {

        // The NClob variants share the Clob path; there is no national-character handling.
        setClob(parameterIndex, reader, length, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setNClob(int parameterIndex, Reader reader) throws SQLException {

        setClob(parameterIndex, reader, Long.MAX_VALUE, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setNClob(int parameterIndex, NClob clob) throws SQLException {

        setClob(parameterIndex, clob.getCharacterStream(), Long.MAX_VALUE, false);
    }

    /**
     * Sets the parameter to the content of a Reader, read as a string literal. The reader is closed afterwards.
     * 
     * @param parameterIndex
     *            ordinal parameter number.
     * @param reader
     *            the data from which to read the content.
     * @param length
     *            the number of characters to read from the reader
     * @param ensureLength
     *            if true, ensures that the number of characters read is exactly the length given.
     * @throws SQLException
     *             if the length is exceeded when reading the reader.
     */
    private void setClob(int parameterIndex, Reader reader, long length, boolean ensureLength) throws SQLException {

        checkParameterIndex(parameterIndex);

        try {
            StringBuilder sb = new StringBuilder();
            char[] buffer = new char[1024];
            long currentLength = 0;
            int toAppend = 0;
            // Reads 1024-char chunks while the running count is within length, so it can read past
            // length; the check below turns that into an error. Example: length 10 with a 15-char
            // reader reads 15 chars, then throws.
            while ((toAppend = reader.read(buffer)) > 0 && currentLength <= length) {
                sb.append(buffer, 0, toAppend);
                currentLength += toAppend;
            }

            if (currentLength > length) {
                throw new SQLException("Reader has more characters than the expected length");
            }

            // With ensureLength a shorter reader fails too: length 10 with 8 chars read throws.
            if (ensureLength && (currentLength != length)) {
                throw new SQLException("Reader has different number of characters than the expected length");
            }

            // The collected text is bound as a surrounded and escaped literal.
            setString(parameterIndex, sb.toString(), true);

        } catch (IOException e) {
            throw new SQLException("Error processing input reader", e);
        } finally {
            // The reader is closed whether or not reading succeeded; a close failure is only
            // logged, so it never hides the earlier outcome.
            try {
                reader.close();
            } catch (IOException e) {
                _log.error("Error closing reader", e);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setDate(int parameterIndex, Date x) throws SQLException {

        // A null calendar is passed through to the date-time manager.
        setDate(parameterIndex, x, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException {

        checkParameterIndex(parameterIndex);

        if (x == null) {
            setNull(parameterIndex, Types.DATE);
            return;
        }
        // The date-time manager turns the value, optional calendar and query timezone into literal
        // text; that text is stored as returned, with no quoting added here.
        this.parameters[parameterIndex - 1] =
                DAOVDBProxy.getDateTimeManager().getDateTimeObjectLiteral(x, cal, this.timezone);
        this.setParam(parameterIndex);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setDouble(int parameterIndex, double x) throws SQLException {

        checkParameterIndex(parameterIndex);

        // Double.toString can give forms such as 1.0E10 or NaN, which are written unquoted.
        this.setString(parameterIndex, Double.toString(x), false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setFloat(int parameterIndex, float x) throws SQLException {

        checkParameterIndex(parameterIndex);

        // Float.toString text is written unquoted, with the same exponent forms as doubles.
        this.setString(parameterIndex, Float.toString(x), false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setInt(int parameterIndex, int x) throws SQLException {

        checkParameterIndex(parameterIndex);

        // Written unquoted as a decimal number.
        this.setString(parameterIndex, Integer.toString(x), false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setLong(int parameterIndex, long x) throws SQLException {

        checkParameterIndex(parameterIndex);

        // Written unquoted as a decimal number.
        this.setString(parameterIndex, Long.toString(x), false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setNull(int parameterIndex, int sqlType) throws SQLException {

        this.checkParameterIndex(parameterIndex);

        // Stored as Java null but flagged as bound; sqlType is ignored, and inProgress writes the
        // text null.
        this.parameters[parameterIndex - 1] = null;
        this.setParam(parameterIndex);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException {

        // typeName is ignored like sqlType.
        this.setNull(parameterIndex, sqlType);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setObject(int parameterIndex, Object x) throws SQLException {

        this.checkParameterIndex(parameterIndex);

        // The order of the instanceof checks decides which setter is used; Ref, Blob and Array
        // values end in SQLFeatureNotSupportedException.
        if (x != null) {
            if (x instanceof java.sql.Ref) {
                this.setRef(parameterIndex, (java.sql.Ref) x);
            } else if (x instanceof java.sql.Blob) {
                this.setBlob(parameterIndex, (java.sql.Blob) x);
            } else if (x instanceof java.sql.Clob) {
                this.setClob(parameterIndex, (java.sql.Clob) x);
            } else if (x instanceof java.sql.Array) {
                this.setArray(parameterIndex, (java.sql.Array) x);
            } else if (x instanceof String) {
                this.setString(parameterIndex, (String) x);
            } else if (x instanceof Integer) {
                this.setInt(parameterIndex, ((Integer) x).intValue());
            } else if (x instanceof Float) {
                this.setFloat(parameterIndex, ((Float) x).floatValue());
            } else if (x instanceof Double) {
                this.setDouble(parameterIndex, ((Double) x).doubleValue());
            } else if (x instanceof BigDecimal) {
                this.setBigDecimal(parameterIndex, (BigDecimal) x);
            } else if (x instanceof Long) {
                this.setLong(parameterIndex, ((Long) x).longValue());
            } else if (x instanceof Boolean) {
                this.setBoolean(parameterIndex, ((Boolean) x).booleanValue());
            } else if (x instanceof Short) {
                this.setShort(parameterIndex, ((Short) x).shortValue());
            } else {
                // Types with no branch above, such as Byte or java.util.Date, are first offered to
                // the date-time manager; if it returns null, the object's toString is bound as a
                // quoted literal.
                String dateObject = DAOVDBProxy.getDateTimeManager()
                    .getDateTimeObjectLiteral(x, null, this.timezone);
                if (dateObject != null) {
                    this.parameters[parameterIndex - 1] = dateObject;
                    this.setParam(parameterIndex);
                } else {
                    this.setString(parameterIndex, x.toString());
                }
            }
        } else {
            // A null object binds SQL NULL with JAVA_OBJECT as the ignored type.
            this.setNull(parameterIndex, Types.JAVA_OBJECT);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException {

        checkParameterIndex(parameterIndex);

        // targetSqlType only matters for a null value; a non-null value is typed by its Java
        // class.
        if (x != null) {
            this.setObject(parameterIndex, x);
        } else {
            this.setNull(parameterIndex, targetSqlType);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setObject(int parameterIndex, Object x, int targetSqlType, int scale) throws SQLException {

        checkParameterIndex(parameterIndex);

        // Both targetSqlType and scale are ignored for a non-null value.
        if (x != null) {
            this.setObject(parameterIndex, x);
        } else {
            this.setNull(parameterIndex, targetSqlType);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setRef(int parameterIndex, Ref x) throws SQLException {

        throw new SQLFeatureNotSupportedException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setShort(int parameterIndex, short x) throws SQLException {

        checkParameterIndex(parameterIndex);

        // Written unquoted as a decimal number.
        this.setString(parameterIndex, Short.toString(x), false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setString(int parameterIndex, String x) throws SQLException {

        checkParameterIndex(parameterIndex);

        // The public variant always surrounds and escapes; a null value binds SQL NULL.
        setString(parameterIndex, x, true);
    }

    @Override
    public void setNString(int paramIndex, String value) throws SQLException {
        // The national-string variant uses the same quoting as setString.
        setString(paramIndex, value);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setTime(int parameterIndex, Time x) throws SQLException {

        // A null calendar is passed through to the date-time manager.
        this.setTime(parameterIndex, x, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException {

        checkParameterIndex(parameterIndex);

        if (x == null) {
            setNull(parameterIndex, Types.TIME);
            return;
        }
        // Converted by the date-time manager with the calendar and query timezone and stored
        // unquoted, as for dates.
        this.parameters[parameterIndex - 1] =
                DAOVDBProxy.getDateTimeManager().getDateTimeObjectLiteral(x, cal, this.timezone);
        this.setParam(parameterIndex);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException {

        // A null calendar is passed through to the date-time manager.
        this.setTimestamp(parameterIndex, x, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException {

        checkParameterIndex(parameterIndex);

        if (x == null) {
            setNull(parameterIndex, Types.TIMESTAMP);
            return;
        }
        // Converted by the date-time manager with the calendar and query timezone and stored
        // unquoted, as for dates.
        this.parameters[parameterIndex - 1] =
                DAOVDBProxy.getDateTimeManager().getDateTimeObjectLiteral(x, cal, this.timezone);
        this.setParam(parameterIndex);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException {

        checkParameterIndex(parameterIndex);

        // The bytes are decoded with the platform default charset, not as a particular Unicode
        // encoding, then quoted.
        byte[] b = new byte[length];
        try {
            int n = 0;
            int r;
            while (n < length && (r = x.read(b, n, length - n)) != -1) {
                n += r;
            }
        } catch (Exception e) {
            throw new SQLException(e.getMessage());
        }
        this.setString(parameterIndex, new String(b));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setURL(int parameterIndex, URL x) throws SQLException {

        checkParameterIndex(parameterIndex);

        // A non-null URL is bound as the quoted text of its toString; null binds SQL NULL.
        if (x != null) {
            this.setString(parameterIndex, x.toString());
        } else {
            this.setNull(parameterIndex, Types.DATALINK);
        }
    }

    /**
     * Checks if the index is correct.
     * 
     * @param parameterIndex
     *            Index of the parameter.
     */
    private void checkParameterIndex(int parameterIndex) throws SQLException {
        // Valid indexes run from 1 to parameters.length; for example, with 2 placeholders, index 3
        // fails with a message naming the range 1 to 2, and a statement with no placeholders
        // rejects every index with its own message.
        if ((parameterIndex < 1) || (parameterIndex > this.parameters.length)) {
            String exception = null;
            if (this.parameters.length > 0) {
                exception =
                        "Parameter out of range in PreparedStatement: " + parameterIndex + ". "
                                        + "Index must be between 1 and "
                                        + this.parameters.length;
            } else {
                exception = "This statement has no parameters";
            }
            throw new SQLException(exception);
        }
    }

    /**
     * Set that the parameter has been set correctly.
     * 
     * @param n
     *            Index of the parameter.
     */
    private void setParam(int n) {
        // Only sets the flag; the caller must already have stored the value.
        this.setParams[n - 1] = true;
    }

    /**
     * This method allows to set a string value to the parameter, optionally surrounded and escaped as a literal.
     * 
     * @param parameterIndex
     *            the position of the parameter.
     * @throws SQLException
     *             if the parameter could not be set.
     */
    private void setString(int parameterIndex, String x, boolean toSurround) throws SQLException {

        // toSurround is true for text values and false for numbers and booleans, which go in raw;
        // the index is not checked here, so callers check it first.
        if (x != null) {
            StringBuilder param = new StringBuilder("");
            if (toSurround) {
                param.append(UtilConverter.surroundAndEscapeLiteral(x));
            } else {
                param.append(x);
            }
            this.parameters[parameterIndex - 1] = param.toString();
            this.setParam(parameterIndex);
        } else {
            // A null value delegates to setNull, which still marks the slot as bound.
            this.setNull(parameterIndex, Types.VARCHAR);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setRowId(int parameterIndex, RowId x) throws SQLException {

        throw new SQLFeatureNotSupportedException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setSQLXML(int parameterIndex, SQLXML x) throws SQLException {

        // The XML content is bound as a quoted string through the public setString.
        setString(parameterIndex, x.getString());
    }

    /**
     * Transforms an InputStream to a byte array.
     * 
     * @param in
     *            stream to transform.
     * @return InputStream in format of a byte array.
     */
    private static byte[] toByteArray(InputStream in) throws IOException {
        // Reads 1024-byte chunks until end of stream; the stream is left open.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int bytesRead = -1;
        while ((bytesRead = in.read(buffer, 0, buffer.length)) != -1) {
            out.write(buffer, 0, bytesRead);
        }
        out.flush();
        return out.toByteArray();
    }

    /**
     * Transforms a Reader to a characters array.
     * 
     * @param reader
     *            to transform.
     * @return Reader in format of a characters array.
     */
    private static char[] toCharArray(Reader reader) throws IOException {
        // Reads 1024-char chunks until end of reader; the reader is left open.
        CharArrayWriter cw = new CharArrayWriter();
        int charsRead = 0;
        char buffer[] = new char[1024];

        while ((charsRead = reader.read(buffer, 0, buffer.length)) != -1) {
            cw.write(buffer, 0, charsRead);
        }
        cw.flush();
        return cw.toCharArray();
    }
}
