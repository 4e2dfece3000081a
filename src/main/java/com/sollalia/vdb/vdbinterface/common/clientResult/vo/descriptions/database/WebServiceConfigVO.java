/*
 * Two privilege flags attached to a named VDBObject. The flags have no setters here, and copy
 * carries the name and both flags into a new instance.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.util.clone.ICloneable;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * Privilege flags of a user or role on a web service, by the web service's name.
 */
public class WebServiceConfigVO extends VDBObject implements ICloneable<WebServiceConfigVO> {

    protected static final long serialVersionUID = 5215935717925384617L;

    private boolean metadata;
    private boolean write;

    public boolean isMetadataPrivilege() {
        return this.metadata;
    }

    public boolean isWritePrivilege() {
        return this.write;
    }

    @Override
    public WebServiceConfigVO copy() {
        final WebServiceConfigVO copy = new WebServiceConfigVO();
        // The name is set through the inherited setter and the flags are copied field by field.
        // toString shows only the flags, for example METADATA: false WRITE: false.
        copy.setName(this.getName());
        copy.metadata = this.metadata;
        copy.write = this.write;
        return copy;
    }

    @Override
    public String toString() {
        return "METADATA: " + this.metadata + " WRITE: " + this.write;
    }
}
