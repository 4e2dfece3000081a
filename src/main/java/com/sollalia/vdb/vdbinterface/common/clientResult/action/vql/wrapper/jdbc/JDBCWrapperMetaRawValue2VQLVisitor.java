/*
 * Sets up the shared schema writer with relational output. It also adds a static helper for stored
 * procedure columns, which runs a fresh visitor over one column and then appends that column's
 * parameter index and result set index.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.jdbc;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.WrapperMetaRawValue2VQLVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.JDBCProcedureWrapperVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRawValueVO;

/**
 * Writes the output schema of a JDBC wrapper as VQL: each field is a table column with its source
 * properties and its SORTABLE, NULL and UPDATEABLE constraints.
 */
public class JDBCWrapperMetaRawValue2VQLVisitor extends WrapperMetaRawValue2VQLVisitor {

    /**
     * @param generateProperties whether names and mappings are written as identifiers/variables
     * @param indentText the base indentation of the nested lines
     */
    public JDBCWrapperMetaRawValue2VQLVisitor(final boolean generateProperties, final String indentText) {
        // Passing relational as true turns on the source properties and column constraints for
        // every simple field.
        super(generateProperties, indentText, true);
    }

    /**
     * Writes one column of a stored procedure wrapper: the column as in a table, then the index of the
     * procedure parameter it binds (PARAMINDEX) and, when the wrapper reads the procedure's result
     * sets (WITHRESULTSET), the index of the result set that fills it (RESULTSETINDEX).
     *
     * @param column the procedure column
     * @param wrapper the procedure wrapper
     * @param generateProperties whether names and mappings are written as identifiers/variables
     * @param indentText the base indentation of the nested lines
     * @return the VQL text of the column
     */
    public static String procedureColumn2VQL(final WrapperMetaRawValueVO column, final JDBCProcedureWrapperVO wrapper,
            final boolean generateProperties, final String indentText) {
        // A new visitor on each call keeps the vql and indent state of one column apart from any
        // other walk.
        final JDBCWrapperMetaRawValue2VQLVisitor visitor = new JDBCWrapperMetaRawValue2VQLVisitor(generateProperties, indentText);
        column.accept(visitor);
        final StringBuilder sb = new StringBuilder(visitor.getVQL());
        // The visitor's text is extended rather than replaced, so the indexes always follow the
        // column's flags.
        if (column.getParameterIndex() != null) {
            sb.append(" PARAMINDEX=").append(column.getParameterIndex());
        }
        // With parameter index 2 and result set index 1, this gives " PARAMINDEX=2
        // RESULTSETINDEX=1" when the wrapper reads result sets, and only " PARAMINDEX=2" when it
        // does not.
        if (wrapper.isWithResultSet() && column.getResultSetIndex() != null) {
            sb.append(" RESULTSETINDEX=").append(column.getResultSetIndex());
        }
        return sb.toString();
    }
}
