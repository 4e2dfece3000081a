/*
 * A condition tree node holding an ordered, growable list of sub-conditions, added one at a time.
 * copy rebuilds the whole subtree below it.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.visitor.ConditionVisitor;

import java.util.ArrayList;
import java.util.List;

/**
 * The conjunction of its sub-conditions.
 */
public class ANDConditionVO extends ConditionVO {

    protected static final long serialVersionUID = -4127395217780214523L;

    private final List<ConditionVO> subConditions = new ArrayList<>();

    /**
     * @return the sub-conditions in order, the internal list itself
     */
    public List<ConditionVO> getSubConditions() {
        return this.subConditions;
    }

    public void addSubCondition(final ConditionVO subCondition) {
        this.subConditions.add(subCondition);
    }

    @Override
    public void accept(final ConditionVisitor visitor) {
        // Passing this from here picks the visitor's overload for ANDConditionVO.
        visitor.visite(this);
    }

    @Override
    public ConditionVO copy() {
        final ANDConditionVO copy = new ANDConditionVO();
        // Each sub-condition is copied through its own copy, so the whole tree below is duplicated
        // in the same order. An AND with no sub-conditions copies to an empty one.
        this.subConditions.forEach(subCondition -> copy.addSubCondition(subCondition.copy()));
        return copy;
    }
}
