/*
 * Holds what a select sent to a wrapper as three raw lists read through getters, and dispatches
 * itself to the select overload of WrapperPropertiesVisitor.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.WrapperPropertiesVisitor;

import java.util.List;

/**
 * Select properties sent to a wrapper: the conditions, the order and the fields it was asked for.
 */
public class SelectWrapperPropertiesVO extends WrapperPropertiesVO {

    protected static final long serialVersionUID = 4128356095218376640L;

    /**
     * None of the lists has an initializer, so each is null until assigned and readers must check
     * it.
     */
    private List searchConditions;
    private List orderByFields;
    private List projectedFields;

    public List getSearchConditions() {
        return searchConditions;
    }

    public List getOrderByFields() {
        return orderByFields;
    }

    public List getProjectedFields() {
        return projectedFields;
    }

    @Override
    public void accept(final WrapperPropertiesVisitor visitor) {
        visitor.visite(this);
    }
}
