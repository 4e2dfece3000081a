package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Description of a view: its status, the views, web services, widgets and associations that refer
 * to it, its folder, version-control state, data source details and whether it has statistics.
 */
public class ViewDescVO extends FoldableDescVO {

    protected static final long serialVersionUID = 3257570602775885109L;
    /*** VIEW STATUS ***/

    public enum ViewStatusVO {
        OK,
        INTERFACE_NOT_IMPLEMENTED,
        INVALID,
        INCOMPLETE;
    }

    /**
     * Defaults to OK, and toString prints the status only when it differs from OK. If this is set
     * to null, toString throws NullPointerException, because OK.equals(null) is false and
     * viewStatus.toString() is then called.
     */
    private ViewStatusVO viewStatus = ViewStatusVO.OK;

    private LinkedList<ElementReferenceVO> viewRefs;

    private LinkedHashMap<ElementReferenceVO, List<String>> webServiceRefs;

    private LinkedList<ElementReferenceVO> widgetRefs;

    /**
     * Protected and created on demand by its getter, so a subclass reading the field directly may
     * still see null.
     */
    protected LinkedList<ElementReferenceVO> associationRefs;

    private Integer folderId;

    /** Synchronization status with the VCS repository */
    private VcsStatusVO vcsStatus = VcsStatusVO.UNVERSIONED;
    /** Synchronization status with the local repository */
    private VcsLocalRepoSyncStatusVO vcsLocalRepoSyncStatus;

    /**
     * The datasource name in the case of a base view
     */
    private String datasourceName;

    /**
     * The datasource type in the case of a base view
     */
    private String datasourceType;

    /** True if the view has statistics. */
    private boolean hasViewStats;

    /**
     * The view type
     */
    private String viewType;

    public ViewDescVO() {
        this.setVcsLocalRepoSyncStatus(VcsLocalRepoSyncStatusVO.OK);
    }

    public ViewStatusVO getViewStatus() {
        return viewStatus;
    }

    public void setViewStatus(ViewStatusVO viewStatus) {
        this.viewStatus = viewStatus;
    }

    /**
     * Return the synchronization status with the VCS repository.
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

    /**
     * Set the synchronization status with the local repository
     */
    public void setVcsLocalRepoSyncStatus(VcsLocalRepoSyncStatusVO vcsLocalRepoSyncStatus) {
        this.vcsLocalRepoSyncStatus = vcsLocalRepoSyncStatus;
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
     * @return folder id where the view is
     */
    @Override
    public Integer getFolderId() {
        return folderId;
    }

    public void setFolderId(Integer folderId) {
        this.folderId = folderId;
    }

    /**
     * @return Returns the view type.
     */
    public String getViewType() {
        return viewType;
    }

    /**
     * @param viewType
     *            The view type to set.
     */
    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    /**
     * @return the associationRefs, created empty if not set
     */
    public LinkedList<ElementReferenceVO> getAssociationRefs() {
        // After setAssociationRefs(null), the next call creates a fresh empty list. toString calls
        // this getter, so printing a view creates the list as a side effect, and the null check
        // there always passes.
        if (associationRefs == null) {
            associationRefs = new LinkedList<ElementReferenceVO>();
        }
        return associationRefs;
    }

    /**
     * @param associationRefs
     *            the associationRefs to set
     */
    public void setAssociationRefs(LinkedList<ElementReferenceVO> associationRefs) {
        this.associationRefs = associationRefs;
    }

    /**
     * @return the dataSourceName
     */
    public String getDatasourceName() {
        return this.datasourceName;
    }

    /**
     * @param name
     *            The dataSourceName to set
     */
    public void setDatasourceName(String name) {
        this.datasourceName = name;
    }

    /**
     * @return the dataSourceType
     */
    public String getDatasourceType() {
        return this.datasourceType;
    }

    /**
     * @param type
     *            the dataSourceType to set
     */
    public void setDatasourceType(String type) {
        this.datasourceType = type;
    }


    /**
     * @param hasStats Indicates if the view has statistics.
     */
    public void setHasViewStats(boolean hasStats) {
        this.hasViewStats = hasStats;
    }

    /**
     * @return true if the view has statistics.
     */
    public boolean hasViewStats() {
        // False unless setHasViewStats was called with true.
        return hasViewStats;
    }

    @Override
    public String toString() {
        StringBuffer representation = new StringBuffer();
        representation.append("name: ").append(this.getName());
        if (!ViewStatusVO.OK.equals(viewStatus)) {
            representation.append(" status: " + viewStatus.toString());
        }
        // Printed even when null, unlike the other reference lists, which appear only when
        // non-empty.
        representation.append(" viewRefs: ").append(this.getViewRefs());
        if (this.getWebServiceRefs() != null && !this.getWebServiceRefs().isEmpty()) {
            representation.append(" webServiceRefs: ").append(this.getWebServiceRefs());
        }
        if (this.getWidgetRefs() != null && !this.getWidgetRefs().isEmpty()) {
            representation.append(" widgetRefs: ").append(this.getWidgetRefs());
        }
        if (this.getAssociationRefs() != null && !this.getAssociationRefs().isEmpty()) {
            representation.append(" associationRefs: ").append(this.getAssociationRefs());
        }

        return representation.toString();
    }
}
