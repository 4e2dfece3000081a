package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function;

import java.util.List;

/**
 * A subquery used as an expression, kept as its VQL text. Its modifier ALL or ANY qualifies the
 * comparison it is the right side of.
 */
public class SubSelectFunctionVO extends FunctionVO {

    protected static final long serialVersionUID = 7424311519390372931L;

    private String viewVQL;

    public SubSelectFunctionVO() {
    }

    public SubSelectFunctionVO(final String name, final List<FunctionParameterValueVO> parameters) {
        super(name, parameters);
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

    public void setViewVQL(final String viewVQL) {
        this.viewVQL = viewVQL;
    }

    @Override
    public String toString() {
        return "(" + this.viewVQL + ")";
    }
}
