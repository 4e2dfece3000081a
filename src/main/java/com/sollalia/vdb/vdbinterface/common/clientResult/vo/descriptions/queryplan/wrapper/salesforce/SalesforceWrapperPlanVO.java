/*
 * Describes a routed wrapper's part of a query plan, adding which API it called to the route plans
 * it inherits, and dispatches itself to a plan visitor.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.salesforce;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.RoutedWrapperPlanVO;

/**
 * Plan of a Salesforce wrapper: the API it used and the plans of its routes.
 */
public class SalesforceWrapperPlanVO extends RoutedWrapperPlanVO {

    protected static final long serialVersionUID = 1770504280055959269L;

    private String apiType;

    @Override
    public int getType() {
        return SALESFORCE_WRAPPER_PLAN;
    }

    public String getApiType() {
        return apiType;
    }

    @Override
    public void accept(final ExecutionPlanVisitor visitor) {
        // Kept in this class so the visitor overload for this exact type is the one chosen.
        visitor.visite(this);
    }
}
