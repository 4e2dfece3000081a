package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function;

import java.io.Serializable;

/**
 * The window (frame) clause of an analytic function: ROWS or RANGE, then either a single bound or
 * BETWEEN a preceding bound AND a following bound.
 */
public class WindowClauseVO implements Serializable {

    protected static final long serialVersionUID = -1781474779117046232L;

    private final boolean range;
    private final WindowBoundClauseVO preceding;
    private final WindowBoundClauseVO following;

    /**
     * @param range true for RANGE, false for ROWS
     * @param following the second bound of BETWEEN, or null for a frame with a single bound
     */
    public WindowClauseVO(final boolean range, final WindowBoundClauseVO preceding, final WindowBoundClauseVO following) {
        this.range = range;
        this.preceding = preceding;
        this.following = following;
    }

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
