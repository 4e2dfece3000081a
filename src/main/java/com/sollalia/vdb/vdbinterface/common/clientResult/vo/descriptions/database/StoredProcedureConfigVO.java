/*
 * Carries the privilege settings of one stored procedure: three boolean flags and three optional
 * privilege objects. copy() duplicates the flags and copies each privilege object that is set,
 * leaving absent ones null in the result.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.util.clone.ICloneable;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

public class StoredProcedureConfigVO extends VDBObject implements ICloneable<StoredProcedureConfigVO> {

    protected static final long serialVersionUID = -5583562248425337102L;

    /**
     * The three flags start false, so a new object grants none of them until the setters run.
     */
    private boolean execute;

    private boolean write;

    private boolean metadata;

    /**
     * Null means no row privileges are attached; copy() checks for that before copying.
     */
    private RowPrivilegesVO rowPrivileges = null;

    private ColumnPrivilegesVO columnPrivileges = null;

    private CustomPrivilegesVO customPrivileges = null;

    public boolean isExecutePrivilege() {
        return execute;
    }

    public void setExecutePrivilege(boolean execute) {
        this.execute = execute;
    }

    public boolean isWritePrivilege() {
        return write;
    }

    public void setWritePrivilege(boolean write) {
        this.write = write;
    }

    public boolean isMetadataPrivilege() {
        return metadata;
    }

    public void setMetadataPrivilege(boolean metadata) {
        this.metadata = metadata;
    }

    public RowPrivilegesVO getRowPrivileges() {
        return rowPrivileges;
    }

    public void setRowPrivileges(RowPrivilegesVO rowPrivileges) {
        this.rowPrivileges = rowPrivileges;
    }

    public ColumnPrivilegesVO getColumnPrivileges() {
        return columnPrivileges;
    }

    public void setColumnPrivileges(ColumnPrivilegesVO columnPrivileges) {
        this.columnPrivileges = columnPrivileges;
    }

    public CustomPrivilegesVO getCustomPrivileges() {
        return customPrivileges;
    }

    public void setCustomPrivileges(CustomPrivilegesVO customPrivileges) {
        this.customPrivileges = customPrivileges;
    }

    @Override
    public String toString() {
        // Only the three flags are printed; the name and the privilege objects are left out.
        return "METADATA: " + this.isMetadataPrivilege() + " EXECUTE: " + this.isExecutePrivilege() + " WRITE: "
                + isWritePrivilege();
    }

    @Override
    public StoredProcedureConfigVO copy() {
        StoredProcedureConfigVO ret = new StoredProcedureConfigVO();
        ret.setName(getName());
        ret.setExecutePrivilege(this.isExecutePrivilege());
        ret.setWritePrivilege(this.isWritePrivilege());
        ret.setMetadataPrivilege(this.isMetadataPrivilege());

        if (this.getColumnPrivileges() != null) {
            ret.setColumnPrivileges(this.getColumnPrivileges().copy());
        }
        if (this.getRowPrivileges() != null) {
            ret.setRowPrivileges(this.getRowPrivileges().copy());
        }
        if (this.getCustomPrivileges() != null) {
            ret.setCustomPrivileges(this.getCustomPrivileges().copy());
        }

        return ret;
    }

}
