/*
 * Pairs a name, stored through VDBObject's setName, with the ServiceTypeVO that a service
 * operation returns. Equality, hashing and copying all work on these two values.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.type.ServiceTypeVO;

import java.util.Objects;

/**
 * A named type that the operations of a SOAP web service return.
 */
public class ServiceOutputTypeVO extends VDBObject {

    protected static final long serialVersionUID = 6224815932466419322L;

    private final ServiceTypeVO type;

    public ServiceOutputTypeVO(final String name, final ServiceTypeVO type) {
        this.setName(name);
        this.type = type;
    }

    public ServiceTypeVO getType() {
        return this.type;
    }

    /**
     * @return a copy of this output type, as the type the caller names; the type is shared
     */
    @SuppressWarnings("unchecked")
    public <T extends ServiceOutputTypeVO> T copy() {
        // Always builds a plain ServiceOutputTypeVO. Because the unchecked cast is erased, asking
        // for a subclass as T fails with ClassCastException at the caller's assignment, not here.
        return (T) new ServiceOutputTypeVO(this.getName(), this.type);
    }

    @Override
    public boolean equals(final Object o) {
        // Using instanceof lets a subclass instance equal this one when the name and type match.
        return o instanceof ServiceOutputTypeVO && Objects.equals(this.getName(), ((ServiceOutputTypeVO) o).getName())
                && Objects.equals(this.type, ((ServiceOutputTypeVO) o).type);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.getName(), this.type);
    }

    @Override
    public String toString() {
        return this.getName() + ": " + this.type;
    }
}
