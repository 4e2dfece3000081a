/*
 * Groups the expressions of one function parameter in a list owned by this object. addValue
 * appends to it, copy rebuilds it with copies, and accept hands the group itself, not its
 * elements, to the visitor.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.visitor.FunctionVisitor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One parameter of a {@link FunctionVO}: usually a single expression, or a list of expressions
 * (written in brackets) when the parameter takes several values.
 */
public class FunctionParameterValueVO implements Serializable {

    protected static final long serialVersionUID = -1196271622553406237L;

    private final List<FunctionParameterVO> values = new ArrayList<>();

    public FunctionParameterValueVO() {
    }

    /**
     * @return the expressions of this parameter, the internal list itself
     */
    public List<FunctionParameterVO> getValues() {
        return this.values;
    }

    public void addValue(final FunctionParameterVO value) {
        this.values.add(value);
    }

    public void accept(final FunctionVisitor visitor) {
        visitor.visite(this);
    }

    /**
     * @return a copy holding copies of the expressions
     */
    public FunctionParameterValueVO copy() {
        final FunctionParameterValueVO copy = new FunctionParameterValueVO();
        for (final FunctionParameterVO value : this.values) {
            // Null entries stay null in the copy, so positions line up with the original.
            copy.addValue(value == null ? null : value.copy());
        }
        return copy;
    }

    @Override
    public String toString() {
        // One expression prints alone, such as "x", and a single null prints as "null"; an empty
        // group or several expressions print as a list, such as "[]" or "[a, b]".
        return this.values.size() == 1 ? String.valueOf(this.values.get(0)) : this.values.toString();
    }
}
