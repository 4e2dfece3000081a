package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import org.apache.commons.collections4.MapUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user.DatabaseConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * This is a value object to be used on a share database environment.
 *
 * Don't forget that it is very important that the objects only stores the basic structures for this transfer case. If a
 * structures is missing it will not work as expected.
 *
 */
public class DatabaseVO extends AbstractDatabaseDefinition{

    /**
     * Changing this value makes instances serialized before the change unreadable by this class.
     */
    protected static final long serialVersionUID = 3978425840650170674L;

    /**
     * Only toString reads it, and only when a cache configuration is set.
     */
    private boolean _customCacheDatasource;

    /**
     * All the folders must be contained here, those under a specific folder id or those directly accessible.
     */
    private Map<Integer, FolderDescVO> _allFolders = new HashMap<Integer, FolderDescVO>();

    /**
     * This list contains all folders that are deleted from file VCS repository remotely. Don't notify this information.
     * If this folder is contained on local it will be deleted.
     */
    private Map<Integer, FolderDescVO> _vcs_deleted_folders;

    /**
     * Starts as an immutable empty map, so adding entries through the getter throws
     * UnsupportedOperationException until setAllJmsListeners installs a mutable map.
     */
    private Map<String, JmsListenerDescVO> _allJmsListeners = Collections.emptyMap();

    /**
     * Jms listeners to be removed remotely.
     */
    private Map<String, JmsListenerDescVO> _vcs_jms_listeners_to_remove_remotely;

    /**
     * This list contains all Jms listeners that are deleted from file VCS repository remotely. Don't notify this information.
     * If this listener is contained on local it will be deleted.
     */
    private Map<String, JmsListenerDescVO> _vcs_deleted_jms_listeners;

    // basic database elements
    /**
     * Contains all the base views that must be used on this database
     */
    private Map<String, ViewDescVO> _base_views;
    /**
     * This list contains all views that are deleted from file VCS repository remotely. Don't notify this information.
     * If this element is contained on local it will be deleted.
     */
    private Map<String, ViewDescVO> _vcs_deleted_base_views;

    /**
     * Contains all the views that must be used on this database
     */
    private Map<String, ViewDescVO> _views;

    /**
     * This list contains all views that are deleted from file VCS repository remotely. Don't notify this information.
     * If this elements is contained on local it will be deleted.
     */
    private Map<String, ViewDescVO> _vcs_deleted_views;

    /**
     * Contains all the procedures that must be used on this database
     */
    private Map<String, StoredProcedureDescVO> _procedures;

    /**
     * This list contains all procedures that are deleted from file VCS repository remotely. Don't notify this information.
     * If this elements is contained on local it will be deleted.
     */
    private Map<String, StoredProcedureDescVO> _vcs_deleted_procedures;

    /**
     * Types have no VCS-deleted counterpart and are not counted by isEmpty, though toString prints
     * them.
     */
    private Map<String, TypeDescVO> _types;
    /**
     * Contains all the wrappers that must be used on this database
     */
    private Map<String, WrapperDescVO> _wrappers;

    /**
     * This list contains all wrappers that are deleted from file VCS repository remotely. Don't notify this information.
     * If this elements is contained on local it will be deleted.
     */
    private Map<String, WrapperDescVO> _vcs_deleted_wrappers;

    /**
     * Contains all the data sources that must be used on this database
     */
    private Map<String, DatasourceDescVO> _datasources;
    /**
     * This list contains all datasources that are deleted from file VCS repository remotely. Don't notify this information.
     * If it is contained on local it must be deleted.
     */
    private Map<String, DatasourceDescVO> _vcs_deleted_datasources;

    /**
     * Not counted by isEmpty.
     */
    private Map<String, DatabaseConfigVO> _privileges;

    // advanced elements
    private Map<String, AssociationDescVO> _associations;

    /**
     * This list contains all Associations that are deleted from file VCS repository remotely. Don't notify this
     * information. If it is contained on local it must be deleted.
     */
    private Map<String, AssociationDescVO> _vcs_deleted_associations;

    // micro analytics elements
    private Map<String, WebServiceDescVO> _webservices;
    private Map<String, WebServiceDescVO> _vcs_deleted_webservices;

    private Map<String, WidgetDescVO> _widgets;
    private Map<String, WidgetDescVO> _vcs_deleted_widgets;
    private Map<String, SimpleMapDescVO> _simpleMaps;
    private Map<String, SimpleMapDescVO> _vcs_deleted_simpleMaps;

    /**
     * These defaults hold until a setter runs: caching allowed, VCS status synchronized, local
     * repository sync OK.
     */
    private boolean _cacheAllowed = true;
    private VcsStatusVO _vcsStatus = VcsStatusVO.SYNCHRONIZED;
    private VcsLocalRepoSyncStatusVO vcsLocalRepoSyncStatus = VcsLocalRepoSyncStatusVO.OK;
    // If the create database VQL must be generated in the export of a database
    private boolean generateCreateStatement = true;
    /**
     * This attribute indicate if when the server generates the VQL for a artifact, it will be generate with the default values.
     */
    private boolean includeDefaultValuesInVQL = false;

    protected String _vcs_last_environment;
    /**
     * Zero until setPendingCommits is called; no range is enforced, so negative values are kept as
     * given.
     */
    protected int distributedVCSPendingCommits = 0;

    //database metadata
    private DatabaseCacheConfigVO _cacheConfig;
    private DatabaseSwapConfigVO _swapConfig;
    /**
     * Null until set, so callers must handle three states rather than a plain true or false.
     */
    private Boolean checkViewRestrictionAlways;

    public boolean isCacheAllowed() {
        return _cacheAllowed;
    }

    public void setCacheAllowed(boolean cacheAllowed) {
        this._cacheAllowed = cacheAllowed;
    }

    public DatabaseCacheConfigVO getCacheConfig() {
        return _cacheConfig;
    }

    public void setCacheConfig(DatabaseCacheConfigVO cacheConfig) {
        this._cacheConfig = cacheConfig;
    }

    public DatabaseSwapConfigVO getSwapConfig() {
        return _swapConfig;
    }

    public void setSwapConfig(DatabaseSwapConfigVO swapConfig) {
        this._swapConfig = swapConfig;
    }

    public boolean isCustomCacheDataSource() {
        return _customCacheDatasource;
    }

    public void setCustomCacheDataSource(boolean customCacheDatasource) {
        _customCacheDatasource = customCacheDatasource;
    }

    /**
     * Getters in this class return the stored maps themselves, so changes made through them alter
     * this object.
     */
    public Map<Integer, FolderDescVO> getAllFolders() {
        return _allFolders;
    }

    /**
     * The map is stored as given; isEmpty calls methods on it, so it must be non-null there.
     */
    public void setAllFolders(Map<Integer, FolderDescVO> folders) {
        _allFolders = folders;
    }

    public Map<String, JmsListenerDescVO> getAllJmsListeners() {
        return _allJmsListeners;
    }

    public void setAllJmsListeners(Map<String, JmsListenerDescVO> allJmsListeners) {
        this._allJmsListeners = allJmsListeners;
    }

    public Map<String, ViewDescVO> getViews() {
        return _views;
    }

    public void setViews(Map<String, ViewDescVO> views) {
        _views = views;
    }

    public Map<String, ViewDescVO> getBaseViews() {
        return _base_views;
    }

    public void setBaseViews(Map<String, ViewDescVO> views) {
        _base_views = views;
    }

    public Map<String, StoredProcedureDescVO> getStoredProcedures() {
        return _procedures;
    }

    public void setStoredProcedures(Map<String, StoredProcedureDescVO> procedures) {
        _procedures = procedures;
    }

    public Map<String, TypeDescVO> getTypes() {
        return _types;
    }

    public void setTypes(Map<String, TypeDescVO> types) {
        this._types = types;
    }

    public Map<String, WrapperDescVO> getWrappers() {
        return _wrappers;
    }

    public void setWrappers(Map<String, WrapperDescVO> wrappers) {
        _wrappers = wrappers;
    }

    public Map<String, WebServiceDescVO> getWebservices() {
        return _webservices;
    }

    public void setWebservices(Map<String, WebServiceDescVO> webservices) {
        _webservices = webservices;
    }

    public Map<String, AssociationDescVO> getAssociations() {
        return _associations;
    }

    public void setAssociations(Map<String, AssociationDescVO> associations) {
        _associations = associations;
    }

    public Map<String, WidgetDescVO> getWidgets() {
        return _widgets;
    }

    public void setWidgets(Map<String, WidgetDescVO> widgets) {
        this._widgets = widgets;
    }

    public Map<String, DatasourceDescVO> getDatasources() {
        return _datasources;
    }

    public void setDatasources(Map<String, DatasourceDescVO> datasources) {
        _datasources = datasources;
    }


    public Map<String, DatabaseConfigVO> getPrivileges() {
        return _privileges;
    }

    public void setPrivileges(Map<String, DatabaseConfigVO> privileges) {
        _privileges = privileges;
    }

    public VcsStatusVO getVcsStatus() {
        return _vcsStatus;
    }

    public void setVcsStatus(VcsStatusVO vcsStatus) {
        this._vcsStatus = vcsStatus;
    }

    public VcsLocalRepoSyncStatusVO getVcsLocalRepoSyncStatus() {
        return vcsLocalRepoSyncStatus;
    }

    public void setVcsLocalRepoSyncStatus(VcsLocalRepoSyncStatusVO vcsLocalRepoSyncStatus) {
        this.vcsLocalRepoSyncStatus = vcsLocalRepoSyncStatus;
    }

    public void setVcsDeletedAssociations(Map<String, AssociationDescVO> _vcs_deleted_associations) {
        this._vcs_deleted_associations = _vcs_deleted_associations;
    }

    public Map<String, AssociationDescVO> getVcsDeletedAssociations() {
        return _vcs_deleted_associations;
    }

    public void setVcsDeletedBaseViews(Map<String, ViewDescVO> _vcs_deleted_base_views) {
        this._vcs_deleted_base_views = _vcs_deleted_base_views;
    }

    public Map<String, ViewDescVO> getVcsDeletedBaseViews() {
        return _vcs_deleted_base_views;
    }

    public void setVcsDeletedDatasources(Map<String, DatasourceDescVO> _vcs_deleted_datasources) {
        this._vcs_deleted_datasources = _vcs_deleted_datasources;
    }

    public Map<String, DatasourceDescVO> getVcsDeletedDatasources() {
        return _vcs_deleted_datasources;
    }

    public void setVcsDeletedWrappers(Map<String, WrapperDescVO> _vcs_deleted_wrappers) {
        this._vcs_deleted_wrappers = _vcs_deleted_wrappers;
    }

    public Map<String, WrapperDescVO> getVcsDeletedWrappers() {
        return _vcs_deleted_wrappers;
    }

    public void setVcsDeletedProcedures(Map<String, StoredProcedureDescVO> _vcs_deleted_procedures) {
        this._vcs_deleted_procedures = _vcs_deleted_procedures;
    }

    public Map<String, StoredProcedureDescVO> getVcsDeletedProcedures() {
        return _vcs_deleted_procedures;
    }

    public void setVcsDeletedViews(Map<String, ViewDescVO> _vcs_deleted_views) {
        this._vcs_deleted_views = _vcs_deleted_views;
    }

    public Map<String, ViewDescVO> getVcsDeletedViews() {
        return _vcs_deleted_views;
    }

    public void setVcsDeletedWebservices(Map<String, WebServiceDescVO> _vcs_deleted_webservices) {
        this._vcs_deleted_webservices = _vcs_deleted_webservices;
    }

    public Map<String, WebServiceDescVO> getVcsDeletedWebservices() {
        return _vcs_deleted_webservices;
    }

    public void setVcsDeletedWidgets(Map<String, WidgetDescVO> _vcs_deleted_widgets) {
        this._vcs_deleted_widgets = _vcs_deleted_widgets;
    }

    public Map<String, WidgetDescVO> getVcsDeletedWidgets() {
        return _vcs_deleted_widgets;
    }

    public void setVcsDeletedFolders(Map<Integer, FolderDescVO> _vcs_deleted_folders) {
        this._vcs_deleted_folders = _vcs_deleted_folders;
    }

    public Map<Integer, FolderDescVO> getVcsDeletedFolders() {
        return _vcs_deleted_folders;
    }

    public Map<String, JmsListenerDescVO> getVcsJmsListenersToRemoveRemotely() {
        return _vcs_jms_listeners_to_remove_remotely;
    }

    public void setVcsJmsListenersToRemoveRemotely(Map<String, JmsListenerDescVO> vcsJmsListenersToRemoveRemotely) {
        this._vcs_jms_listeners_to_remove_remotely = vcsJmsListenersToRemoveRemotely;
    }

    public Map<String, JmsListenerDescVO> getVcsDeletedJmsListeners() {
        return _vcs_deleted_jms_listeners;
    }

    public void setVcsDeletedJmsListeners(Map<String, JmsListenerDescVO> vcsDeletedJmsListeners) {
        this._vcs_deleted_jms_listeners = vcsDeletedJmsListeners;
    }

    public Map<String, SimpleMapDescVO> getSimpleMaps() {
        return _simpleMaps;
    }

    public void setSimpleMaps(Map<String, SimpleMapDescVO> maps) {
        this._simpleMaps = maps;
    }

    public Map<String, SimpleMapDescVO> getVcsDeletedSimpleMaps() {
        return _vcs_deleted_simpleMaps;
    }

    public void setVcsDeletedSimpleMaps(Map<String, SimpleMapDescVO> deletedMaps) {
        this._vcs_deleted_simpleMaps = deletedMaps;
    }

    public void setLastEnvironment(String lastEnvironment) {
        this._vcs_last_environment = lastEnvironment;
    }

    public String getLastEnvironment() {
        return this._vcs_last_environment;
    }

    public void setPendingCommits(int pendingCommits) {
        this.distributedVCSPendingCommits = pendingCommits;
    }

    public int getPendingCommits() {
        return this.distributedVCSPendingCommits;
    }

    public boolean isGenerateCreateStatement() {
        return generateCreateStatement;
    }

    public void setGenerateCreateStatement(boolean generateCreateStatement) {
        this.generateCreateStatement = generateCreateStatement;
    }

    public boolean isIncludeDefaultValuesInVQL() {
        return includeDefaultValuesInVQL;
    }

    public void setIncludeDefaultValuesInVQL(boolean includeDefaultValuesInVQL) {
        this.includeDefaultValuesInVQL = includeDefaultValuesInVQL;
    }

    public Boolean getCheckViewRestrictionAlways() {
    	return checkViewRestrictionAlways;
    }

    public void setCheckViewRestrictionAlways(Boolean checkViewRestrictionAlways) {
    	this.checkViewRestrictionAlways = checkViewRestrictionAlways;
    }

    /**
     * Folders, associations, base views, datasources, procedures, web services, widgets, wrappers,
     * views and JMS listeners are read without a null check, so each must be set before this call;
     * only simple maps may be null. Types, privileges and listeners to remove remotely do not
     * affect the result.
     */
    public boolean isEmpty(boolean checkVcsDeleted) {
        boolean empty =
                this.getAllFolders().isEmpty()
                        && this.getAssociations().isEmpty()
                        && this.getBaseViews().isEmpty()
                        && this.getDatasources().isEmpty()
                        && this.getStoredProcedures().isEmpty()
                        && this.getWebservices().isEmpty()
                        && this.getWidgets().isEmpty()
                        && this.getWrappers().isEmpty()
                        && this.getViews().isEmpty()
                        && (this.getSimpleMaps() == null || this.getSimpleMaps().isEmpty())
                        && this.getAllJmsListeners().isEmpty();

        // Stays true when checkVcsDeleted is false, so the result then depends only on the main
        // maps. MapUtils.isEmpty treats null as empty, so unset VCS-deleted maps count as empty.
        boolean vcsDeletedEmpty = true;
        if (checkVcsDeleted) {
            vcsDeletedEmpty =
                    MapUtils.isEmpty(this.getVcsDeletedAssociations())
                            && MapUtils.isEmpty(this.getVcsDeletedBaseViews())
                            && MapUtils.isEmpty(this.getVcsDeletedDatasources())
                            && MapUtils.isEmpty(this.getVcsDeletedFolders())
                            && MapUtils.isEmpty(this.getVcsDeletedJmsListeners())
                            && MapUtils.isEmpty(this.getVcsDeletedProcedures())
                            && MapUtils.isEmpty(this.getVcsDeletedViews())
                            && MapUtils.isEmpty(this.getVcsDeletedWebservices())
                            && MapUtils.isEmpty(this.getVcsDeletedWidgets())
                            && MapUtils.isEmpty(this.getVcsDeletedWrappers())
                            && MapUtils.isEmpty(this.getVcsDeletedSimpleMaps());
        }
        // Example: with one VCS-deleted view and nothing else, the result is false when
        // checkVcsDeleted is true and true when it is false.
        return empty && vcsDeletedEmpty;
    }

    @Override
    public String toString() {
        // Cache and swap configurations are appended straight after the inherited text, with no
        // separator before them.
        String result = super.toString();
        if (_cacheConfig != null) {
            result += _cacheConfig;
            result += "\nDATASOURCE " + (isCustomCacheDataSource() ? "CUSTOM" : "DEFAULT");
            result += "\n";
        }

        if (_swapConfig != null) {
            result += _swapConfig;
            result += "\n";
        }

        // Views, base views, types, wrappers, datasources and procedures print whenever their map
        // is non-null, even when empty, giving a heading with no entries; the later sections print
        // only when non-empty.
        if (_views != null) {
            // Values are copied into a list in the map's iteration order, so the printed order
            // depends on the map implementation passed to the setter.
            result += "views: \n " + PrintUtils.printList(new LinkedList<ViewDescVO>(getViews().values()), "\n ");
        }
        if (_base_views != null) {
            result += "\nbase views: \n " + PrintUtils.printList(new LinkedList<ViewDescVO>(getBaseViews().values()), "\n ");
        }

        if (_types != null) {
            result += "\ntypes: \n" + PrintUtils.printList(new LinkedList<TypeDescVO>(getTypes().values()), "\n ");
        }

        if (_wrappers != null) {
            result += "\nwrappers: \n " + PrintUtils.printList(new LinkedList<WrapperDescVO>(getWrappers().values()), "\n ");
        }

        if (_datasources != null) {
            result += "\ndatasources: \n " + PrintUtils.printList(new LinkedList<DatasourceDescVO>(getDatasources().values()),
                    "\n ");
        }

        if (_procedures != null) {
            result += "\nstored procedures: \n "
                    + PrintUtils.printList(new LinkedList<StoredProcedureDescVO>(getStoredProcedures().values()), "\n ");
        }

        if ((_webservices != null) && (!_webservices.isEmpty())) {
            result += "\nweb services: \n "
                    + PrintUtils.printList(new LinkedList<WebServiceDescVO>(getWebservices().values()), "\n ");
        }

        if ((_widgets != null) && (!_widgets.isEmpty())) {
            result += "\nwidgets: \n " + PrintUtils.printList(new LinkedList<WidgetDescVO>(getWidgets().values()), "\n ");
        }

        if ((_associations != null) && (!_associations.isEmpty())) {
            result += "\nassociations: \n "
                    + PrintUtils.printList(new LinkedList<AssociationDescVO>(getAssociations().values()), "\n ");
        }

        if ((_simpleMaps != null) && (!_simpleMaps.isEmpty())) {
            result += "\nsimple maps: \n "
                    + PrintUtils.printList(new LinkedList<SimpleMapDescVO>(getSimpleMaps().values()), "\n ");
        }

        if ((_allJmsListeners != null) && (!_allJmsListeners.isEmpty())) {
            result += "\njms listeners: \n "
                    + PrintUtils.printList(new LinkedList<JmsListenerDescVO>(getAllJmsListeners().values()), "\n ");
        }

        // One line per privilege: a space, the key, a space, the value and a newline; for key "u1"
        // the line starts with " u1 ".
        StringBuffer buffer = new StringBuffer();
        // The privileges map is read without a null check, so it must be set before toString is
        // called.
        for (String obj : getPrivileges().keySet()) {
            buffer.append(" ");
            buffer.append(obj);
            buffer.append(" ");
            buffer.append(getPrivileges().get(obj));
            buffer.append("\n");
        }
        result += "\n\nuser privileges: \n" + buffer.toString();
        return result;
    }
}
