/*
 * Commit result with no state of its own. Its single constructor passes all twelve arguments
 * unchanged to the matching GenericVcsCommitResultVO constructor, so the stored collections, the
 * flags and the toString report come entirely from the base class.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vcs;

import java.util.List;
import java.util.Set;

/**
 * Subclass of {@link GenericVcsCommitResultVO} without aditional attributes. 
 */
public class DVCSCommitResultVO extends GenericVcsCommitResultVO {

	private static final long serialVersionUID = -2505335157985558761L;
	
	/**
	 * This is the only constructor, so an instance always starts in the executed-commit mode. It
	 * cannot be built through the out-of-sync list or the up-to-date message constructors of the
	 * base class, and it reaches those states only through the inherited setters.
	 */
	public DVCSCommitResultVO(
            final Set<String> committedFiles,
            final Set<String> committedDirectories,
            final Set<String> committedElements,
            final Set<String> deletedFiles,
            final Set<String> deletedElements,
            final boolean simulate,
            final boolean includeGlobalElements,
            final List<String> outOfDateModifiedElements,
            final List<String> outdateMarkedForDeletionElements,
            final List<String> invalidElementsAffectedByCommit,
            List<String> elementsWithUnversionedDependencies,
            List<String> elementsWithModifiedDependencies) {
        // Argument order must match the base constructor exactly. Most parameters are String
        // collections of the same type, so swapping two would compile and silently fill the wrong
        // section of the report.
        super(committedFiles,
                committedDirectories,
                committedElements,
                deletedFiles,
                deletedElements,
                simulate,
                includeGlobalElements,
                outOfDateModifiedElements,
                outdateMarkedForDeletionElements,
                invalidElementsAffectedByCommit,
                elementsWithUnversionedDependencies,
                elementsWithModifiedDependencies);
    }

}
