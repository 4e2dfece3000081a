/*
 * Describes a JDBC wrapper plan with the inherited routes and counters. ODBCWrapperPlanVO extends
 * it and overrides both its kind code and its accept.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.jdbc;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.RoutedWrapperPlanVO;

/**
 * Plan of a JDBC wrapper, with the plans of its routes.
 */
public class JDBCWrapperPlanVO extends RoutedWrapperPlanVO {

    protected static final long serialVersionUID = -2038233355383284735L;

    @Override
    public int getType() {
        return JDBC_WRAPPER_PLAN;
    }

    /**
     * Subclasses must override this too, or the visitor receives them as JDBC plans.
     */
    @Override
    public void accept(final ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
