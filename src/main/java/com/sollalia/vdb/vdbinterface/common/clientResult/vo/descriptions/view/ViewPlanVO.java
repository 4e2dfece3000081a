/*
 * Holds the three integer codes of a sub-select plan, read through getters only. With no setters
 * here, each field starts at 0, which by the codes above means ANY method, no parallel threads and
 * ANY order.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import java.io.Serializable;

/**
 * The plan asked for a sub-select (its SUBQUERYPLAN context): the method (0 ANY, 1 HASH, 2 NESTED,
 * 3 MERGE), the number of parallel threads of a nested method and the order (0 ANY, 1 ORDERED,
 * 2 REVERSEORDER).
 */
public class ViewPlanVO implements Serializable {

    protected static final long serialVersionUID = 4457231982365027146L;

    private int methodType;
    private int nestedParallelNumber;
    private int orderType;

    public int getMethodType() {
        return this.methodType;
    }

    public int getNestedParallelNumber() {
        return this.nestedParallelNumber;
    }

    public int getOrderType() {
        return this.orderType;
    }
}
