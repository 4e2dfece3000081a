/*
 * Describes an operation's result as a fixed ServiceTypeVO plus an optional map from element path
 * to ServiceParameterMappings. The map starts as null and is replaced whole through
 * setRenameMappings; copy, equals and hashCode all cover both fields.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.type.ServiceTypeVO;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * What a web service operation returns: its type and the renames of the returned elements, by
 * path (e.g. "/customer/address").
 */
public class ServiceReturnVO implements Serializable {

    protected static final long serialVersionUID = -1417591717307683960L;

    private final ServiceTypeVO returnType;
    private Map<String, ServiceParameterMappings> renameMappings;

    public ServiceReturnVO(final ServiceTypeVO returnType) {
        this.returnType = returnType;
    }

    public ServiceTypeVO getReturnType() {
        return this.returnType;
    }

    /**
     * @return the renames by path, or null when there are none
     */
    public Map<String, ServiceParameterMappings> getRenameMappings() {
        return this.renameMappings;
    }

    public void setRenameMappings(final Map<String, ServiceParameterMappings> renameMappings) {
        // Stores the caller's map itself, so later changes to that map show through this object.
        this.renameMappings = renameMappings;
    }

    /**
     * @return a copy with its own rename map; the type and the mappings are shared
     */
    public ServiceReturnVO copy() {
        final ServiceReturnVO copy = new ServiceReturnVO(this.returnType);
        // A null map stays null. Otherwise the LinkedHashMap keeps the source order, and adding or
        // removing paths on one object leaves the other alone, while edits to a shared
        // ServiceParameterMappings show in both.
        copy.renameMappings = this.renameMappings == null ? null : new LinkedHashMap<>(this.renameMappings);
        return copy;
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof ServiceReturnVO)) {
            return false;
        }
        final ServiceReturnVO other = (ServiceReturnVO) o;
        // A null map and an empty map are not equal here.
        return Objects.equals(this.returnType, other.returnType) && Objects.equals(this.renameMappings, other.renameMappings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.returnType, this.renameMappings);
    }

    @Override
    public String toString() {
        return "return: " + this.returnType;
    }
}
