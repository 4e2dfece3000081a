/*
 * Collects, in one serializable value object, the consequences of a change: lists, sets and maps
 * of element references for modified, erroneous, affected and dependent elements, plus nested
 * RenamedElementsVO and RemovedElementsVO reports. No field is initialized, so every collection
 * starts null and stays null until its setter runs. Getters hand back the stored reference itself,
 * so a caller that mutates a returned collection changes this object. toString holds the only
 * logic: it walks a fixed sequence of fields and appends a labelled piece for each one that is
 * non-null and non-empty. The without-VQL view list, both association sets and the dependent view
 * set have accessors but are not part of that text.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Value object to hold information of modified artifacts.
 * 
 */
public final class ModifiedElementsVO extends VDBObject {

    /**
     * Serializable ID
     */
    protected static final long serialVersionUID = 9012706136701672523L;

    /**
     * Views with incompatible schema
     */
    private List<ElementReferenceVO> modifiedViewNames;

    /**
     * Separate list from modifiedViewNames with its own accessors; toString does not print it, so
     * its entries reach only callers that read it directly.
     */
    private List<ElementReferenceVO> modifiedViewNamesWithoutVQL;

    /**
     * Printed by toString under "Erroneous views" only when it is non-null and non-empty.
     */
    private List<ElementReferenceVO> erroneousViewNames;

    /**
     * Each key is an element reference mapped to a set of strings; toString prints the whole map
     * under "Modified web service operations", using the map's own string form.
     */
    private Map<ElementReferenceVO, Set<String>> modifiedWSOperationNames;

    /**
     * Printed under "Modified widgets"; a null list and an empty list both leave that line out.
     */
    private List<ElementReferenceVO> modifiedWidgetNames;

    /**
     * Renamed artifacts with their new names
     */
    private RenamedElementsVO renamedElements;

    /**
     * Removed artifacts
     */
    private RemovedElementsVO removedElements;

    /**
     * Interfaces that have become erroneous, mapping the interface names to
     * their status
     */
    private Map<String, ViewDescVO.ViewStatusVO> erroneousInterfaces;
    
    /**
     * Associations with incompatible schema
     */
    private Set<ElementReferenceVO> modifiedAssociationNames;

    /**
     * Counterpart of modifiedAssociationNames; like it, it is filled only through its setter and
     * is absent from toString.
     */
    private Set<ElementReferenceVO> erroneousAssociationNames;
    
    
    /**
     * Views affected by altered interfaces
     */
    private Set<ElementReferenceVO> dependentViewNames;

    /**
     * Printed under "Affected procedures", the last piece toString can emit.
     */
    private Set<ElementReferenceVO> affectedStoredProcedures;

    /**
     * Keyed by a string, each key mapping to a set of element references; shown by toString as
     * "Affected data sources".
     */
    private Map<String, Set<ElementReferenceVO>> affectedDataSources;

    /**
     * Printed under "Erroneous procedures", just after the erroneous data sources line.
     */
    private Set<ElementReferenceVO> erroneousStoredProcedures;
    
    /**
     * Same shape as affectedDataSources; printed under "Erroneous data sources".
     */
    private Map<String, Set<ElementReferenceVO>> erroneousDataSources;

    public List<ElementReferenceVO> getModifiedViewNames() {
        return modifiedViewNames;
    }

    public void setModifiedViewNames(List<ElementReferenceVO> modifiedViewNames) {
        this.modifiedViewNames = modifiedViewNames;
    }

    public List<ElementReferenceVO> getModifiedViewNamesWithoutVQL() {
        return modifiedViewNamesWithoutVQL;
    }

    public void setModifiedViewNamesWithoutVQL(List<ElementReferenceVO> modifiedViewNamesWithoutVQL) {
        this.modifiedViewNamesWithoutVQL = modifiedViewNamesWithoutVQL;
    }

    public List<ElementReferenceVO> getErroneousViewNames() {
        return erroneousViewNames;
    }

    public void setErroneousViewNames(List<ElementReferenceVO> erroneousViewNames) {
        this.erroneousViewNames = erroneousViewNames;
    }
    
    public RenamedElementsVO getRenamedElements() {
        return renamedElements;
    }

    public void setRenamedElements(RenamedElementsVO renamedElements) {
        this.renamedElements = renamedElements;
    }

    public RemovedElementsVO getRemovedElements() {
        return removedElements;
    }

    public void setRemovedElements(RemovedElementsVO removedElements) {
        this.removedElements = removedElements;
    }

    public List<ElementReferenceVO> getModifiedWidgetNames() {
        return modifiedWidgetNames;
    }

    public void setModifiedWidgetNames(List<ElementReferenceVO> modifiedWidgetNames) {
        this.modifiedWidgetNames = modifiedWidgetNames;
    }

    /**
     * Returns the live map, not a copy; lookups by key rely on ElementReferenceVO's equals and
     * hashCode.
     */
    public Map<ElementReferenceVO, Set<String>> getModifiedWSOperationNames() {
        return this.modifiedWSOperationNames;
    }

    public void setModifiedWSOperationNames(Map<ElementReferenceVO, Set<String>> modifiedWSOperationNames) {
        this.modifiedWSOperationNames = modifiedWSOperationNames;
    }

    /**
     * Values are ViewDescVO.ViewStatusVO objects keyed by interface name, so the "Erroneous
     * interfaces" line shows that status type's string form.
     */
    public Map<String, ViewDescVO.ViewStatusVO> getErroneousInterfaces() {
        return erroneousInterfaces;
    }
    
    public void setErroneousInterfaces(Map<String, ViewDescVO.ViewStatusVO> erroneousInterfaces) {
        this.erroneousInterfaces = erroneousInterfaces;
    }
    
    public void setAffectedDataSources(Map<String, Set<ElementReferenceVO>> affectedDataSources) {
        this.affectedDataSources = affectedDataSources;
    }

    public void setAffectedStoredProcedures(Set<ElementReferenceVO> affectedStoredProcedures) {
        this.affectedStoredProcedures = affectedStoredProcedures;
    }

    public Map<String, Set<ElementReferenceVO>> getAffectedDataSources() {
        return affectedDataSources;
    }
    
    public Set<ElementReferenceVO> getAffectedStoredProcedures() {
        return this.affectedStoredProcedures;
    }

    /**
     * @return the modifiedAssociationNames
     */
    public Set<ElementReferenceVO> getModifiedAssociationNames() {
        return this.modifiedAssociationNames;
    }

    /**
     * @param modifiedAssociationNames
     *            the modifiedAssociationNames to set
     */
    public void setModifiedAssociationNames(Set<ElementReferenceVO> modifiedAssociationNames) {
        this.modifiedAssociationNames = modifiedAssociationNames;
    }

    /**
     * @return the erroneousAssociationNames
     */
    public Set<ElementReferenceVO> getErroneousAssociationNames() {
        return this.erroneousAssociationNames;
    }

    /**
     * @param erroneousAssociationNames
     *            the erroneousAssociationNames to set
     */
    public void setErroneousAssociationNames(Set<ElementReferenceVO> erroneousAssociationNames) {
        this.erroneousAssociationNames = erroneousAssociationNames;
    }
    

    /**
     * @return the dependentViewNames
     */
    public Set<ElementReferenceVO> getDependentViewNames() {
        return this.dependentViewNames;
    }

    /**
     * @param dependentViewNames
     *            the dependentViewNames to set
     */
    public void setDependentViewNames(Set<ElementReferenceVO> dependentViewNames) {
        this.dependentViewNames = dependentViewNames;
    }
    
	public void setErroneousDataSources(
			Map<String, Set<ElementReferenceVO>> erroneousDataSources) {
		this.erroneousDataSources = erroneousDataSources;
	}

	public Map<String, Set<ElementReferenceVO>> getErroneousDataSources() {
		return erroneousDataSources;
	}

    public void setErroneousStoredProcedures(
			Set<ElementReferenceVO> erroneousStoredProcedures) {
		this.erroneousStoredProcedures = erroneousStoredProcedures;
	}

	public Set<ElementReferenceVO> getErroneousStoredProcedures() {
		return erroneousStoredProcedures;
	}

	@Override
	public String toString() {
		// Built by plain concatenation; each present section adds one piece, so when nothing is
		// set the result is the empty string.
		String result = "";
		// The removed-elements report goes first and is appended with no label of its own, because
		// RemovedElementsVO.toString writes its own header and ends every line with a newline; its
		// no-argument isEmpty counts views with droppable remote tables, so those alone are enough
		// to include the report.
		if (this.getRemovedElements() != null && !this.getRemovedElements().isEmpty()) {
			result += this.getRemovedElements().toString();
		}
		// Example: with only this list set, holding one element, the whole result is "Modified
		// views: " followed by the list's string form and "\n".
		if (this.getModifiedViewNames() != null && !this.getModifiedViewNames().isEmpty()) {
			result += "Modified views: " + this.getModifiedViewNames() + "\n";
		}
		if (this.getModifiedWSOperationNames() != null && !this.getModifiedWSOperationNames().isEmpty()) {
			result += "Modified web service operations: " + this.getModifiedWSOperationNames() + "\n";
		}
		if (this.getModifiedWidgetNames() != null && !this.getModifiedWidgetNames().isEmpty()) {
			result += "Modified widgets: " + this.getModifiedWidgetNames() + "\n";
		}
		// Like the removed report, the renamed report is appended as its own string, placed
		// between the widget line and the erroneous views line.
		if (this.getRenamedElements() != null && !this.getRenamedElements().isEmpty()) {
			result += this.getRenamedElements().toString();
		}
		if (this.getErroneousViewNames() != null && !this.getErroneousViewNames().isEmpty()) {
			result += "Erroneous views: " + this.getErroneousViewNames() + "\n";
		}
		if (this.getErroneousInterfaces() != null && !this.getErroneousInterfaces().isEmpty()) {
			result += "Erroneous interfaces: " + this.getErroneousInterfaces() + "\n";
		}
		if (this.getErroneousDataSources() != null && !this.getErroneousDataSources().isEmpty()) {
			result += "Erroneous data sources: " + this.getErroneousDataSources() + "\n";
		}
		if (this.getErroneousStoredProcedures() != null && !this.getErroneousStoredProcedures().isEmpty()) {
			result += "Erroneous procedures: " + this.getErroneousStoredProcedures() + "\n";
		}
		if (this.getAffectedDataSources() != null && !this.getAffectedDataSources().isEmpty()) {
			result += "Affected data sources: " + this.getAffectedDataSources() + "\n";
		}
		if (this.getAffectedStoredProcedures() != null && !this.getAffectedStoredProcedures().isEmpty()) {
			result += "Affected procedures: " + this.getAffectedStoredProcedures() + "\n";
		}
		// Section order is fixed by the sequence of checks above, not by the order in which
		// setters were called.
		return result;
	}

}
