/*
 * Pairs a projected expression with an optional alias. Both are fixed at construction, and the
 * alias is appended after " AS " when printed.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;

import java.io.Serializable;

/**
 * One projected expression of a view (a field, a function or a literal) with its alias, which is
 * null when the expression keeps its own name.
 */
public class ProjectFunctionVO implements Serializable {

    protected static final long serialVersionUID = 2390473212863498011L;

    /**
     * Both references are final and have no setters, so a pair never changes once built.
     */
    private final FunctionParameterVO functionParameter;
    private final String alias;

    public ProjectFunctionVO(final FunctionParameterVO functionParameter, final String alias) {
        this.functionParameter = functionParameter;
        this.alias = alias;
    }

    public FunctionParameterVO getFunctionParameter() {
        return this.functionParameter;
    }

    public String getAlias() {
        return this.alias;
    }

    @Override
    public String toString() {
        // For a parameter printing as p and the alias x, the result is "p AS x". With a null alias
        // it is just "p".
        return this.functionParameter + (this.alias == null ? "" : " AS " + this.alias);
    }
}
