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

    protected static final long serialVersionUID = -3521289658049934810L;

    private int joinType;
    private int joinMethod;
    private int strategy;
    private int nestedParallelNumber;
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
    public void setJoinType(final int joinType) {
        this.joinType = joinType;
    }

    public int getJoinMethod() {
        return joinMethod;
    }
    public void setJoinMethod(final int joinMethod) {
        this.joinMethod = joinMethod;
    }

    public int getStrategy() {
        return strategy;
    }
    public void setStrategy(final int strategy) {
        this.strategy = strategy;
    }

    public int getNestedParallelNumber() {
        return nestedParallelNumber;
    }
    public void setNestedParallelNumber(final int nestedParallelNumber) {
        this.nestedParallelNumber = nestedParallelNumber;
    }

    public Long getNJoinNanoTime() {
        return NJoinNanoTime;
    }
    public void setNJoinNanoTime(final Long NJoinNanoTime) {
        this.NJoinNanoTime = NJoinNanoTime;
    }

    public List getFstJoinFields() {
        return fstJoinFields;
    }
    public void setFstJoinFields(final List fstJoinFields) {
        this.fstJoinFields = fstJoinFields;
    }

    public List getSndJoinFields() {
        return sndJoinFields;
    }
    public void setSndJoinFields(final List sndJoinFields) {
        this.sndJoinFields = sndJoinFields;
    }

    public List getJoinOperators() {
        return joinOperators;
    }
    public void setJoinOperators(final List joinOperators) {
        this.joinOperators = joinOperators;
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
    public void setFstOrderByFields(final List fstOrderByFields) {
        this.fstOrderByFields = fstOrderByFields;
    }

    public List getSndOrderByFields() {
        return sndOrderByFields;
    }
    public void setSndOrderByFields(final List sndOrderByFields) {
        this.sndOrderByFields = sndOrderByFields;
    }

    public int getNumCorrectSubPlans() {
        return numCorrectSubPlans;
    }
    public void setNumCorrectSubPlans(final int numCorrectSubPlans) {
        this.numCorrectSubPlans = numCorrectSubPlans;
    }

    public int getNumErrorSubPlans() {
        return numErrorSubPlans;
    }
    public void setNumErrorSubPlans(final int numErrorSubPlans) {
        this.numErrorSubPlans = numErrorSubPlans;
    }

    public JoinPlanCostVO getSelectedJoinPlanCost() {
        return selectedJoinPlanCost;
    }
    public void setSelectedJoinPlanCost(final JoinPlanCostVO selectedJoinPlanCost) {
        this.selectedJoinPlanCost = selectedJoinPlanCost;
    }

    @Override
    public void accept(final ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
