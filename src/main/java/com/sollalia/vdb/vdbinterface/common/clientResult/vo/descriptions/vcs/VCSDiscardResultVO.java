/*
 * Holds the outcome of discarding local changes and renders it as a text report. Callers set the
 * flags and replace the collections through setters, and the generate methods and toString read
 * them. toString builds the report in a fixed order: a WITH_GLOBAL_ELEMENTS notice when that flag
 * is set, then the discarded-changes section, then the error section only when the discard was not
 * successful, and finally the unrestored-elements section. The getters return the live
 * collections, so callers can also add to them directly.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vcs;

import org.apache.commons.collections4.CollectionUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 
 * Value Object for a discard operation result.
 * 
 */
public class VCSDiscardResultVO extends VDBObject{

	protected static final long serialVersionUID = 1643547894454945927L;
	
	private boolean successful;
	private boolean requiresWithGlobalElementsClause;
	/**
	 * Left at the Java default of false by the constructor, as is
	 * requiresWithGlobalElementsClause, so a result reports changes unless a setter says
	 * otherwise.
	 */
	private boolean noChangesToDiscard;
	
	private Set<String> affectedJars;
	private Set<String> affectedI18nMaps;
	private Set<String> restoredElements;
	private Set<String> unrestoredVisibleElements;
	/**
	 * Only a flag is kept for elements the user cannot see; their paths are never stored, so the
	 * report can state only that some exist.
	 */
	private boolean thereIsUnrestoredInvisibleElements;
	
	/** Key: Element that cannot be discarded, Value: Error message */
	private Map<String, String> errors;
	/**
	 * Key: An element that cannot be discarded
	 * Value: The dependencies of that element which have local changes
	 */
	private Map<String, Set<String>> unrestoredDependencies;

	/**
	 * Every collection starts empty and mutable, so the message generators can iterate or call
	 * isEmpty without null checks. HashSet and HashMap iteration order is unspecified, so report
	 * lines may come out in any order.
	 */
	public VCSDiscardResultVO(boolean successful) {
		this.successful = successful;
		
		this.affectedJars = new HashSet<String>();
		this.affectedI18nMaps = new HashSet<String>();
		this.restoredElements = new HashSet<String>();
		this.errors = new HashMap<String, String>();
		this.unrestoredDependencies = new HashMap<String, Set<String>>();
		this.unrestoredVisibleElements = new HashSet<String>();
		this.thereIsUnrestoredInvisibleElements  = false;
	}
	
	public boolean isSuccessful() {
		return successful;
	}

	public void setSuccessful(boolean successful) {
		this.successful = successful;
	}

	public boolean isRequiresWithGlobalElementsClause() {
		return requiresWithGlobalElementsClause;
	}

	public void setRequiresWithGlobalElementsClause(boolean requiresCWGE) {
		this.requiresWithGlobalElementsClause = requiresCWGE;
	}

	public boolean isNoChangesToDiscard() {
		return noChangesToDiscard;
	}
	
	public void setNoChangesToDiscard(boolean noChangesToDiscard) {
		this.noChangesToDiscard = noChangesToDiscard;
	}

	public Set<String> getAffectedJars() {
		return affectedJars;
	}

	public void setAffectedJars(Set<String> affectedJars) {
		this.affectedJars = affectedJars;
	}

	public Set<String> getAffectedI18nMaps() {
		return affectedI18nMaps;
	}

	public void setAffectedI18nMaps(Set<String> affectedI18nMaps) {
		this.affectedI18nMaps = affectedI18nMaps;
	}

	public Set<String> getRestoredElements() {
		return restoredElements;
	}

	public void setRestoredElements(Set<String> restoredElements) {
		this.restoredElements = restoredElements;
	}

	public Map<String, String> getErrors() {
		return errors;
	}
	
	/**
	 * generateErrorMessage iterates errors and calls isEmpty on unrestoredDependencies without a
	 * null check, so neither setter may be given null when toString can reach that method.
	 */
	public void setErrors(Map<String, String> errors) {
		this.errors = errors;
	}
	
	public Map<String, Set<String>> getUnrestoredDependencies() {
		return unrestoredDependencies;
	}
	
	public void setUnrestoredDependencies(final Map<String, Set<String>> unrestoredDependencies) {
		this.unrestoredDependencies = unrestoredDependencies;
	}
	
	public Set<String> getUnrestoredVisibleElements() {
		return unrestoredVisibleElements;
	}
	
	/**
	 * generateUnrestoredVisibleElementsMessage calls isEmpty on this set directly, so it must not
	 * be null.
	 */
	public void setUnrestoredVisibleElements(Set<String> unrestoredVisibleElements) {
		this.unrestoredVisibleElements = unrestoredVisibleElements;
	}
	
	public boolean isThereUnrestoredInvisibleElements() {
		return thereIsUnrestoredInvisibleElements;
	}
	
	public void setThereIsUnrestoredInvisibleElements(boolean thereIsUnrestoredInvisibleElements) {
		this.thereIsUnrestoredInvisibleElements = thereIsUnrestoredInvisibleElements;
	}

	/**
	 * CollectionUtils.isNotEmpty treats null and empty alike, so a missing set just drops its
	 * section. With one jar "a.jar" and no maps, the result is "Jars:\n\ta.jar\n", and with
	 * nothing affected it is "".
	 */
	public String generateAffectedGlobalElementsMessage() {
		StringBuilder message = new StringBuilder();
		if (CollectionUtils.isNotEmpty(affectedJars)) {
			message.append("Jars:").append('\n');
			for (String jarPath : affectedJars) {
				message.append('\t').append(jarPath).append('\n');
			}
		}
		if (CollectionUtils.isNotEmpty(affectedI18nMaps)) {
			message.append("I18n Maps:").append('\n');
			for (String affectedI18nMap : affectedI18nMaps) {
				message.append('\t').append(affectedI18nMap).append('\n');
			}
		}
		return message.toString();
	}
	
	/**
	 * Always writes the two header lines, even when the affected lists below them are empty.
	 */
	private StringBuilder generateWithGlobalElementsClauseMessage() {
		StringBuilder message = new StringBuilder();
		message.append("Requires WITH_GLOBAL_ELEMENTS.").append('\n')
		       .append("The following global elements have changes that should be discarded:").append('\n');
		message.append(generateAffectedGlobalElementsMessage());
		return message;
	}

	private StringBuilder generateDiscardedChangesMessage() {
		StringBuilder message = new StringBuilder();
		// noChangesToDiscard takes precedence, so restoredElements is ignored when it is set. If
		// neither case applies, the builder is returned empty.
		if (noChangesToDiscard){
			message.append("No changes to discard have been found.");
		} else if (CollectionUtils.isNotEmpty(restoredElements)) {
			message.append("Changes in the following elements have been discarded:").append('\n');
			for (String elemPath : restoredElements) {
				message.append('\t').append(elemPath).append('\n');
			}
		}
		return message;
	}

	/**
	 * The header is written even when errors is empty. For errors {a: "x"} and dependencies {a:
	 * {b}}, the body is "\ta : x\n" and then, after the dependency header, "\ta :\n\t\tb\n".
	 */
	public String generateErrorMessage() {
		StringBuilder message = new StringBuilder();
		message.append("There have been errors while discarding local changes on the following elements:").append("\n\n");
		for (Map.Entry<String,String> error : errors.entrySet()) {
			message.append('\t').append(error.getKey()).append(" : ").append(error.getValue()).append('\n');
		}

		if (!unrestoredDependencies.isEmpty()) {
			message.append("\nThe following dependencies have local changes that have not been discarded. ")
			       .append("Discarding local changes on these elements may solve the detected errors:").append("\n\n");
			for (Map.Entry<String, Set<String>> deps : unrestoredDependencies.entrySet()) {
				message.append('\t').append(deps.getKey()).append(" :").append('\n');
				for (String depPath : deps.getValue()) {
					message.append('\t').append('\t').append(depPath).append('\n');
				}
			}
		}
		return message.toString();
	}
	
	public String generateUnrestoredVisibleElementsMessage() {
		StringBuilder message = new StringBuilder();
		// There are three outcomes: visible paths followed by an "Also" note when invisible ones
		// exist too, the invisible-only sentence on its own, or an empty string when neither
		// applies.
		if (!unrestoredVisibleElements.isEmpty()) {
			message.append("\nThe following elements have local changes and they have not been discarded because the user has not enough privileges:")
			       .append("\n\n");
			for (String elemPath : unrestoredVisibleElements) {
				message.append('\t').append(elemPath).append("\n");
			}
			if (thereIsUnrestoredInvisibleElements) {
				message.append("\nAlso, some of the dependent elements with local changes cannot be seen by the user, so they have not been discarded.");
			}
		} else if (thereIsUnrestoredInvisibleElements) {
			message.append("\nSome of the dependent elements with local changes cannot be seen by the user, so they have not been discarded.");	
		}
		return message.toString();
	}
	
	@Override
	public String toString() {
		StringBuilder message = new StringBuilder();
		
		if (requiresWithGlobalElementsClause) {
			message.append(generateWithGlobalElementsClauseMessage());
		}
		message.append(generateDiscardedChangesMessage());
		// The error section depends only on the successful flag, not on whether errors holds
		// entries.
		if (!successful) {
			message.append(generateErrorMessage());
		}
		message.append(generateUnrestoredVisibleElementsMessage());
		return message.toString();
	}

}
