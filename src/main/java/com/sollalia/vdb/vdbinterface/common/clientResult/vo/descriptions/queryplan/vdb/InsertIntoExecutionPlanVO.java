/*
 * INSERT INTO plan node reporting INSERT_INTO_PLAN, with three flags: whether it runs as a
 * refresh, and whether the remote table is created and whether it is truncated.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

/**
 * Plan of an INSERT INTO a remote table, or of the refresh of one, which may create and truncate it.
 */
public class InsertIntoExecutionPlanVO extends AbstractRemoteTableExecutionPlanVO {

    protected static final long serialVersionUID = -3101727527882908677L;

    /**
     * All three flags are false when never assigned.
     */
    private boolean refreshCommand;
    private boolean createRemoteRemoteTable;
    private boolean truncateRemoteRemoteTable;

    @Override
    public int getType() {
        return INSERT_INTO_PLAN;
    }

    public boolean isRefreshCommand() {
        return refreshCommand;
    }

    public boolean isCreateRemoteRemoteTable() {
        return createRemoteRemoteTable;
    }

    public boolean isTruncateRemoteRemoteTable() {
        return truncateRemoteRemoteTable;
    }

    @Override
    public void accept(final ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
