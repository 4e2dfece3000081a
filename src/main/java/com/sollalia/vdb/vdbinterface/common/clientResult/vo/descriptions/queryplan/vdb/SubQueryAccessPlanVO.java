/*
 * Extends the join plan, so it carries every join field too, and adds the subquery description as
 * strings, lists and a flag. It overrides getType and accept, so a visitor sees a subquery node
 * rather than a join, while an instanceof JoinAccessPlanVO test still matches it. None of the
 * added fields has an initializer, so the strings and lists are null and max1Row is false until
 * assigned.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

import java.util.List;

/**
 * Plan of a semijoin that runs a subquery: the join properties plus the subquery kind, its
 * condition, the conditions left out of it and the probes and dependencies between both sides.
 */
public class SubQueryAccessPlanVO extends JoinAccessPlanVO {

    protected static final long serialVersionUID = -3470532647126757975L;

    private String subQueryType;
    private boolean max1Row;
    private String subQueryCondition;
    private List noSubQueryConditions;
    private List noSubQueryORConditions;
    private String probe;
    private String internalProbe;
    private String probeDependency;
    private List probeORDependencies;
    private String andDependecy;
    private List orDependencies;

    /**
     * Replaces the join kind code, so a check by kind code and a check by class can disagree for
     * this node.
     */
    @Override
    public int getType() {
        return SUBQUERY_PLAN;
    }

    public String getSubQueryType() {
        return subQueryType;
    }

    public boolean isMax1Row() {
        return max1Row;
    }

    public String getSubQueryCondition() {
        return subQueryCondition;
    }

    public List getNoSubQueryConditions() {
        return noSubQueryConditions;
    }

    public List getNoSubQueryORConditions() {
        return noSubQueryORConditions;
    }

    public String getProbe() {
        return probe;
    }

    public String getInternalProbe() {
        return internalProbe;
    }

    public String getProbeDependency() {
        return probeDependency;
    }

    public List getProbeORDependencies() {
        return probeORDependencies;
    }

    public String getAndDependecy() {
        return andDependecy;
    }

    public List getOrDependencies() {
        return orDependencies;
    }

    /**
     * Without this override the visitor would get the join overload, because the parent's accept
     * passes a JoinAccessPlanVO.
     */
    @Override
    public void accept(final ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
