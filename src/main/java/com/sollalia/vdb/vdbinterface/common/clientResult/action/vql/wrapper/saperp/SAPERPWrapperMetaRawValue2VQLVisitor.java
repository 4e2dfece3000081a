/*
 * Selects the SAP ERP form of the shared wrapper-schema VQL visitor. The superclass does all the
 * writing; this class only fixes how that visitor is set up.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.saperp;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.WrapperMetaRawValue2VQLVisitor;

/**
 * Writes the output schema of an SAP ERP wrapper as VQL.
 */
public class SAPERPWrapperMetaRawValue2VQLVisitor extends WrapperMetaRawValue2VQLVisitor {

    /**
     * @param generateProperties whether names and mappings are written as identifiers/variables
     * @param indentText the base indentation of the nested lines
     */
    public SAPERPWrapperMetaRawValue2VQLVisitor(final boolean generateProperties, final String indentText) {
        // Only the first two settings come from the caller; the third is always false for this
        // class.
        super(generateProperties, indentText, false);
    }
}
