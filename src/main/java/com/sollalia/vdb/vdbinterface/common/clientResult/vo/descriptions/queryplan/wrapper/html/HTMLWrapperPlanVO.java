/*
 * Describes an HTML wrapper plan. On top of the inherited routes and counters, it keeps a count of
 * rows that failed to parse and a raw list of trace errors, both settable, and dispatches itself
 * to its visitor overload.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.html;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.RoutedWrapperPlanVO;

import java.util.List;

/**
 * Plan of an HTML (ITP) wrapper: the rows it could not parse and the errors its trace reported.
 */
public class HTMLWrapperPlanVO extends RoutedWrapperPlanVO {

    protected static final long serialVersionUID = -294634237459064222L;

    private long numOfNonParseTuples;
    /**
     * Null until setTraceErrors is called; HtmlPlanTraceErrorsPrinter prints a null list and an
     * empty one alike as "[]".
     */
    private List traceErrors;

    @Override
    public int getType() {
        return ITP_WRAPPER_PLAN;
    }

    public long getNumOfNonParseTuples() {
        return numOfNonParseTuples;
    }
    public void setNumOfNonParseTuples(final long numOfNonParseTuples) {
        this.numOfNonParseTuples = numOfNonParseTuples;
    }

    public List getTraceErrors() {
        return traceErrors;
    }
    public void setTraceErrors(final List traceErrors) {
        this.traceErrors = traceErrors;
    }

    @Override
    public void accept(final ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
