/*
 * Marks an interval literal as its own FunctionVO subclass with no extra state; copy creates an
 * IntervalLiteralFunctionVO and clones the inherited name, modifier and parameters into it.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function;

/**
 * An interval literal, INTERVAL value unit: parameter 0 holds the value and parameter 1 the unit
 * (e.g. DAY) as a simple literal.
 */
public class IntervalLiteralFunctionVO extends FunctionVO {

    protected static final long serialVersionUID = 4613170623349196330L;

    public IntervalLiteralFunctionVO() {
    }

    @Override
    public FunctionParameterVO copy() {
        final IntervalLiteralFunctionVO copy = new IntervalLiteralFunctionVO();
        this.cloneValues(copy);
        return copy;
    }
}
