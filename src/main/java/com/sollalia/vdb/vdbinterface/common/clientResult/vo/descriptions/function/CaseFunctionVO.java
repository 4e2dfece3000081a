/*
 * Adds one flag to FunctionVO that marks which CASE form the parameters follow; copy clones the
 * inherited call and then copies the flag.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function;

/**
 * A CASE expression. In the conditional form (CASE WHEN condition THEN result ... ELSE result END)
 * the parameters alternate conditions and results; in the simple form (CASE operand WHEN value
 * THEN result ... END) parameter 0 is the operand and the rest alternate values and results.
 */
public class CaseFunctionVO extends FunctionVO {

    protected static final long serialVersionUID = 2969404520812839553L;

    /**
     * Defaults to false, the simple form, so parameter 0 is read as the operand unless the flag is
     * set.
     */
    private boolean conditional = false;

    public CaseFunctionVO() {
    }

    @Override
    public FunctionParameterVO copy() {
        final CaseFunctionVO copy = new CaseFunctionVO();
        this.cloneValues(copy);
        copy.conditional = this.conditional;
        return copy;
    }

    /**
     * @return true for the conditional form (CASE WHEN condition ...), false for the simple form
     */
    public boolean isConditional() {
        return this.conditional;
    }
}
