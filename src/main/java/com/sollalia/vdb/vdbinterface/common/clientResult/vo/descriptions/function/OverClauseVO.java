/*
 * Holds the partition expressions, order keys and window of an analytic call. All three are fixed
 * at construction and read through getters. The lists are kept as passed in, not copied, so the
 * caller and this object share them until copy builds independent lists.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The OVER part of an analytic function: PARTITION BY expressions, ORDER BY keys and an optional
 * window (frame) clause.
 */
public class OverClauseVO implements Serializable {

    protected static final long serialVersionUID = 2812474012376613305L;

    private final List<FunctionParameterVO> queryPartitionClause;
    private final List<OrderByFieldVO> groupByClause;
    private final WindowClauseVO window;

    public OverClauseVO(final List<FunctionParameterVO> queryPartitionClause, final List<OrderByFieldVO> groupByClause,
            final WindowClauseVO window) {
        this.queryPartitionClause = queryPartitionClause;
        this.groupByClause = groupByClause;
        this.window = window;
    }

    /**
     * @return the PARTITION BY expressions, possibly null or empty
     */
    public List<FunctionParameterVO> getQueryPartitionClause() {
        return this.queryPartitionClause;
    }

    /**
     * @return the ORDER BY keys, possibly null or empty
     */
    public List<OrderByFieldVO> getGroupByClause() {
        return this.groupByClause;
    }

    /**
     * @return the window clause, or null when there is none
     */
    public WindowClauseVO getWindow() {
        return this.window;
    }

    /**
     * @return a copy holding copies of the expressions; the window clause cannot change and is shared
     */
    public OverClauseVO copy() {
        // A null list stays null in the copy instead of becoming empty, so readers can still tell
        // an absent clause from an empty one.
        List<FunctionParameterVO> partitions = null;
        if (this.queryPartitionClause != null) {
            partitions = new ArrayList<>();
            for (final FunctionParameterVO partition : this.queryPartitionClause) {
                // Each element is copied through its own copy method, so the elements must not be
                // null.
                partitions.add(partition.copy());
            }
        }
        List<OrderByFieldVO> orderBy = null;
        if (this.groupByClause != null) {
            // The new list keeps the original order of the keys, which decides the sort order.
            orderBy = new ArrayList<>();
            for (final OrderByFieldVO key : this.groupByClause) {
                orderBy.add(key.copy());
            }
        }
        return new OverClauseVO(partitions, orderBy, this.window);
    }
}
