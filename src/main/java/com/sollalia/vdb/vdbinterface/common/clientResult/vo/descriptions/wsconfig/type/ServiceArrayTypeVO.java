/*
 * Models an array as a ServiceTypeVO with no entries of its own, wrapping the type of each
 * element.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.type;

import java.util.Collections;
import java.util.Objects;

/**
 * A return type that is an array of registers.
 */
public class ServiceArrayTypeVO extends ServiceTypeVO {

    protected static final long serialVersionUID = -3869436590946103658L;

    private final ServiceTypeVO arrayRegister;

    public ServiceArrayTypeVO(final ServiceTypeVO arrayRegister) {
        // The empty map leaves every array with no entries, which is why hashCode can use only the
        // element type.
        super(Collections.emptyMap());
        this.arrayRegister = arrayRegister;
    }

    /**
     * @return the type of the elements of the array
     */
    public ServiceTypeVO getArrayRegister() {
        return this.arrayRegister;
    }

    @Override
    public boolean equals(final Object o) {
        // The base equals already demands the exact same class, so the cast here cannot fail.
        return super.equals(o) && Objects.equals(this.arrayRegister, ((ServiceArrayTypeVO) o).arrayRegister);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.arrayRegister);
    }

    @Override
    public String toString() {
        return "array of " + this.arrayRegister;
    }
}
