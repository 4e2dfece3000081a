/*
 * Carries the privilege settings of one view: six boolean flags and three optional privilege
 * objects that may be left null. The setters store values as given. copy() builds a new object by
 * copying the name and flags and calling copy() on each privilege object that is present.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.util.clone.ICloneable;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

public class ViewConfigVO extends VDBObject implements ICloneable<ViewConfigVO> {

    protected static final long serialVersionUID = 3257291339841681716L;

    /**
     * All six flags start false, so a new object grants none of these privileges until they are
     * set.
     */
    private boolean execute;

    private boolean write;

    private boolean insert;

    private boolean update;

    private boolean delete;

    private boolean metadata;

    /**
     * Row, column and custom privileges default to null, meaning none is attached; copy() skips
     * any that is null.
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

    public boolean isInsertPrivilege() {
        return insert;
    }

    public void setInsertPrivilege(boolean insert) {
        this.insert = insert;
    }

    public boolean isUpdatePrivilege() {
        return update;
    }

    public void setUpdatePrivilege(boolean update) {
        this.update = update;
    }

    public boolean isDeletePrivilege() {
        return delete;
    }

    public void setDeletePrivilege(boolean delete) {
        this.delete = delete;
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
        // Prints the six flags in a fixed order, starting with METADATA, and leaves out the name
        // and the privilege objects. For example, a new object prints "METADATA: false EXECUTE:
        // false WRITE: false INSERT: false UPDATE: false DELETE: false".
        return "METADATA: " + this.isMetadataPrivilege() + " EXECUTE: " + this.isExecutePrivilege() + " WRITE: "
                + isWritePrivilege()
                + " INSERT: " + this.isInsertPrivilege() + " UPDATE: " + this.isUpdatePrivilege() + " DELETE: "
                + this.isDeletePrivilege();
    }

    @Override
    public ViewConfigVO copy() {
        ViewConfigVO ret = new ViewConfigVO();
        ret.setName(getName());
        ret.setExecutePrivilege(this.isExecutePrivilege());
        ret.setWritePrivilege(this.isWritePrivilege());
        ret.setInsertPrivilege(this.isInsertPrivilege());
        ret.setUpdatePrivilege(this.isUpdatePrivilege());
        ret.setDeletePrivilege(this.isDeletePrivilege());
        ret.setMetadataPrivilege(this.isMetadataPrivilege());

        // Each privilege object is copied through its own copy() only when present, so a missing
        // one stays null rather than causing a call on null.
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
