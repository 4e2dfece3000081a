/*
 * Holds the outcome of a repository check-in in one of three modes, each chosen by its
 * constructor: rejected because elements are out of sync, executed (possibly as a simulation), or
 * nothing to do with a message. Collections that a mode does not set stay null. toString reads the
 * flags in a fixed order: upToDate first, then containsOutOfDateElements, otherwise the full
 * commit report. Setters can change the mode afterwards, because the report depends only on the
 * current flag values.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vcs;

import org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.repository.RepositoryUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Class that holds the result of a check in command in the repository
 */
public class GenericVcsCommitResultVO extends VDBObject {

	private static final long serialVersionUID = -4864335676912741398L;

	/**
	 * Filled only by the single-list constructor or its setter, and printed only in the
	 * out-of-sync branch of toString.
	 */
	protected ArrayList<String> outOfDateElements;
    /**
     * Kept as the caller's own set reference rather than copied, so later changes to that set show
     * here. toString uses it to leave directories out of the checked-in file list.
     */
    protected Set<String> committedDirectories;
    /**
     * The LinkedHashSet fields keep insertion order and drop duplicates. toString prints
     * committedFiles and deletedFiles in that order, but sorts committedElements.
     */
    protected LinkedHashSet<String> committedFiles;
    protected LinkedHashSet<String> committedElements;
    protected LinkedHashSet<String> deletedFiles;
    protected LinkedHashSet<String> deletedElements;
    protected ArrayList<String> outOfDateModifiedElements;
    protected ArrayList<String> outOfDateMarkedForDeletionElements;
    protected ArrayList<String> invalidElementsAffectedByCommit;
    protected LinkedHashSet<String> elementsWithUnversionedDependencies;
    protected LinkedHashSet<String> elementsWithModifiedDependencies;

    protected boolean simulate = false;
    protected boolean upToDate = false;

    protected boolean containsOutOfDateElements = false;
    protected String upToDateMessage;

    /**
     * Set to true if the version of the warehouse that has been checked in
     * should include global elements
     */
    protected boolean includeGlobalElements = false;
    
    /**
     * Constructor used when a check in command could not be done due to
     * there being some warehouse elements that are out of sync
     *
     * @param outOfDateElements Elements that are out of sync
     */
    public GenericVcsCommitResultVO(List<String> outOfDateElements) {
        // Copies the list, so a null argument throws NullPointerException. Every other collection
        // stays null in this mode.
        this.outOfDateElements = new ArrayList<String>(outOfDateElements);
        this.containsOutOfDateElements = true;
    }

    /**
     * Constructor used when the check in operation was executed and some elements
     * have been checked "into" the repository.
     *
     * @param committedFiles The files committed to repository
     * @param committedDirectories The directories committed to repository
     * @param committedElements The elements committed to repository
     * @param deletedFiles Deleted files
     * @param deletedElements Deleted elements
     * @param simulate True if it was a simulation
     * @param includeGlobalElements True if the check in operation also comprised global elements
     * @param outOfDateModifiedElements List of out of date modified elements in comparison with repository
     * @param outOfDateMarkedForDeletionElements List of out of date marked for deletion elements in comparison with repository
     * @param invalidElementsAffectedByCommit List of elements that would be affected by modified versioned ones on checkin
     * @param elementsWithUnversionedDependencies List of versioned elements that have unversioned dependencies
     * @param elementsWithModifiedDependencies List of versioned elements that have other modified versioned dependencies
     */
    public GenericVcsCommitResultVO(
            Set<String> committedFiles,
            Set<String> committedDirectories,
            Set<String> committedElements,
            Set<String> deletedFiles,
            Set<String> deletedElements,
            boolean simulate,
            boolean includeGlobalElements,
            List<String> outOfDateModifiedElements,
            List<String> outOfDateMarkedForDeletionElements,
            List<String> invalidElementsAffectedByCommit,
            List<String> elementsWithUnversionedDependencies,
            List<String> elementsWithModifiedDependencies) {
        // Each collection except committedDirectories is copied into a fresh set or list. Any null
        // argument therefore throws NullPointerException before the object is built.
        this.committedFiles = new LinkedHashSet<String>(committedFiles);
        this.committedDirectories = committedDirectories;
        this.committedElements = new LinkedHashSet<String>(committedElements);
        this.deletedFiles = new LinkedHashSet<String>(deletedFiles);
        this.deletedElements = new LinkedHashSet<String>(deletedElements);
        this.simulate = simulate;
        // Clears the up-to-date state explicitly, so this mode always renders the full report.
        this.upToDateMessage = null;
        this.upToDate = false;
        this.includeGlobalElements = includeGlobalElements;
        this.outOfDateModifiedElements = new ArrayList<>(outOfDateModifiedElements);
        this.outOfDateMarkedForDeletionElements = new ArrayList<String>(outOfDateMarkedForDeletionElements);
        this.invalidElementsAffectedByCommit = new ArrayList<String>(invalidElementsAffectedByCommit);
        this.elementsWithUnversionedDependencies = new LinkedHashSet<String>(elementsWithUnversionedDependencies);
        this.elementsWithModifiedDependencies = new LinkedHashSet<String>(elementsWithModifiedDependencies);
    }

    /**
     * Sets no collections at all. Only the message is meaningful, and toString returns it as is.
     */
    public GenericVcsCommitResultVO(String upToDateMessage) {
        this.upToDateMessage = upToDateMessage;
        this.upToDate = true;
    }

    /**
     * Getters hand out the internal collection, not a copy, so changes made by callers alter what
     * toString later prints.
     */
    public Set<String> getCommittedDirectories() {
        return this.committedDirectories;
    }

    public Set<String> getCommittedElements() {
        return this.committedElements;
    }

    public Set<String> getCommittedFiles() {
        return this.committedFiles;
    }

    public Set<String> getDeletedElements() {
        return this.deletedElements;
    }

    public Set<String> getDeletedFiles() {
        return this.deletedFiles;
    }

    /**
     * Stays null unless the object was built with the out-of-sync constructor or
     * setOutOfDateElements was called.
     */
    public List<String> getOutOfDateElements() {
        return this.outOfDateElements;
    }

    public List<String> getOutOfDateMarkedForDeletionElements() {
        return this.outOfDateMarkedForDeletionElements;
    }

    public List<String> getOutOfDateModifiedElements() {
        return this.outOfDateModifiedElements;
    }
    
    public List<String> getInvalidElementsAffectedByCommit() {
        return this.invalidElementsAffectedByCommit;
    }
    
    public Set<String> getElementsWithUnversionedDependencies() {
        return this.elementsWithUnversionedDependencies;
    }
    
    public Set<String> getElementsWithModifiedDependencies() {
        return this.elementsWithModifiedDependencies;
    }
    
    

    public String getUpToDateMessage() {
        return this.upToDateMessage;
    }


    /**
     * Same meaning as the includeGlobalElements field; the name has no is or get prefix.
     */
    public boolean includeGlobalElements() {
        return this.includeGlobalElements;
    }

    public boolean isContainsOutOfDateElements() {
        return this.containsOutOfDateElements;
    }

    public boolean isSimulate() {
        return this.simulate;
    }

    public boolean isUpToDate() {
        return this.upToDate;
    }

    /**
     * Setters copy the argument into a new collection, so the stored value is detached from it; a
     * null argument throws NullPointerException.
     */
    public void setCommittedElements(Set<String> committedElements) {
        this.committedElements = new LinkedHashSet<String>(committedElements);
    }

    public void setCommittedFiles(Set<String> committedFiles) {
        this.committedFiles = new LinkedHashSet<String>(committedFiles);
    }

    /**
     * Setting this to true switches toString to the out-of-sync branch, which iterates
     * outOfDateElements.
     */
    public void setContainsOutOfDateElements(boolean containsOutOfDateElements) {
        this.containsOutOfDateElements = containsOutOfDateElements;
    }

    public void setDeletedElements(Set<String> deletedElements) {
        this.deletedElements = new LinkedHashSet<String>(deletedElements);
    }

    public void setDeletedFiles(Set<String> deletedFiles) {
        this.deletedFiles = new LinkedHashSet<String>(deletedFiles);
    }

    public void setIncludeGlobalElements(boolean includeGlobalElements) {
        this.includeGlobalElements = includeGlobalElements;
    }

    public void setOutOfDateElements(List<String> outOfDateElements) {
        this.outOfDateElements = new ArrayList<String>(outOfDateElements);
    }

    public void setOutOfDateMarkedForDeletionElements(List<String> outOfDateMarkedForDeletionElements) {
        this.outOfDateMarkedForDeletionElements = new ArrayList<String>(outOfDateMarkedForDeletionElements);
    }

    public void setOutOfDateModifiedElements(List<String> outOfDateModifiedElements) {
        this.outOfDateModifiedElements = new ArrayList<String>(outOfDateModifiedElements);
    }


    public void setSimulate(boolean simulate) {
        this.simulate = simulate;
    }

    /**
     * When true, toString returns only upToDateMessage, which may be null if no message was set.
     */
    public void setUpToDate(boolean upToDate) {
        this.upToDate = upToDate;
    }

    public void setUpToDateMessage(String upToDateMessage) {
        this.upToDateMessage = upToDateMessage;
    }

    @Override
    public String toString() {
        // Up-to-date takes precedence over every other flag, even if collections were filled
        // through setters.
        if (this.isUpToDate()) {
           return this.upToDateMessage;
        }
        StringBuilder sb = new StringBuilder();
        if (this.isContainsOutOfDateElements()) {
            sb.append("Check-ins cannot include out-of-sync elements. The check-in operation was not executed.\n"
            		+ "Out-of-sync elements:");
            for (String outOfSyncElement : this.outOfDateElements) {
                // Each out-of-sync path is unescaped first and then loses one trailing slash; for
                // example, an unescaped "a/b/" is printed as "    a/b".
                sb.append("\n    ").append(StringUtils.removeEnd(RepositoryUtil.unescapePathIfNecessary(outOfSyncElement), "/"));
            }
        } else {
            if (this.simulate) {
                sb.append("This is a simulation. No files will be actually checked in.\n");
            }
            // These optional sections appear only when their collection is non-null and non-empty.
            // An empty one adds no header, unlike the checked-in and deleted sections below, which
            // always print a header.
            if (this.invalidElementsAffectedByCommit != null && !this.invalidElementsAffectedByCommit.isEmpty()) {
            	sb.append("\nInvalid elements affected by committed elements:");
            	for (String element : this.invalidElementsAffectedByCommit) {
            		sb.append("\n    ").append(element);
            	}
            }
            if (this.elementsWithModifiedDependencies != null && !this.elementsWithModifiedDependencies.isEmpty()) {
            	sb.append("\nElements with modified dependencies that will not be committed:");
            	for (String element : this.elementsWithModifiedDependencies) {
            		sb.append("\n    ").append(element);
            	}
            }
            if (this.elementsWithUnversionedDependencies != null && !this.elementsWithUnversionedDependencies.isEmpty()) {
            	sb.append("\nElements with unversioned dependencies that will not be committed:");
            	for (String element : this.elementsWithUnversionedDependencies) {
            		sb.append("\n    ").append(element);
            	}
            }
            if (this.outOfDateModifiedElements != null && !this.outOfDateModifiedElements.isEmpty()) {
                sb.append("\nModified out-of-sync elements:");
                for (String element : this.outOfDateModifiedElements) {
                    sb.append("\n    ").append(element);
                }
            }
            if (this.outOfDateMarkedForDeletionElements != null && !this.outOfDateMarkedForDeletionElements.isEmpty()) {
                sb.append("\nMarked-for-deletion out-of-sync elements:");
                for (String element : this.outOfDateMarkedForDeletionElements) {
                    sb.append("\n    ").append(element);
                }
            }

            // Always printed; an empty or null set adds " none" after the header.
            sb.append("\nChecked-in elements:");
            if (this.committedElements != null && !this.committedElements.isEmpty()) {
                // Sorts a copy, so the stored set keeps its insertion order. Natural String order
                // turns {"b/", "a"} into "a", "b" after the trailing slash is removed.
                List<String> committedElementsArray = new ArrayList<String>(this.committedElements);
                Collections.sort(committedElementsArray);
                for (String element : committedElementsArray) {
                	element = StringUtils.removeEnd(element, "/");
                	sb.append("\n    ").append(element);
                }
            } else {
                sb.append(" none");
            }

            sb.append("\nChecked-in files:");
            if (this.committedFiles == null || this.committedFiles.isEmpty()) {
                sb.append(" none");
            } else {
            	boolean noFiles = true;
                for (String file : this.committedFiles) {
                    // Files that also appear in committedDirectories are skipped. With
                    // committedFiles {"d/", "d/f"} and committedDirectories {"d/"}, only "d/f" is
                    // listed.
                    if (!(this.committedDirectories.contains(file))) {
                    	sb.append("\n    ").append(file);
                        noFiles = false;
                    }
                }
                // Covers a non-empty set whose entries were all directories, so the header is
                // still followed by " none".
                if (noFiles) {
                	sb.append(" none");
                }
            }

            sb.append("\nDeleted files:");
            if (this.deletedFiles != null && !this.deletedFiles.isEmpty()) {
                for (String file : this.deletedFiles) {
                    // Removes at most one trailing separator, checking "/" before "\"; "x/"
                    // becomes "x", and "x//" becomes "x/".
                    if (file.endsWith("/")) {
                    	file = StringUtils.removeEnd(file, "/");
                    } else if (file.endsWith("\\")) {
                    	file = StringUtils.removeEnd(file, "\\");
                    }
                    sb.append("\n    ").append(file);
                }
            } else {
                sb.append(" none");
            }
        }
        return sb.toString();
    }

}
