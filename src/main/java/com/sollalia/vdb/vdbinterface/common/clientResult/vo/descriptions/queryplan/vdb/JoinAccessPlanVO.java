/*
 * Carries the description of one join node of an execution plan to the client as plain fields read
 * through getters, with only the join condition and the selected cost settable. The three join
 * lists are built with the object, while the order-by lists, the condition, the cost and the nano
 * time start null, so readers must check them before use. A visitor reaches this data by calling
 * accept, which routes to the visite overload for this class.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.JoinPlanCostVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

import java.util.ArrayList;
import java.util.List;

/**
 * Plan of a join node: its kind and method, the join fields of each side with their operators or
 * a free condition, the order-by fields of a merge join, the sub-plans of a nested join and the
 * cost the optimizer selected. The join field lists start empty, never null.
 */
public class JoinAccessPlanVO extends VDBAccessPlanVO {

    /**
     * Pins the version of the serialized form, so a client and a server holding this same class
     * can exchange plans.
     */
    protected static final long serialVersionUID = -3521289658049934810L;

    private int joinType;
    private int joinMethod;
    private int strategy;
    private int nestedParallelNumber;
    /**
     * Boxed, so it stays null unless assigned, and unboxing it without a check throws a
     * NullPointerException.
     */
    private Long NJoinNanoTime;
    private List fstJoinFields = new ArrayList();
    private List sndJoinFields = new ArrayList();
    private List joinOperators = new ArrayList();
    private ConditionVO joinCondition;
    private List fstOrderByFields;
    private List sndOrderByFields;
    private int numCorrectSubPlans;
    private int numErrorSubPlans;
    private JoinPlanCostVO selectedJoinPlanCost;

    @Override
    public int getType() {
        return JOIN_PLAN;
    }

    public int getJoinType() {
        return joinType;
    }

    public int getJoinMethod() {
        return joinMethod;
    }

    public int getStrategy() {
        return strategy;
    }

    public int getNestedParallelNumber() {
        return nestedParallelNumber;
    }

    public Long getNJoinNanoTime() {
        return NJoinNanoTime;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes this plan.
     */
    public List getFstJoinFields() {
        return fstJoinFields;
    }

    public List getSndJoinFields() {
        return sndJoinFields;
    }

    public List getJoinOperators() {
        return joinOperators;
    }

    public ConditionVO getJoinCondition() {
        return joinCondition;
    }
    public void setJoinCondition(final ConditionVO joinCondition) {
        this.joinCondition = joinCondition;
    }

    public List getFstOrderByFields() {
        return fstOrderByFields;
    }

    public List getSndOrderByFields() {
        return sndOrderByFields;
    }

    public int getNumCorrectSubPlans() {
        return numCorrectSubPlans;
    }

    public int getNumErrorSubPlans() {
        return numErrorSubPlans;
    }

    public JoinPlanCostVO getSelectedJoinPlanCost() {
        return selectedJoinPlanCost;
    }
    public void setSelectedJoinPlanCost(final JoinPlanCostVO selectedJoinPlanCost) {
        this.selectedJoinPlanCost = selectedJoinPlanCost;
    }

    /**
     * Java picks the overload at compile time from this class's type, so each subclass overrides
     * accept to reach its own overload.
     */
    @Override
    public void accept(final ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
