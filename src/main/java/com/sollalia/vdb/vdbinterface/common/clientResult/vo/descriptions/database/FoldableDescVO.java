/*
 * Gives every listed element a name from VDBObject, an optional folder id, and one toString shared
 * by all its subclasses.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * Base of the short descriptions of the elements a database lists (views, wrappers, data sources,
 * ...): an element by its name, in the folder given by its folder id (null at the top level).
 */
public abstract class FoldableDescVO extends VDBObject {

    protected static final long serialVersionUID = 7129375411406640651L;

    /**
     * Boxed so that null is possible; unboxing a null into an int would throw
     * NullPointerException.
     */
    private Integer folderId;

    /**
     * @return the id of the folder holding the element, null at the top level
     */
    public Integer getFolderId() {
        return this.folderId;
    }

    @Override
    public String toString() {
        return "name: " + this.getName();
    }
}
