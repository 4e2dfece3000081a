/*
 * Records elements removed by an operation, bucketed first by element kind and then by database
 * name. Each bucket is offered in three shapes: the raw per-database map, a flat list of names,
 * and a flat list of element references that pair each name with its database. The constructor
 * creates every bucket as an empty LinkedHashMap, so buckets start non-null and databases keep the
 * order in which they were first added. Add methods route a null database name to the shared
 * "_anonymousDB" key and create per-database lists or path maps on first use through
 * getListFromMap and getMapFromMap. The web service buckets hold one more level, from path to
 * operation names. isEmpty and toString read the buckets, and within this class failOnDelete only
 * changes the toString header.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Value object to present the removed elements during some operation. The
 * elements are grouped by the name of their database. Elements added without
 * a database are stored under an anonymous database.
 * 
 * 
 */
public class RemovedElementsVO extends VDBObject {

    protected static final long serialVersionUID = 3256446884796314936L;
    // Element names grouped by database
    private Map<String, List<String>> associations;
    private Map<String, List<String>> datasources;
    private Map<String, List<String>> wrappers;
    private Map<String, List<String>> views;
    private Map<String, List<String>> types;
    private Map<String, List<String>> users;
    private Map<String, List<String>> procedures;
    /**
     * Database name to service path to operation names; a path can be present with an empty list
     * when it comes from the two-argument addWebServiceName.
     */
    private Map<String, Map<String, List<String>>> webServices;
    private Map<String, List<String>> widgets;
    private Map<String, List<String>> folders;
    // Broken views
    private Map<String, List<String>> interfaceViews;
    /**
     * Grouped by database like the other buckets; toString prints it nested under the "Not
     * implemented interfaces" line.
     */
    private Map<String, List<String>> viewsDependingOnInterface;
    /**
     * Same nesting as webServices, but a path added without operations maps to null rather than to
     * an empty list.
     */
    private Map<String, Map<String, List<String>>> webServicesDependingOnInterface;
    private Map<String, List<String>> widgetsDependingOnInterface;
    // JMS listeners
    private Map<String, List<String>> jmsListeners;
    // Views with droppable remote tables
    private Map<String, List<String>> viewsWithDroppableRemoteTables;
    // Invalidated summary views
    private Map<String, List<String>> invalidatedSummaryViews;
    // To mark the importing mode in report printing
    private boolean failOnDelete = false;
    private boolean anonymousDB = false;
    // Elements with no database name are added under this special db
    private static String anonymousDBName = "_anonymousDB";

    /**
     * Constructor for an empty instance
     */
    public RemovedElementsVO() {
        // LinkedHashMap is used so that the flattened getters and toString list databases in
        // insertion order.
        this.associations = new LinkedHashMap<String, List<String>>();
        this.datasources = new LinkedHashMap<String, List<String>>();
        this.wrappers = new LinkedHashMap<String, List<String>>();
        this.views = new LinkedHashMap<String, List<String>>();
        this.types = new LinkedHashMap<String, List<String>>();
        this.procedures = new LinkedHashMap<String, List<String>>();
        this.users = new LinkedHashMap<String, List<String>>();
        // The two web service buckets get an outer map here; their inner path maps are created
        // later by getMapFromMap.
        this.webServices = new LinkedHashMap<String, Map<String, List<String>>>();
        this.widgets = new LinkedHashMap<String, List<String>>();
        this.folders = new LinkedHashMap<String, List<String>>();
        this.interfaceViews = new LinkedHashMap<String, List<String>>();
        this.viewsDependingOnInterface = new LinkedHashMap<String, List<String>>();
        this.webServicesDependingOnInterface = new LinkedHashMap<String, Map<String, List<String>>>();
        this.widgetsDependingOnInterface = new LinkedHashMap<String, List<String>>();
        this.jmsListeners = new LinkedHashMap<String, List<String>>();
        this.viewsWithDroppableRemoteTables = new LinkedHashMap<String, List<String>>();
        this.invalidatedSummaryViews = new LinkedHashMap<String, List<String>>();
        // By default anonymous DB is off
        this.anonymousDB = false;
    }

    /**
     * Stores the given associations under the anonymous database
     * 
     * @param names
     *            list of associations
     */
    public void addAllAssociationNames(List<String> names) {
        // Replaces whatever list is already under the anonymous key with the caller's list object
        // itself; a later addAssociationName with a null database then appends into that same
        // list, which fails if the caller passed an unmodifiable list.
        this.associations.put(anonymousDBName, names);
    }

    public void addAssociationName(String dbName, String name) {
        // A null database goes under "_anonymousDB"; names are appended with no duplicate check,
        // so adding the same name twice lists it twice.
        final List<String> tmp = this.getListFromMap(dbName == null ? anonymousDBName : dbName, this.associations);
        tmp.add(name);
    }

    public void addJmsListenerName(String dbName, String name) {
        final List<String> tmp = this.getListFromMap(dbName == null ? anonymousDBName : dbName, this.jmsListeners);
        tmp.add(name);
    }

    /**
     * Records into viewsWithDroppableRemoteTables, the one bucket that isEmpty can be told to
     * ignore.
     */
    public void addVieWithDroppableRemoteTable(String dbName, String name) {
        final List<String> tmp = this.getListFromMap(dbName == null ? anonymousDBName : dbName,
                this.viewsWithDroppableRemoteTables);
        tmp.add(name);
    }

    public void addInvalidatedSummaryView(String dbName, String name) {
        final List<String> tmp = this.getListFromMap(dbName == null ? anonymousDBName : dbName,
                this.invalidatedSummaryViews);
        tmp.add(name);
    }

    public void addDataSourceName(String dbName, String name) {
        final List<String> tmp = this.getListFromMap(dbName == null ? anonymousDBName : dbName, this.datasources);
        tmp.add(name);
    }

    public void addWrapperName(String dbName, String name) {
        final List<String> tmp = this.getListFromMap(dbName == null ? anonymousDBName : dbName, this.wrappers);
        tmp.add(name);
    }

    public void addViewName(String dbName, String name) {
        final List<String> tmp = this.getListFromMap(dbName == null ? anonymousDBName : dbName, this.views);
        tmp.add(name);
    }

    public void addTypeName(String dbName, String name) {
        final List<String> tmp = this.getListFromMap(dbName == null ? anonymousDBName : dbName, this.types);
        tmp.add(name);
    }

    public void addStoredProcedureName(String dbName, String name) {
        final List<String> tmp = this.getListFromMap(dbName == null ? anonymousDBName : dbName, this.procedures);
        tmp.add(name);
    }

    public void addUserName(String dbName, String name) {
        final List<String> tmp = this.getListFromMap(dbName == null ? anonymousDBName : dbName, this.users);
        tmp.add(name);
    }

    public void addWebServiceName(String dbName, String path) {
        final Map<String, List<String>> paths = this.getMapFromMap(dbName == null ? anonymousDBName : dbName,
                this.webServices);
        // Puts a fresh empty list for the path, so calling this after the three-argument overload
        // replaces the operations already recorded for that path.
        paths.put(path, new LinkedList<String>());
    }

    public void addWebServiceName(String dbName, String path, String opName) {
        final Map<String, List<String>> operations = this.getMapFromMap(dbName == null ? anonymousDBName : dbName,
                this.webServices);
        // Unlike the list buckets, operations are de-duplicated: adding "op1" twice for path "/p"
        // leaves ["op1"].
        List<String> tmp = operations.get(path);
        if (tmp == null) {
            tmp = new ArrayList<String>();
        }
        if (!tmp.contains(opName)) {
            tmp.add(opName);
        }
        // Put back unconditionally so that a newly created list gets stored; for an existing list
        // this stores the same object again.
        operations.put(path, tmp);
    }

    public void addWidgetName(String dbName, String name) {
        final List<String> tmp = this.getListFromMap(dbName == null ? anonymousDBName : dbName, this.widgets);
        tmp.add(name);
    }

    public void addFolderPath(String dbName, String path) {
        final List<String> tmp = this.getListFromMap(dbName == null ? anonymousDBName : dbName, this.folders);
        tmp.add(path);
    }

    public void addInterfaceView(String dbName, String name) {
        // A null database lands under "_anonymousDB", which toString shows beneath "Not
        // implemented interfaces".
        final List<String> tmp = this.getListFromMap(dbName == null ? anonymousDBName : dbName, this.interfaceViews);
        tmp.add(name);
    }

    public void addViewDependingOnInterface(String dbName, String name) {
        final List<String> tmp = this.getListFromMap(dbName == null ? anonymousDBName : dbName,
                this.viewsDependingOnInterface);
        tmp.add(name);
    }

    public void addWebServiceDependingOnInterface(String dbName, String path) {
        final Map<String, List<String>> paths = this.getMapFromMap(dbName == null ? anonymousDBName : dbName,
                this.webServicesDependingOnInterface);
        // Stores null as the operation list; the OpName variant below treats that null like an
        // absent path and starts a new list.
        paths.put(path, null);
    }

    public void addWebServiceDependingOnInterfaceOpName(String dbName, String path, String opName) {
        final Map<String, List<String>> operations = this.getMapFromMap(dbName == null ? anonymousDBName : dbName,
                this.webServicesDependingOnInterface);
        List<String> tmp = operations.get(path);
        // Covers both a path that is missing and one stored with a null value by
        // addWebServiceDependingOnInterface.
        if (tmp == null) {
            tmp = new ArrayList<String>();
        }
        if (!tmp.contains(opName)) {
            tmp.add(opName);
        }
        operations.put(path, tmp);
    }

    public void addWidgetsDependingOnInterface(String dbName, String name) {
        final List<String> tmp = this.getListFromMap(dbName == null ? anonymousDBName : dbName,
                this.widgetsDependingOnInterface);
        tmp.add(name);
    }

    public List<String> getAssociationNames() {
        // Concatenates every database's list in database insertion order and drops the database
        // names, so equal names from two databases both appear: {db1=[a], db2=[a, b]} gives [a, a,
        // b].
        return this.flattenMapOfList(this.associations);
    }

    public List<ElementReferenceVO> getAssociationRefs() {
        // Same traversal, but each name becomes an ElementReferenceVO carrying its database key;
        // names added with a null database carry "_anonymousDB".
        return RemovedElementsVO.flattenMapOfRefList(this.associations);
    }

    public Map<String, List<String>> getAssociationNamesMap() {
        // Returns the live map; changes made through it are seen by isEmpty, by toString and by
        // every flattened getter.
        return this.associations;
    }

    public List<String> getJmsListenerNames() {
        return this.flattenMapOfList(this.jmsListeners);
    }

    public List<ElementReferenceVO> getJmsListenerRefs() {
        return RemovedElementsVO.flattenMapOfRefList(this.jmsListeners);
    }

    public Map<String, List<String>> getJmsListenerNamesMap() {
        return this.jmsListeners;
    }

    public List<String> getViewsWithDroppableRemoteTables() {
        return this.flattenMapOfList(this.viewsWithDroppableRemoteTables);
    }

    public List<ElementReferenceVO> getViewsWithDroppableRemoteTablesRefs() {
        return RemovedElementsVO.flattenMapOfRefList(this.viewsWithDroppableRemoteTables);
    }

    public Map<String, List<String>> getViewsWithDroppableRemoteTablesMap() {
        return this.viewsWithDroppableRemoteTables;
    }

    public List<String> getInvalidatedSummaryViews() {
        return this.flattenMapOfList(this.invalidatedSummaryViews);
    }

    public List<ElementReferenceVO> getInvalidatedSummaryViewsRefs() {
        return RemovedElementsVO.flattenMapOfRefList(this.invalidatedSummaryViews);
    }

    public Map<String, List<String>> getInvalidatedSummaryViewsMap() {
        return this.invalidatedSummaryViews;
    }

    public List<String> getDataSourceNames() {
        return this.flattenMapOfList(this.datasources);
    }

    public List<ElementReferenceVO> getDataSourceRefs() {
        return RemovedElementsVO.flattenMapOfRefList(this.datasources);
    }

    public Map<String, List<String>> getDataSourceNamesMap() {
        return this.datasources;
    }

    public List<String> getWrapperNames() {
        return this.flattenMapOfList(this.wrappers);
    }

    public List<ElementReferenceVO> getWrapperRefs() {
        return RemovedElementsVO.flattenMapOfRefList(this.wrappers);
    }

    public Map<String, List<String>> getWrapperNamesMap() {
        return this.wrappers;
    }

    public List<String> getViewNames() {
        return this.flattenMapOfList(this.views);
    }

    public List<ElementReferenceVO> getViewRefs() {
        return RemovedElementsVO.flattenMapOfRefList(this.views);
    }

    public Map<String, List<String>> getViewNamesMap() {
        return this.views;
    }

    public List<String> getTypeNames() {
        // Types and users are offered only as flat names and raw maps, with no reference-list
        // form.
        return this.flattenMapOfList(this.types);
    }

    public Map<String, List<String>> getTypeNamesMap() {
        return this.types;
    }

    public List<String> getUserNames() {
        return this.flattenMapOfList(this.users);
    }

    public Map<String, List<String>> getUserNamesMap() {
        return this.users;
    }

    public List<String> getStoredProcedureNames() {
        return this.flattenMapOfList(this.procedures);
    }

    public List<ElementReferenceVO> getStoredProcedureRefs() {
        return RemovedElementsVO.flattenMapOfRefList(this.procedures);
    }

    public Map<String, List<String>> getStoredProcedureNamesMap() {
        return this.procedures;
    }

    public List<String> getWidgetNames() {
        return this.flattenMapOfList(this.widgets);
    }

    public List<ElementReferenceVO> getWidgetRefs() {
        return RemovedElementsVO.flattenMapOfRefList(this.widgets);
    }

    public Map<String, List<String>> getWidgetNamesMap() {
        return this.widgets;
    }

    public Map<String, List<String>> getWebServiceNames() {
        // Merges the per-database path maps into one, so a path present in two databases keeps
        // only the entry from the database added later: db1 {"/p"=[op1]} and db2 {"/p"=[op2]} give
        // {"/p"=[op2]}.
        return this.flattenMapOfMap(this.webServices);
    }

    public Map<ElementReferenceVO, List<String>> getWebServiceRefs() {
        // Each key is built from both path and database name, rather than from the path alone as
        // in getWebServiceNames; whether two such keys collide depends on ElementReferenceVO's
        // equals.
        return RemovedElementsVO.flattenMapOfRefMap(this.webServices);
    }

    public Map<String, Map<String, List<String>>> getWebServiceNamesMap() {
        return this.webServices;
    }

    public List<String> getFolderPaths() {
        return this.flattenMapOfList(this.folders);
    }

    public List<ElementReferenceVO> getFolderRefs() {
        return RemovedElementsVO.flattenMapOfRefList(this.folders);
    }

    public Map<String, List<String>> getFolderPathsMap() {
        return this.folders;
    }

    public List<String> getInterfaceViews() {
        return this.flattenMapOfList(this.interfaceViews);
    }

    public List<ElementReferenceVO> getInterfaceViewsRefs() {
        return RemovedElementsVO.flattenMapOfRefList(this.interfaceViews);
    }

    public Map<String, List<String>> getInterfaceViewsMap() {
        return this.interfaceViews;
    }

    public List<String> getViewsDependingOnInterface() {
        return this.flattenMapOfList(this.viewsDependingOnInterface);
    }

    public List<ElementReferenceVO> getViewRefsDependingOnInterface() {
        return RemovedElementsVO.flattenMapOfRefList(this.viewsDependingOnInterface);
    }

    public Map<String, List<String>> getViewsDependingOnInterfaceMap() {
        return this.viewsDependingOnInterface;
    }

    public Map<String, List<String>> getWebServicesDependingOnInterface() {
        // Values can be null for paths added without operations, because the merge copies them as
        // stored.
        return this.flattenMapOfMap(this.webServicesDependingOnInterface);
    }

    public Map<ElementReferenceVO, List<String>> getWebServicesRefsDependingOnInterface() {
        return RemovedElementsVO.flattenMapOfRefMap(this.webServicesDependingOnInterface);
    }

    public Map<String, Map<String, List<String>>> getWebServicesDependingOnInterfaceMap() {
        return this.webServicesDependingOnInterface;
    }

    public List<String> getWidgetsDependingOnInterface() {
        return this.flattenMapOfList(this.widgetsDependingOnInterface);
    }

    public List<ElementReferenceVO> getWidgetRefsDependingOnInterface() {
        return RemovedElementsVO.flattenMapOfRefList(this.widgetsDependingOnInterface);
    }

    public Map<String, List<String>> getWidgetsDependingOnInterfaceMap() {
        return this.widgetsDependingOnInterface;
    }

    /**
     * Method that check if there is something in
     * 
     * @param checkDroppableRemoteTables
     *            whether views with droppable remote tables are taken into
     *            account
     * @return boolean - true if the contents of this entity is empty, false
     *         otherwise
     */
    public boolean isEmpty(boolean checkDroppableRemoteTables) {
        // Each test is on the per-database map, not on the names inside it, so a database key
        // holding an empty list still counts as content.
        final boolean association = this.getAssociationNamesMap().isEmpty();
        final boolean datasource = this.getDataSourceNamesMap().isEmpty();
        final boolean wrapper = this.getWrapperNamesMap().isEmpty();
        final boolean view = this.getViewNamesMap().isEmpty();
        final boolean type = this.getTypeNamesMap().isEmpty();
        final boolean storedProcedure = this.getStoredProcedureNamesMap().isEmpty();
        final boolean user = this.getUserNamesMap().isEmpty();
        final boolean widgets = this.getWidgetNamesMap().isEmpty();
        final boolean webService = this.getWebServiceNamesMap().isEmpty();
        final boolean folders = this.getFolderPathsMap().isEmpty();
        final boolean interfaces = this.getInterfaceViewsMap().isEmpty();
        final boolean summaryViews = this.getInvalidatedSummaryViewsMap().isEmpty();
        final boolean viewsDependingInterface = this.getViewsDependingOnInterfaceMap().isEmpty();
        final boolean webServicesDependingInterface = this.getWebServicesDependingOnInterfaceMap().isEmpty();
        final boolean widgetsDependingInterface = this.getWidgetsDependingOnInterfaceMap().isEmpty();
        final boolean jmsListeners = this.getJmsListenerNamesMap().isEmpty();
        // The check of droppable remote tables is optional
        final boolean mantainedViewsOrRemovedTables = !checkDroppableRemoteTables
                || this.getViewsWithDroppableRemoteTablesMap() == null
                || this.getViewsWithDroppableRemoteTablesMap().isEmpty();
        // Every bucket must be empty for a true result, but the droppable term is true whenever
        // the flag is false; an object whose only entry is in viewsWithDroppableRemoteTables
        // reports true for isEmpty(false) and false for isEmpty(true).
        final boolean allEmpty = association && datasource && wrapper && view && type && storedProcedure && user && widgets && webService
                && folders && interfaces && summaryViews && viewsDependingInterface && webServicesDependingInterface
                && widgetsDependingInterface && jmsListeners && mantainedViewsOrRemovedTables;
        return allEmpty;
    }

    public boolean isEmpty() {
        // The no-argument form always takes views with droppable remote tables into account;
        // ModifiedElementsVO.toString relies on this form.
        return this.isEmpty(true);
    }

    public boolean isFailOnDelete() {
        return this.failOnDelete;
    }

    /**
     * Within this class the flag only selects the first line written by toString.
     */
    public void setFailOnDelete(boolean value) {
        this.failOnDelete = value;
    }

    public boolean isAnonymousDB() {
        return this.anonymousDB;
    }

    public void setAnonymousDB(boolean value) {
        this.anonymousDB = value;
    }

    /**
     * Lazily creates and registers a LinkedList per database, so the caller's add goes straight
     * into the stored list; the add methods resolve a null database to the anonymous key before
     * calling.
     */
    private List<String> getListFromMap(String dbName, Map<String, List<String>> toMap) {
        List<String> tmp = toMap.get(dbName);
        if (tmp == null) {
            tmp = new LinkedList<String>();
            toMap.put(dbName, tmp);
        }
        return tmp;
    }

    private Map<String, List<String>> getMapFromMap(String dbName,
            Map<String, Map<String, List<String>>> toMap) {
        // Same lazy creation for the nested web service buckets, using LinkedHashMap so that paths
        // keep their insertion order.
        Map<String, List<String>> tmp = toMap.get(dbName);
        if (tmp == null) {
            tmp = new LinkedHashMap<String, List<String>>();
            toMap.put(dbName, tmp);
        }
        return tmp;
    }

    private List<String> flattenMapOfList(Map<String, List<String>> mapOfList) {
        // A null map in gives null out instead of an empty list.
        if (mapOfList == null) {
            return null;
        }
        final List<String> all = new LinkedList<String>();
        for (final Map.Entry<String, List<String>> en : mapOfList.entrySet()) {
            // addAll copies the names, so the returned list is new and editing it leaves the
            // buckets unchanged.
            all.addAll(en.getValue());
        }
        return all;
    }

    private static List<ElementReferenceVO> flattenMapOfRefList(Map<String, List<String>> mapOfList) {
        if (mapOfList == null) {
            return null;
        }
        final List<ElementReferenceVO> all = new LinkedList<ElementReferenceVO>();
        for (final Map.Entry<String, List<String>> en : mapOfList.entrySet()) {
            // For this DB
            for (String elm : en.getValue()) {
                // The element name is passed first and the database key second.
                all.add(new ElementReferenceVO(elm, en.getKey()));
            }
        }
        return all;
    }

    private Map<String, List<String>> flattenMapOfMap(Map<String, Map<String, List<String>>> mapOfMap) {
        if (mapOfMap == null) {
            return null;
        }
        final Map<String, List<String>> all = new LinkedHashMap<String, List<String>>();
        for (final Map.Entry<String, Map<String, List<String>>> en : mapOfMap.entrySet()) {
            // Later databases overwrite earlier ones for a shared path; the operation lists are
            // shared with the bucket, not copied.
            all.putAll(en.getValue());
        }
        return all;
    }

    private static Map<ElementReferenceVO, List<String>> flattenMapOfRefMap(Map<String, Map<String, List<String>>> mapOfMap) {
        if (mapOfMap == null) {
            return null;
        }
        final Map<ElementReferenceVO, List<String>> all = new LinkedHashMap<ElementReferenceVO, List<String>>();
        for (final Map.Entry<String, Map<String, List<String>>> en : mapOfMap.entrySet()) {
            // For this DB
            final String db = en.getKey();
            // Walks the paths of one database, pairing each path with that database name in the
            // key.
            final Set<Map.Entry<String, List<String>>> elemsOfDb = en.getValue().entrySet();
            for (final Map.Entry<String, List<String>> elems : elemsOfDb) {
                all.put(new ElementReferenceVO(elems.getKey(), db), elems.getValue());
            }
        }
        return all;
    }

    @Override
    public String toString() {
        // The header depends on failOnDelete: true gives "Changes in case of success:", false
        // gives "Changes:".
        final StringBuilder result = new StringBuilder(this.isFailOnDelete() ? "Changes in case of success:\n" : "Changes:\n");
        result.append("\tDeleted elements:\n");
        // Every bucket is printed even when empty, in map form grouped by database, for example
        // "{db1=[a, b]}" or "{}".
        result.append("\t\tassociations: ").append(this.associations).append('\n');
        result.append("\t\tdatasources: ").append(this.datasources).append('\n');
        result.append("\t\twrappers: ").append(this.wrappers).append('\n');
        result.append("\t\tviews: ").append(this.views).append('\n');
        result.append("\t\ttypes: ").append(this.types).append('\n');
        result.append("\t\tusers: ").append(this.users).append('\n');
        result.append("\t\tprocedures: ").append(this.procedures).append('\n');
        result.append("\t\twidgets: ").append(this.widgets).append('\n');
        result.append("\t\tweb services: ").append(this.webServices).append('\n');
        result.append("\t\tfolders: ").append(this.folders).append('\n');
        result.append("\t\tjmslisteners: ").append(this.jmsListeners).append('\n');
        // Interface views print at the first indent level, with their dependent views, services
        // and widgets one level deeper beneath them.
        result.append("\tNot implemented interfaces: ").append(this.interfaceViews).append('\n');
        result.append("\t\tdependent views: ").append(this.viewsDependingOnInterface).append('\n');
        result.append("\t\tdependent web services: ").append(this.webServicesDependingOnInterface).append('\n');
        result.append("\t\tdependent widgets: ").append(this.widgetsDependingOnInterface).append('\n');
        result.append("\tViews with droppable remote tables: ").append(this.viewsWithDroppableRemoteTables).append('\n');
        result.append("\tInvalidated summary views: ").append(this.invalidatedSummaryViews).append('\n');
        return result.toString();
    }

}
