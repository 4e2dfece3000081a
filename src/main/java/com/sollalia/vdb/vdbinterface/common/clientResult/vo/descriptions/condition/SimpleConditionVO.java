/*
 * Leaf of the condition tree: a comparison, or a bare boolean expression. Its fields are final and
 * set once by the constructors. Visitors reach it through accept, which passes it to the visite
 * overload for this class. copy rebuilds the leaf from copies of its operands.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.visitor.ConditionVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;

import java.util.ArrayList;
import java.util.List;

/**
 * A comparison: a left expression, an operator (e.g. "=", "like", "in", "between", "isnull") and
 * the right expressions it takes, or a boolean value expression made of the left side alone.
 */
public class SimpleConditionVO extends ConditionVO {

    protected static final long serialVersionUID = 7987104939565313651L;

    private final FunctionParameterVO left;
    private final String operatorName;
    private final List<FunctionParameterVO> rigths;
    private final boolean booleanValueExpr;

    public SimpleConditionVO(final FunctionParameterVO left, final String operatorName, final List<FunctionParameterVO> rigths) {
        // Sets booleanValueExpr to false, so building a bare boolean expression needs the
        // four-argument constructor.
        this(left, operatorName, rigths, false);
    }

    /**
     * @param booleanValueExpr true when the condition is only its left expression (a boolean value)
     */
    public SimpleConditionVO(final FunctionParameterVO left, final String operatorName, final List<FunctionParameterVO> rigths,
            final boolean booleanValueExpr) {
        this.left = left;
        this.operatorName = operatorName;
        // Copies the caller's list so that later changes to it do not reach this condition. A null
        // list stays null rather than becoming an empty list, so getRigths can tell "no right
        // side" from "empty right side".
        this.rigths = rigths == null ? null : new ArrayList<>(rigths);
        this.booleanValueExpr = booleanValueExpr;
    }

    public FunctionParameterVO getLeft() {
        return this.left;
    }

    public String getOperatorName() {
        return this.operatorName;
    }

    /**
     * @return the right expressions, the internal list itself; null when the operator takes none
     */
    public List<FunctionParameterVO> getRigths() {
        return this.rigths;
    }

    public boolean isBooleanValueExpr() {
        return this.booleanValueExpr;
    }

    @Override
    public void accept(final ConditionVisitor visitor) {
        // Because this has the static type SimpleConditionVO, the compiler picks
        // visite(SimpleConditionVO) here.
        visitor.visite(this);
    }

    @Override
    public ConditionVO copy() {
        List<FunctionParameterVO> copies = null;
        if (this.rigths != null) {
            copies = new ArrayList<>(this.rigths.size());
            for (final FunctionParameterVO right : this.rigths) {
                copies.add(right.copy());
            }
        }
        // left is copied without a null check, so copy needs a non-null left. The constructor then
        // copies the list of copies once more.
        return new SimpleConditionVO(this.left.copy(), this.operatorName, copies, this.booleanValueExpr);
    }
}
