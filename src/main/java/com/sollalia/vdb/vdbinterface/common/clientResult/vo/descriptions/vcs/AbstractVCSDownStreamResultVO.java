/*
 * Base for results of bringing repository changes down into the server: it keeps the outcome sets
 * in protected fields, leaves every accessor to subclasses, and gives them two helpers that render
 * the import outcome as text blocks meant to be appended to a larger report.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vcs;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.Map;
import java.util.Set;

/**
 * Base of the results of the operations that bring changes from the repository down to the
 * server: the conflicts found, the elements deleted and imported, and the errors and warnings.
 */
public abstract class AbstractVCSDownStreamResultVO extends VDBObject {

    private static final long serialVersionUID = 1934402788013563720L;

    /**
     * Protected fields with abstract accessors: each subclass decides how its getters and setters
     * map onto these fields.
     */
    protected Set<String> conflictingFiles;
    protected Set<String> conflictingElements;
    protected Set<String> deletedElements;
    /**
     * Groups imported element names by VcsReasonForImport; groups may be null or empty and are
     * then skipped when printed.
     */
    protected Map<VcsReasonForImport, Set<String>> importedElementsMap;
    protected Set<String> unsuccessfullyImportedElements;
    protected Set<String> unversionedJarsToBeOverwritten;
    protected Set<String> unversionedI18nMapsToBeOverwritten;
    protected Set<String> errors;
    protected Set<String> warnings;
    protected Map<String, String> uniquenessRemoteConflicts;

    public abstract Set<String> getConflicts();

    public abstract void setConflicts(Set<String> conflicts);

    public abstract Set<String> getConflictingElements();

    public abstract void setConflictingElements(Set<String> conflictingElements);

    public abstract Set<String> getDeletedElements();

    public abstract void setDeletedElements(Set<String> deletedElements);

    public abstract Map<VcsReasonForImport, Set<String>> getImportedElements();

    public abstract void setImportedElements(Map<VcsReasonForImport, Set<String>> importedElementsMap);

    public abstract Set<String> getErrors();

    public abstract void setErrors(Set<String> errors);

    public abstract Set<String> getWarnings();

    public abstract void setWarnings(Set<String> warnings);

    public abstract Map<String, String> getUniquenessRemoteConflicts();

    public abstract void setUniquenessRemoteConflicts(Map<String, String> uniquenessRemoteConflicts);

    /**
     * @return the imported elements grouped by the reason of their import, each group on its own
     *         lines, or " none" when nothing was imported
     */
    protected String importedElmentsMapToString() {
        final StringBuilder sb = new StringBuilder("\nImported elements:");
        // Stays true when the map is null, empty or holds only null or empty groups, which all
        // print as none.
        boolean none = true;
        if (this.importedElementsMap != null) {
            // Groups print in the map's own iteration order; each non-empty group adds a line with
            // its reason and a colon, then one further indented line per element.
            for (final Map.Entry<VcsReasonForImport, Set<String>> entry : this.importedElementsMap.entrySet()) {
                if (entry.getValue() != null && !entry.getValue().isEmpty()) {
                    none = false;
                    sb.append("\n  ").append(entry.getKey()).append(':');
                    entry.getValue().forEach(element -> sb.append("\n    ").append(element));
                }
            }
        }
        // The marker goes right after the heading, giving "\nImported elements: none".
        return none ? sb.append(" none").toString() : sb.toString();
    }

    /**
     * @return the elements whose import failed, one per line, or "" when there are none
     */
    protected String unsuccessfullyImportedElementsToString() {
        final StringBuilder sb = new StringBuilder();
        // Unlike the imported block, an empty outcome yields no heading at all, so callers can
        // append the result unconditionally.
        if (this.unsuccessfullyImportedElements != null && !this.unsuccessfullyImportedElements.isEmpty()) {
            sb.append("\nElements that could not be imported:");
            this.unsuccessfullyImportedElements.forEach(element -> sb.append("\n    ").append(element));
        }
        return sb.toString();
    }
}
