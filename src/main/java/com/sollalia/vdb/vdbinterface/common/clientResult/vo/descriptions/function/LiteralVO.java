/*
 * Fixes the type code to 2 for every literal subclass and leaves accept and copy to those
 * subclasses.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function;

/**
 * Base of the literal expressions: simple, number and boolean literals, and the register and
 * array literals built from other literals.
 */
public abstract class LiteralVO extends FunctionParameterVO {

    protected static final long serialVersionUID = 5036152245474598453L;

    @Override
    public int getType() {
        return 2;
    }
}
