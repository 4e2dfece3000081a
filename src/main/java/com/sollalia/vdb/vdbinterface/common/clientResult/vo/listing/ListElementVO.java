/*
 * Wraps one element name in a serializable value whose string form is the name itself, so printing
 * a list of them prints the names.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.listing;

import java.io.Serializable;

/**
 * One named entry of a {@link VDBObjectList}, for elements listed only by name.
 */
public class ListElementVO implements Serializable {

    protected static final long serialVersionUID = 2186436197312453104L;

    private final String name;

    public ListElementVO(final String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public String toString() {
        // A null name makes toString return null rather than the text "null".
        return this.name;
    }
}
