/*
 * Root of the expression tree. Each subclass fixes its type code, sends itself to its own visitor
 * overload and makes copies that can be changed freely. getType returns 0 for FunctionVO and all
 * its subclasses, and 2 for every LiteralVO subclass.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.visitor.FunctionVisitor;

/**
 * Base of the expressions that a function, a condition or a projection is made of: functions,
 * fields and literals. {@link #getType()} tells the three kinds apart.
 */
public abstract class FunctionParameterVO extends VDBObject {

    protected static final long serialVersionUID = -8339215092387251703L;

    /**
     * @return 0 for a function, 1 for a field, 2 for a literal
     */
    public abstract int getType();

    /**
     * Hands this expression to the visitor method for its own class.
     */
    public abstract void accept(FunctionVisitor visitor);

    /**
     * @return a copy of this expression that can be changed without changing this one
     */
    public abstract FunctionParameterVO copy();
}
