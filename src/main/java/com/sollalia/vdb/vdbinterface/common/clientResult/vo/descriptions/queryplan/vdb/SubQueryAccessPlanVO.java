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

    @Override
    public int getType() {
        return SUBQUERY_PLAN;
    }

    public String getSubQueryType() {
        return subQueryType;
    }
    public void setSubQueryType(final String subQueryType) {
        this.subQueryType = subQueryType;
    }

    public boolean isMax1Row() {
        return max1Row;
    }
    public void setMax1Row(final boolean max1Row) {
        this.max1Row = max1Row;
    }

    public String getSubQueryCondition() {
        return subQueryCondition;
    }
    public void setSubQueryCondition(final String subQueryCondition) {
        this.subQueryCondition = subQueryCondition;
    }

    public List getNoSubQueryConditions() {
        return noSubQueryConditions;
    }
    public void setNoSubQueryConditions(final List noSubQueryConditions) {
        this.noSubQueryConditions = noSubQueryConditions;
    }

    public List getNoSubQueryORConditions() {
        return noSubQueryORConditions;
    }
    public void setNoSubQueryORConditions(final List noSubQueryORConditions) {
        this.noSubQueryORConditions = noSubQueryORConditions;
    }

    public String getProbe() {
        return probe;
    }
    public void setProbe(final String probe) {
        this.probe = probe;
    }

    public String getInternalProbe() {
        return internalProbe;
    }
    public void setInternalProbe(final String internalProbe) {
        this.internalProbe = internalProbe;
    }

    public String getProbeDependency() {
        return probeDependency;
    }
    public void setProbeDependency(final String probeDependency) {
        this.probeDependency = probeDependency;
    }

    public List getProbeORDependencies() {
        return probeORDependencies;
    }
    public void setProbeORDependencies(final List probeORDependencies) {
        this.probeORDependencies = probeORDependencies;
    }

    public String getAndDependecy() {
        return andDependecy;
    }
    public void setAndDependecy(final String andDependecy) {
        this.andDependecy = andDependecy;
    }

    public List getOrDependencies() {
        return orDependencies;
    }
    public void setOrDependencies(final List orDependencies) {
        this.orDependencies = orDependencies;
    }

    @Override
    public void accept(final ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
