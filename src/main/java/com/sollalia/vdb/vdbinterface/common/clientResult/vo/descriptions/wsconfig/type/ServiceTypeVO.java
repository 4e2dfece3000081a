/*
 * Holds an ordered map from entry name to TypeVO, copied in at construction, and compares two
 * types by their class and entries.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.type;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * The type a web service operation returns: a register of named entries, each with its type.
 */
public class ServiceTypeVO implements Serializable {

    protected static final long serialVersionUID = 2316716826150227473L;

    private final Map<String, TypeVO> entries = new LinkedHashMap<>();

    public ServiceTypeVO(final Map<String, TypeVO> entries) {
        // Copies the caller's entries, so later changes to that map do not reach this type; a null
        // map makes putAll throw NullPointerException.
        this.entries.putAll(entries);
    }

    /**
     * @return the entries in order, by name
     */
    public Set<Map.Entry<String, TypeVO>> getEntries() {
        // Returns the live entry set, so removing an entry through it changes this type.
        return this.entries.entrySet();
    }

    @Override
    public boolean equals(final Object o) {
        // Comparing exact classes keeps a plain type from equaling a ServiceArrayTypeVO; Map
        // equality ignores entry order.
        return o != null && o.getClass() == this.getClass() && this.entries.equals(((ServiceTypeVO) o).entries);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.entries);
    }

    @Override
    public String toString() {
        return this.entries.toString();
    }
}
