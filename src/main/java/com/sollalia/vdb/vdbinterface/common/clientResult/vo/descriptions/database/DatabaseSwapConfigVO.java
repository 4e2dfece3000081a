/*
 * Holds a database's swap settings and size limits, each behind a getter with no setter here.
 * toString summarizes them on one line.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import java.io.Serializable;

/**
 * Memory settings of a database: whether intermediate results may be swapped to disk, the swap
 * sizes, and the largest result and query sizes (0 or less for no limit).
 */
public class DatabaseSwapConfigVO implements Serializable {

    protected static final long serialVersionUID = -5390541227370116373L;

    private boolean statusOn;
    private int maxMemorySize;
    private int maxBlockSize;
    private int maxResultSize;
    /**
     * Unset int fields read 0, which falls in the no-limit range for the result and query sizes.
     */
    private int maxQuerySize;

    public boolean isStatusOn() {
        return this.statusOn;
    }

    public int getMaxMemorySize() {
        return this.maxMemorySize;
    }

    public int getMaxBlockSize() {
        return this.maxBlockSize;
    }

    public int getMaxResultSize() {
        return this.maxResultSize;
    }

    public int getMaxQuerySize() {
        return this.maxQuerySize;
    }

    @Override
    public String toString() {
        // For example, an untouched instance prints SWAP OFF SWAPSIZE 0 SWAPBLOCKSIZE 0
        // MAXRESULTSIZE 0 MAXQUERYSIZE 0.
        return "SWAP " + (this.statusOn ? "ON" : "OFF") + " SWAPSIZE " + this.maxMemorySize + " SWAPBLOCKSIZE "
                + this.maxBlockSize + " MAXRESULTSIZE " + this.maxResultSize + " MAXQUERYSIZE " + this.maxQuerySize;
    }
}
