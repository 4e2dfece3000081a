/*
 * Holds what a printer collects for one statement: the schema, a queue of rows, the messages and
 * warnings, an execution trace and an error. getRows hands out the live row list rather than a
 * copy, and removeFirstRow takes rows from its front, so every caller shares and drains one list.
 * reset empties the three lists in place and nulls the other fields, so the same instance is
 * reused from statement to statement. Anything still holding a list from getRows or getMessages
 * sees it emptied.
 */
package com.sollalia.vdb.vdbinterface.client.printer.standard;

import com.sollalia.vdb.vdbinterface.common.clientResult.MetadataField;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.ExecutionPlanVO;

import java.util.LinkedList;
import java.util.List;

/**
 * What a {@link StandardPrinter} gathers from the results of a statement: the schema and the rows, the
 * messages and warnings, the execution trace and the error.
 */
public class StandardTableVO {

    /**
     * The field is declared as a LinkedList rather than a List so that removeFirst is available.
     * Taking the head of a linked list does not shift the remaining rows.
     */
    private final LinkedList<Object[]> rows = new LinkedList<>();

    private final List<StandardMessageVO> messages = new LinkedList<>();

    private final List<StandardMessageVO> warnings = new LinkedList<>();

    private MetadataField[] schema;

    private ExecutionPlanVO trace;

    private StandardErrorVO error;

    /**
     * @return the rows not taken yet, each an array of the values of its fields
     */
    public LinkedList<Object[]> getRows() {
        return this.rows;
    }

    /**
     * @return the first row, removed from the table
     */
    public Object[] removeFirstRow() {
        // Throws NoSuchElementException when no rows are left, so callers must check that the list
        // is not empty first.
        return this.rows.removeFirst();
    }

    /**
     * @return the fields of the rows
     */
    public MetadataField[] getSchema() {
        return this.schema;
    }

    /**
     * @param schema
     *            the fields of the rows
     */
    public void setSchema(final MetadataField[] schema) {
        this.schema = schema;
    }

    /**
     * @return the messages
     */
    public List<StandardMessageVO> getMessages() {
        return this.messages;
    }

    /**
     * @param message
     *            a message
     */
    public void addMessage(final StandardMessageVO message) {
        this.messages.add(message);
    }

    /**
     * @return the warnings
     */
    public List<StandardMessageVO> getWarnings() {
        return this.warnings;
    }

    /**
     * @param warning
     *            a warning
     */
    public void addWarning(final StandardMessageVO warning) {
        this.warnings.add(warning);
    }

    /**
     * @return the execution trace, or null
     */
    public ExecutionPlanVO getTrace() {
        return this.trace;
    }

    /**
     * @param trace
     *            the execution trace
     */
    public void setTrace(final ExecutionPlanVO trace) {
        this.trace = trace;
    }

    /**
     * @return the error, or null
     */
    public StandardErrorVO getError() {
        return this.error;
    }

    /**
     * @param error
     *            the error
     */
    public void setError(final StandardErrorVO error) {
        this.error = error;
    }

    /**
     * Empties the table for a new statement.
     */
    public void reset() {
        // The lists are final, so they are cleared rather than replaced, and references that
        // callers already hold stay valid.
        this.rows.clear();
        this.messages.clear();
        this.warnings.clear();
        this.schema = null;
        this.trace = null;
        this.error = null;
    }
}
