/*
 * Three privilege flags attached to a named VDBObject. Only the metadata flag has a setter here.
 * copy puts the name and all three flags into a fresh instance.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.util.clone.ICloneable;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * Privilege flags of a user or role on a data source, by the data source's name.
 */
public class DataSourceConfigVO extends VDBObject implements ICloneable<DataSourceConfigVO> {

    protected static final long serialVersionUID = -2717411316434311460L;

    private boolean metadata;
    private boolean execute;
    private boolean write;

    public boolean isMetadataPrivilege() {
        return this.metadata;
    }

    public void setMetadataPrivilege(final boolean metadata) {
        this.metadata = metadata;
    }

    public boolean isExecutePrivilege() {
        return this.execute;
    }

    public boolean isWritePrivilege() {
        return this.write;
    }

    @Override
    public DataSourceConfigVO copy() {
        final DataSourceConfigVO copy = new DataSourceConfigVO();
        // The name goes through setName because it is held by VDBObject; the flags are private
        // here and copied directly.
        copy.setName(this.getName());
        copy.metadata = this.metadata;
        copy.execute = this.execute;
        copy.write = this.write;
        return copy;
    }

    @Override
    public String toString() {
        // Prints the flags only, not the name, for example METADATA: true EXECUTE: false WRITE:
        // false.
        return "METADATA: " + this.metadata + " EXECUTE: " + this.execute + " WRITE: " + this.write;
    }
}
