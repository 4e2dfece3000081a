/*
 * Reuses the relational schema writer unchanged for this wrapper kind; every visit is inherited.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.odbc;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.jdbc.JDBCWrapperMetaRawValue2VQLVisitor;

/**
 * Writes the output schema of an ODBC wrapper as VQL: its fields are table columns, as in a JDBC wrapper.
 */
public class ODBCWrapperMetaRawValue2VQLVisitor extends JDBCWrapperMetaRawValue2VQLVisitor {

    /**
     * @param generateProperties whether names and mappings are written as identifiers/variables
     * @param indentText the base indentation of the nested lines
     */
    public ODBCWrapperMetaRawValue2VQLVisitor(final boolean generateProperties, final String indentText) {
        // The parent's two-argument constructor fixes relational to true, so fields are written as
        // table columns with their constraints.
        super(generateProperties, indentText);
    }
}
