/*
 * Reuses all of the JDBC wrapper plan's data and overrides only the kind code and accept, so a
 * visitor gets it through its ODBC overload instead of the JDBC one.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.odbc;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.jdbc.JDBCWrapperPlanVO;

/**
 * Plan of an ODBC wrapper: it is printed like a JDBC one, with its own type.
 */
public class ODBCWrapperPlanVO extends JDBCWrapperPlanVO {

    protected static final long serialVersionUID = 1950506102331776309L;

    @Override
    public int getType() {
        return ODBC_WRAPPER_PLAN;
    }

    @Override
    public void accept(final ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
