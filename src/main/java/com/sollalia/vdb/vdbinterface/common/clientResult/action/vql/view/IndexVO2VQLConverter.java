/*
 * Builds a view index clause as one string. The columns use the identifier form of
 * Constraint2VQLConverter's list writer.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.common.Constraint2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.index.IndexVO;

/**
 * Writes the INDEX clause of a view.
 */
public final class IndexVO2VQLConverter {

    private IndexVO2VQLConverter() {
    }

    /**
     * For example "    INDEX idx OTHER UNIQUE ( a, b )" with the indent "    "; the names are
     * identifiers.
     *
     * @param index the index
     * @param indent the text the clause starts with
     * @param quoted whether the names are quoted
     * @return the clause
     */
    public static String toVQL(final IndexVO index, final String indent, final boolean quoted) {
        // quoted is used for the index name and also as the escapeVariables flag of the column
        // list. With indent "" and a non-unique index the result reads like "INDEX idx OTHER ( a
        // )".
        return indent + "INDEX " + UtilConverter.getIdentifier(index.getName(), quoted) + ' ' + index.getIndexType()
                + (index.isUnique() ? " UNIQUE " : " ") + Constraint2VQLConverter.toVQLList(index.getColumns(), false, quoted);
    }
}
