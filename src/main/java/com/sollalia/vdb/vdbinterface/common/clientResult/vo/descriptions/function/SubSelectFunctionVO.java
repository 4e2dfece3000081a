/*
 * Adds the subquery text to FunctionVO. copy clones the inherited call, including the modifier,
 * and shares the text, which as a String cannot change.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function;

/**
 * A subquery used as an expression, kept as its VQL text. Its modifier ALL or ANY qualifies the
 * comparison it is the right side of.
 */
public class SubSelectFunctionVO extends FunctionVO {

    protected static final long serialVersionUID = 7424311519390372931L;

    private String viewVQL;

    public SubSelectFunctionVO() {
    }

    @Override
    public FunctionParameterVO copy() {
        final SubSelectFunctionVO copy = new SubSelectFunctionVO();
        this.cloneValues(copy);
        copy.viewVQL = this.viewVQL;
        return copy;
    }

    /**
     * @return the VQL text of the subquery, without the enclosing parentheses
     */
    public String getViewVQL() {
        return this.viewVQL;
    }

    @Override
    public String toString() {
        // Text "SELECT * FROM v" prints as "(SELECT * FROM v)"; an unset text prints as "(null)".
        return "(" + this.viewVQL + ")";
    }
}
