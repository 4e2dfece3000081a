/*
 * Holds the elements of an array literal in its own list, filled once from the constructor
 * argument. copy builds a new array literal from copies of the elements, and accept sends the
 * visitor to visite(ArrayLiteralVO) without visiting the elements.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.visitor.FunctionVisitor;

import java.util.ArrayList;
import java.util.List;

/**
 * An array literal: { literal, ... }.
 */
public class ArrayLiteralVO extends LiteralVO {

    protected static final long serialVersionUID = -7829133587716043318L;

    private final List<LiteralVO> values = new ArrayList<>();

    public ArrayLiteralVO(final List<? extends LiteralVO> values) {
        // The argument must not be null; its elements are added to this object's list, so later
        // changes to the argument do not reach this literal.
        this.values.addAll(values);
    }

    /**
     * @return the elements, the internal list itself
     */
    public List<LiteralVO> getValues() {
        return this.values;
    }

    @Override
    public void accept(final FunctionVisitor visitor) {
        visitor.visite(this);
    }

    @Override
    public FunctionParameterVO copy() {
        final List<LiteralVO> copies = new ArrayList<>(this.values.size());
        // Each element's copy is cast back to LiteralVO, which holds for the literal classes here,
        // since each of their copy methods returns its own class.
        this.values.forEach(value -> copies.add((LiteralVO) value.copy()));
        return new ArrayLiteralVO(copies);
    }

    @Override
    public String toString() {
        // Elements 1 and 'a' give "{[1, 'a']}", the square brackets coming from the list's own
        // toString.
        return "{" + this.values + "}";
    }
}
