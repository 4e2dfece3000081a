/*
 * Carries the outcome of a data-changing statement: a row count, an optional array of
 * per-statement batch counts, optional generated keys, and one of three query-type codes. The
 * constructors chain from the fullest down, so type, count and batch array are set in one place.
 * toString prints the count and, only for the insert and update codes, the keys.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

public class AffectedRowsVO extends VDBObject {
    protected static final long serialVersionUID = -7657212793836947632L;

    /**
     * Codes for the type field. toString branches on them, and any other value, DELETE_QUERY
     * included, prints only the row-count line.
     */
    public static final int INSERT_QUERY = 0;
    public static final int UPDATE_QUERY = 1;
    public static final int DELETE_QUERY = 2;

    private int type = 0;
    private long affectedRows = 0;
    private int[] batchResult;
    private GeneratedKeysVO generatedKeysVO;

    /**
     * Hands the three common fields to the next constructor before setting the keys, so every
     * other constructor path leaves the keys null.
     */
    public AffectedRowsVO(int type, long affectedRows, int[] batchResult, GeneratedKeysVO generatedKeysVO) {
        this(type, affectedRows, batchResult);
        this.generatedKeysVO = generatedKeysVO;
    }

    public AffectedRowsVO(int type, long affectedRows, int[] batchResult) {
        this.type = type;
        this.affectedRows = affectedRows;
        this.batchResult = batchResult;
    }

    public AffectedRowsVO(int type, long affectedRows) {
        // Passes a null batch array, so getBatchResult returns null for objects built this way.
        this(type, affectedRows, null);
    }

    public long getAffectedRows() {
        return affectedRows;
    }

    /**
     * Returns the held array reference itself, so a caller's changes to it show through this
     * object.
     */
    public int[] getBatchResult() {
        return batchResult;
    }

    public GeneratedKeysVO getGeneratedKeysVO() {
        return generatedKeysVO;
    }

    @Override
    public String toString() {
        // Example: INSERT_QUERY, 3 rows and non-empty keys gives "3 rows affected.\n", then
        // "\nGenerated keys:\n", then the keys' own text.
        StringBuilder sb = new StringBuilder();
        sb.append(affectedRows + " rows affected.\n");
        switch (type) {
            case INSERT_QUERY:
                if (generatedKeysVO != null && !generatedKeysVO.isEmpty()) {
                    sb.append("\nGenerated keys:\n");
                    sb.append(generatedKeysVO.toString());
                }
                break;
            case UPDATE_QUERY:
                if (generatedKeysVO != null && !generatedKeysVO.isEmpty()) {
                    sb.append("\nGenerated keys:\n ");
                    sb.append(generatedKeysVO.toString());
                }
                break;
        }
        return sb.toString();
    }
}
