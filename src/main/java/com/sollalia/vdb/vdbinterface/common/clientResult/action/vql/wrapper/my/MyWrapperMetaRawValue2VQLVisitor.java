/*
 * Configures the shared schema writer for this wrapper kind and adds nothing of its own; all the
 * visiting is inherited.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.my;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.WrapperMetaRawValue2VQLVisitor;

/**
 * Writes the output schema of a custom wrapper as VQL.
 */
public class MyWrapperMetaRawValue2VQLVisitor extends WrapperMetaRawValue2VQLVisitor {

    /**
     * @param generateProperties whether names and mappings are written as identifiers/variables
     * @param indentText the base indentation of the nested lines
     */
    public MyWrapperMetaRawValue2VQLVisitor(final boolean generateProperties, final String indentText) {
        // Passes relational as false, so simple fields get no source properties and no SORTABLE,
        // NULL or UPDATEABLE.
        super(generateProperties, indentText, false);
    }
}
