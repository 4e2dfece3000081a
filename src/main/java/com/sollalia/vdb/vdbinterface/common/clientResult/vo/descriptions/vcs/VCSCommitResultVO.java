package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vcs;

import org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.repository.RepositoryUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *
 * This class encapsulates the result of a Commit operation towards a Remote Repository.
 */


public class VCSCommitResultVO extends GenericVcsCommitResultVO {

    /**
     * Changing this value makes instances serialized with the current value fail to deserialize.
     */
    private static final long serialVersionUID = -81060680766304770L;

    /**
     * Conflicting files found during check-in operation (i.e. files checked out of date because too old or too new
     * with respect to what is stored on the VCS server
     */
    private Set<String> conflictingFiles;

    /**
     * Elements corresponding to the elements listed at 'conflictingFiles'
     */
    private Set<String> conflictingElements;

    /**
     * Elements marked for deletion on the VDP workspace but already deleted by someone else in the remote repository
     * (this commit has marked that elements and/or files as not to be deleted on the server side)
     */
    private Set<String> remotelyDeletedElements;

    /**
     * Directories ignored by the commit process. The server selected does not require to checked them in
     */
    private Set<String> ignoredDirectories;

    /**
     * Files ignored by the commit process. The server selected does not require to check them in.
     */
    private Set<String> ignoredFiles;

    /**
     * Erroneous directories ignored by the commit process
     */
    private Set<String> erroneousElementsDirectories;

    /**
     * Erroneous files ignored by the commit process
     */
    private Set<String> erroneousElementsFiles;

    /**
     * Uniqueness remote conflicts detected during the operation.
     * Map<Key, Value> --> Key: conflicting commit element, Value: blocking commit element.
     */
    private Map<String,String> uniquenessRemoteConflicts;

    /**
     * Calculations performed, in case of doing a simulation.
     * <p>
     * Null in case of being a normal commit execution.
     */
    private VCSCommitCalculationsVO calculations;

    /**
     * Whether the commit was executed using a set of pre-calculated paths (from a previous simulation with the same
     * elements)
     */
    private boolean usedPreviousCalculations = false;

    /**
     * Whether the commited elements were stored for the first time in the remote repository.
     */
    private boolean isInitialLoad = false;

    /**
     * Creates a new VCSCommitResultVO instance with the specified up-to-date message to show.
     * @param upToDateMessage The message to show explaining that the repository is up-to-date.
     */
    public VCSCommitResultVO(String upToDateMessage) {
        // Every collection starts as an immutable empty set or map, so the getters and toString
        // never see null after this constructor. Adding to a returned set throws
        // UnsupportedOperationException until a setter replaces it.
        super(upToDateMessage);
        this.remotelyDeletedElements = Collections.emptySet();
        this.ignoredDirectories = Collections.emptySet();
        this.ignoredFiles = Collections.emptySet();
        this.erroneousElementsDirectories = Collections.emptySet();
        this.erroneousElementsFiles = Collections.emptySet();
        this.conflictingFiles = Collections.emptySet();
        this.conflictingElements = Collections.emptySet();
        this.uniquenessRemoteConflicts = Collections.emptyMap();
    }

	/**
	 * Creates a new instance indicating which elements were not checked-in because their local copies are out-of-date.
	 * @param outOfDateElements The out-of-date elements.
	 */
	public VCSCommitResultVO(List<String> outOfDateElements) {
		// Same empty defaults as the up-to-date constructor; only the out-of-date list passed to
		// the superclass carries data.
		super(outOfDateElements);
        this.remotelyDeletedElements = Collections.emptySet();
        this.ignoredDirectories = Collections.emptySet();
        this.ignoredFiles = Collections.emptySet();
        this.erroneousElementsDirectories = Collections.emptySet();
        this.erroneousElementsFiles = Collections.emptySet();
        this.conflictingFiles = Collections.emptySet();
        this.conflictingElements = Collections.emptySet();
        this.uniquenessRemoteConflicts = Collections.emptyMap();
	}

    /**
     * Creates a new VCSCommitResultVO instance with the specified Strings that compose the general result of a commit
     * operation.
     *
     * @param outOfDateElements             Out-of-date elements found during the commit operation
     * @param committedElements             Elements checked-in
     * @param committedFiles                Files checked-in
     * @param committedDirectories          Directories checken-in
     * @param deletedFiles                  Deleted files
     * @param remotelyDeletedElements       Elements that were deleted from the remote repository before committing them
     * @param ignoredFiles                  Ignored files
     * @param ignoredDirectories            Ignored directories
     * @param erroneousElementsFiles        Erroneous elements ignored
     * @param erroneousElementsDirectories  Directories from erroneous elements ignored
     * @param calculations                  Calculations performed (when simulating)
     * @param simulate                      True in case of doing a simulation
     */
    public VCSCommitResultVO(Set<String> outOfDateElements, Set<String> committedElements,
                             Set<String> committedFiles, Set<String> committedDirectories,
                             Set<String> deletedFiles, Set<String> remotelyDeletedElements,
                             Set<String> ignoredFiles, Set<String> ignoredDirectories,
                             Set<String> erroneousElementsFiles, Set<String> erroneousElementsDirectories,
                             Set<String> conflictingFiles, Set<String> conflictingElements,
                             Map<String,String> uniquenessRemoteConflicts, VCSCommitCalculationsVO calculations,
                             boolean simulate, boolean usedPreviousCalculations, boolean isInitialLoad,
                             boolean containsOutOfDateElements) {
        // The five trailing lists reach the superclass empty; the extended constructor below
        // replaces them with copies of its own arguments.
        super(outOfDateElements, committedElements, committedFiles, committedDirectories, deletedFiles,
        		simulate, containsOutOfDateElements, Collections.emptyList(), Collections.emptyList(), Collections.emptyList(),
                Collections.emptyList(), Collections.emptyList());
        // The sets and the map are stored as given, not copied, so later changes by the caller
        // show up in this result.
        this.remotelyDeletedElements = remotelyDeletedElements;
        this.ignoredDirectories = ignoredDirectories;
        this.ignoredFiles = ignoredFiles;
        this.erroneousElementsDirectories = erroneousElementsDirectories;
        this.erroneousElementsFiles = erroneousElementsFiles;
        this.conflictingFiles = conflictingFiles;
        this.conflictingElements = conflictingElements;
        this.uniquenessRemoteConflicts = uniquenessRemoteConflicts;
        this.calculations = calculations;
        this.usedPreviousCalculations = usedPreviousCalculations;
        // Clearing the up-to-date state makes toString skip its early return and print the full
        // report instead of a null message.
        this.upToDateMessage = null;
        this.upToDate = false;
        this.isInitialLoad = isInitialLoad;
    }

	/**
	 * Creates a new VCSCommitResultVO instance with the specified Strings that compose the general result of a commit
	 * operation.
	 *
	 * @param outOfDateElements				Out-of-date elements found during the commit operation
	 * @param committedElements				Elements checked-in
	 * @param committedFiles				Files checked-in
	 * @param committedDirectories			Directories checken-in
	 * @param deletedFiles					Deleted files
	 * @param remotelyDeletedElements		Elements marked for deletion that already existed
	 * @param ignoredFiles					Ignored files
	 * @param ignoredDirectories			Ignored directories
	 * @param erroneousElementsFiles		Removed elements with errors from the commit operation
	 * @param erroneousElementsDirectories	Directories of removed erroneous elements from the commit operation
	 * @param conflictingFiles				Files with local copies in a different revision than in the repository
	 * @param conflictingElements			Elements which their files have conflicts in the repository
	 * @param uniquenessRemoteConflicts		Uniqueness remote conflicts detected during the operation.
	 * @param calculations					Only calculations.
	 * @param simulate						Value set when doing a simulation.
	 * @param usedPreviousCalculations		Whether the commit was executed using a set of pre-calculated paths (from
	 * 										a previous simulation with the same elements)
	 * @param isInitialLoad					Whether the commit was stored for the first time in the remote repository.
	 * @param containsOutOfDateElements		Whether the commit contains out-of-date elements.
	 * @param modifiedOutOfDateElements      Modified out-of-date elements.
	 * @param markedForDeletionOutOfDateElements Elements marked for deletion out-of-date elements.
	 * @param affectedInvalidElements        Invalid elements affected by the commit.
	 * @param unversionedDependencies        Elements with unversioned dependencies.
	 * @param modifiedDependencies 			Elements with modified dependencies.
	 */
    public VCSCommitResultVO(Set<String> outOfDateElements, Set<String> committedElements, Set<String> committedFiles,
							 Set<String> committedDirectories, Set<String> deletedFiles, Set<String> remotelyDeletedElements,
							 Set<String> ignoredFiles, Set<String> ignoredDirectories, Set<String> erroneousElementsFiles,
							 Set<String> erroneousElementsDirectories, Set<String> conflictingFiles, Set<String> conflictingElements,
							 Map<String, String> uniquenessRemoteConflicts, VCSCommitCalculationsVO calculations, boolean simulate,
							 boolean usedPreviousCalculations, boolean isInitialLoad, boolean containsOutOfDateElements,
							 List<String> modifiedOutOfDateElements, List<String> markedForDeletionOutOfDateElements,
							 List<String> affectedInvalidElements, List<String> unversionedDependencies, List<String> modifiedDependencies) {

    	// Delegation runs first so every field set by the shorter constructor is in place before
    	// the lists below replace the superclass defaults.
    	this(outOfDateElements, committedElements, committedFiles, committedDirectories, deletedFiles, remotelyDeletedElements, ignoredFiles, ignoredDirectories, erroneousElementsFiles,
				erroneousElementsDirectories, conflictingFiles, conflictingElements, uniquenessRemoteConflicts, calculations, simulate,
				usedPreviousCalculations, isInitialLoad, containsOutOfDateElements);

		// Each argument is copied, so later changes to the caller's lists do not show up here; a
		// null argument throws NullPointerException.
		this.outOfDateModifiedElements = new ArrayList<>(modifiedOutOfDateElements);
    	this.outOfDateMarkedForDeletionElements = new ArrayList<>(markedForDeletionOutOfDateElements);
    	this.invalidElementsAffectedByCommit = new ArrayList<>(affectedInvalidElements);
		// LinkedHashSet drops repeated names and keeps first-seen order, e.g. [a, b, a] becomes
		// [a, b].
		this.elementsWithUnversionedDependencies = new LinkedHashSet<>(unversionedDependencies);
		this.elementsWithModifiedDependencies = new LinkedHashSet<>(modifiedDependencies);

	}

    /**
     * Gets the list of directories ignored by the commit process
     * @return The ignored directories
     */
    public Set<String> getIgnoredDirectories() {
        return ignoredDirectories;
    }

    /**
     * Gets the list of directories ignored because their corresponding elements were erroneous
     * @return The erroneous elements directories
     */
    public Set<String> getErroneousElementsDirectories() {
        return erroneousElementsDirectories;
    }


    /**
     * Gets the calculations performed when simulating the commit
     * @return The commit calculations
     */
    public VCSCommitCalculationsVO getCalculations() {
		return calculations;
	}

	/**
	 * @return the conflictingElements
	 */
	public Set<String> getConflictingElements() {
		return conflictingElements;
	}

	/**
	 * @return the conflictingFiles
	 */
	public Set<String> getConflictingFiles() {
		return conflictingFiles;
	}

	/**
	 * @return the conflictingFiles
	 */
	public Set<String> getConflicts() {
		// Alias of getConflictingFiles: both read the same field.
		return conflictingFiles;
	}

	/**
	 * @return the erroneousElementsFiles
	 */
	public Set<String> getErroneousElementsFiles() {
		return erroneousElementsFiles;
	}

	/**
	 * @return the ignoredFiles
	 */
	public Set<String> getIgnoredFiles() {
		return ignoredFiles;
	}

	/**
	 * Getter remotelyDeletedElements.
	 * @return the remotelyDeletedElements
	 */
	public Set<String> getRemotelyDeletedElements() {
		return remotelyDeletedElements;
	}

	/**
	 * @return The isInitialLoad field.
	 */
	public boolean isInitialLoad() {
		return this.isInitialLoad;
	}



	/**
	 * Getter uniquenessRemoteConflicts.
	 * @return the uniquenessRemoteConflicts
	 */
	public Map<String, String> getUniquenessRemoteConflicts() {
		return uniquenessRemoteConflicts;
	}

	/**
	 * Setter uniquenessRemoteConflicts.
	 * @param uniquenessRemoteConflicts the uniquenessRemoteConflicts to set
	 */
	public void setUniquenessRemoteConflicts(Map<String, String> uniquenessRemoteConflicts) {
		this.uniquenessRemoteConflicts = uniquenessRemoteConflicts;
	}

	/**
	 * Getter usedPreviousCalculations
	 * @return the usedPreviousCalculations
	 */
	public boolean isUsedPreviousCalculations() {
		return this.usedPreviousCalculations;
	}

	/**
     * Sets the calculations performed when simulating the commit
     * @param calculations The commit calculations done
     */
    public void setCalculations(VCSCommitCalculationsVO calculations) {
		this.calculations = calculations;
	}

	/**
	 * @param conflictingElements the conflictingElements to set
	 */
	public void setConflictingElements(Set<String> conflictingElements) {
		this.conflictingElements = conflictingElements;
	}

	/**
	 * @param conflictingFiles the conflictingFiles to set
	 */
	public void setConflictingFiles(Set<String> conflictingFiles) {
		this.conflictingFiles = conflictingFiles;
	}

	/**
	 * @param conflictingFiles the conflictingFiles to set
	 */
	public void setConflicts(Set<String> conflictingFiles) {
		// Alias of setConflictingFiles: both write the same field.
		this.conflictingFiles = conflictingFiles;
	}

	/**
	 * @param erroneousElementsFiles the erroneousElementsFiles to set
	 */
	public void setErroneousElementsFiles(Set<String> erroneousElementsFiles) {
		this.erroneousElementsFiles = erroneousElementsFiles;
	}

	/**
	 * @param ignoredFiles the ignoredFiles to set
	 */
	public void setIgnoredFiles(Set<String> ignoredFiles) {
		this.ignoredFiles = ignoredFiles;
	}

	/**
	 * Setter is initial load.
	 * @param isInitialLoad the isInitialLoad to set
	 */
	public void setInitialLoad(boolean isInitialLoad) {
		this.isInitialLoad = isInitialLoad;
	}

	/**
	 * Setter remotelyDeletedElements.
	 * @param remotelyDeletedElements the remotelyDeletedElements to set
	 */
	public void setRemotelyDeletedElements(Set<String> remotelyDeletedElements) {
		this.remotelyDeletedElements = remotelyDeletedElements;
	}

	/**
	 * Sets if there is a previous calculation for this commit to be used
	 * @param usedPreviousCalculations
	 */
	public void setUsedPreviousCalculations(boolean usedPreviousCalculations) {
		this.usedPreviousCalculations = usedPreviousCalculations;
	}

	@Override
	public String toString() {
		// An up-to-date result prints only its message and ignores every list below.
		if (this.isUpToDate()) {
			return this.upToDateMessage;
		}
		StringBuilder builder = new StringBuilder();
		// Out-of-date elements end the report here: none of the later sections are printed, not
		// even the simulation notice.
		if (this.isContainsOutOfDateElements()) {
			builder.append("Check-ins cannot include out-of-sync elements. The check-in operation was not executed.\n");
			builder.append("Out-of-sync elements:");
			for (String element : this.outOfDateElements) {
				// Each path is unescaped first and then loses one trailing slash, so a folder
				// entry such as "views/" prints as "views".
				builder.append("\n    ").append(StringUtils.removeEnd(RepositoryUtil.unescapePathIfNecessary(element), "/"));
			}
			return builder.toString();
		}

		if (this.simulate) {
			builder.append("This is a simulation. No files will be actually checked in.\n");
		}
		if (this.usedPreviousCalculations) {
			builder.append("The check-in operation was executed using pre-calculated paths.\n");
		}
		if (this.isInitialLoad) {
			builder.append("The check-in operation was an initial database commit.\n");
		}

		// This header is always printed, with " none" when the set is null or empty. The optional
		// sections that follow print nothing at all when empty.
		builder.append("Conflicting files:");

		if (this.conflictingFiles != null && !this.conflictingFiles.isEmpty()) {
			for (String str : this.conflictingFiles) {
				builder.append("\n    ").append(str);
			}
		} else {
			builder.append(" none");
		}

		if (this.uniquenessRemoteConflicts != null && !this.uniquenessRemoteConflicts.isEmpty()) {
			builder.append("\nUniqueness conflicts:");
			// Keys are sorted so the output order does not depend on the map implementation; each
			// line reads "conflicting --> blocking".
			List<String> sortedUniquenessRemoteConflicts = new ArrayList<>(this.uniquenessRemoteConflicts.keySet());
			Collections.sort(sortedUniquenessRemoteConflicts);
			for (String str : sortedUniquenessRemoteConflicts) {
				builder.append("\n    ").append(str + " --> " + this.uniquenessRemoteConflicts.get(str));
			}
		}

		if (this.invalidElementsAffectedByCommit != null && !this.invalidElementsAffectedByCommit.isEmpty()) {
			builder.append("\nInvalid elements affected by committed elements:");
			for (String element : this.invalidElementsAffectedByCommit) {
				builder.append("\n    ").append(element);
			}
		}

		if (this.elementsWithModifiedDependencies != null && !this.elementsWithModifiedDependencies.isEmpty()) {
			builder.append("\nElements with modified dependencies that will not be committed:");
			for (String element : this.elementsWithModifiedDependencies) {
				builder.append("\n    ").append(element);
			}
		}

		if (this.elementsWithUnversionedDependencies != null && !this.elementsWithUnversionedDependencies.isEmpty()) {
			builder.append("\nElements with unversioned dependencies that will not be committed:");
			for (String element : this.elementsWithUnversionedDependencies) {
				builder.append("\n    ").append(element);
			}
		}

		if (this.outOfDateModifiedElements != null && !this.outOfDateModifiedElements.isEmpty()) {
			builder.append("\nModified out-of-sync elements:");
			for (String element : this.outOfDateModifiedElements) {
				builder.append("\n    ").append(element);
			}
		}

		if (this.outOfDateMarkedForDeletionElements != null && !this.outOfDateMarkedForDeletionElements.isEmpty()) {
			builder.append("\nMarked-for-deletion out-of-sync elements:");
			for (String element : this.outOfDateMarkedForDeletionElements) {
				builder.append("\n    ").append(element);
			}
		}

		builder.append("\nChecked-in elements:");
		if (this.committedElements != null && !this.committedElements.isEmpty()) {
		    // Sorting a copy leaves the stored set untouched. One trailing slash is removed and no
		    // unescaping is done, e.g. "views/v1/" prints as "views/v1".
		    List<String> sortedElements = new ArrayList<>(this.committedElements);
		    Collections.sort(sortedElements);
			for (String str : sortedElements) {
			    String unescapedElement = StringUtils.removeEnd(str, "/");
			    builder.append("\n    ").append(unescapedElement);
			}
		} else {
			builder.append(" none");
		}

		builder.append("\nChecked-in files:");
		if (this.committedFiles != null && !this.committedFiles.isEmpty()) {
			// Stays true until a file line is written, so " none" is still printed when every
			// entry was a skipped directory.
			boolean fileFound = true;
			// committedDirectories is read without a null check, so it must be non-null whenever
			// committedFiles is non-empty.
			for (String file : this.committedFiles) {

				/* Skip directories unless it's an initial load */
				if (this.committedDirectories.contains(file) && !this.isInitialLoad) {
					continue;
				}
				builder.append("\n    ").append(file);
				fileFound = false;
			}
			if (fileFound) {
				builder.append(" none");
			}
		} else {
			builder.append(" none");
		}

        builder.append("\nDeleted files:");
        if (this.deletedFiles != null && !this.deletedFiles.isEmpty()) {
            for (String file : this.deletedFiles) {
                String parsedFile = file;
                // Only one trailing separator is removed, "/" or "\\", so "dir\\" prints as "dir"
                // while "dir//" prints as "dir/".
                if (file.endsWith("/")) {
                	parsedFile = StringUtils.removeEnd(file, "/");
                } else if (file.endsWith("\\")) {
                	parsedFile = StringUtils.removeEnd(file, "\\");
                }
                builder.append("\n    ").append(parsedFile);
            }
        } else {
			builder.append(" none");
		}

		builder.append("\nIgnored deletions (these elements were already deleted from the remote repository):");
		if (this.remotelyDeletedElements != null && !this.remotelyDeletedElements.isEmpty()) {
			for (String path : this.remotelyDeletedElements) {
				builder.append("\n    ").append(path);
			}
		} else {
			builder.append(" none");
		}

		builder.append("\nIgnored files (local copies were up to date):");

		// Entries also listed in ignoredDirectories are left out. If every entry is a directory,
		// the header is printed with neither paths nor " none". ignoredDirectories must be
		// non-null whenever this set is non-empty.
		if (this.ignoredFiles != null && !this.ignoredFiles.isEmpty()) {
			for (String str : this.ignoredFiles) {
				if (!this.ignoredDirectories.contains(str)) {
					builder.append("\n    ").append(str);
				}
			}
		} else {
			builder.append(" none");
		}
		builder.append("\nIgnored files (related elements are invalid):");
		// erroneousElementsDirectories is read without a null check, so it must be non-null
		// whenever this set is non-empty.
		if (this.erroneousElementsFiles != null && !this.erroneousElementsFiles.isEmpty()) {
			for (String file : this.erroneousElementsFiles) {
				// skip directories of erroneous elements
				if (this.erroneousElementsDirectories.contains(file)) {
					continue;
				}
				builder.append("\n    ").append(file);
			}
		} else {
			builder.append(" none");
		}

		// Calculations are printed only for a simulation; a non-simulated result with calculations
		// set shows none of them.
		if (this.simulate && calculations != null) {
			builder.append("\n").append(calculations.toString());
		}
		return builder.toString();
	}
}
