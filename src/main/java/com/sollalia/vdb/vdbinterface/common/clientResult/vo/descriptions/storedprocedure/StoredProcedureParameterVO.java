/*
 * Describes one stored procedure parameter with an immutable type and direction; the name goes
 * through the base class setter.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;

/**
 * A parameter of a stored procedure: its name, type and direction.
 */
public class StoredProcedureParameterVO extends VDBObject {

    protected static final long serialVersionUID = -3116606283616497009L;

    /**
     * Direction of a parameter.
     */
    public enum Direction {
        IN, OUT, INOUT
    }

    private final TypeVO type;
    private final Direction direction;

    public StoredProcedureParameterVO(final String name, final TypeVO type, final Direction direction) {
        // The name is kept by the base class, so it is set through its setter rather than a field
        // here.
        this.setName(name);
        this.type = type;
        this.direction = direction;
    }

    public TypeVO getType() {
        return this.type;
    }

    public Direction getDirection() {
        return this.direction;
    }

    @Override
    public String toString() {
        // Prints name, type name and direction separated by spaces, e.g. "id int IN"; a null type
        // or direction shows as null.
        return this.getName() + " " + (this.type == null ? null : this.type.getName()) + " " + this.direction;
    }
}
