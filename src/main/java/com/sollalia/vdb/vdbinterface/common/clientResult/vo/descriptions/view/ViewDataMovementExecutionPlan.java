/*
 * Describes one data movement of a view. It holds an active flag, a target type from the nested
 * enum, and the data source's type and name. All four values are fixed at construction, and the
 * printed form shows them only when the movement is active.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;

import java.io.Serializable;

/**
 * One data movement of a view: off when not active, otherwise to the MPP engine or to a data
 * source (its type, e.g. "JDBC", and name).
 */
public class ViewDataMovementExecutionPlan implements Serializable {

    protected static final long serialVersionUID = 2974106681324759901L;

    /**
     * Where the data is moved to.
     */
    public enum DataMovementTargetTypeVO {
        DATASOURCE_TARGET, MPP_TARGET
    }

    /**
     * All four fields are final with getters only, so a movement never changes after construction.
     */
    private final boolean active;
    /**
     * MPP_TARGET or DATASOURCE_TARGET; for an MPP target the data source fields may be null.
     */
    private final DataMovementTargetTypeVO targetType;
    private final String datasourceType;
    private final ElementReferenceVO datasourceName;

    public ViewDataMovementExecutionPlan(final boolean active, final DataMovementTargetTypeVO targetType,
            final String datasourceType, final ElementReferenceVO datasourceName) {
        this.active = active;
        this.targetType = targetType;
        this.datasourceType = datasourceType;
        this.datasourceName = datasourceName;
    }

    public boolean isActive() {
        return this.active;
    }

    public DataMovementTargetTypeVO getTargetType() {
        return this.targetType;
    }

    public String getDatasourceType() {
        return this.datasourceType;
    }

    public ElementReferenceVO getDatasourceName() {
        return this.datasourceName;
    }

    @Override
    public String toString() {
        // An inactive movement prints "OFF" whatever its other values. An active one to source s
        // of type "JDBC" prints "DATASOURCE_TARGET JDBC s", and a null part prints as "null".
        return this.active ? this.targetType + " " + this.datasourceType + " " + this.datasourceName : "OFF";
    }
}
