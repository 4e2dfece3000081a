/*
 * Describes a join between two views. It adds to the binary view an alias per operand, an ON
 * condition, USING fields, a natural flag and the integer codes for join type, method, order and
 * nested parallelism. The codes come from ViewExecutionPlanVO, and toString turns the join type
 * back into text through that class.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;

import java.util.List;

/**
 * A join view over two views. The join type is 0 inner, 1 left outer, 2 right outer, 3 full
 * outer, 4 cross or 5 a comma list; the method and order take the codes of
 * {@link ViewExecutionPlanVO} and start as ANY. The rows are matched by the join condition or,
 * without one, by the using fields.
 */
public class JoinViewVO extends BinaryViewVO {

    protected static final long serialVersionUID = 5540951337150428913L;

    private String firstAlias;
    private String secondAlias;
    private ConditionVO joinCondition;
    private List<FieldVO> usingFields;
    private boolean naturalJoin;
    /**
     * Without a call to setJoinType the join is inner. The method and order start as ANY, and the
     * parallel number starts at 0.
     */
    private int joinType = ViewExecutionPlanVO.INNER_TYPE;
    private int methodType = ViewExecutionPlanVO.ANY_METHOD;
    private int orderType = ViewExecutionPlanVO.ANY_ORDER;
    private int nestedParallelNumber;

    @Override
    public ViewWrapperVO.ViewType getViewType() {
        return ViewWrapperVO.ViewType.JOIN;
    }

    /**
     * Sets both views with their aliases (null for none).
     */
    public void setTableWrappers(final ViewWrapperVO firstTable, final String firstAlias, final ViewWrapperVO secondTable,
            final String secondAlias) {
        // The wrappers go through the inherited setter first, so the base table and sub-view lists
        // see the same two views that the aliases name.
        setTableWrappers(firstTable, secondTable);
        this.firstAlias = firstAlias;
        this.secondAlias = secondAlias;
    }

    public String getFirstAlias() {
        return this.firstAlias;
    }

    public String getSecondAlias() {
        return this.secondAlias;
    }

    /**
     * @return the ON condition, or null
     */
    public ConditionVO getJoinCondition() {
        return this.joinCondition;
    }

    public void setJoinCondition(final ConditionVO joinCondition) {
        this.joinCondition = joinCondition;
    }

    /**
     * @return the fields of the USING clause, or null when there is none
     */
    public List<FieldVO> getUsingFields() {
        return this.usingFields;
    }

    /**
     * Defaults to false, so a join is not natural unless this flag is set.
     */
    public boolean isNaturalJoin() {
        return this.naturalJoin;
    }

    public int getJoinType() {
        return this.joinType;
    }

    /**
     * The value is stored unchecked; any int is accepted, even outside the codes 0 to 5.
     */
    public void setJoinType(final int joinType) {
        this.joinType = joinType;
    }

    public int getMethodType() {
        return this.methodType;
    }

    public int getOrderType() {
        return this.orderType;
    }

    /**
     * @return the number of parallel threads of a nested join, 0 when it is not parallel
     */
    public int getNestedParallelNumber() {
        return this.nestedParallelNumber;
    }

    @Override
    public String toString() {
        // The alias line prints "null" for a missing alias. The last line is the join type text,
        // then " ON ", then the condition's text, or "null" when there is no condition.
        return super.toString() + "aliases: " + this.firstAlias + ", " + this.secondAlias + "\n"
                + ViewExecutionPlanVO.getStringJoinType(this.joinType) + " ON " + this.joinCondition + "\n";
    }
}
