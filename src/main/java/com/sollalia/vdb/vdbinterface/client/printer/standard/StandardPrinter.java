package com.sollalia.vdb.vdbinterface.client.printer.standard;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.vdbinterface.client.printer.Printer;
import com.sollalia.vdb.vdbinterface.common.clientResult.ChunkResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.EmptyResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.EndResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.ErrorCodes;
import com.sollalia.vdb.vdbinterface.common.clientResult.ErrorResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.MessageResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.MetadataField;
import com.sollalia.vdb.vdbinterface.common.clientResult.MetadataResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.VQLException;
import com.sollalia.vdb.vdbinterface.common.clientResult.WarningResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementInformationVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.ErroneousPlanNodeListVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.ErroneousPlanNodeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.ExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.i18n.I18nVO;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * <p>
 * Represents the standard printer, an internal table gathers the rows, schema, messages, warnings,
 * execution trace and errors from the results.
 * </p>
 */
public class StandardPrinter extends Printer {

    @SuppressWarnings("hiding")
    private static final SollaliaLog _log = SollaliaLogger.getSollaliaLogger("com.sollalia.vdb.vdbinterface.client.printer.standard.StandardPrinter");

    /** Internal buffer in charge of storing the results obtained. */
    protected StandardTableVO table = new StandardTableVO();

    /** Converts a ChunkResult into a list of values (String,Number,JDBCValue). **/
    protected RowConverter rowConverter;

    /** Shows if the next result printed is the first one. **/
    protected boolean firstResult = true;

    /**
     * Represents the error due to the operation, or, if it happens during a fetch, the final error of the query.
     */
    private StandardErrorVO error = null;
    /**
     * Represents the current error, it can be an error of the query or of the trace.
     */
    private StandardErrorVO currentError = null;

    /**
     * Constructor using a StandardRowConverter.
     */
    public StandardPrinter() {
        // Rows are converted with a StandardRowConverter.
        this(new StandardRowConverter());
        this.firstResult = true;
    }

    /**
     * Constructor.
     * 
     * @param rowConverter
     *            Converts a ChunkResult into a list of values (String, Number, JDBCValue).
     */
    public StandardPrinter(RowConverter rowConverter) {
        this.rowConverter = rowConverter;
        this.firstResult = true;
    }

    /**
     * Visitor method: empty results are ignored
     * 
     * @param result
     *            visited object
     * @throws VQLException
     *             if the printing fails
     */
    @Override
    public void format(EmptyResult result) throws VQLException {
        ;
    }

    /**
     * Visitor method: stop generating results
     * 
     * @param result
     *            visited object
     * @throws VQLException
     *             if the printing fails
     */
    @Override
    public void format(EndResult result) throws VQLException {
        // End generating results
        setFinished(true);
        // Once any result has been seen, a later ErrorResult is stored instead of thrown.
        this.firstResult = false;
        if (result.getDecorated() != null) {
            result.getDecorated().accept(this);
        }
    }

    /**
     * Visitor method: keep on generating results
     * 
     * @param result
     *            visited object
     * @throws VQLException
     *             if the printing fails
     */
    @Override
    public void format(ChunkResult result) throws VQLException {
        result.setDateTimeDeserializer(getDateTimeDeserializer());
        // Rows are appended in arrival order. The rowConverter is not applied here.
        this.table.getRows().addAll(result.getResults());
        this.firstResult = false;
        if (result.getDecorated() != null) {
            result.getDecorated().accept(this);
        }
    }

    /**
     * Visitor method: the metadata fields are stored as the schema of the table
     * 
     * @param result
     *            visited object
     * @throws VQLException
     *             if the printing fails
     */
    @Override
    public void format(MetadataResult result) throws VQLException {
        Iterator iterator = result.getFields().iterator();
        // Each MetadataResult replaces the schema.
        MetadataField[] fields = new MetadataField[result.getFields().size()];
        int i = 0;
        while (iterator.hasNext()) {
            fields[i] = (MetadataField) iterator.next();
            i++;
        }
        this.table.setSchema(fields);
        this.firstResult = false;
        if (result.getDecorated() != null) {
            result.getDecorated().accept(this);
        }
    }

    /**
     * Visitor method: execution traces, trace errors, i18n and element information are handled specially; any
     * other message is stored in the internal buffer.
     * 
     * @param result
     *            visited object
     * @throws VQLException
     *             if the printing fails
     */
    @Override
    public void format(MessageResult result) throws VQLException {
        // A later execution plan replaces an earlier one.
        if (result.getObject() != null && result.getObject() instanceof ExecutionPlanVO) {
            ExecutionPlanVO trace = (ExecutionPlanVO) result.getObject();
            this.table.setTrace(trace);
        } else if (result.getObject() != null && result.getObject() instanceof ErroneousPlanNodeListVO) {
            String message = result.getMessage();//message comes with the traces
            ErroneousPlanNodeListVO tracesError = (ErroneousPlanNodeListVO) result.getObject();
            List<StandardErrorVO> traces = new LinkedList<StandardErrorVO>();
            StandardErrorVO vo = null;
            StandardErrorVO previousTraceError = null;
            // The trace errors are linked through setNext in arrival order. Each node's cause
            // chain is converted recursively.
            for (ErroneousPlanNodeVO traceVO : tracesError.getNodes()) {

                vo = toStandardError(traceVO);
                if (previousTraceError == null) {
                    previousTraceError = vo;
                } else {
                    previousTraceError.setNext(vo);
                }

                // If a registered error has no cause, the first trace error becomes its cause. An
                // error that already has a cause keeps it.
                if (this.error != null && this.error.getCause() == null) {

                    this.error.setCause(previousTraceError);
                }
                traces.add(vo);
                previousTraceError = vo;
            }

            // With no table error yet, an error with code UNKNOWN and the trace message is set, and
            // the converted traces are not kept. Otherwise the message is logged and the traces are
            // attached to the existing error.
            if (this.table.getError() == null) {
                this.table.setError(new StandardErrorVO(ErrorCodes.UNKNOWN, message));
            } else {
                _log.warn(message);
                this.table.getError().setTraceErrors(traces);
            }
        } else if (result.getObject() instanceof I18nVO && this.rowConverter instanceof I18NRowConverter) {
            ((I18NRowConverter)this.rowConverter).configureI18NRow((I18nVO)result.getObject());
        } else if (result.getObject() instanceof ElementInformationVO && this.rowConverter instanceof ViewInfoRowConverter) {
            // The converter receives a reference to this printer as well as the element
            // information.
            ViewInfoRowConverter converter = (ViewInfoRowConverter)this.rowConverter;
            converter.setQueriedElementInfo((ElementInformationVO)result.getObject());
            converter.setPrinter(this);
        } else {
            // Any other object, including null, is stored as a message along with its text.
            StandardMessageVO message = null;
            message = new StandardMessageVO(result.getMessage(), result.getObject());
            this.table.addMessage(message);
        }
        this.firstResult = false;
        if (result.getDecorated() != null) {
            result.getDecorated().accept(this);
        }
    }

    /**
     * Adds the message to the list of warnings
     * 
     * @param result
     *            visited object
     * @throws VQLException
     *             if the printing fails
     */
    @Override
    public void format(WarningResult result) throws VQLException {

        StandardMessageVO message = null;

        // Warnings are kept separately from messages.
        message = new StandardMessageVO(result.getMessage(), result.getObject());
        this.table.addWarning(message);

        this.firstResult = false;
        if (result.getDecorated() != null) {
            result.getDecorated().accept(this);
        }
    }

    /**
     * Visitor method: the result obtained contains an error, then the result thread is stopped.
     * 
     * @param result
     *            visited object
     * @throws VQLException
     *             if the printing fails
     */
    @Override
    public void format(ErrorResult result) throws VQLException {
        // Set before any throw, so the code is readable afterwards.
        _errorCode = result.getErrorCode();

        // The first error becomes the head of the error chain, and the table error is replaced
        // each time.
        StandardErrorVO error = toStandardError(result);
        registerError(error);
        this.table.setError(error);

        // An error that arrives before any other result throws after its decorated result is
        // visited. After rows or metadata, the error is only stored and finished is set, so the
        // partial table stays readable.
        if (this.firstResult) {
            this.firstResult = false;
            if (result.getDecorated() != null) {
                result.getDecorated().accept(this);
            }
            // End generating results
            setFinished(true);
            // Only the message is carried. The code stays in _errorCode and in the table error.
            throw new VQLException(result.getMessage());
        }

        if (result.getDecorated() != null) {
            result.getDecorated().accept(this);
        }
        // End generating results
        setFinished(true);
    }

    /**
     * Creates an StandardError from an ErroneousPlanNodeVO.
     * 
     * @param traceError
     *            Erroneous node of the trace received from server side.
     * @return An StandardErrorVO object.
     */
    private StandardErrorVO toStandardError(ErroneousPlanNodeVO traceError) {

        if (traceError == null) {
            return null;
        }

        // The recursion depth equals the length of the cause chain, and a null cause ends it.
        StandardErrorVO cause = toStandardError(traceError.getCause());

        StandardErrorVO error = new StandardErrorVO(traceError.getCode(), traceError.getMessage());
        error.setCause(cause);
        error.setSqlState(traceError.getSQLState());
        return error;
    }

    /**
     * Creates an StandardError from an ErrorResult.
     * 
     * @param errorResult
     *            Error result received from server side.
     * @return An StandardErrorVO object.
     */
    private StandardErrorVO toStandardError(ErrorResult errorResult) {

        if (errorResult == null) {
            return null;
        }

        // The recursion depth equals the length of the cause chain.
        StandardErrorVO cause = toStandardError(errorResult.getCause());

        StandardErrorVO error = new StandardErrorVO(errorResult.getErrorCode(), errorResult.getMessage());
        error.setCause(cause);
        error.setSqlState(errorResult.getSqlState());
        return error;
    }

    /**
     * Assigns the error to the internal variable and sets it as next to the current one. Sets the current error if it is null.
     * 
     * @param error
     *            StandardError received from the server.
     */
    private void registerError(StandardErrorVO error) {

        // currentError changes only while error is null, so every later error is passed to setNext
        // of the first one.
        if (this.currentError != null) {
            this.currentError.setNext(error);
        }

        if (this.error == null) {
            this.error = error;
            this.currentError = error;
        }
    }

    /**
     * Visitor method: the result obtained contains an error, then the result thread is stopped.
     * 
     * @param e
     *            visited object
     * @throws VQLException
     *             if the printing fails
     */
    @Override
    public Object format(Exception e) throws VQLException {
        setFinished(true);
        _errorCode = ErrorCodes.UNABLE_TO_CONNECT;
        String exceptionMessage = e.getMessage();
        // The table error gets code 4, while _errorCode is set to UNABLE_TO_CONNECT.
        table.setError(new StandardErrorVO(4, e.getMessage()));
        throw new VQLException(exceptionMessage);
    }

    /**
     * Writes the given text to the debug log.
     * 
     * @see com.sollalia.vdb.vdbinterface.client.printer.Printer#log(java.lang.String)
     */
    @Override
    public void log(String log) {
        // The text goes to the debug log only.
        _log.debug(log);
    }

    /**
     * Returns the internal buffer with the results in the VQL Server after the execution of a operation.
     * 
     * @return Object the table with the result
     * 
     * @see com.sollalia.vdb.vdbinterface.client.printer.Printer#getClientResult()
     */
    @Override
    public Object getClientResult() {
        // Returns the live table. reset() clears this same instance.
        return this.table;
    }

    /**
     * Resets the internal state of the printer.
     * 
     * @see com.sollalia.vdb.vdbinterface.client.printer.Printer#reset()
     */
    @Override
    public void reset() {
        // The error chain is cleared so that the next operation's first error becomes the head
        // again. The rowConverter is left as it is.
        super.reset();
        this.firstResult = true;
        this.table.reset();
        this.error = null;
        this.currentError = null;
    }

}
