/*
 * A named VDBObject with metadata and write flags and no setters here. copy rebuilds the name and
 * both flags in a new instance.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.util.clone.ICloneable;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * Privilege flags of a user or role on a widget, by the widget's name.
 */
public class WidgetConfigVO extends VDBObject implements ICloneable<WidgetConfigVO> {

    protected static final long serialVersionUID = -8330129785937650129L;

    private boolean metadata;
    private boolean write;

    public boolean isMetadataPrivilege() {
        return this.metadata;
    }

    public boolean isWritePrivilege() {
        return this.write;
    }

    @Override
    public WidgetConfigVO copy() {
        final WidgetConfigVO copy = new WidgetConfigVO();
        copy.setName(this.getName());
        copy.metadata = this.metadata;
        copy.write = this.write;
        return copy;
    }

    @Override
    public String toString() {
        // Leaves out the widget's name. A fresh instance prints METADATA: false WRITE: false,
        // since both flags default to false.
        return "METADATA: " + this.metadata + " WRITE: " + this.write;
    }
}
