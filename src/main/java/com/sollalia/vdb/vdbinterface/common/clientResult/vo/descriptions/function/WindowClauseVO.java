/*
 * Holds the frame type and its one or two bounds, all read through getters only.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function;

import java.io.Serializable;

/**
 * The window (frame) clause of an analytic function: ROWS or RANGE, then either a single bound or
 * BETWEEN a preceding bound AND a following bound.
 */
public class WindowClauseVO implements Serializable {

    protected static final long serialVersionUID = -1781474779117046232L;

    /**
     * False stands for ROWS and true for RANGE; as a primitive it reads false, meaning ROWS, when
     * never set.
     */
    private boolean range;
    private WindowBoundClauseVO preceding;
    private WindowBoundClauseVO following;

    public boolean isRange() {
        return this.range;
    }

    public WindowBoundClauseVO getPreceding() {
        return this.preceding;
    }

    public WindowBoundClauseVO getFollowing() {
        return this.following;
    }
}
