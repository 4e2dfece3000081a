/*
 * Wraps exactly one sub-condition, fixed at construction; copy duplicates it recursively.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.visitor.ConditionVisitor;

/**
 * The negation of its sub-condition.
 */
public class NOTConditionVO extends ConditionVO {

    protected static final long serialVersionUID = 2237690581373424412L;

    private final ConditionVO subCondition;

    public NOTConditionVO(final ConditionVO subCondition) {
        this.subCondition = subCondition;
    }

    public ConditionVO getSubCondition() {
        return this.subCondition;
    }

    @Override
    public void accept(final ConditionVisitor visitor) {
        // The call picks the visitor overload for NOTConditionVO.
        visitor.visite(this);
    }

    @Override
    public ConditionVO copy() {
        // The copy gets its own copy of the sub-condition, so changing either tree leaves the
        // other alone.
        return new NOTConditionVO(this.subCondition.copy());
    }
}
