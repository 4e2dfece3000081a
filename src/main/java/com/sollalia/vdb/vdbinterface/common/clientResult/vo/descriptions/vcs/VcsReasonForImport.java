/*
 * Lists the three reasons an update imports an element. Each constant carries a readable label,
 * and printing the constant returns that label instead of its name.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vcs;

/**
 * Why an update imports an element from the repository.
 */
public enum VcsReasonForImport {
    /** The element was added to the repository */
    ADDED("Added elements"),
    /** The element was modified in the repository */
    MODIFIED("Modified elements"),
    /** The element depends on an element that changed */
    DEPENDENT("Elements depending on changed elements");

    private final String description;

    VcsReasonForImport(final String description) {
        this.description = description;
    }

    /**
     * Printing DEPENDENT yields "Elements depending on changed elements". Use name() when the
     * constant's identifier is needed.
     */
    @Override
    public String toString() {
        return this.description;
    }
}
