/*
 * Shared base of the plans that fill a table in a data source, holding that source's name, type,
 * database, catalog and schema and the table name. The constructor installs an empty list as the
 * sub-plan list through the parent's setter. getSubExecutionPlan reads the first entry of whatever
 * list getSubExecutionPlans returns.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.ExecutionPlanVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the plans that write the result of their sub-plan into a table of a data source: the
 * data source and the remote table. The sub-plan list starts empty.
 */
public abstract class AbstractRemoteTableExecutionPlanVO extends VDBAccessPlanVO {

    protected static final long serialVersionUID = -1295574776892591065L;

    private String dataSourceName;
    private String datasourcetype;
    private String dataSourceDatabaseName;
    private String dataSourceRemoteCatalog;
    private String dataSourceRemoteSchema;
    private String remoteTableName;
    private boolean replaceRemoteTable;

    protected AbstractRemoteTableExecutionPlanVO() {
        // Gives every subclass an empty, mutable ArrayList as its sub-plan list from the moment of
        // construction.
        setExecutionPlans(new ArrayList<ExecutionPlanVO>());
    }

    public String getDataSourceName() {
        return dataSourceName;
    }

    public String getDatasourcetype() {
        return datasourcetype;
    }

    public String getDataSourceDatabaseName() {
        return dataSourceDatabaseName;
    }

    public String getDataSourceRemoteCatalog() {
        return dataSourceRemoteCatalog;
    }

    public String getDataSourceRemoteSchema() {
        return dataSourceRemoteSchema;
    }

    public String getRemoteTableName() {
        return remoteTableName;
    }

    public boolean isReplaceRemoteTable() {
        return replaceRemoteTable;
    }

    /**
     * @return the first sub-plan, or null if there is none
     */
    public ExecutionPlanVO getSubExecutionPlan() {
        final List<ExecutionPlanVO> plans = getSubExecutionPlans();
        // Handles both a null list and an empty one; when there are several sub-plans, only the
        // first is returned.
        return plans == null || plans.isEmpty() ? null : plans.get(0);
    }

}
