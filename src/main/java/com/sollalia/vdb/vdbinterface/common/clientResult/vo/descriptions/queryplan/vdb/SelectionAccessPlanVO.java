/*
 * Describes a selection node by its filter condition, which is its one settable field, and
 * dispatches itself to the visitor's selection overload.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

/**
 * Plan of a selection node.
 */
public class SelectionAccessPlanVO extends VDBAccessPlanVO {

    protected static final long serialVersionUID = 3102228744887297882L;

    /**
     * Null until setSelectCondition is called, so readers must check it before use.
     */
    private ConditionVO selectCondition;

    @Override
    public int getType() {
        return SELECTION_PLAN;
    }

    public ConditionVO getSelectCondition() {
        return selectCondition;
    }
    /**
     * Accepts null, which clears the condition.
     */
    public void setSelectCondition(final ConditionVO selectCondition) {
        this.selectCondition = selectCondition;
    }

    @Override
    public void accept(final ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
