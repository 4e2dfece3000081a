/*
 * Describes access to a derived view by adding a view type string and two flags to the base view
 * plan data, and dispatches itself to its visitor overload. It is also the parent of the cache
 * variant.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

/**
 * Plan of the access to a derived view: its view type, whether it reads a summary instead and
 * whether a combination was delegated to the source, in which case its index names are qualified
 * with their objects.
 */
public class VirtualAccessPlanVO extends BaseAccessPlanVO {

    protected static final long serialVersionUID = -651203574895259915L;

    private String viewType;
    /**
     * Both flags default to false, since no initializer sets them.
     */
    private boolean summaryAccess;
    private boolean delegatedCombination;

    @Override
    public int getType() {
        return VIRTUAL_PLAN;
    }

    public String getViewType() {
        return viewType;
    }

    public boolean isSummaryAccess() {
        return summaryAccess;
    }

    public boolean isDelegatedCombination() {
        return delegatedCombination;
    }

    @Override
    public void accept(final ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
