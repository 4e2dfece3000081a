/*
 * Models server errors as a linked structure of their own. A cause chain is read by
 * getExternalMessage and toString, a next link leads to further errors of the statement, and a
 * list of trace errors is shown only by toString.
 */
package com.sollalia.vdb.vdbinterface.client.printer.standard;

import java.util.List;

/**
 * An error of the server: its code, message and SQLSTATE, the error that caused it, the next error of
 * the same statement, and the errors of the execution trace.
 */
public class StandardErrorVO extends Exception {

    private static final long serialVersionUID = 1L;

    private final int errorCode;

    private String sqlState;

    /**
     * Shadows Throwable's cause; the constructor sets only the message, so Throwable's own cause
     * is not used.
     */
    private StandardErrorVO cause;

    private StandardErrorVO next;

    private List<StandardErrorVO> traceErrors;

    /**
     * @param errorCode
     *            the code
     * @param message
     *            the message
     */
    public StandardErrorVO(final int errorCode, final String message) {
        super(message);
        this.errorCode = errorCode;
    }

    /**
     * @return the code
     */
    public int getErrorCode() {
        return this.errorCode;
    }

    /**
     * @return the message followed by those of its causes, as shown to the user
     */
    public String getExternalMessage() {
        // Recurses down the cause chain: A caused by B caused by C gives "A: B: C".
        return this.cause == null ? getMessage() : getMessage() + ": " + this.cause.getExternalMessage();
    }

    /**
     * @return the SQLSTATE
     */
    public String getSqlState() {
        return this.sqlState;
    }

    /**
     * @param sqlState
     *            the SQLSTATE
     */
    public void setSqlState(final String sqlState) {
        this.sqlState = sqlState;
    }

    /**
     * @return the error that caused this one, or null
     */
    @Override
    public StandardErrorVO getCause() {
        // Overriding getCause makes Throwable code that follows causes, such as printStackTrace,
        // walk this field.
        return this.cause;
    }

    /**
     * @param cause
     *            the error that caused this one
     */
    public void setCause(final StandardErrorVO cause) {
        this.cause = cause;
    }

    /**
     * @return the next error of the statement, or null
     */
    public StandardErrorVO getNext() {
        return this.next;
    }

    /**
     * @param next
     *            the next error of the statement
     */
    public void setNext(final StandardErrorVO next) {
        this.next = next;
    }

    /**
     * @param traceErrors
     *            the errors of the execution trace
     */
    public void setTraceErrors(final List<StandardErrorVO> traceErrors) {
        this.traceErrors = traceErrors;
    }

    @Override
    public String toString() {
        // Code 42, message A, cause B and one trace error [7] C give "[42] A: B [[7] C]"; the
        // SQLSTATE and the next error are not shown.
        return "[" + this.errorCode + "] " + getExternalMessage()
                + (this.traceErrors == null ? "" : " " + this.traceErrors);
    }
}
