/*
 * Pairs an expression with a sort code; the two is-methods compare the code with the constants,
 * and copy and toString rely on them.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function;

import java.io.Serializable;

/**
 * One key of an ORDER BY clause: an expression and its direction, which may be left unstated.
 */
public class OrderByFieldVO implements Serializable {

    protected static final long serialVersionUID = -4375286590740931826L;

    public static final int ASCENDING_SORT = 1;
    public static final int DESCENDING_SORT = 2;

    private final FunctionParameterVO expressionVO;
    /**
     * Any value other than the two constants, such as 0, makes both isAscendingSort and
     * isDescendingSort return false.
     */
    private final int sort;

    /**
     * @param sort {@link #ASCENDING_SORT}, {@link #DESCENDING_SORT} or 0 for none
     */
    public OrderByFieldVO(final FunctionParameterVO expressionVO, final int sort) {
        this.expressionVO = expressionVO;
        this.sort = sort;
    }

    public FunctionParameterVO getExpressionVO() {
        return this.expressionVO;
    }

    public boolean isAscendingSort() {
        return this.sort == ASCENDING_SORT;
    }

    public boolean isDescendingSort() {
        return this.sort == DESCENDING_SORT;
    }

    /**
     * @return a copy holding a copy of the expression
     */
    public OrderByFieldVO copy() {
        // The expression must not be null, because its copy is taken; the sort code is copied
        // unchanged.
        return new OrderByFieldVO(this.expressionVO.copy(), this.sort);
    }

    @Override
    public String toString() {
        // Expression x with code 2 gives "x DESC"; with code 0 it gives just "x".
        return this.expressionVO + (this.isAscendingSort() ? " ASC" : this.isDescendingSort() ? " DESC" : "");
    }
}
