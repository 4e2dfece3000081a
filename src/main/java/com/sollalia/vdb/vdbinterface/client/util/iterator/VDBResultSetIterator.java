package com.sollalia.vdb.vdbinterface.client.util.iterator;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.vdbinterface.client.printer.Printer;
import com.sollalia.vdb.vdbinterface.client.printer.standard.RowConverter;
import com.sollalia.vdb.vdbinterface.client.printer.standard.StandardErrorVO;
import com.sollalia.vdb.vdbinterface.client.printer.standard.StandardMessageVO;
import com.sollalia.vdb.vdbinterface.client.printer.standard.StandardPrinter;
import com.sollalia.vdb.vdbinterface.client.printer.standard.StandardRowConverter;
import com.sollalia.vdb.vdbinterface.client.printer.standard.StandardTableVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.DateTimeDeserializer;
import com.sollalia.vdb.vdbinterface.common.clientResult.ErrorCodes;
import com.sollalia.vdb.vdbinterface.common.clientResult.MetadataField;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.ExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.connection.ProxyVDBConnectionUtil;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnection;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnectionException;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Properties;

/** This class emulate an iterator an results obtained (async) from VDB Server
 * 
 *
 */
public class VDBResultSetIterator implements Iterator<Object> {

    /**
     * Logger: Use Sollalia class logger and create it.
     */
    private static final SollaliaLog logger = SollaliaLogger
            .getSollaliaLogger("com.sollalia.vdb.vdbinterface.client.util.iterator.VDBResultSetIterator");

    private String login;
    private String passwd;
    private String dbUri;
    // Timeout before the query would be cancelled
    private long queryTimeout = 0;
    // Timeout to reconnect
    private long chunkTimeout = 0;
    // Max size for packages received from VDB
    private long chunkSize = 0;
    private RowConverter rowConverter;
    private VDBConnection vdbConnection;
    private String vqlSentence;
    private Printer printer;
    private StandardTableVO standardVO;
    private boolean hasErrors = false;
    private String errorMessage;
    private Integer limit = null;
    private Properties executionProperties = null;
    DateTimeDeserializer dateTimeDeserializer = null;

    /**
     * Deprecated Constructor without a VDBConnection. VDBConnection is create inside class from arguments
     * 
     * @param login user to connect to VDB
     * @param passwd to user to connect to VDB
     * @param dbUri VDB connection string: vdb::vdb://host:port/dbname
     * @param vqlSentence statement to execute
     * @param queryTimeout to end query
     * @param chunkTimeout maximum of time without receive data from VDB
     * @param chunkSize max records to ask VDB
     * @param rowConverter converter
     */
    @Deprecated
    public VDBResultSetIterator(String login, String passwd, String dbUri, String vqlSentence, long queryTimeout,
            long chunkTimeout, long chunkSize, RowConverter rowConverter) {
        super();
        this.login = login;
        this.passwd = passwd;
        this.dbUri = dbUri;
        this.vqlSentence = vqlSentence;
        this.queryTimeout = queryTimeout;
        this.chunkTimeout = chunkTimeout;
        this.chunkSize = chunkSize;
        this.rowConverter = rowConverter;
    }

    /**
     * Deprecated Constructor without a VDBConnection. VDBConnection is create inside class from arguments
     * 
     * @param login user to connect to VDB
     * @param passwd to user to connect to VDB
     * @param dbUri VDB connection string: vdb::vdb://host:port/dbname
     * @param vqlSentence statement to execute
     * @param queryTimeout to end query
     * @param chunkTimeout maximum of time without receive data from VDB
     * @param rowConverter converter
     */
    @Deprecated
    public VDBResultSetIterator(String login, String passwd, String dbUri, String vqlSentence, long queryTimeout,
            long chunkTimeout, RowConverter rowConverter) {
        // With no chunk size given, chunk size defaults to Long.MAX_VALUE.
        this(login, passwd, dbUri, vqlSentence, queryTimeout, chunkTimeout, Long.MAX_VALUE, rowConverter);
    }

    /**
     * Deprecated. Constructor without a VDBConnection. VDBConnection is create 
     * inside class from arguments query & chunk timeout are set to 0. (No timeout) 
     * Uses standard printer with standard row converter
     * 
     * @param login user to connect to VDB
     * @param passwd to user to connect to VDB
     * @param dbUri VDB connection string: vdb::vdb://host:port/dbname
     * @param vqlSentence statement to execute
     */
    @Deprecated
    public VDBResultSetIterator(String login, String passwd, String dbUri, String vqlSentence) {
        // Zero query and chunk timeouts mean no timeout.
        this(login, passwd, dbUri, vqlSentence, 0, 0, new StandardRowConverter());
    }

    /**
     * Constructor with a VDBConnection. 
     * Uses standard printer
     * 
     * @param vqlSentence statement to execute
     * @param rowConverter to use
     */
    public VDBResultSetIterator(VDBConnection vdbConnection, String vqlSentence, RowConverter rowConverter) {
        super();
        this.vdbConnection = vdbConnection;
        this.rowConverter = rowConverter;
        this.vqlSentence = vqlSentence;
    }

    /**
     * Constructor with a VDBConnection. 
     * 
     * @param vqlSentence statement to execute
     * @param rowConverter to use
     * @param printer to use
     */
    public VDBResultSetIterator(VDBConnection vdbConnection, String vqlSentence, RowConverter rowConverter,
            Printer printer) {
        super();
        this.vdbConnection = vdbConnection;
        this.rowConverter = rowConverter;
        this.vqlSentence = vqlSentence;
        this.printer = printer;
    }

    /** Constructor with a VDBConnection. Uses standard printer with standard row converter
     * 
     * @param vqlSentence statement to execute
     */
    public VDBResultSetIterator(VDBConnection vdbConnection, String vqlSentence) {
        this(vdbConnection, vqlSentence, new StandardRowConverter());
    }

    /**
     * execute the query and generate an iterator
     * 
     * @return if not exception -return true-
     */
    @Deprecated
    public boolean execute() {
        return executeQuery();
    }

    /**
     * Returns false instead of throwing on any failure. The cause is then available through
     * getError(), and the printer is marked finished so hasNext() will not block.
     */
    public boolean executeQuery() {
        try {
            // A date/time deserializer is applied here only when this method creates the printer.
            // A printer passed to the constructor gets it only through setDateTimeDeserializer.
            if (printer == null) {
                printer = new StandardPrinter(rowConverter);
                printer.setDateTimeDeserializer(dateTimeDeserializer);
            }
            // A connection is built from the deprecated constructor arguments only when none was
            // supplied. A null login, password or URL is left out of the properties rather than
            // set.
            if (this.vdbConnection == null) {

                Properties properties = new Properties();
                properties.setProperty("queryTimeout", String.valueOf(this.queryTimeout));
                properties.setProperty("chunkTimeout", String.valueOf(this.chunkTimeout));
                properties.setProperty("chunkSize", String.valueOf(this.chunkSize));

                if (this.login != null)
                    properties.setProperty("user", this.login);
                if (this.passwd != null)
                    properties.setProperty("password", this.passwd);

                if (this.dbUri != null) {
                    properties.setProperty("serverUrl", this.dbUri);
                }
                this.vdbConnection = ProxyVDBConnectionUtil.newVDBConnectionInstance(properties);
            }

            // A positive query timeout is written into executionProperties. If those came from
            // setExecutionProperties, the caller's Properties object is modified.
            if (queryTimeout > 0) {
                if (this.executionProperties == null)
                    this.executionProperties = new Properties();
                this.executionProperties.setProperty("queryTimeout", String.valueOf(this.queryTimeout));
            }

            vdbConnection.execDeferred(this.vqlSentence, printer, getLimitOptions(), this.executionProperties);

            // The printer's result must be a StandardTableVO. Any other type ends in the catch
            // block, so execution is reported as failed.
            this.standardVO = (StandardTableVO) this.printer.getClientResult();
            return true;
        } catch (Exception e) {
            hasErrors = true;
            errorMessage = e.getMessage();
            logger.error("Exception in execute ", e);
            if (printer != null) {
                printer.setFinished(true);
                if (printer.getErrorCode() == ErrorCodes.UNABLE_TO_CONNECT) {
                    logger.error("Unable to connect to the server");
                }
            }
            return false;

        }
    }

    /**
     * get the metadata for result.
     * 
     * @return a Array of MetadataField
     */
    public MetadataField[] getSchema() {
        logger.debug("getSchema()");

        if (standardVO != null) {
            return standardVO.getSchema();
        } else {
            return null;
        }
    }

    /**
     * get the message render by VDB server
     * 
     * @return the list of messages
     */
    public List<StandardMessageVO> getMessages() {
        logger.debug("getMessage()");

        if (standardVO != null) {
            return standardVO.getMessages();
        } else {
            return null;
        }
    }

    /**
     * get the warnings render by VDB server
     * 
     * @return the list of warnings
     */
    public List<StandardMessageVO> getWarnings() {
        logger.debug("getWarnings()");

        if (standardVO != null) {
            return standardVO.getWarnings();
        } else {
            return null;
        }
    }

    /**
     * @return the limit
     */
    public Integer getLimit() {
        return limit;
    }

    /**
     * @param limit the limit to set
     */
    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    /**
     * get the execution query plan
     * 
     * @return the execution query plan
     */
    public ExecutionPlanVO getExecutionPlan() {
        logger.debug("getExecutionPlan()");

        if (standardVO != null) {
            return standardVO.getTrace();
        } else {
            return null;
        }
    }

    /**
     * get the message errors
     * 
     * @return a StandardErrorVO spected if exist, nothing if not
     */
    public StandardErrorVO getError() {
        // Checks in order: the error held by the stored table, then a fresh read of the printer's
        // result (the stored table may be unset after a failed execution), then a generic code
        // UNKNOWN built from the caught exception message.
        logger.debug("getError()");

        if (standardVO != null && standardVO.getError() != null) {
            return standardVO.getError();
        }
        if (printer != null && printer.getClientResult() != null) {
            standardVO = (StandardTableVO) printer.getClientResult();
            if (standardVO != null && standardVO.getError() != null) {
                return standardVO.getError();
            }
        }
        if (hasErrors) {
            return new StandardErrorVO(ErrorCodes.UNKNOWN, errorMessage);
        }

        return null;
    }

    /*
     * Return true if the there are row waiting to be readed
     * Will wait until fetch size received or timeout or finished
     * @param fetch the maximun of rows
     */
    public boolean hasNext(int fetchSize) {
        if (logger.isDebugEnabled())
            logger.debug("hasNext() with fetchSize = " + fetchSize);

        if (standardVO != null && standardVO.getRows() != null) {
            boolean hasRows = !standardVO.getRows().isEmpty();
            while (!hasRows && !printer.isFinished()) {
                try {
                    if (fetchSize >= 0) {
                        if (queryTimeout > 0) {
                            vdbConnection.getNextResult(printer, fetchSize, this.queryTimeout);
                        } else {
                            vdbConnection.getNextResult(printer, fetchSize);
                        }

                    } else {
                        if (queryTimeout > 0) {
                            vdbConnection.getNextResultWithTimeout(printer, this.queryTimeout);
                        } else {
                            vdbConnection.getNextResult(printer);
                        }
                    }

                } catch (Exception e) {
                    logger.error("Exception ...", e);
                    hasErrors = true;
                    errorMessage = e.getMessage();
                    printer.setFinished(true);
                    if (printer.getErrorCode() == ErrorCodes.UNABLE_TO_CONNECT) {
                        logger.error("Unable to connect to the server");
                    }
                }
                // The buffered rows are re-read after every fetch attempt, whether or not it
                // succeeded.
                hasRows = !standardVO.getRows().isEmpty();
            }
            return hasRows;

        } else {
            return false;
        }
    }

    /*
     * @see java.util.Iterator#hasNext()
     *  NOTE: Be carefull using this method because it always going to wait to VDB server
     *  until it has a records to read or the server end
     */

    @Override
    public boolean hasNext() {
        return this.hasNext(-1);
    }

    /**
     * return an array of objects
     * 
     * @see java.util.Iterator#next()
     */
    @Override
    public Object next() throws NoSuchElementException {
        // Never fetches. It only takes rows already buffered, so call hasNext() first. It requires
        // a successful executeQuery().
        logger.debug("next()");

        Object arrayObject = null;
        if (standardVO.getRows().size() > 0) {
            arrayObject = standardVO.removeFirstRow();
            if (logger.isDebugEnabled())
                logger.debug("Row: " + arrayObject);
            if (arrayObject != null) {
                return arrayObject;
            } else {
                throw new NoSuchElementException();
            }
        } else {
            throw new NoSuchElementException();
        }
    }

    /**
     * Generate a map of (key,value) with options in the query of the form (key=[value], ...)
     * 
     * @return map
     */
    private Map<String, Object> getLimitOptions() {
        // Returns null when no limit is set, so no options are sent. Otherwise it holds a single
        // LIMIT entry.
        Map<String, Object> options = null;
        if (this.limit != null) {
            options = new LinkedHashMap<String, Object>(1);
            options.put("LIMIT", this.getLimit());
        }

        return options;
    }

    /*
     * @see java.util.Iterator#remove()
     */
    @Override
    public void remove() throws UnsupportedOperationException, IllegalStateException {
        throw new UnsupportedOperationException();
    }

    /*
     *  close result
     */
    @Deprecated
    public void close() throws VDBConnectionException {
        // A second close, or a close before any connection exists, throws rather than doing
        // nothing.
        if (this.vdbConnection != null) {
            this.vdbConnection.close();
            this.vdbConnection = null;
        } else {
            throw new VDBConnectionException("Unable to close Async Iterator.");
        }
    }

    /**
     * Set the query timeout
     * @param theQueryTimeout
     */
    public void setQueryTimeout(long theQueryTimeout) {
        // Set before executeQuery() to take effect there. hasNext() reads it on every wait.
        this.queryTimeout = theQueryTimeout;
    }

    /**
     * Also applied immediately to an existing printer, so it works whether called before or after
     * executeQuery().
     */
    public void setDateTimeDeserializer(DateTimeDeserializer dateTimeDeserializer) {
        this.dateTimeDeserializer = dateTimeDeserializer;
        if (printer != null) {
            printer.setDateTimeDeserializer(dateTimeDeserializer);
        }
    }

    public void setExecutionProperties(Properties executionProperties) {
        this.executionProperties = executionProperties;
    }
}
