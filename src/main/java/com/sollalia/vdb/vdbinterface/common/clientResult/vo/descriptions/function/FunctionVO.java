/*
 * A function call node: a name set through the inherited setter, a list of parameter groups, an
 * int modifier and an infix flag. Each subclass builds its copy by creating its own instance,
 * calling cloneValues, then copying its extra fields, so the copy keeps both the subclass and its
 * state.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.visitor.FunctionVisitor;

import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

/**
 * A function call: its name, its parameters and a modifier. Infix functions (operators such as
 * "+") are written between their parameters. Subclasses describe the calls that have their own
 * syntax (CASE, CAST-like literals, subqueries, analytic functions, ...).
 */
public class FunctionVO extends FunctionParameterVO {

    protected static final long serialVersionUID = 2593460463913513282L;

    public static final int NO_MODIFIER = 0;

    private List<FunctionParameterValueVO> parameters = new ArrayList<>();
    private int modifier = NO_MODIFIER;
    private boolean infixNotation = false;

    public FunctionVO() {
    }

    public FunctionVO(final String name, final List<FunctionParameterValueVO> parameters) {
        this.setName(name);
        // The list is copied, so later changes to the caller's list do not affect this call; a
        // null list throws NullPointerException.
        this.parameters = new ArrayList<>(parameters);
    }

    @Override
    public int getType() {
        return 0;
    }

    /**
     * @return the parameters, the internal list itself
     */
    public List<FunctionParameterValueVO> getParameters() {
        return this.parameters;
    }

    /**
     * @return 1 for ALL, 2 for DISTINCT, 3 for ANY or {@link #NO_MODIFIER}
     */
    public int getModifier() {
        return this.modifier;
    }

    public boolean isInfixNotation() {
        return this.infixNotation;
    }

    @Override
    public void accept(final FunctionVisitor visitor) {
        visitor.visite(this);
    }

    @Override
    public FunctionParameterVO copy() {
        // Builds a plain FunctionVO, so a subclass that did not override copy would lose its class
        // and its extra fields; every subclass here overrides it.
        final FunctionVO copy = new FunctionVO();
        this.cloneValues(copy);
        return copy;
    }

    /**
     * Copies the name, modifier, notation and copies of the parameters of this function into the
     * given one; subclasses call it from their own copy.
     */
    protected void cloneValues(final FunctionVO copy) {
        this.copyProperties(copy);
        copy.modifier = this.modifier;
        copy.infixNotation = this.infixNotation;
        // A new list is built instead of sharing the original, and each parameter group is copied,
        // so editing the copy leaves this call unchanged.
        copy.parameters = new ArrayList<>(this.parameters.size());
        for (final FunctionParameterValueVO parameter : this.parameters) {
            copy.parameters.add(parameter.copy());
        }
    }

    @Override
    public String toString() {
        // Always written in call form, even when infixNotation is set: name "f" with parameters a
        // and b gives "f(a, b)".
        final StringJoiner joiner = new StringJoiner(", ", this.getName() + "(", ")");
        this.parameters.forEach(parameter -> joiner.add(String.valueOf(parameter)));
        return joiner.toString();
    }
}
