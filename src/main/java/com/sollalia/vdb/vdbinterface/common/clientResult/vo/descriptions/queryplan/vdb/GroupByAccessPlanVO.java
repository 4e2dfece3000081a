/*
 * Group by plan node reporting GROUPBY_PLAN, with the grouping fields, the projected fields, the
 * having condition and an integer strategy code.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

import java.util.List;

/**
 * Plan of a group by node.
 */
public class GroupByAccessPlanVO extends VDBAccessPlanVO {

    protected static final long serialVersionUID = -3696924657747961324L;

    /**
     * Both lists are raw, so their element types are not checked.
     */
    private List groupByFields;
    private List projectedFields;
    private ConditionVO havingCondition;
    /**
     * Primitive, so it is 0 when never assigned; this class does not name the values it can take.
     */
    private int strategy;

    @Override
    public int getType() {
        return GROUPBY_PLAN;
    }

    public List getGroupByFields() {
        return groupByFields;
    }

    public List getProjectedFields() {
        return projectedFields;
    }

    public ConditionVO getHavingCondition() {
        return havingCondition;
    }

    public int getStrategy() {
        return strategy;
    }

    @Override
    public void accept(final ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
