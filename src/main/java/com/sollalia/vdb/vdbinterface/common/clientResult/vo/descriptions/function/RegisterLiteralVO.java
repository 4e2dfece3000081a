/*
 * Holds the field values of a row literal in its own list, filled from the constructor. copy
 * builds a new row literal from copies of the fields, and accept sends the visitor to
 * visite(RegisterLiteralVO) without visiting the fields.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.visitor.FunctionVisitor;

import java.util.ArrayList;
import java.util.List;

/**
 * A register (row) literal: ROW( literal, ... ).
 */
public class RegisterLiteralVO extends LiteralVO {

    protected static final long serialVersionUID = 1347012633468016395L;

    private final List<LiteralVO> fields = new ArrayList<>();

    public RegisterLiteralVO(final List<? extends LiteralVO> fields) {
        // The argument must not be null; its elements are added to this list, so later changes to
        // the argument do not reach this literal.
        this.fields.addAll(fields);
    }

    /**
     * @return the field values, the internal list itself
     */
    public List<LiteralVO> getFields() {
        return this.fields;
    }

    @Override
    public void accept(final FunctionVisitor visitor) {
        visitor.visite(this);
    }

    @Override
    public FunctionParameterVO copy() {
        final List<LiteralVO> copies = new ArrayList<>(this.fields.size());
        this.fields.forEach(field -> copies.add((LiteralVO) field.copy()));
        return new RegisterLiteralVO(copies);
    }

    @Override
    public String toString() {
        // Fields 1 and 'a' give "ROW[1, 'a']".
        return "ROW" + this.fields;
    }
}
