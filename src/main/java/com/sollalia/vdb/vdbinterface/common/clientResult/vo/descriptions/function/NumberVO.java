/*
 * Keeps a numeric literal's text unparsed, so "1.50" and "1.5" stay different. It overrides
 * accept, copy and toString so that it stays a NumberVO.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.visitor.FunctionVisitor;

/**
 * A numeric literal, kept as the text it was written with (e.g. "1.5E3").
 */
public class NumberVO extends SimpleLiteralVO {

    protected static final long serialVersionUID = 6470349734916399620L;

    public NumberVO(final String value) {
        super(value);
    }

    @Override
    public void accept(final FunctionVisitor visitor) {
        visitor.visite(this);
    }

    @Override
    public FunctionParameterVO copy() {
        return new NumberVO(this.getValue());
    }

    @Override
    public String toString() {
        // Unlike SimpleLiteralVO, the text is written without quotes: "42" prints as 42.
        return this.getValue();
    }
}
