/*
 * Walks an expression tree as a FunctionVisitor and writes one view name into every FieldVO it
 * reaches, changing the nodes in place. The walk starts when accept is called on a node. A
 * FunctionVO forwards the visitor to each of its parameter values, and each
 * FunctionParameterValueVO forwards it to each non-null value. A field takes the name, and every
 * other node kind ends the walk on its branch.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.visitor;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.ArrayLiteralVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.BooleanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.NumberVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.RegisterLiteralVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SimpleLiteralVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SubFieldIndexVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SubFieldNameVO;

/**
 * Sets the given view name on every field of an expression, walking down through function
 * parameters. Literals and sub-fields are left as they are.
 */
public class SetFieldViewNameVisitor implements FunctionVisitor {

    /**
     * Held for the whole walk, so one instance can be reused on several trees; a null name is
     * written as given.
     */
    private final String viewName;

    public SetFieldViewNameVisitor(final String viewName) {
        this.viewName = viewName;
    }

    @Override
    public void visite(final FunctionVO vo) {
        for (final FunctionParameterValueVO parameter : vo.getParameters()) {
            parameter.accept(this);
        }
    }

    @Override
    public void visite(final FunctionParameterValueVO vo) {
        for (final FunctionParameterVO value : vo.getValues()) {
            // Null entries among the values are skipped, because calling accept on them would
            // throw a NullPointerException.
            if (value != null) {
                value.accept(this);
            }
        }
    }

    @Override
    public void visite(final FieldVO vo) {
        // Overwrites any view name the field already had, and the walk does not go further from
        // the field.
        vo.setViewName(this.viewName);
    }

    /**
     * Sub-field nodes are left unchanged, and nothing below them is visited by this visitor.
     */
    @Override
    public void visite(final SubFieldIndexVO vo) {
    }

    @Override
    public void visite(final SubFieldNameVO vo) {
    }

    /**
     * Literal kinds, including array literals, end the walk, so nothing nested in a literal is
     * visited.
     */
    @Override
    public void visite(final SimpleLiteralVO vo) {
    }

    @Override
    public void visite(final NumberVO vo) {
    }

    @Override
    public void visite(final BooleanVO vo) {
    }

    @Override
    public void visite(final RegisterLiteralVO vo) {
    }

    @Override
    public void visite(final ArrayLiteralVO vo) {
    }
}
