/*
 * Wraps a condition as an expression. copy clones the inherited call through cloneValues and gives
 * the copy its own copy of the condition, or null when there is none.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;

/**
 * A condition used as a boolean expression, e.g. as a projected value.
 */
public class ConditionFunctionVO extends FunctionVO {

    protected static final long serialVersionUID = -6054458113911349606L;

    private ConditionVO condition;

    public ConditionFunctionVO() {
    }

    @Override
    public FunctionParameterVO copy() {
        final ConditionFunctionVO copy = new ConditionFunctionVO();
        this.cloneValues(copy);
        copy.condition = this.condition == null ? null : this.condition.copy();
        return copy;
    }

    public ConditionVO getCondition() {
        return this.condition;
    }

    @Override
    public String toString() {
        // A missing condition prints as "(null)"; otherwise the condition's own text is wrapped in
        // parentheses.
        return "(" + this.condition + ")";
    }
}
