/*
 * Holds the kind of bound and its offset text; both are read through getters and have no setters
 * here.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function;

import java.io.Serializable;

/**
 * One bound of a window clause: UNBOUNDED PRECEDING/FOLLOWING, CURRENT ROW, or an offset of rows
 * (or of range) PRECEDING/FOLLOWING.
 */
public class WindowBoundClauseVO implements Serializable {

    protected static final long serialVersionUID = 3473325196522358436L;

    /**
     * The kinds of bound.
     */
    public enum Limit {
        UNBOUNDED_PRECEDING, UNBOUNDED_FOLLOWING, CURRENT_ROW, N_PRECEDING, N_FOLLOWING
    }

    private Limit limit;
    /**
     * Kept as the text it was written with, not parsed into a number.
     */
    private String offset;

    public Limit getLimit() {
        return this.limit;
    }

    public String getOffset() {
        return this.offset;
    }
}
