/*
 * Holds a view together with everything needed to describe it: the root view, its sub views keyed
 * by name and database, and the wrappers, data sources, cache data sources, jars, types and simple
 * maps that go with them. Regular sub views and stored procedure views are stored apart, and a
 * view type decides which map a lookup reads. Stored procedure views are kept twice: in a list
 * that getNextProcedureSubView drains in insertion order, and in a map used for lookups. Setting
 * the root view rebuilds an index from each common table expression's name to its key. toString
 * walks from the root through the sub views named by each view's wrappers and prints an indented
 * tree.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.DataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.jar.JarVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.map.MapVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewWrapperVO.ViewType;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperVO;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class HierarchicalViewVO extends VDBObject
{
    private final static SollaliaLog logger = SollaliaLogger.getSollaliaLogger(HierarchicalViewVO.class.getName());
	
	protected static final long serialVersionUID = 3979271330748970803L;
	/**
	 * the root view of the hierarchy
	 */
	private ViewVO _rootView;
	
	/**
	 * Regular sub views only, keyed by name and database. The LinkedHashMap keeps the order in
	 * which addSubView received them, and getAllSubViews and getBaseViews follow that order.
	 */
	private LinkedHashMap<ElementReferenceVO, ViewVO> _subViews;

	/**
	 * all wrappers belonging to the base views of the sub view tree
	 * 
	 */
	private HashMap<ElementReferenceVO, WrapperVO> _wrappers;
	
	/**
	 * Keyed by the name passed to addDatasource together with the data source's own database.
	 */
	private HashMap<ElementReferenceVO,DataSourceVO> _datasources; 

	/**
	 * Stored procedure sub views in insertion order; getNextProcedureSubView consumes this list.
	 */
	private List<StoredProcedureViewVO> _storedProcedureViews;
	/**
	 * The same stored procedure views keyed by name and database. removeSubView updates both this
	 * map and the list, while getNextProcedureSubView touches only the list.
	 */
	private LinkedHashMap<ElementReferenceVO, StoredProcedureViewVO> _storedProcedureViewsMap;
	
    // maps the name of each common table expression view to its key in the root view's common table expressions
	private LinkedHashMap<String, String> commonTableExpressionNames; 

	/**
	 * map where keys are cache datasource element references and values are DataSourceVO objects.
	 */
	private Map<ElementReferenceVO, DataSourceVO> _cacheDataSources;
	
	/**
	 * jar definitions contained in this hierarchy
	 */
	private List<JarVO> _jars;

	/**
	 * Composite fields types
	 */
	private List<TypeVO> _types;

	/**
	 * a list of simpleMaps required for this HierarchicalViewVO
	 */
	private List<MapVO> _simpleMaps;
	
	/**
	 * Indicates if has to be published to the repository
	 */
	private boolean _toRepository;
	
	public HierarchicalViewVO()
	{
		super();

	    // Every collection starts empty. _rootView stays null here, so getBaseViews throws
	    // NullPointerException until a root is set.
	    _subViews = new LinkedHashMap<ElementReferenceVO, ViewVO>();
	    _wrappers = new HashMap<ElementReferenceVO, WrapperVO>();
	    _datasources = new HashMap<ElementReferenceVO,DataSourceVO>();
	    _storedProcedureViews = new LinkedList<StoredProcedureViewVO>();
	    _storedProcedureViewsMap = new LinkedHashMap<ElementReferenceVO, StoredProcedureViewVO>();
	    commonTableExpressionNames = new LinkedHashMap<String, String>();
	    _cacheDataSources = new LinkedHashMap<ElementReferenceVO, DataSourceVO>();
	    _jars = new LinkedList<JarVO>();
	    _types= new LinkedList<TypeVO>();
	    
	    _toRepository=false;
	    _simpleMaps = new LinkedList<MapVO>();
	}

	/**
	 * Constructor for HierarchicalViewVO.
	 */
    public HierarchicalViewVO(final ViewVO rootView)
    {
    	// Chained first so the collections exist before setRootView fills the common table
    	// expression index.
    	this();

        // rootView must be non-null because setRootView and the next two lines call methods on it;
        // the name and the VQL flag are copied from the root.
        setRootView(rootView);
        setName(rootView.getName());
        setGenerateVQL(rootView.isGenerateVQL());
    }

    public ViewVO getRootView()
    {
        return _rootView;
    }

    public void setRootView(final ViewVO rootView)
    {
        this._rootView = rootView;
        
        // build the cte name map
        commonTableExpressionNames.clear();
        // The index was cleared just above so a new root keeps no names from the previous one.
        // Each value in the root's common table expression map must be a ViewWrapperVO or the cast
        // throws ClassCastException. For example, an entry "c1" -> wrapper named "sales" yields
        // "sales" -> "c1", and two wrappers sharing one name keep the id seen last.
        if (rootView.getCommonTableExpressions() != null) {
            Set<String> ids = rootView.getCommonTableExpressions().keySet();
            for (String id : ids) {
                ViewWrapperVO vw = (ViewWrapperVO)rootView.getCommonTableExpressions().get(id);
                commonTableExpressionNames.put(vw.getName(), id);
            }
        }
    }

    public Map<ElementReferenceVO, ViewVO> getSubViews()
    {
        // Returns the live map, so a caller's changes alter this hierarchy; stored procedure views
        // are never in it.
        return _subViews;
    }
    
    public List<ViewVO> getAllSubViews()
    {
        // Builds a new list with stored procedure views first and regular sub views after them.
        // When the root is itself a stored procedure view, getStoredProcedureViews yields only the
        // root, so the root stands in for the stored procedure sub views here.
        List<ViewVO> all = new LinkedList<ViewVO>();
        
        all.addAll(getStoredProcedureViews().values());
        all.addAll(_subViews.values());

        return all;
    }

    public void addSubView(final ViewVO subview)
    {
        // Null is ignored. A later view with the same name and database key replaces the earlier
        // one in its map, but for stored procedure views the list still gains a second entry.
        if (subview != null)
        {
            if (subview instanceof StoredProcedureViewVO)
            {
                String name = subview.getName();
                StoredProcedureViewVO spv = (StoredProcedureViewVO)subview;
                _storedProcedureViews.add(spv);
                _storedProcedureViewsMap.put(new ElementReferenceVO(name, subview.getDatabase()), spv);
            }
            else
            {
                String key = subview.getName();
                _subViews.put(new ElementReferenceVO(key, subview.getDatabase()), subview);
            }
        }
    }

    /**
     * Removes the signed subview from the hierarchy of subviews (Stored procedure or regular views are removed 
     * appropriately).
     */
    public void removeSubView(final ViewVO toRemove)
    {
        // Only the collections matching the view's class are touched. The map entry is found by
        // name and database; the list entry is removed through List.remove, which drops the first
        // element equal to the argument.
        if (toRemove != null)
        {
            if (toRemove instanceof StoredProcedureViewVO)
            {
                StoredProcedureViewVO storedProcedureView = (StoredProcedureViewVO)toRemove;
                _storedProcedureViews.remove(storedProcedureView);
                _storedProcedureViewsMap.remove(new ElementReferenceVO(storedProcedureView.getName(), storedProcedureView.getDatabase()));
            }
            else
            {                
                _subViews.remove(new ElementReferenceVO(toRemove.getName(), toRemove.getDatabase()));
            }
        }
    }

	/**
	 * <b>Warning</b>: the list of stored procedure sub views is consumed when executing this method.
	 */
	public StoredProcedureViewVO getNextProcedureSubView()
	{
	    // Returns and removes the head, so repeated calls give the views in the order they were
	    // added and null once the list is drained. The map is left unchanged, so getSubView and
	    // getStoredProcedureViews still find views that have been consumed.
	    if (!_storedProcedureViews.isEmpty())
	    {
    	    return _storedProcedureViews.remove(0); 
	    }
	    return null;
	}	
	
    /**
     * @return the subview with the given name as published to the server. if the view is not found, null is returned.
     */
    public ViewVO getSubView(ViewWrapperVO wrapper) 
    {
        // A null wrapper yields null without any lookup.
        if (wrapper == null){
            return null;
        }
        return getSubView(wrapper.getName(), wrapper.getDatabaseName(), wrapper.getType());
    }
	
	
    /**
     * @return the subview with the given name as published to the server. if the view is not found, null is returned.
     */
    public ViewVO getSubView(String viewName, String viewDatabase, ViewType viewType) 
    {
        // A null name returns null, while the database may be null and becomes part of the key.
        // Only STOREDPROCEDURE selects the stored procedure map; any other type, null included,
        // reads the regular sub views.
        if(viewName == null){
            return null;
        }
        
        ElementReferenceVO er = new ElementReferenceVO(viewName, viewDatabase);
        if (ViewType.STOREDPROCEDURE.equals(viewType))
        {
            return _storedProcedureViewsMap.get(er);
        }
        else
        {
            return _subViews.get(er);
        }
    }
	
    public List<ViewVO> getBaseViews()
    {
        List<ViewVO> bases = new LinkedList<ViewVO>();
        // A base root is the whole answer and sub views are not searched. Otherwise every sub view
        // from getAllSubViews, stored procedure ones included, is filtered by isBaseView in that
        // list's order.
        if(getRootView().isBaseView())
        {
            bases.add(getRootView());
        }
        else
        {
            List<ViewVO> allSubViews = getAllSubViews();
            ViewVO aux;
            for (Iterator<ViewVO> iterator = allSubViews.iterator(); iterator.hasNext();)
            {
                aux = iterator.next();
                if  (aux.isBaseView())
                {
                    bases.add(aux);
                }
            }
        }
        return bases;
    }
	
	/**
	 * Returns the stored procedure views of this hierarchy. If the root view is itself a stored procedure view,
	 * only the root view is returned.
	 * @return A Map<ElementReferenceVO, StoredProcedureViewVO> each key will correspond to a StoredProcedureViewVOs
	 */
	public Map<ElementReferenceVO, StoredProcedureViewVO>   getStoredProcedureViews()
	{
	    // Builds a new map on each call, so changing the result does not change this hierarchy.
	    Map<ElementReferenceVO, StoredProcedureViewVO> results = new LinkedHashMap<ElementReferenceVO, StoredProcedureViewVO>();

	    if (getRootView() instanceof StoredProcedureViewVO)
	    {
	        StoredProcedureViewVO storedProcedureViewVO = (StoredProcedureViewVO) getRootView();
	        results.put(new ElementReferenceVO(getRootView().getName(), getRootView().getDatabase()), storedProcedureViewVO);
	    }
	    else
	    {
    	    results.putAll(_storedProcedureViewsMap);
	    }
	    
        return results;
	}
	
    public void addWrapper(ElementReferenceVO er, WrapperVO wrapper)
    {
        _wrappers.put(er, wrapper);
    }
    
    /**
     * @deprecated This method is deprecated, please use {@link #addWrapper(ElementReferenceVO, WrapperVO)} instead
     */
    @Deprecated 
    public void addWrapper(String name, WrapperVO wrapper)
    {
        // Legacy form: the key is built with a null database.
        _wrappers.put(new ElementReferenceVO(name, null), wrapper);
    }

    public Map<ElementReferenceVO, WrapperVO> getWrappersMap()
    {
        return _wrappers;
    }
    
    /**
     * @deprecated This method is deprecated, please use {@link #getWrappersMap()} instead
     */
    @Deprecated
    public HashMap<String, WrapperVO> getWrappers()
    {
        // Keys are flattened to names only. Wrappers that share a name in different databases
        // collapse into one entry, keeping whichever one HashMap iteration reaches last.
        HashMap<String, WrapperVO> wrappers = new HashMap<String, WrapperVO>();
        
        for (Entry<ElementReferenceVO, WrapperVO> entry : _wrappers.entrySet()) {
            wrappers.put(entry.getKey().getName(), entry.getValue());
        }
        return wrappers;
    }
    
    public void addDatasource(String datasourceName, DataSourceVO datasource)
    {
        // The key's database comes from the data source, not from a parameter, so datasource must
        // be non-null or a NullPointerException is thrown.
        _datasources.put(new ElementReferenceVO(datasourceName,datasource.getDatabase()), datasource);
    }
    
    public HashMap<ElementReferenceVO,DataSourceVO> getDatasources()
    {
        return _datasources;
    }

    public DataSourceVO getDatasource(String name, String database)
    {
        DataSourceVO dataSource = null;
        if (_datasources != null)
        {
            // Looks up the same name and database pair that addDatasource stores.
            dataSource = _datasources.get(new ElementReferenceVO(name, database));
        }
        return dataSource;
    }

    /**
     * There is no adder for this map; callers fill the live map returned here.
     */
    public Map<ElementReferenceVO, DataSourceVO> getCacheDataSources() {
        return _cacheDataSources;
    }

    public List<JarVO> getJars()
    {
        return _jars;
    }
    
    public void addJar(JarVO jar)
    {
        _jars.add(jar);
    }
    
	public List<TypeVO> getTypes() {
		return _types;
	}

	public void setTypes(List<TypeVO> types) {
		this._types = types;
	}

	public boolean isToRepository() {
		return _toRepository;
	}

	public void setToRepository(boolean toRepository) {
		this._toRepository = toRepository;
	}

	public List<MapVO> getSimpleMaps()
    {
        return _simpleMaps;
    }

    public void addSimpleMap(MapVO simpleMap)
    {
        _simpleMaps.add(simpleMap);
    }
    
    public void setSimpleMaps(List<MapVO> simpleMaps)
    {
        // Replaces the list itself, so after a null argument addSimpleMap throws
        // NullPointerException.
        _simpleMaps = simpleMaps;
    }
    

    /**
     * Recursive printer that returns "" for null. Otherwise it returns a newline and a header line
     * starting with headerPrefix; for composite views, each sub view found through its wrapper
     * follows with four more spaces of indent. Dispatch is on the getType() string, and each
     * branch casts to the matching class. A sub view missing from the maps prints as "", and an
     * unlisted type yields just the newline.
     */
    private String toString(ViewVO view, String headerPrefix)
    {
        if (view == null){
            return "";
        }
        StringBuilder sb = new StringBuilder("\n");
        String spaces = headerPrefix + "    ";
        
        if (view.getType().equals("BASE"))
        {
            sb.append(headerPrefix + view.getName() + " -> BASE VIEW");
        }
        else if (view.getType().equals("SUMMARY"))
        {
            summaryViewToString((SummaryViewVO)view, headerPrefix, spaces, sb);            
        }
        else if (view.getType().equals("STOREDPROCEDURE"))
        {
            sb.append(headerPrefix + view.getName() + " -> STORED PROCEDURE VIEW");
        }
        else if (view.getType().equals("JOIN"))
        {
            JoinViewVO aux = (JoinViewVO)view;
            sb.append(headerPrefix + view.getName() 
                    + " -> " + aux.getFirstTableWrapper() + " AS " + aux.getFirstAlias() 
                    + " JOIN " + aux.getSecondTableWrapper() + " AS " + aux.getSecondAlias());
            // When both wrappers are equal the second call is skipped, so a view joined with
            // itself has its subtree printed once.
            sb.append(toString(getSubView(aux.getFirstTableWrapper()), spaces)); 
            if (!aux.getFirstTableWrapper().equals(aux.getSecondTableWrapper())){
                sb.append(toString(getSubView(aux.getSecondTableWrapper()), spaces)); 
            }
        }
        else if (view.getType().equals("GROUPBY"))
        {
            GroupByViewVO aux = (GroupByViewVO)view;
            sb.append(headerPrefix + view.getName() + " -> GROUP BY VIEW OF " + aux.getBaseTableWrapper());
            sb.append(toString(getSubView(aux.getBaseTableWrapper()), spaces)); 
        }
        else if (view.getType().equals("PROJECT"))
        {
            ProjectViewVO aux = (ProjectViewVO)view;
            sb.append(headerPrefix + view.getName() + " -> PROJECT VIEW OF " + aux.getBaseTableWrapper());
            sb.append(toString(getSubView(aux.getBaseTableWrapper()), spaces)); 
        }
        else if (view.getType().equals("SELECT"))
        {
            SelectViewVO aux = (SelectViewVO)view;
            sb.append(headerPrefix + view.getName() + " -> SELECT VIEW OF " + aux.getBaseTableWrapper());
            sb.append(toString(getSubView(aux.getBaseTableWrapper()), spaces)); 
        }
        else if (view.getType().equals("FLATTEN"))
        {
            FlattenViewVO aux = (FlattenViewVO)view;
            sb.append(headerPrefix + view.getName() + " -> FLATTEN VIEW OF " + aux.getSubTableWrapper());
            sb.append(toString(getSubView(aux.getSubTableWrapper()), spaces)); 
        }
        else if (view.getType().equals("UNION"))
        {
            Iterator<ViewWrapperVO> it = view.getBaseTableWrappers().iterator();
            // Names are joined with " UNION ": wrappers a, b, c give "a UNION b UNION c", and each
            // branch is printed below.
            sb.append(headerPrefix + view.getName() + " -> ");
            while (it.hasNext()) {
                sb.append(it.next().getName());
                if (it.hasNext()){
                    sb.append(" UNION ");
                }
            }
            sb.append("\n");
            for (ViewWrapperVO wrapper : view.getBaseTableWrappers()) {
                sb.append(toString(getSubView(wrapper), spaces)); 
            }
        }
        else if (view.getType().equals("INTERSECT"))
        {
            IntersectViewVO aux = (IntersectViewVO)view;
            sb.append(headerPrefix + view.getName() + " -> " + aux.getFirstTableWrapper() + " INTERSECT " + aux.getSecondTableWrapper());
            sb.append(toString(getSubView(aux.getFirstTableWrapper()), spaces)); 
            if (!aux.getFirstTableWrapper().equals(aux.getSecondTableWrapper())){
                sb.append(toString(getSubView(aux.getSecondTableWrapper()), spaces)); 
            }
        }
        else if (view.getType().equals("MINUS"))
        {
            MinusViewVO aux = (MinusViewVO)view;
            sb.append(headerPrefix + view.getName() + " -> " + aux.getFirstTableWrapper() + " MINUS " + aux.getSecondTableWrapper());
            sb.append(toString(getSubView(aux.getFirstTableWrapper()), spaces)); 
            if (!aux.getFirstTableWrapper().equals(aux.getSecondTableWrapper())){
                sb.append(toString(getSubView(aux.getSecondTableWrapper()), spaces)); 
            }
        }
        else if (view.getType().equals("INTERFACE"))
        {
            InterfaceViewVO aux = (InterfaceViewVO)view;
            sb.append(headerPrefix + view.getName() + " -> ");
            ViewWrapperVO implementationViewWrapper = aux.getImplementationViewWrapper();
            // An interface view without an implementation prints <NOT IMPLEMENTED> and gets no
            // subtree.
            if (implementationViewWrapper == null)
            {
                sb.append("<NOT IMPLEMENTED>");
            }
            else
            {
                sb.append(implementationViewWrapper);
                sb.append(toString(getSubView(implementationViewWrapper), spaces)); 
            }
        }
        
		return sb.toString();
    }

    private void summaryViewToString(SummaryViewVO summaryView, String headerPrefix, String spaces, final StringBuilder sb)
    {
        sb.append(headerPrefix)
          .append(summaryView.getName())
          .append(" -> SUMMARY VIEW");
        // Without a base table wrapper the header ends at "SUMMARY VIEW" and nothing is nested
        // below it.
        if (summaryView.getBaseTableWrapper() == null)
        {
            return;
        }
        sb.append(" OF ")
          .append(summaryView.getBaseTableWrapper());
        sb.append(toString(getSubView(summaryView.getBaseTableWrapper()), spaces)); 
    }

    /**
     * Follows the same lookup rules as getSubView(String, String, ViewType) but reads maps passed
     * in, so it works without an instance, for example on the maps from getSubViews and
     * getStoredProcedureViews.
     */
    private static ViewVO findSubView(Map<ElementReferenceVO, ViewVO> subViews,
                               Map<ElementReferenceVO, StoredProcedureViewVO> storedProcedureViews,
                               String name,
                               String database,
                               ViewType type)
    {
        if (name == null)
        {
            return null;
        }
        if (ViewType.STOREDPROCEDURE.equals(type))
        {
            return (ViewVO) storedProcedureViews.get(new ElementReferenceVO(name, database));
        }
        else
        {
            return (ViewVO) subViews.get(new ElementReferenceVO(name, database));
        }
    }

    public static ViewVO findSubView(Map<ElementReferenceVO, ViewVO> subViews,
                                     Map<ElementReferenceVO, StoredProcedureViewVO> storedProcedureViews,
                                     final ViewWrapperVO viewWrapperVO)
    {
        // A null wrapper gives null.
        if (viewWrapperVO == null)
        {
            return null;
        }
        return findSubView(subViews, storedProcedureViews, viewWrapperVO.getName(), viewWrapperVO.getDatabaseName(), viewWrapperVO.getType());
    }

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
        // Starts at the root with no indent; a null root gives an empty string.
        sb.append(toString(getRootView(), ""));
		return sb.toString();
	}
}
