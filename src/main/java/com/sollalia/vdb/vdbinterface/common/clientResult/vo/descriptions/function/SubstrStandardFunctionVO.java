/*
 * A FunctionVO subclass with no extra state that marks the FROM/FOR form; copy creates the same
 * subclass and clones the inherited call into it.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function;

/**
 * The standard form of the substring function, name( text FROM start [FOR length] ), with its
 * two or three parameters in that order.
 */
public class SubstrStandardFunctionVO extends FunctionVO {

    protected static final long serialVersionUID = 8816946230569337611L;

    public SubstrStandardFunctionVO() {
    }

    @Override
    public FunctionParameterVO copy() {
        final SubstrStandardFunctionVO copy = new SubstrStandardFunctionVO();
        this.cloneValues(copy);
        return copy;
    }
}
