/*
 * Wraps one condition string, which is final and set only by the constructor. copy returns a new
 * instance that shares that immutable String.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.util.clone.ICloneable;

import java.io.Serializable;

/**
 * A row restriction condition whose rows are masked instead of hidden.
 */
public class ColumnMaskingsVO implements Serializable, ICloneable<ColumnMaskingsVO> {

    protected static final long serialVersionUID = 3870296001813386213L;

    private final String condition;

    public ColumnMaskingsVO(final String condition) {
        this.condition = condition;
    }

    public String getCondition() {
        return this.condition;
    }

    @Override
    public ColumnMaskingsVO copy() {
        return new ColumnMaskingsVO(this.condition);
    }

    @Override
    public String toString() {
        // Appends the keyword to the raw condition, for example a > 1 MASKING. A null condition
        // prints as null MASKING.
        return this.condition + " MASKING";
    }
}
