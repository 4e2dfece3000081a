/*
 * Builds a primary key clause, named or not, and the parenthesised name list that the index
 * writers share. Every name goes through toName, which picks a quoted literal for wrappers or an
 * identifier for views.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.common;

import com.sollalia.util.vql.UtilConverter;

import java.util.Collection;
import java.util.StringJoiner;

/**
 * Writes the primary key clause of a view or wrapper.
 */
public final class Constraint2VQLConverter {

    private Constraint2VQLConverter() {
    }

    /**
     * Returns the clause on its own line, for example "\n    CONSTRAINT 'pk' PRIMARY KEY ( 'id',
     * 'code' )" for a wrapper or "\n    CONSTRAINT pk PRIMARY KEY ( id, code )" for a view. An
     * unnamed key has no CONSTRAINT part.
     *
     * @param name the name of the constraint, may be null.
     * @param columns the fields of the key, in order.
     * @param wrapper true for the key of a wrapper, whose names are written as quoted literals;
     *        false for a view, whose names are written as identifiers.
     * @param escapeVariables whether variable characters in the names are escaped.
     * @return the clause.
     */
    public static String toVQL(final String name, final Collection<String> columns, final boolean wrapper,
            final boolean escapeVariables) {
        // The clause begins with a newline and four spaces, so callers can append it straight
        // after the previous clause.
        final StringBuilder sb = new StringBuilder("\n    ");
        if (name != null) {
            sb.append("CONSTRAINT ").append(toName(name, wrapper, escapeVariables)).append(' ');
        }
        return sb.append("PRIMARY KEY ").append(toVQLList(columns, wrapper, escapeVariables)).toString();
    }

    /**
     * Returns the names in parentheses, for example "( 'a', 'b' )", quoted as {@link #toVQL}
     * says.
     */
    public static String toVQLList(final Collection<String> names, final boolean wrapper, final boolean escapeVariables) {
        // With no names, StringJoiner still writes its prefix and suffix, which gives "(  )" with
        // two spaces inside.
        final StringJoiner joiner = new StringJoiner(", ", "( ", " )");
        for (final String name : names) {
            joiner.add(toName(name, wrapper, escapeVariables));
        }
        return joiner.toString();
    }

    /**
     * The wrapper flag alone decides the quoting form, and escapeVariables is passed on unchanged
     * to either call.
     */
    private static String toName(final String name, final boolean wrapper, final boolean escapeVariables) {
        return wrapper ? UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(name, escapeVariables)
                : UtilConverter.getIdentifier(name, escapeVariables);
    }
}
