/*
 * Describes one stored procedure for display to clients: its name, folder, flags, the elements
 * that reference it and its two version-control statuses. The reference collections have no
 * default and stay null until set, while the two statuses default to UNVERSIONED and OK. toString
 * builds a one-line summary from the name, the predefined flag and the reference collections.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class StoredProcedureDescVO extends FoldableDescVO {

    protected static final long serialVersionUID = -5575872179865964488L;

    /**
     * This stays null until setViewRefs runs, and toString prints it even then.
     */
    private LinkedList<ElementReferenceVO> viewRefs;

    /**
     * Keys are element references, each mapped to a list of strings. The LinkedHashMap keeps
     * insertion order, which toString's output follows.
     */
    private LinkedHashMap<ElementReferenceVO, List<String>> webServiceRefs;

    private LinkedList<ElementReferenceVO> widgetRefs;

    /**
     * Both this flag and predefined start false.
     */
    private boolean erroneous;

    private boolean predefined;

    /**
     * An Integer, so an unset folder stays null; it backs the overridden getFolderId.
     */
    private Integer folderId;

    /** Synchronization status with the VCS repository */
    private VcsStatusVO vcsStatus = VcsStatusVO.UNVERSIONED;
    /** Synchronization status with the local repository */
    private VcsLocalRepoSyncStatusVO vcsLocalRepoSyncStatus = VcsLocalRepoSyncStatusVO.OK;

    public boolean isErroneous() {
        return erroneous;
    }

    public void setErroneous(boolean erroneous) {
        this.erroneous = erroneous;
    }

    public boolean isPredefined() {
        return predefined;
    }

    public void setPredefined(boolean predefined) {
        this.predefined = predefined;
    }

    public LinkedList<ElementReferenceVO> getViewRefs() {
        return viewRefs;
    }

    public void setViewRefs(LinkedList<ElementReferenceVO> viewRefs) {
        this.viewRefs = viewRefs;
    }

    public LinkedHashMap<ElementReferenceVO, List<String>> getWebServiceRefs() {
        return webServiceRefs;
    }

    public void setWebServiceRefs(LinkedHashMap<ElementReferenceVO, List<String>> webServiceRefs) {
        this.webServiceRefs = webServiceRefs;
    }

    public LinkedList<ElementReferenceVO> getWidgetRefs() {
        return widgetRefs;
    }

    public void setWidgetRefs(LinkedList<ElementReferenceVO> widgetRefs) {
        this.widgetRefs = widgetRefs;
    }

    /**
     * @return folder id where the stored procedure is
     */
    @Override
    public Integer getFolderId() {
        return folderId;
    }

    public void setFolderId(Integer folderId) {
        this.folderId = folderId;
    }

    /**
     * Return the synchronization status with the VCS repository
     */
    public VcsStatusVO getVcsStatus() {
        return vcsStatus;
    }

    /**
     * Set the synchronization status with the VCS repository
     */
    public void setVcsStatus(VcsStatusVO vcsStatus) {
        this.vcsStatus = vcsStatus;
    }

    /**
     * Return the synchronization status with the local repository
     */
    public VcsLocalRepoSyncStatusVO getVcsLocalRepoSyncStatus() {
        return vcsLocalRepoSyncStatus;
    }

    public void setVcsLocalRepoSyncStatus(VcsLocalRepoSyncStatusVO vcsLocalRepoSyncStatus) {
        this.vcsLocalRepoSyncStatus = vcsLocalRepoSyncStatus;
    }

    @Override
    public String toString() {
        // StringBuffer.append turns a null reference into the text null, so the summary does not
        // fail when the name or viewRefs is unset.
        StringBuffer representation = new StringBuffer();
        representation.append("name: ").append(this.getName());
        if(this.isPredefined()){
            representation.append(" (predefined)");
        }
        representation.append(" viewRefs: ").append(this.getViewRefs());
        // Web-service and widget references are appended only when they are non-null and
        // non-empty. For example, a predefined procedure named p1 with unset viewRefs and an empty
        // widget list gives "name: p1 (predefined) viewRefs: null".
        if(this.getWebServiceRefs()!=null && !this.getWebServiceRefs().isEmpty()){
            representation.append(" webServiceRefs: ").append(this.getWebServiceRefs());
        }
        if(this.getWidgetRefs()!=null && !this.getWidgetRefs().isEmpty()){
            representation.append(" widgetRefs: ").append(this.getWidgetRefs());
        }

        return representation.toString();
    }
}
