/*
 * A condition tree node holding an ordered, growable list of alternatives, filled through
 * addSubCondition. Its copy duplicates every branch beneath it.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.visitor.ConditionVisitor;

import java.util.ArrayList;
import java.util.List;

/**
 * The disjunction of its sub-conditions.
 */
public class ORConditionVO extends ConditionVO {

    protected static final long serialVersionUID = 8839204311654320911L;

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
        // Passing this from here selects the visitor's overload for ORConditionVO.
        visitor.visite(this);
    }

    @Override
    public ConditionVO copy() {
        final ORConditionVO copy = new ORConditionVO();
        // Each branch is copied recursively and added in its original position, so the copy shares
        // no node with this tree. An OR with no sub-conditions yields an empty OR.
        this.subConditions.forEach(subCondition -> copy.addSubCondition(subCondition.copy()));
        return copy;
    }
}
