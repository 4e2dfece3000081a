/*
 * Abstract base of every node in a plan tree, holding the timing, row count, state and error
 * fields that all node kinds share. Each subclass implements accept by calling the visitor
 * overload for its own type, which lets visitors walk the tree without type checks.
 * getSubExecutionPlans returns an empty list here and is overridden by the node kinds that have
 * children. The shared fields are filled one by one through setters, so a node can be read before
 * all of them are set.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Base of the nodes of an execution plan tree, as the server reports how it ran a statement:
 * the node's name and database, its times, the rows it returned, its state (a code named by
 * ExecutionPlanPrinterVisitor.getStateString, 0 being OK and 1 ERROR) and the error of a failed node.
 */
public abstract class ExecutionPlanVO extends VDBObject {

    protected static final long serialVersionUID = -6427392370712648215L;

    private String database;
    private Date startTime;
    private Date endTime;
    /**
     * Stored as a point in time like the start and end times, not as a duration.
     */
    private Date responseTime;
    /**
     * A signed long, so the negative batch markers fit next to real counts.
     */
    private long numOfTuples;
    private int state;
    /**
     * Kept apart from state, so a node can have a state and still be marked not completed.
     */
    private boolean completed;
    private String errorMessage;
    /**
     * The short and detailed error texts are set separately, and each stays null until set.
     */
    private String detailErrorMessage;

    /**
     * Calls the visitor's overload for the concrete plan type.
     *
     * @param visitor the visitor
     */
    public abstract void accept(ExecutionPlanVisitor visitor);

    /**
     * @return the child plans; a plan kind without children returns an empty list
     */
    public List<ExecutionPlanVO> getSubExecutionPlans() {
        // Collections.emptyList is immutable, so adding a child to a node kind that does not
        // override this throws UnsupportedOperationException.
        return Collections.emptyList();
    }

    public String getDatabase() {
        return database;
    }

    public Date getStartTime() {
        return startTime;
    }
    public void setStartTime(final Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }
    public void setEndTime(final Date endTime) {
        this.endTime = endTime;
    }

    /**
     * @return the time of the first row
     */
    public Date getResponseTime() {
        return responseTime;
    }
    public void setResponseTime(final Date responseTime) {
        this.responseTime = responseTime;
    }

    /**
     * @return the rows returned; -2 and -3 stand for "success, no count" and "failed" of a batch
     */
    public long getNumOfTuples() {
        return numOfTuples;
    }
    public void setNumOfTuples(final long numOfTuples) {
        this.numOfTuples = numOfTuples;
    }

    public int getState() {
        return state;
    }
    public void setState(final int state) {
        this.state = state;
    }

    public boolean isCompleted() {
        return completed;
    }
    public void setCompleted(final boolean completed) {
        this.completed = completed;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
    public void setErrorMessage(final String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getDetailErrorMessage() {
        return detailErrorMessage;
    }
    public void setDetailErrorMessage(final String detailErrorMessage) {
        this.detailErrorMessage = detailErrorMessage;
    }
}
