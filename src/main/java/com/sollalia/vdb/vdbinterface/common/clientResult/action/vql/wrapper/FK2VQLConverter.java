/*
 * Builds the text of a wrapper's foreign key constraints by concatenating one clause per key into
 * a StringBuilder. Each clause names the key, its local columns, the referenced wrapper and the
 * referenced columns. Constraint2VQLConverter builds both column lists.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper;

import com.sollalia.util.vql.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.common.Constraint2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperFKVO;

import java.util.Collection;

/**
 * Writes the foreign key clauses of a wrapper.
 */
public final class FK2VQLConverter {

    private FK2VQLConverter() {
    }

    /**
     * Returns one line per foreign key, each starting with a newline, for example "\n    CONSTRAINT
     * 'fk' FOREIGN KEY ( 'b_id' ) REFERENCES 'b' ( 'id' )"; the names are quoted literals.
     *
     * @param foreignKeys the foreign keys of the wrapper.
     * @return the clauses, "" when there are none.
     */
    public static String toVQL(final Collection<WrapperFKVO> foreignKeys) {
        final StringBuilder sb = new StringBuilder();
        // The collection must not be null, because the for-each would throw NullPointerException.
        // An empty collection gives "".
        for (final WrapperFKVO fk : foreignKeys) {
            // Each clause begins with its own newline and four spaces, so the result can follow
            // the previous clause directly.
            sb.append("\n    CONSTRAINT ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(fk.getName()))
                    .append(" FOREIGN KEY ").append(Constraint2VQLConverter.toVQLList(fk.getColumns(), true, false))
                    .append(" REFERENCES ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(fk.getReferencedWrapper()))
                    .append(' ').append(Constraint2VQLConverter.toVQLList(fk.getReferencedColumns(), true, false));
        }
        return sb.toString();
    }
}
