/*
 * Roots the route plan hierarchy on ExecutionPlanVO. It holds the data source name and database
 * shared by every route, and forces each route class to report its kind code through getType.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.route;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.ExecutionPlanVO;

/**
 * Base of the plans of the routes a wrapper reached its source through: the data source used and
 * its database. The type is named by ExecutionPlanPrinterVisitor.getRoutePlanTypeToString (0 a
 * generic route, 1 JDBC, 3 WS, 6 LDAP, ...).
 */
public abstract class AbstractRoutePlanVO extends ExecutionPlanVO {

    protected static final long serialVersionUID = -4306911216473826547L;

    /**
     * Both strings are null until assigned.
     */
    private String datasourceName;
    private String datasourceDatabase;

    /**
     * @return the route kind code
     */
    public abstract int getType();

    public String getDatasourceName() {
        return datasourceName;
    }

    public String getDatasourceDatabase() {
        return datasourceDatabase;
    }
}
