/*
 * Writes one INDEX clause per wrapper index. For the columns it uses the wrapper form of
 * Constraint2VQLConverter's list writer, with no variable escaping.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.common;

import com.sollalia.util.vql.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperIndexVO;

import java.util.Collection;

/**
 * Writes the INDEX clauses of a wrapper.
 */
public final class Index2VQLConverter {

    private Index2VQLConverter() {
    }

    /**
     * Returns one line per index, each starting with a newline, for example "\n    INDEX 'idx'
     * OTHER UNIQUE ( 'name' )"; the names are quoted literals.
     *
     * @param indexes the indexes of the wrapper.
     * @return the clauses, "" when there are none.
     */
    public static String toVQL(final Collection<WrapperIndexVO> indexes) {
        final StringBuilder sb = new StringBuilder();
        for (final WrapperIndexVO index : indexes) {
            // The index name goes through the one-argument literal call, and the type is appended
            // as returned. A unique index gets " UNIQUE " before the columns, and others a single
            // space, so a non-unique index on id reads "INDEX 'idx' OTHER ( 'id' )".
            sb.append("\n    INDEX ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(index.getName()))
                    .append(' ').append(index.getType()).append(index.isUnique() ? " UNIQUE " : " ")
                    .append(Constraint2VQLConverter.toVQLList(index.getColumns(), true, false));
        }
        return sb.toString();
    }
}
