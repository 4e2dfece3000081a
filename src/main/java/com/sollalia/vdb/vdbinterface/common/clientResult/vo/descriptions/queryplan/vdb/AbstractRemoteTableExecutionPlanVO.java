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
        setExecutionPlans(new ArrayList<ExecutionPlanVO>());
    }

    public String getDataSourceName() {
        return dataSourceName;
    }
    public void setDataSourceName(final String dataSourceName) {
        this.dataSourceName = dataSourceName;
    }

    public String getDatasourcetype() {
        return datasourcetype;
    }
    public void setDatasourcetype(final String datasourcetype) {
        this.datasourcetype = datasourcetype;
    }

    public String getDataSourceDatabaseName() {
        return dataSourceDatabaseName;
    }
    public void setDataSourceDatabaseName(final String dataSourceDatabaseName) {
        this.dataSourceDatabaseName = dataSourceDatabaseName;
    }

    public String getDataSourceRemoteCatalog() {
        return dataSourceRemoteCatalog;
    }
    public void setDataSourceRemoteCatalog(final String dataSourceRemoteCatalog) {
        this.dataSourceRemoteCatalog = dataSourceRemoteCatalog;
    }

    public String getDataSourceRemoteSchema() {
        return dataSourceRemoteSchema;
    }
    public void setDataSourceRemoteSchema(final String dataSourceRemoteSchema) {
        this.dataSourceRemoteSchema = dataSourceRemoteSchema;
    }

    public String getRemoteTableName() {
        return remoteTableName;
    }
    public void setRemoteTableName(final String remoteTableName) {
        this.remoteTableName = remoteTableName;
    }

    public boolean isReplaceRemoteTable() {
        return replaceRemoteTable;
    }
    public void setReplaceRemoteTable(final boolean replaceRemoteTable) {
        this.replaceRemoteTable = replaceRemoteTable;
    }

    /**
     * @return the first sub-plan, or null if there is none
     */
    public ExecutionPlanVO getSubExecutionPlan() {
        final List<ExecutionPlanVO> plans = getSubExecutionPlans();
        return plans == null || plans.isEmpty() ? null : plans.get(0);
    }

}
