/*
 * Checked exception that records the names of the properties left without values during a VQL
 * import.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.repository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Thrown when VQL to be imported needs environment properties that no properties file gives.
 */
public class MissingImportPropertiesException extends Exception {

    private static final long serialVersionUID = -4466003313434327153L;

    private final List<String> missingProperties;

    public MissingImportPropertiesException(final String message) {
        // The one-argument form records an empty list rather than null.
        this(message, Collections.<String>emptyList());
    }

    /**
     * @param missingProperties the names of the properties that have no value
     */
    public MissingImportPropertiesException(final String message, final Collection<String> missingProperties) {
        super(message);
        // The names are copied into a new list, so later changes to the caller's collection do not
        // reach it. A null collection makes the ArrayList constructor throw NullPointerException.
        this.missingProperties = new ArrayList<>(missingProperties);
    }
}
