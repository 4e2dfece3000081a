/*
 * A FunctionVO subclass with no extra state; copy creates an OppositeFunctionVO and clones the
 * inherited call into it, so the copy keeps its class.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function;

/**
 * The arithmetic opposite of its single parameter, written -( parameter ).
 */
public class OppositeFunctionVO extends FunctionVO {

    protected static final long serialVersionUID = -2399735120812209587L;

    public OppositeFunctionVO() {
    }

    @Override
    public FunctionParameterVO copy() {
        final OppositeFunctionVO copy = new OppositeFunctionVO();
        this.cloneValues(copy);
        return copy;
    }
}
