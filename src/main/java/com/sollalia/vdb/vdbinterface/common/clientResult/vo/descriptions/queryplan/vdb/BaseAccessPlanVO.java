/*
 * Leaf plan for access to a base view, reporting the BASE_PLAN type and sending visitors to its
 * own overload. It adds the name of the optimizer's choice and an index map keyed by element
 * reference. Subclasses such as the cache access override getType and accept but inherit these two
 * fields.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.index.IndexVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

import java.util.Map;
import java.util.Set;

/**
 * Plan of the access to a base view: the option the cost-based optimizer chose for it and the
 * indexes it may use, by the object that owns them. Also the base of the other leaf accesses that
 * carry these two properties.
 */
public class BaseAccessPlanVO extends VDBAccessPlanVO {

    protected static final long serialVersionUID = 2671521945691753783L;

    private String costOptimizationName;
    /**
     * Maps each owning element to its set of indexes, so lookups depend on the equals and hashCode
     * of ElementReferenceVO.
     */
    private Map<ElementReferenceVO, Set<IndexVO>> indexes;

    @Override
    public int getType() {
        // Subclasses override this, so the value names the concrete kind even through a
        // BaseAccessPlanVO reference.
        return BASE_PLAN;
    }

    public String getCostOptimizationName() {
        return costOptimizationName;
    }
    public void setCostOptimizationName(final String costOptimizationName) {
        this.costOptimizationName = costOptimizationName;
    }

    public Map<ElementReferenceVO, Set<IndexVO>> getIndexes() {
        return indexes;
    }

    @Override
    public void accept(final ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
