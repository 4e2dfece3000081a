/*
 * Abstract value object that describes one view: its output fields, search methods, check option,
 * cache and swap settings, execution plans, layout in diagrams, indexes, primary key, role
 * associations and statistics settings. Almost all state is set and read through plain accessors,
 * and subclasses supply the view kind and wrapped sub-views through the abstract methods. Diagram
 * layout is kept in two forms: the deprecated name-to-bounds map and a list of (diagram, bounds)
 * pairs, with the accessors converting between them on demand. toString assembles a multi-line
 * text dump from most of the fields. Nested enums describe how statistics are gathered and why
 * gathering them may be unavailable.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import org.apache.commons.collections4.MapUtils;
import com.sollalia.util.Pair;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.constraint.ConstraintVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.ViewDescVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.OrderByFieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.index.IndexVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.trigger.TriggerVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * View
 * 
 */
public abstract class ViewVO extends VDBObject {

	/**
	 * Fixed serialization version; changing it makes instances serialized with the current value
	 * unreadable through Java serialization.
	 */
	protected static final long serialVersionUID = -5281413717105730726L;

	/**
	 * String names for view kinds; nothing in this class compares against them, so their meaning
	 * is set by the code that reads them.
	 */
	public static final String BASE = "BASE";

	public static final String SUMMARY = "SUMMARY";

	public static final String GROUPBY = "GROUPBY";

	public static final String JOIN = "JOIN";

	public static final String PROJECT = "PROJECT";

	public static final String SELECT = "SELECT";

	public static final String UNION = "UNION";

	public static final String FLATTEN = "FLATTEN";

	public static final String STOREDPROCEDURE = "STOREDPROCEDURE";


	/** Intersect **/
	public static final String INTERSECT = "INTERSECT";

	/** Minus **/
	public static final String MINUS = "MINUS";


	public static final String INTERFACE = "INTERFACE";

	/**
	 * Values held in checkOption; isWithCascadedCheckOption treats WITH_DEFAULT_CHECK_OPTION (1)
	 * as cascaded too, so both 1 and 2 answer true there.
	 */
	public static final int WITHOUT_CHECK_OPTION = 0;

	public static final int WITH_DEFAULT_CHECK_OPTION = 1;

	public static final int WITH_CASCADED_CHECK_OPTION = 2;

	public static final int WITH_LOCAL_CHECK_OPTION = 3;

	/**
	 * Integer view-kind codes; this class stores none of them in a field.
	 */
	public static final int BASE_CONSTANT = 0;

	public static final int DERIVED_CONSTANT = 1;

	public static final int INTERFACE_CONSTANT = 2;

	public static final int MATERIALIZED_BASE_CONSTANT = 3;

	public static final int SUMMARY_CONSTANT = 4;

	/**
	 * Deprecated cache codes overlap numerically with CACHE_MODE_*, so a stored 1 reads as
	 * PARTIAL, not EXACT, through getCacheModeAsString, and 3 reads as UNKNOWN.
	 */
	@Deprecated
	public static final int CACHE_OFF_CONSTANT = 0;

	@Deprecated
	public static final int CACHE_EXACT_CONSTANT = 1;

	@Deprecated
	public static final int CACHE_POST_CONSTANT = 2;

	@Deprecated
	public static final int CACHE_PRELOAD_CONSTANT = 3;

	/**
	 * The only values getCacheModeAsString names; cacheMode starts at CACHE_MODE_OFF.
	 */
	public static final int CACHE_MODE_OFF = 0;
	public static final int CACHE_MODE_PARTIAL = 1;
	public static final int CACHE_MODE_FULL = 2;

	/**
	 * Swap setting codes; the swap status itself is kept as a String in _swappingStatus, not as
	 * one of these ints.
	 */
	public static final int SWAP_DEFAULT_CONSTANT = 0;

	public static final int SWAP_ON_CONSTANT = 1;

	public static final int SWAP_OFF_CONSTANT = 2;

	/**
	 * Strategy codes; both strategy families use 0 as the default.
	 */
	public static final int DEFAULT_STRATEGY = 0;

	public static final int SORT_MERGE_JOIN_STRATEGY = 1;

	public static final int SORT_GROUPBY_STRATEGY = 2;

	public static final String PREFIX_PRIVATE = "_";

	public static final String QUERY_PLAN = "queryPlan";

	public static final String SUBQUERY_PLAN = "subqueryPlan";

	public static final String DATA_MOVEMENT_PLAN = "data_movement_plan";

	public static final String MPP_MOVEMENT_PLAN = "mpp_movement_plan";

	public static final String CONTEXT_PROPERTIES = "ViewProperties";

	/**
	 * Null until setFields or addField; addField creates a LinkedList on first use so fields keep
	 * insertion order.
	 */
	private List<TableFieldVO> _fields = null;

	private List<SearchMethodVO> _searchMethodList = null;

	private String _i18n = null;

	private String database = null;

	private boolean _defaultI18n;

	private int checkOption;

	private String _expresion = null;

	/**
	 * Holds one of the CACHE_MODE_* values; setCacheMode does not check the range.
	 */
	private int cacheMode = CACHE_MODE_OFF;
	
	private boolean cacheExact = false;
	
	private boolean cacheExplicit = false;
	
	private boolean cacheIncremental = false;
	
	/**
	 * The only cache flag that defaults to true; the other cache booleans start false.
	 */
	private boolean cacheIncrementalDelegateConditionsToSource = true;
	
	private String cacheIncrementalQueryCondition;
	
	/**
	 * Boxed so null can mean not set; toString prints the batch size line only when this is
	 * non-null.
	 */
	private Long _batchSizeInCache;

	/**
	 * Zero by default; stored and printed as given, with no unit conversion here.
	 */
	private long _ttlInCache = 0;

	private boolean _public;

	private QueryExecutionPlanVO _queryPlan;

	private QueryExecutionPlanVO _subQueryPlan;

	private String _swappingStatus = null;

	/**
	 * Kept as int, but getSwapMaxSize returns it widened to long.
	 */
	private int _swapMaxSize = 0;

	/**
	 * Kept as int, but getResultMaxSize returns it widened to long.
	 */
	private int _resultMaxSize = 0;

	private boolean _distinct;

	private boolean _subViewFrom;

	private List<OrderByFieldVO> orderByFields;

	/** Order by fields known to be erroneous */
	private List<OrderByFieldVO> erroneousOrderByFields;

	private DataMovementExecutionPlan dataMovementPlan;

	private DataMovementExecutionPlan subDataMovementPlan;
	
	private DataMovementExecutionPlan mppMovementPlan;

	private DataMovementExecutionPlan subMppMovementPlan;

	private ViewDescVO viewDesc;

	/** folder where the view is located inside the database */
	private String folder = null;

	/** Description for this view */
	private String elementDescription;

	/**
	 * map from the view name (String), to the bounds of this view (BoundsVO) in the diagram
	 *
	 * @deprecated use layoutList; this map has unique keys and may prevent some layouts from being recovered
	 */
	@Deprecated
	private Map<String, BoundsVO> layout = null;
	/** List of pairs (diagram, bounds of this view in the diagram), this represents this view in multiple diagrams */
	private List<Pair<String, BoundsVO>> layoutList = null;

	/* TriggerVO (in views there's at most only one trigger) */
	private TriggerVO trigger = null;

	private ElementPropertiesVO elementProperties;

	private ConstraintVO primaryKey = null;

	/**
	 * Keyed by unique index name, which getIndexByName uses as the lookup key; LinkedHashMap keeps
	 * insertion order, so toString prints indexes in the order they were put.
	 */
	private LinkedHashMap<String, IndexVO> indexes = null;

	private LinkedHashMap<String, IndexVO> cacheIndexes = null;

	/**
	 * Protected so subclasses can fill it directly; hasAssociations and toString treat null and
	 * empty alike.
	 */
	protected LinkedHashMap<String, ElementReferenceVO> roleAssociationMap = null;

    private List<ViewParameterVO> parameters = null;

    private boolean _formattedVQL = false;

    private String customCreateCacheTableDDL = null;

    private LinkedHashMap<String, ViewWrapperVO> commonTableExpressions;

    private boolean commonTableExpression;

	/** whether the stats query is delegated */
	private boolean delegateStatsQuery = true;
	/** option to request the statistics through getTableStats */
	protected boolean getTableStats = true;
	/** mode used to generate the statistics */
	protected StatsMode statGenerationMode = null;

	/** Flag that indicates if the view is considered throughout the resolution of the VQL query. Applies to Common Table Expressions (CTEs) */
	private boolean temporary = false ;

	/**
	 * Map from a key string to that key's list of field properties; insertion order is kept.
	 */
	private LinkedHashMap<String,List<TableFieldPropertyVO>> fieldPropertiesMap;

	/**
	 * Boxed Boolean, so it has three states: true, false and null when never set.
	 */
	private Boolean checkViewRestrictionAlways;

	public void setFields(List<TableFieldVO> fields) {
		this._fields = fields;
	}

	public List<TableFieldVO> getFields() {
		return _fields;
	}

	/**
	 * Creates the list lazily, so the first call on a view whose fields are null starts a new
	 * LinkedList; a list given earlier through setFields is appended to in place.
	 */
	public void addField(TableFieldVO field) {
		if (_fields == null) {
			_fields = new LinkedList<TableFieldVO>();
		}
		_fields.add(field);
	}

	public void setSearchMethods(List<SearchMethodVO> searchMethods) {
		_searchMethodList = searchMethods;
	}

	public List<SearchMethodVO> getSearchMethods() {
		return _searchMethodList;
	}

	/**
	 * Default answer for every view of this class; only a subclass can report otherwise.
	 */
	public boolean isAbstractBaseView() {
		return false;
	}

	/**
	 * Default answer; toString prints whatever this returns for the actual subclass.
	 */
	public boolean isBaseView() {
		return false;
	}

	public int getCacheMode() {
		return cacheMode;
	}

	public void setCacheMode(int cacheMode) {
		this.cacheMode = cacheMode;
	}

    public String getCustomCreateCacheTableDDL() {
        return customCreateCacheTableDDL;
    }

    public void setCustomCreateCacheTableDDL(String customCreateCacheTableDDL) {
        this.customCreateCacheTableDDL = customCreateCacheTableDDL;
    }

	public boolean isCacheExplicit() {
		return cacheExplicit;
	}

	public void setCacheExplicit(boolean cacheExplicit) {
		this.cacheExplicit = cacheExplicit;
	}

	public boolean isCacheIncremental() {
		return cacheIncremental;
	}

	public void setCacheIncremental(boolean cacheIncremental) {
		this.cacheIncremental = cacheIncremental;
	}

	public boolean isCacheIncrementalDelegateConditionsToSource() {
		return cacheIncrementalDelegateConditionsToSource;
	}

	public void setCacheIncrementalDelegateConditionsToSource(boolean cacheIncrementalDelegateConditionsToSource) {
		this.cacheIncrementalDelegateConditionsToSource = cacheIncrementalDelegateConditionsToSource;
	}

	public String getCacheIncrementalQueryCondition() {
		return cacheIncrementalQueryCondition;
	}

	public void setCacheIncrementalQueryCondition(String cacheIncrementalQueryCondition) {
		this.cacheIncrementalQueryCondition = cacheIncrementalQueryCondition;
	}


	public boolean isCacheExact() {
		return cacheExact;
	}

	public void setCacheExact(boolean cacheExact) {
		this.cacheExact = cacheExact;
	}

	public String getSwapStatus() {
		return _swappingStatus;
	}

	public void setSwapStatus(String swapStatus) {
		this._swappingStatus = swapStatus;
	}

	public void setExpresion(String expresion) {
		this._expresion = expresion;
	}

	public String getExpresion() {
		return _expresion;
	}

    public void setFormattedVQL(boolean formatedVQL) {
        this._formattedVQL = formatedVQL;
    }

    public boolean isFormattedVQL() {
        return _formattedVQL;
    }

	public void setI18n(String i18n) {
		this._i18n = i18n;
	}

	public String getI18n() {
		return _i18n;
	}

	public String getDatabase() {
		return database;
	}

	public void setDatabase(String database) {
		this.database = database;
	}

	public boolean isDefaultI18n() {
		return _defaultI18n;
	}

	public void setDefaultI18n(boolean i18n) {
		this._defaultI18n = i18n;
	}

	public TriggerVO getTrigger() {
		return trigger;
	}

	public void setTriggerVO(TriggerVO trigger) {
		this.trigger = trigger;
	}

	public int getCheckOption() {
		return checkOption;
	}

	public void setCheckOption(int checkOption) {
		this.checkOption = checkOption;
	}

	public boolean isWithoutCheckOption() {
		return (this.checkOption == WITHOUT_CHECK_OPTION);
	}

	public boolean isWithDefaultCheckOption() {
		return (this.checkOption == WITH_DEFAULT_CHECK_OPTION);
	}

	/**
	 * Returns true for two codes: with checkOption 1 or 2 it is true, with 0 or 3 it is false, so
	 * it overlaps with isWithDefaultCheckOption for 1.
	 */
	public boolean isWithCascadedCheckOption() {
		return (this.checkOption == WITH_DEFAULT_CHECK_OPTION || this.checkOption == WITH_CASCADED_CHECK_OPTION);
	}

	public boolean isWithLocalCheckOption() {
		return (this.checkOption == WITH_LOCAL_CHECK_OPTION);
	}

	public ElementPropertiesVO getElementProperties() {
		return elementProperties;
	}

	public void setElementProperties(ElementPropertiesVO elementProperties) {
		this.elementProperties = elementProperties;
	}

	public void setBatchSizeInCache(Long batchSizeInCache) {
		this._batchSizeInCache = batchSizeInCache;
	}

	public Long getBatchSizeInCache() {
		return _batchSizeInCache;
	}

	public void setTtlInCache(long ttlInCache) {
		this._ttlInCache = ttlInCache;
	}

	public long getTtlInCache() {
		return _ttlInCache;
	}

	public void setSwapMaxSize(int swapMaxSize) {
		this._swapMaxSize = swapMaxSize;
	}

	/**
	 * Widens the int field to long; no value change.
	 */
	public long getSwapMaxSize() {
		return _swapMaxSize;
	}

	public void setResultMaxSize(int resultMaxSize) {
		this._resultMaxSize = resultMaxSize;
	}

	public long getResultMaxSize() {
		return _resultMaxSize;
	}

	/**
	 * Subclasses supply these from their own structure; this class has no state for them.
	 */
	public abstract List<ViewWrapperVO> getBaseTableWrappers();

	public abstract String getType();

	public abstract ViewWrapperVO.ViewType getViewType();

	public abstract List<ViewWrapperVO> getSubViewWrapperNames();

	public boolean isPublic() {
		return _public;
	}

	public QueryExecutionPlanVO getQueryPlan() {
		return _queryPlan;
	}

	public void setQueryPlan(QueryExecutionPlanVO queryPlan) {
		this._queryPlan = queryPlan;
	}

	public QueryExecutionPlanVO getSubQueryPlan() {
		return _subQueryPlan;
	}

	public void setSubQueryPlan(QueryExecutionPlanVO subQueryPlan) {
		this._subQueryPlan = subQueryPlan;
	}

	public void setPublic(boolean _public) {
		this._public = _public;
	}

	public boolean isDistinct() {
		return _distinct;
	}

	public void setDistinct(boolean _distinct) {
		this._distinct = _distinct;
	}

	public boolean isSubViewFrom() {
		return _subViewFrom;
	}

	public void setSubViewFrom(boolean _subViewFrom) {
		this._subViewFrom = _subViewFrom;
	}

	public List<OrderByFieldVO> getOrderByFields() {
		return orderByFields;
	}

	public void setOrderByFields(List<OrderByFieldVO> orderByFields) {
		this.orderByFields = orderByFields;
	}

	public List<OrderByFieldVO> getErroneousOrderByFields() {
		return erroneousOrderByFields;
	}

	public void setErroneousOrderByFields(List<OrderByFieldVO> erroneousOrderByFields) {
		this.erroneousOrderByFields = erroneousOrderByFields;
	}

	/**
	 * Never returns null: an unset description comes back as an empty string, while the field
	 * itself stays null.
	 */
	public String getElementDescription() {
		if (elementDescription == null) {
			return "";
		}
		return elementDescription;
	}

	public void setElementDescription(String elementDescription) {
		this.elementDescription = elementDescription;
	}

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

	/**
	 * Rebuilds a map on every call from getLayoutBounds, so edits to the returned map do not reach
	 * the view. Duplicate diagram names collapse: bounds [("d1",A),("d1",B)] give {"d1": B}, the
	 * later pair winning. Returns null when there is no layout at all.
	 */
	@Deprecated
	public Map<String, BoundsVO> getLayout() {
		Map<String,BoundsVO> boundsMap = null;
		List<Pair<String,BoundsVO>> bounds = getLayoutBounds();
		if(bounds != null) {
			boundsMap = new LinkedHashMap<>();
			for (Pair<String, BoundsVO> bound : bounds) {
				boundsMap.put(bound.getFirst(), bound.getSecond());
			}
		}
		return boundsMap;
	}

	/**
	 * Converts the deprecated map into pairs only when layoutList is null and layout is non-null;
	 * the result is cached in layoutList, so later changes to layout are not seen. The live list
	 * is returned, so callers editing it change this view.
	 */
	public List<Pair<String, BoundsVO>> getLayoutBounds() {
		if(layoutList == null && layout != null) {
			layoutList = new LinkedList<>();
			for (Map.Entry<String, BoundsVO> entry : layout.entrySet()) {
				layoutList.add(new Pair<>(entry.getKey(), entry.getValue()));
			}
		}
		return layoutList;
	}

	/**
	 * Stores the caller's list reference directly.
	 */
	public void setLayoutBounds(List<Pair<String, BoundsVO>> layoutList) {
		this.layoutList = layoutList;
	}

	/**
	 * Writes only layoutList, never the layout field: null clears the pairs, otherwise a fresh
	 * list is built from the map entries in iteration order, replacing any earlier pairs.
	 */
	@Deprecated
	public void setLayout(Map<String, BoundsVO> layout) {
		if(layout == null) {
			this.layoutList = null;
		}
		else {
			this.layoutList = new LinkedList<>();
			for (Map.Entry<String, BoundsVO> entry : layout.entrySet()) {
				layoutList.add(new Pair<>(entry.getKey(), entry.getValue()));
			}
		}
	}

	public ConstraintVO getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(ConstraintVO primaryKey) {
		this.primaryKey = primaryKey;
	}

	/**
	 * A primary key counts as present as soon as one is set, whatever its contents.
	 */
	public boolean hasPrimaryKey() {
		return (this.primaryKey != null);
	}

	/**
	 * True if either the regular or the cache index map holds at least one entry.
	 */
	public boolean hasSomeIndex() {
		return hasIndexes() || hasCacheIndexes();
	}

	public LinkedHashMap<String, IndexVO> getIndexes() {
		return indexes;
	}

	/**
	 * Returns null both when there are no indexes and when the name is missing; the map lookup
	 * handles the second case.
	 */
	public IndexVO getIndexByName(String uniqueName) {
		if (hasIndexes()) {
			return indexes.get(uniqueName);
		}
		return null;
	}

	public void setIndexes(LinkedHashMap<String, IndexVO> indexes) {
		this.indexes = indexes;
	}

	public boolean hasIndexes() {
		return (this.indexes != null && !this.indexes.isEmpty());
	}

	public LinkedHashMap<String, IndexVO> getCacheIndexes() {
		return cacheIndexes;
	}

	/**
	 * Same lookup as getIndexByName but against cacheIndexes; null for no map, empty map or
	 * unknown name.
	 */
	public IndexVO getCacheIndexByName(String uniqueName) {
		if (hasCacheIndexes()) {
			return cacheIndexes.get(uniqueName);
		}
		return null;
	}

	public void setCacheIndexes(LinkedHashMap<String, IndexVO> cacheIndexes) {
		this.cacheIndexes = cacheIndexes;
	}

	public boolean hasCacheIndexes() {
		return (this.cacheIndexes != null && !this.cacheIndexes.isEmpty());
	}

	/**
	 * MapUtils.isNotEmpty handles null, so an unset map reports no associations instead of
	 * failing.
	 */
	public boolean hasAssociations() {
		return MapUtils.isNotEmpty(this.roleAssociationMap);
	}

	public LinkedHashMap<String, ElementReferenceVO> getRoleAssociationMap() {
		return roleAssociationMap;
	}

	public void setRoleAssociationMap(LinkedHashMap<String, ElementReferenceVO> roleAssociationMap) {
		this.roleAssociationMap = roleAssociationMap;
	}

    public List<ViewParameterVO> getParameters() {
        return parameters;
    }

    public void setParameters(List<ViewParameterVO> parameters) {
        this.parameters = parameters;
    }

    public ViewDescVO getViewDesc() {
        return viewDesc;
    }

    public void setViewDesc(ViewDescVO viewDesc) {
        this.viewDesc = viewDesc;
    }

    public DataMovementExecutionPlan getDataMovementPlan() {
        return dataMovementPlan;
    }

    public void setDataMovementPlan(DataMovementExecutionPlan dataMovementPlan) {
        this.dataMovementPlan = dataMovementPlan;
    }

	public DataMovementExecutionPlan getSubDataMovementPlan() {
		return subDataMovementPlan;
	}

	public void setSubDataMovementPlan(DataMovementExecutionPlan subDataMovementPlan) {
		this.subDataMovementPlan = subDataMovementPlan;
	}

	public DataMovementExecutionPlan getMppMovementPlan() {
		return mppMovementPlan;
	}

	public void setMppMovementPlan(DataMovementExecutionPlan mppMovementPlan) {
		this.mppMovementPlan = mppMovementPlan;
	}

	public DataMovementExecutionPlan getSubMppMovementPlan() {
		return subMppMovementPlan;
	}

	public void setSubMppMovementPlan(DataMovementExecutionPlan subMppMovementPlan) {
		this.subMppMovementPlan = subMppMovementPlan;
	}

	/**
	 * Declared as Map but returns the LinkedHashMap field, so entry order is preserved.
	 */
	public Map<String, ViewWrapperVO> getCommonTableExpressions() {
	    return commonTableExpressions;
    }

	public void setCommonTableExpressions(LinkedHashMap<String, ViewWrapperVO> commonTableExpressions) {
	    this.commonTableExpressions = commonTableExpressions;
    }

    public boolean isCommonTableExpression() {
        return commonTableExpression;
    }

    public void setCommonTableExpression(boolean commonTableExpression) {
        this.commonTableExpression = commonTableExpression;
    }

    public LinkedHashMap<String, List<TableFieldPropertyVO>> getFieldPropertiesMap() {
        return fieldPropertiesMap;
    }

    public void setFieldPropertiesMap(LinkedHashMap<String, List<TableFieldPropertyVO>> fieldPropertiesMap) {
        this.fieldPropertiesMap = fieldPropertiesMap;
    }

    public boolean isTemporary() {
		return temporary;
	}

	public void setTemporary(boolean temporary) {
		this.temporary = temporary;
	}

	/**
	 * Maps CACHE_MODE_* to text: 0 gives OFF, 1 PARTIAL, 2 FULL, and any other int, for example 3
	 * or -1, gives UNKNOWN.
	 */
	public static String getCacheModeAsString(int mode) {
		String modeAsString = null;
		switch (mode) {
			case CACHE_MODE_OFF:
				modeAsString = "OFF";
				break;
			case CACHE_MODE_PARTIAL:
				modeAsString = "PARTIAL";
				break;
			case CACHE_MODE_FULL:
				modeAsString = "FULL";
				break;
			default:
				modeAsString = "UNKNOWN";
		}
		return modeAsString;
	}

	public void setDelegateStatsQuery(boolean delegateStatsQuery) {
		this.delegateStatsQuery = delegateStatsQuery;
	}

	public boolean isDelegateStatsQuery() {
		return delegateStatsQuery;
	}

	public void setGetTableStats(boolean getTableStats) {
		this.getTableStats = getTableStats;
	}

	public boolean isGetTableStats() {
		return getTableStats;
	}

	public void setStatGenerationMode(StatsMode statGenerationMode) {
		this.statGenerationMode = statGenerationMode;
	}

	public StatsMode getStatGenerationMode() {
		return statGenerationMode;
	}

	public Boolean getCheckViewRestrictionAlways() {
		return this.checkViewRestrictionAlways;
	}

	public void setCheckViewRestrictionAlways(Boolean checkViewRestrictionAlways) {
		this.checkViewRestrictionAlways = checkViewRestrictionAlways;
	}

	/**
	 * Builds a multi-line dump starting with the name inherited from VDBObject. Lines for
	 * parameters, batch size, distinct, subview, primary key, indexes, cache indexes and role
	 * associations appear only when those values are present, while fields, plans, order by fields
	 * and search methods are always written.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("name: '").append(getName());
		builder.append("' base view: '").append(isBaseView()).append("'\n");
		builder.append("expression: '").append(_expresion).append("'\n");
		// Skips the parameters line for both null and empty lists.
		if (parameters != null && parameters.size() > 0) {
			builder.append("parameters: ").append(parameters).append("\n");
		}
		builder.append("i18n: '").append(_i18n).append("'\n");
		builder.append("cache status: '").append(getCacheModeAsString(getCacheMode())).append("'\n");
		if (_batchSizeInCache != null) {
			builder.append("batchSize in cache: '").append(_batchSizeInCache).append("'\n");
		}
		builder.append("ttl in cache: '").append(_ttlInCache).append("'\n");
		builder.append("swapping status: '").append(_swappingStatus).append("'\n");
		builder.append("swap max size: '").append(_swapMaxSize).append("'\n");
		builder.append("result max size: '").append(_resultMaxSize).append("'\n");
		// Printed only when true, so when the line appears it always shows true.
		if (isDistinct()) {
			builder.append("distinct: '").append(_distinct).append("'\n");
		}
		if (isSubViewFrom()) {
			builder.append("subview in from clause: '").append(_subViewFrom).append("'\n");
		}

		builder.append("fields: ");
		builder.append(PrintUtils.printList(_fields, "\n ", "\n "));
		builder.append("\n");
		// Appended without a trailing newline; the following sections start with their own line
		// break.
		if (primaryKey != null) {
			builder.append("Primary key: " + primaryKey.toString());
		}
		// MapUtils.isEmpty is null-safe, so unset index maps just omit their section.
		if (!MapUtils.isEmpty(indexes)) {
			builder.append("\nIndexes: \n");
			builder.append(PrintUtils.printList(indexes.values(), "\n"));
		}
		if (!MapUtils.isEmpty(cacheIndexes)) {
			builder.append("\nCache Indexes: \n");
			builder.append(PrintUtils.printList(cacheIndexes.values(), "\n"));
		}
		if (!MapUtils.isEmpty(roleAssociationMap)) {
			builder.append("\nroles and associations:\n");
			builder.append(PrintUtils.printMap(roleAssociationMap, "\n"));
		}
		builder.append("\n");
		builder.append("queryPlan: '").append(_queryPlan).append("'\n");
		builder.append("subQueryPlan: '").append(_subQueryPlan).append("'\n");
		builder.append("order by fields: ");
		builder.append(PrintUtils.printList(orderByFields, ", "));
		builder.append("\n");
		builder.append("search methods: \n");
		builder.append(PrintUtils.printList(_searchMethodList, "\n"));
		return builder.toString();

	}

	/**
	 * Result codes for creating a remote table; this class defines them but does not use them.
	 */
	public static enum RemoteTableCreationStatus {
		OK, UNKNOWN, INVALID_BASE_VIEW_NAME, VIEW_ALREADY_EXISTS, CATALOG_SCHEMA_NOT_SPECIFIED, NO_CREATE_FOLDER_PRIVILEGE, INVALID_FOLDER_NAME, EMPTY_QUERY, MORE_THAN_ONE_QUERY, INVALID_QUERY, DATASOURCE_DOES_NOT_EXIST, INVALID_CATALOG, INVALID_SCHEMA, REMOTE_TABLE_ALREADY_EXISTS
	}

	/**
	 * Each constant overrides the three abstract flags. For example ATCACHE_THROUGH_VDP_ONLY
	 * answers isSmart false, throughVDP true and isCache true, while SMART_CACHE_ONLY answers
	 * true, false and true.
	 */
	public enum StatsMode {
		SMART_ONLY                   { @Override public boolean isSmart() { return true;  } @Override public boolean throughVDP() { return false; } @Override public boolean isCache() { return false; } },
		SMART_CACHE_ONLY             { @Override public boolean isSmart() { return true;  } @Override public boolean throughVDP() { return false; } @Override public boolean isCache() { return true;  } },
		SMART_THEN_ATSOURCE_THROUGH_VDP { @Override public boolean isSmart() { return true;  } @Override public boolean throughVDP() { return false; } @Override public boolean isCache() { return false; } },
		SMART_CACHE_THEN_ATCACHE_THROUGH_VDP { @Override public boolean isSmart() { return true;  } @Override public boolean throughVDP() { return false; } @Override public boolean isCache() { return true; } },
		ATSOURCE_THROUGH_VDP_ONLY    { @Override public boolean isSmart() { return false; } @Override public boolean throughVDP() { return true;  } @Override public boolean isCache() { return false; } },
		ATCACHE_THROUGH_VDP_ONLY     { @Override public boolean isSmart() { return false; } @Override public boolean throughVDP() { return true;  } @Override public boolean isCache() { return true;  } };

		abstract public boolean isSmart();
		abstract public boolean throughVDP();
		abstract public boolean isCache();
	}

	/**
	 * Each constant carries a code, a name string and a message. Only AVAILABLE overrides
	 * isAvailable to return true and only UNKNOWN overrides isUnknown; every other constant
	 * inherits false for both. All codes differ, so fromCode matches at most one constant, but six
	 * constants share the name string UNEXPECTED_ERROR.
	 */
	public enum StatsSourceAvailability {
		AVAILABLE(1,"AVAILABLE", "AVAILABLE") { @Override public boolean isAvailable() { return true; } },
		UNKNOWN(0,"UNKNOWN", "UNKNOWN") { @Override public boolean isUnknown() { return true; } },
		DISABLED_NO_BASEVIEW(101, "NO_BASEVIEW", "The view is not a base view"),
		DISABLED_NO_SMART(102, "DISABLED_NO_SMART", "Gathering statistics from system tables is not supported for this database"),
		DISABLED_NO_CATALOGSCHEMA(103, "DISABLED_NO_CATALOGSCHEMA", "The data source configuration does not specify a catalog/schema, but it is needed to gather statistics"),
		DISABLED_NO_JDBC(104, "DISABLED_NO_JDBC", "Only supported for JDBC base views"),
		DISABLED_JDBC_PROCEDURE(105, "DISABLED_JDBC_PROCEDURE", "Not supported for JDBC stored procedure base views"),
		DISABLED_JDBC_SQLSENTENCE(106, "DISABLED_JDBC_SQLSENTENCE", "Not supported for JDBC SQL Sentence base views"),
		DISABLED_CACHE_OFF(207, "CACHE_OFF", "The cache for this database is disabled"),
		DISABLED_CACHE_NO_SMART(202, "DISABLED_CACHE_NO_SMART", "Gathering statistics from system tables is not supported for this cache database"),
		DISABLED_CACHE_NO_CATALOGSCHEMA(203, "CACHE_NO_CATALOGSCHEMA", "The cache data source configuration does not specify a catalog/schema, but it is needed to gather statistics"),
		DISABLED_VIEWCACHE_OFF(208, "VIEWCACHE_OFF", "The cache of the view is not enabled"),
		DISABLED_VIEWCACHE_NOTFULL(209, "DISABLED_VIEWCACHE_NOTFULL", "Stats over the cache are only available with cache full mode"),
		DISABLED_AGGREGATION_OBL(313, "DISABLED_AGGREGATION_OBL", "The view does not have any search method without mandatory (OBL) fields"),
		ERROR_CACHE(-107, "UNEXPECTED_ERROR", "Error loading cache metadata"),
		ERROR_SEARCHMETHOD(-110, "UNEXPECTED_ERROR", "Wrong search method metadata"),
		ERROR_WRAPPER(-111, "UNEXPECTED_ERROR", "Wrong wrapper metadata"),
		ERROR_OUTPUTSCHEMA(-112, "UNEXPECTED_ERROR", "Wrong output schema metadata"),
		ERROR_DATASOURCE(-113, "UNEXPECTED_ERROR", "Wrong data source metadata"),
		ERROR_BASEVIEWTYPE(-114, "UNEXPECTED_ERROR", "Unexpected base view type")
		;
		private int code;
		/**
		 * This field is separate from Enum.name(): for DISABLED_NO_BASEVIEW it holds
		 * "NO_BASEVIEW", while name() returns the constant identifier, and it is read only by
		 * getDetailedMessage.
		 */
		private String name;
		private String message;
		StatsSourceAvailability(int code, String name, String message) {
			this.code = code;
			this.name = name;
			this.message = message;
		}
		public int getCode() { return code; }
		public String getMessage() { return message; }
		/**
		 * Appends code and name string to the message: DISABLED_CACHE_OFF gives "The cache for
		 * this database is disabled (207:CACHE_OFF)".
		 */
		public String getDetailedMessage() { return message + " (" + code + ":" + name + ")";	}
		public boolean isAvailable() { return false; }
		public boolean isUnknown() { return false; }

		/**
		 * Linear scan over all constants; a code matching none, such as 999, returns UNKNOWN's
		 * message "UNKNOWN".
		 */
		static public String getMessage(int code) {
			for (StatsSourceAvailability value : StatsSourceAvailability.values()) {
				if (code == value.getCode()) {
					return value.getMessage();
				}
			}
			return UNKNOWN.getMessage();
		}
		/**
		 * Linear scan; an unmatched code falls back to UNKNOWN, so fromCode(0) and fromCode(999)
		 * both return UNKNOWN and the caller cannot tell them apart.
		 */
		static public StatsSourceAvailability fromCode(int code) {
			for (StatsSourceAvailability value : StatsSourceAvailability.values()) {
				if (code == value.getCode()) {
					return value;
				}
			}
			return UNKNOWN;
		}
	}
}
