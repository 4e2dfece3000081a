/*
 * Wraps one comment string, fixed at construction, so that a script being assembled can place it
 * among the statement objects it lists; it only stores the text and returns it.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vqlobjects;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * A comment to be written as is among the statements of a VQL script.
 */
public class VQLCommentaryVO extends VDBObject {

    protected static final long serialVersionUID = 1851617330963839296L;

    private final String commentary;

    public VQLCommentaryVO(final String commentary) {
        this.commentary = commentary;
    }

    public String getCommentary() {
        return this.commentary;
    }
}
