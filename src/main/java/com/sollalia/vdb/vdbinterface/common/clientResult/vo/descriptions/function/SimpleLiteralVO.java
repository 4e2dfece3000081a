/*
 * Holds one literal text, which may be null. NumberVO and BooleanVO override accept, copy and
 * toString again, so that their visits and copies keep their own class.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.visitor.FunctionVisitor;

/**
 * A text literal, kept unquoted; a null value stands for the NULL literal.
 */
public class SimpleLiteralVO extends LiteralVO {

    protected static final long serialVersionUID = -2652393812925436962L;

    private final String value;

    public SimpleLiteralVO(final String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    @Override
    public void accept(final FunctionVisitor visitor) {
        visitor.visite(this);
    }

    @Override
    public FunctionParameterVO copy() {
        return new SimpleLiteralVO(this.value);
    }

    @Override
    public String toString() {
        // "abc" prints as 'abc' and null prints as NULL; only this class adds the quotes.
        return this.value == null ? "NULL" : "'" + this.value + "'";
    }
}
