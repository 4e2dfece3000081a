/*
 * Base of the steps that reach into a compound value. Unlike FunctionParameterVO it declares no
 * copy, and its subclasses choose their visitor overload through accept.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.visitor.FunctionVisitor;

/**
 * One step of a field access into a compound value: a register member by name
 * ({@link SubFieldNameVO}, type 1) or an array element by index ({@link SubFieldIndexVO}, type 0).
 */
public abstract class SubFieldVO extends VDBObject {

    protected static final long serialVersionUID = 3978428417935685172L;

    /**
     * @return 0 for an index, 1 for a name
     */
    public abstract int getType();

    /**
     * Each subclass must override this to call visite with its own class, because the visitor has
     * one method for each kind of step.
     */
    public abstract void accept(FunctionVisitor visitor);
}
