/*
 * Extends FunctionVO with an over clause and two flags that tell how the call is written. copy
 * builds a new instance, clones the inherited name, modifier and parameters through cloneValues,
 * then copies the over clause and both flags.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function;

/**
 * An analytic (window) function call: the call, then WITHIN GROUP ( ORDER BY ... ) and/or
 * OVER ( [PARTITION BY ...] [ORDER BY ...] [window clause] ), as described by its over clause.
 */
public class AnalyticFunctionVO extends FunctionVO {

    protected static final long serialVersionUID = -1660498512000532110L;

    private OverClauseVO overClause;
    /**
     * Both flags start false.
     */
    private boolean withinSyntax = false;
    private boolean withOverClause = false;

    public AnalyticFunctionVO() {
    }

    @Override
    public FunctionParameterVO copy() {
        final AnalyticFunctionVO copy = new AnalyticFunctionVO();
        this.cloneValues(copy);
        // A null over clause stays null; otherwise the copy gets its own partition and order
        // lists, while the window clause object is shared with the original.
        copy.overClause = this.overClause == null ? null : this.overClause.copy();
        copy.withinSyntax = this.withinSyntax;
        copy.withOverClause = this.withOverClause;
        return copy;
    }

    /**
     * @return the partition, order and window of the call, or null when it has none
     */
    public OverClauseVO getOverClause() {
        return this.overClause;
    }

    /**
     * @return true when the order is given as WITHIN GROUP ( ORDER BY ... )
     */
    public boolean isWithinSyntax() {
        return this.withinSyntax;
    }

    /**
     * @return true when a WITHIN GROUP call also has an OVER ( PARTITION BY ... ) part
     */
    public boolean isWithOverClause() {
        return this.withOverClause;
    }
}
