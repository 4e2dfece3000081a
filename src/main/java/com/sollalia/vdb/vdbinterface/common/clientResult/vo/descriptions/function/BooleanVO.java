/*
 * Keeps a boolean literal's text through SimpleLiteralVO and overrides accept, copy and toString
 * so that it stays a BooleanVO.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.visitor.FunctionVisitor;

/**
 * A boolean literal, kept as the text it was written with ("true" or "false").
 */
public class BooleanVO extends SimpleLiteralVO {

    protected static final long serialVersionUID = -3950380569380532735L;

    public BooleanVO(final String value) {
        super(value);
    }

    @Override
    public void accept(final FunctionVisitor visitor) {
        // The override is needed because Java chooses overloads at compile time: the inherited
        // accept would call visite(SimpleLiteralVO).
        visitor.visite(this);
    }

    @Override
    public FunctionParameterVO copy() {
        return new BooleanVO(this.getValue());
    }

    @Override
    public String toString() {
        return this.getValue();
    }
}
