/*
 * Roots the wrapper properties hierarchy: it makes every kind serializable and requires each one
 * to implement accept, which drives the double dispatch into WrapperPropertiesVisitor.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.WrapperPropertiesVisitor;

import java.io.Serializable;

/**
 * Base of what a wrapper plan sent to its wrapper: the properties of a select, insert, update or
 * delete.
 */
public abstract class WrapperPropertiesVO implements Serializable {

    /**
     * Versions only this class within the serialized form, since each subclass declares its own
     * value.
     */
    protected static final long serialVersionUID = -7781307360593386146L;

    /**
     * Calls the visitor's overload for the concrete kind of properties.
     *
     * @param visitor the visitor
     */
    public abstract void accept(WrapperPropertiesVisitor visitor);
}
