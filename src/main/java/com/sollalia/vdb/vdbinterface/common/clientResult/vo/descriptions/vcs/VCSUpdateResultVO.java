/*
 * Holds the outcome of a version-control update as a serializable value object. It is either a
 * preview of what an update would do or a report of what it did, chosen by updateWasExecuted. The
 * constructor fills both the fields declared here and the inherited ones, and the getters and
 * setters hand the collections out and in by reference. toString renders one of two plain-text
 * reports: the executed report filters conflicts and checked-out files against the "exists" and
 * directory sets, while the preview lists required deletions, unversioned files to overwrite and
 * the attached calculations. Every listed item goes on its own line indented by four spaces, and
 * an empty or null section prints " none".
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vcs;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VCSUpdateResultVO extends AbstractVCSDownStreamResultVO {

    private static final long serialVersionUID = -3817219178379968258L;

    // Deleted / checked-out elements:
    private Set<String> remotelyDeletedElements;
    /**
     * Listed in the executed report only when a path is also in checkedOutFilesExist and not in
     * checkedOutDirectories.
     */
    private Set<String> checkedOutFiles;
    // Checked-out files present at the local file system
    private Set<String> checkedOutFilesExist;
    // Checked-out files that are folders
    private Set<String> checkedOutDirectories;

    // Conflicts:
    private Set<String> conflictingElementsExist; // Element exists at
                                                  // local file
                                                  // system

    // Execution properties:
    private boolean updateWasExecuted = false;
    /**
     * Appended through its own toString, and only to the preview report when it is non-null.
     */
    private VCSUpdateCalculationsVO calculations;
    /**
     * Read only by the executed report, where true adds a note about pre-calculated paths before
     * the conflicts.
     */
    private boolean usedPreviousCalculations = false;

    /**
     * Stores every given set and map by reference, as given, so a caller that later changes a
     * passed collection changes this result too. Several parameters go into inherited fields;
     * conflictingFiles and the unversioned sets feed only the preview report, while
     * conflictingElements, conflictingElementsExist and the import arguments feed only the
     * executed one.
     */
    public VCSUpdateResultVO(
            // Conflicts:
            final Set<String> conflictingFiles,
            final Set<String> conflictingElements,
            final Set<String> conflictingElementsExist,
            // Updated / Deleted elements:
            final Set<String> deletedElements,
            final Set<String> remotelyDeletedElements,
            final Set<String> checkedOutFiles,
            final Set<String> checkedOutFilesExist,
            final Set<String> checkedOutDirectories,
            // Unversioned:
            final Set<String> unversionedJarsToBeOverwritten,
            final Set<String> unversionedI18nMapsToBeOverwritten,
            // Elements to import:
            final Map<VcsReasonForImport, Set<String>> importedElementsMap,
            final Set<String> unsuccessfullyImportedElements,
            // Errors & Warnings:
            final Set<String> errors, final Set<String> warnings,
            // Uniqueness conflicts:
            final Map<String, String> uniquenessRemoteConflicts,
            // Execution properties:
            final VCSUpdateCalculationsVO calculations,
            final boolean updateWasExecuted,
            final boolean usedPreviousCalculations) {
        super();

        // Files:
        this.conflictingFiles = conflictingFiles;

        // Conflicts:
        this.conflictingElementsExist = conflictingElementsExist;
        this.conflictingElements = conflictingElements;
        this.deletedElements = deletedElements;

        // Elements to import:
        this.importedElementsMap = importedElementsMap;

        // Errors & Warnings:
        this.errors = errors;
        this.warnings = warnings;

        // Uniqueness conflicts:
        this.uniquenessRemoteConflicts = uniquenessRemoteConflicts;

        // Unsuccessfully imported elements:
        this.unsuccessfullyImportedElements = unsuccessfullyImportedElements;

        // Remote updates:
        this.remotelyDeletedElements = remotelyDeletedElements;
        this.checkedOutFiles = checkedOutFiles;
        this.checkedOutFilesExist = checkedOutFilesExist;
        this.checkedOutDirectories = checkedOutDirectories;
        this.unversionedJarsToBeOverwritten = unversionedJarsToBeOverwritten;
        this.unversionedI18nMapsToBeOverwritten = unversionedI18nMapsToBeOverwritten;

        // Misc. info:
        this.calculations = calculations;
        this.updateWasExecuted = updateWasExecuted;
        this.usedPreviousCalculations = usedPreviousCalculations;
    }

    public Set<String> getConflictingElementsExist() {
        return this.conflictingElementsExist;
    }

    public Set<String> getCheckedOutFilesExist() {
        return this.checkedOutFilesExist;
    }

    public Set<String> getCheckedOutDirectories() {
        return this.checkedOutDirectories;
    }

    /**
     * The conflicts exposed here are the conflictingFiles set, which the preview report lists; the
     * executed report uses conflictingElements instead.
     */
    @Override
    public Set<String> getConflicts() {
        return conflictingFiles;
    }

    @Override
    public void setConflicts(Set<String> conflicts) {
        this.conflictingFiles = conflicts;
    }

    @Override
    public Set<String> getConflictingElements() {
        return conflictingElements;
    }

    @Override
    public void setConflictingElements(Set<String> conflictingElements) {
        this.conflictingElements = conflictingElements;
    }

    @Override
    public Set<String> getDeletedElements() {
        return deletedElements;
    }

    @Override
    public void setDeletedElements(Set<String> deletedElements) {
        this.deletedElements = deletedElements;
    }

    public Set<String> getRemotelyDeletedElements() {
        return remotelyDeletedElements;
    }

    public void setRemotelyDeletedElements(Set<String> remotelyDeletedElements) {
        this.remotelyDeletedElements = remotelyDeletedElements;
    }

    public Set<String> getCheckedOutFiles() {
        return checkedOutFiles;
    }

    public void setCheckedOutFiles(Set<String> checkedOutFiles) {
        this.checkedOutFiles = checkedOutFiles;
    }

    @Override
    public Map<VcsReasonForImport, Set<String>> getImportedElements() {
        return importedElementsMap;
    }

    @Override
    public void setImportedElements(Map<VcsReasonForImport, Set<String>> importedElementsMap) {
        this.importedElementsMap = importedElementsMap;
    }

    @Override
    public Set<String> getErrors() {
        return errors;
    }

    @Override
    public void setErrors(Set<String> errors) {
        this.errors = errors;
    }

    @Override
    public Set<String> getWarnings() {
        return warnings;
    }

    @Override
    public void setWarnings(Set<String> warnings) {
        this.warnings = warnings;
    }

    @Override
    public Map<String, String> getUniquenessRemoteConflicts() {
        return uniquenessRemoteConflicts;
    }

    @Override
    public void setUniquenessRemoteConflicts(Map<String, String> uniquenessRemoteConflicts) {
        this.uniquenessRemoteConflicts = uniquenessRemoteConflicts;
    }

    public boolean isUpdateWasExecuted() {
        return updateWasExecuted;
    }

    public void setUpdateWasExecuted(boolean updateWasExecuted) {
        this.updateWasExecuted = updateWasExecuted;
    }

    public VCSUpdateCalculationsVO getCalculations() {
        return calculations;
    }

    public void setCalculations(VCSUpdateCalculationsVO calculations) {
        this.calculations = calculations;
    }

    public boolean isUsedPreviousCalculations() {
        return usedPreviousCalculations;
    }

    public void setUsedPreviousCalculations(boolean usedPreviousCalculations) {
        this.usedPreviousCalculations = usedPreviousCalculations;
    }

    /**
     * Picks the report by updateWasExecuted; both branches share the uniqueness-conflict and
     * ignored-deletion sections, while the rest differ in which sets they read and how they filter
     * them.
     */
    @Override
    public String toString() {
        if (updateWasExecuted) {
            StringBuilder sb = new StringBuilder();
            // This note is written only in the executed report; the preview never mentions reused
            // calculations.
            if (usedPreviousCalculations) {
                sb = sb
                        .append(
                                "The check-out operation was executed using pre-calculated paths.\n");
            }
            sb = sb.append("Conflicts:");
            // An element is printed only if conflictingElementsExist also holds it, so conflicts
            // whose element is absent locally are left out; if every element is filtered away the
            // heading is followed by nothing rather than " none", unlike the checked-out section
            // below.
            if (conflictingElements != null && !conflictingElements.isEmpty()) {
                for (final String conflictingElement : conflictingElements) {
                    if (conflictingElementsExist.contains(conflictingElement)) {
                        sb = sb.append("\n    ").append(conflictingElement);
                    }
                }
            } else {
                sb = sb.append(" none");
            }
            // The whole section, heading included, is omitted when there are no uniqueness
            // conflicts. Keys are sorted so the output order does not depend on the map type; for
            // example {b=x, a=y} prints "a --> y" and then "b --> x".
            if (uniquenessRemoteConflicts != null && !uniquenessRemoteConflicts.isEmpty()) {
                sb = sb.append("\nUniqueness conflicts:");
                final List<String> sorted = new ArrayList<String>(uniquenessRemoteConflicts.keySet());
                Collections.sort(sorted);
                for (final String conflict : sorted) {
                    sb = sb.append("\n    ").append(conflict + " --> " + uniquenessRemoteConflicts.get(conflict));
                }
            }
            sb = sb.append("\nDeleted elements:");
            if (deletedElements != null && !deletedElements.isEmpty()) {
                for (final String deletedElement : deletedElements) {
                    String printedElement = deletedElement;
                    boolean print = true;
                    // A trailing slash is dropped for display, and the entry is skipped when the
                    // slash-less path is also in the set, so a folder recorded both ways prints
                    // once: with {"lib", "lib/"} only "lib" appears, while {"lib/"} alone prints
                    // "lib".
                    if (printedElement.endsWith("/")) {
                        printedElement = StringUtils.removeEnd(printedElement, "/");
                        if (deletedElements.contains(printedElement)) {
                            print = false;
                        }
                    }
                    if (print) {
                        sb = sb.append("\n    ").append(printedElement);
                    }
                }
            } else {
                sb = sb.append(" none");
            }
            sb = sb.append(
                    "\nIgnored deletions (these elements were already deleted from the remote repository):");
            // Printed the same way in both reports, in the set's own iteration order and with no
            // slash trimming.
            if (remotelyDeletedElements != null && !remotelyDeletedElements.isEmpty()) {
                for (final String remotelyDeletedElement : remotelyDeletedElements) {
                    sb = sb.append("\n    ").append(remotelyDeletedElement);
                }
            } else {
                sb = sb.append(" none");
            }
            // Both import sections come from inherited helpers and are appended as returned,
            // between the ignored deletions and the checked-out files.
            sb = sb.append(importedElmentsMapToString());
            sb = sb.append(unsuccessfullyImportedElementsToString());
            sb = sb.append("\nChecked-out / updated files:");
            if (checkedOutFiles != null && !checkedOutFiles.isEmpty()) {
                // Records whether any file passed both filters, so a non-empty set whose entries
                // are all missing locally or are folders still ends with " none". For example,
                // {"a", "d"} with "a" absent from checkedOutFilesExist and "d" in
                // checkedOutDirectories prints " none".
                boolean nothing = true;
                for (final String checkedOutFile : checkedOutFiles) {
                    if (checkedOutFilesExist.contains(checkedOutFile)) {
                        if (!checkedOutDirectories.contains(checkedOutFile)) {
                            nothing = false;
                            sb = sb.append("\n    ").append(checkedOutFile);
                        }
                    }
                }
                if (nothing) {
                    sb = sb.append(" none");
                }
            } else {
                sb = sb.append(" none");
            }
            sb = sb.append("\nErrors:");
            if (errors != null && !errors.isEmpty()) {
                for (final String error : errors) {
                    sb = sb.append("\n    ").append(error);
                }
            } else {
                sb = sb.append(" none");
            }
            sb = sb.append("\nWarnings:");
            if (warnings != null && !warnings.isEmpty()) {
                for (final String warning : warnings) {
                    sb = sb.append("\n    ").append(warning);
                }
            } else {
                sb = sb.append(" none");
            }
            return sb.toString();
        } else {
            // The preview report starts with a fixed line saying nothing was executed, and it
            // lists the unfiltered conflictingFiles rather than conflictingElements.
            StringBuilder sb = new StringBuilder("Operation was not executed:\n")
                    .append("Conflicts:");
            if (conflictingFiles != null && !conflictingFiles.isEmpty()) {
                for (final String conflictingFile : conflictingFiles) {
                    sb = sb.append("\n    ").append(conflictingFile);
                }
            } else {
                sb = sb.append(" none");
            }
            if (uniquenessRemoteConflicts != null && !uniquenessRemoteConflicts.isEmpty()) {
                sb = sb.append("\nUniqueness conflicts:");
                final List<String> sorted = new ArrayList<String>(uniquenessRemoteConflicts.keySet());
                Collections.sort(sorted);
                for (final String conflict : sorted) {
                    sb = sb.append("\n    ").append(conflict + " --> " + uniquenessRemoteConflicts.get(conflict));
                }
            }
            // Unlike the executed report, paths here are printed as stored, so a folder kept both
            // with and without a trailing slash appears twice.
            sb = sb.append("\nElements that require deletion:");
            if (deletedElements != null && !deletedElements.isEmpty()) {
                for (final String deletedElement : deletedElements) {
                    sb = sb.append("\n    ").append(deletedElement);
                }
            } else {
                sb = sb.append(" none");
            }
            // These two sections appear only in the preview report, whose headings say the listed
            // files will be overwritten.
            sb = sb.append("\nUnversioned jars that will be overwritten:");
            if (unversionedJarsToBeOverwritten != null && !unversionedJarsToBeOverwritten.isEmpty()) {
                for (final String unversionedJarToBeOverwritten : unversionedJarsToBeOverwritten) {
                    sb = sb.append("\n    ").append(unversionedJarToBeOverwritten);
                }
            } else {
                sb = sb.append(" none");
            }
            sb = sb.append("\nUnversioned i18n maps that will be overwritten:");
            if (unversionedI18nMapsToBeOverwritten != null && !unversionedI18nMapsToBeOverwritten.isEmpty()) {
                for (final String unversionedI18nMapToBeOverwritten : unversionedI18nMapsToBeOverwritten) {
                    sb = sb.append("\n    ").append(unversionedI18nMapToBeOverwritten);
                }
            } else {
                sb = sb.append(" none");
            }
            sb = sb.append(
                    "\nIgnored deletions (these elements were already deleted from the remote repository):");
            if (remotelyDeletedElements != null && !remotelyDeletedElements.isEmpty()) {
                for (final String remotelyDeletedElement : remotelyDeletedElements) {
                    sb = sb.append("\n    ").append(remotelyDeletedElement);
                }
            } else {
                sb = sb.append(" none");
            }
            // Only the preview report appends the calculations, on a new line after everything
            // else; when they are null the report ends with the ignored deletions.
            if (calculations != null) {
                sb.append("\n").append(calculations.toString());
            }
            return sb.toString();
        }
    }
}
