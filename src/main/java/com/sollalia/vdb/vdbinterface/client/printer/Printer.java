/*
 * Holds the per-statement state shared by every printer: whether the last result has arrived, the
 * code of the last error, and the date-time deserializer of the rows. Subclasses set _errorCode
 * directly and implement format and getClientResult. reset should run before each statement, since
 * it is the one call that clears both the finished flag and the error code.
 */
package com.sollalia.vdb.vdbinterface.client.printer;

import com.sollalia.vdb.vdbinterface.common.clientResult.DateTimeDeserializer;
import com.sollalia.vdb.vdbinterface.common.clientResult.PartialResultVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.VQLException;

/**
 * Receives the results of a statement and builds the client's view of them.
 */
public abstract class Printer extends PartialResultVisitor {

    /** The code of the last error, 0 when there was none. */
    protected int _errorCode;

    /**
     * Starts false and changes only through setFinished and reset.
     */
    private boolean finished;

    /**
     * Null until set; reset leaves it alone, so one deserializer serves every statement of the
     * printer.
     */
    private DateTimeDeserializer dateTimeDeserializer;

    /**
     * Records a failure that happened on the client side.
     *
     * @param e
     *            the failure
     * @return the client's result after it
     * @throws VQLException
     *             the failure, as the printer reports it
     */
    public abstract Object format(Exception e) throws VQLException;

    /**
     * @return the client's view of the results received so far
     */
    public abstract Object getClientResult();

    /**
     * Notes the progress of an execution; ignored unless a printer shows it.
     *
     * @param log
     *            the note
     */
    public void log(final String log) {
    }

    /**
     * Prepares the printer for a new statement. The date-time deserializer is kept.
     */
    public void reset() {
        this.finished = false;
        // Clearing the code keeps an error of the previous statement from being reported for the
        // next one.
        this._errorCode = 0;
    }

    /**
     * @return true once the last result of the statement has been received
     */
    public boolean isFinished() {
        return this.finished;
    }

    /**
     * @param finished
     *            true once the last result of the statement has been received
     */
    public void setFinished(final boolean finished) {
        this.finished = finished;
    }

    /**
     * @return the code of the last error, 0 when there was none
     */
    public int getErrorCode() {
        return this._errorCode;
    }

    /**
     * @return the deserializer of the date-time values of the rows; null for the default one
     */
    public DateTimeDeserializer getDateTimeDeserializer() {
        return this.dateTimeDeserializer;
    }

    /**
     * @param dateTimeDeserializer
     *            the deserializer of the date-time values of the rows
     */
    public void setDateTimeDeserializer(final DateTimeDeserializer dateTimeDeserializer) {
        this.dateTimeDeserializer = dateTimeDeserializer;
    }
}
