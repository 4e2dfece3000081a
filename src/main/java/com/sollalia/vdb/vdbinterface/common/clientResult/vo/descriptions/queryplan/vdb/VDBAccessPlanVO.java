package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.ExecutionPlanVO;

import java.util.Date;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 
 * Base class for the execution plans of the different view nodes
 * 
 */
public abstract class VDBAccessPlanVO extends ExecutionPlanVO {

    /**
     * Class serial version UID
     */
    protected static final long serialVersionUID = -1945511763822819229L;

    /**
     * A node that represents a view type id
     */
    public static final int PROJECTION_PLAN = 0;

    /**
     * A node that represents a view type id
     */
    public static final int SELECTION_PLAN = 1;

    /**
     * A node that represents a view type id
     */
    public static final int UNION_PLAN = 2;

    /**
     * A node that represents a view type id
     */
    public static final int JOIN_PLAN = 3;

    /**
     * A node that represents a view type id
     */
    public static final int GROUPBY_PLAN = 4;

    /**
     * A node that represents a view type id
     */
    public static final int FLATTEN_PLAN = 5;

    /**
     * A node that represents a view type id
     */
    public static final int BASE_PLAN = 6;

    /**
     * A node that represents a view type id
     */
    public static final int VIRTUAL_PLAN = 7;

    /**
     * A node that represents a view type id
     */
    public static final int CACHE_PLAN = 8;

    /**
     * A node that represents a view type id
     */
    public static final int STORED_PROCEDURE_PLAN = 10;

    /**
     * A node that represents a view type id
     */
    public static final int INTERSECTION_PLAN = 11;

    /**
     * A node that represents a view type id
     */
    public static final int MINUS_PLAN = 12;

    /**
     * A node that represents a view type id
     */
    public static final int INTERFACE_PLAN = 13;

    /**
     * A node that represents a view type id
     */
    public static final int VIRTUAL_CACHE_PLAN = 14;

    /**
     * A node that represents a view type id
     */
    public static final int SUBQUERY_PLAN = 15;

    /**
     * A node that represents a view type id
     */
    public static final int DATA_MOVEMENT_PLAN = 16;

    /**
     * A node that does nothing
     */
    public static final int VOID_PLAN = 17;

    /**
     * A node that represents a view type id
     */
    public static final int CREATE_REMOTE_TABLE_PLAN = 18;

    /**
     * A node that represents a view type id
     */
    public static final int INSERT_INTO_PLAN = 19;

    /**
     * A node that creates summary views
     */
    public static final int CREATE_SUMMARY_VIEW_PLAN = 20;

    /**
     * A node that represents a view type id
     */
    public static final int SUMMARY_PLAN = 21;

    /**
     * Indicates that a priority queue is not used for sorting
     */
    public static final int QUEUE_NOT_USED = 0;

    /**
     * Indicates that a priority queue is used but is not full.
     */
    public static final int QUEUE_NO_LIMIT_REACHED = 1;

    /**
     * Indicates that a priority queue is used and is full.
     */
    public static final int QUEUE_LIMIT_REACHED = 2;

    /**
     * The sub execution plan for this one. Depending on the view type, is only
     * one or there are several sub plans
     */
    private List executionPlans;

    /**
     * The list of fields to recover from executing the node. Not defined for
     * all node types.
     */
    private List fields;

    /**
     * The conditions to filter data. Not defined for all node types.
     */
    private List searchConditions;

    /**
     * The conditions to filter data applied locally. Not defined for all node
     * types.
     */
    private List filterConditions;

    /**
     * The list of fields that should be ordered. Not defined for all node
     * types.
     */
    private List orderByFields;

    /**
     * Whether the result is ordered
     */
    private boolean ordered;

    /**
     * The number of tuples that were filtered by the filterConditions.
     */
    private long numOfFilteredTuples = 0;

    /**
     * The count of duplicated values discarded.
     */
    private long numOfDuplicatedTuples = 0;

    /**
     * Number of SWAPPED tuples
     */
    private long numOfSwappedTuples = 0;

    /**
     * Indicates whether this node uses SWAP for query execution
     * 
     * Initialized in false
     */
    private boolean swapping = false;

    /**
     * The adjusted SWAP max size.
     * 
     * Initialized in 0
     */
    private long adjustedSwapMaxSize = 0;

    /**
     * Indicates the number of blocks limited to execute the query
     * 
     * Initialized in 0
     */
    private int memoryLimit = 0;

    /**
     * the reason or a high level name for the reason why the node can not
     * delegate its query
     */
    private String noDelegationCause = null;

    /**
     * token indicating the cache status
     */

    private String cacheStatus;

    /**
     * the cause if the cache loading or refresh has failed
     */
    private String cacheException;

    /**
     * token indicating the query pattern status
     */
    private String queryPatternState;

    /**
     * Query pattern id
     */
    private Long queryPatternId;

    /**
     * number of received rows
     */
    private Long cacheNumOfReceivedRows;

    /**
     * date when storage of query pattern starts
     */
    private Date startQueryPatternStorageTime;

    /**
     * date when storage of query pattern ends
     */
    private Date endQueryPatternStorageTime;

    /**
     * date when storage of result metadata starts
     */
    private Date startCacheResultMetadataStorageTime;

    /**
     * date when storage of result metadata ends
     */
    private Date endCachedResultMetadataStorageTime;

    /**
     * number of rows inserted in the cache table
     */
    private Long cacheNumOfInsertedRows;

    /**
     * Name of the cache table
     */
    private String cacheSqlViewName;

    /**
     * date when storage of data starts
     */
    private Date startDataStorageTime;

    /**
     * date when storage of data ends
     */
    private Date endDataStorageTime;

    /**
     * property to know if your request was distinct
     */
    private boolean isDistinct;

    /**
     * Whether this node performs a bulk load
     */
    private boolean bulkLoad = false;

    /**
     * Estimated rows
     */
    private Long estimatedRows;

    /**
     * Estimated row size
     */
    private Double estimatedRowSize;

    /**
     * The causes why the query was not simplified. Null if none was added.
     */
    private Set<String> noSimplificationCauses = null;

    /**
     * Times in nanoseconds of the operations represented by this execution
     * plan
     */
    private Map<NanoTimeOperationType, Long> timesInNanos = null;

    /**
     * Returns the type of node.
     * 
     * @return the type as defines in the class constants
     */
    public abstract int getType();

    /**
     * Sets the executionPlans.
     * 
     * @param executionPlans
     *            the executionPlans to set.
     */
    public void setExecutionPlans(final List executionPlans) {
        // This list is what getSubExecutionPlans returns. It is raw, so element types are not
        // checked here.
        this.executionPlans = executionPlans;
    }

    /**
     * Gets the value of fields.
     * 
     * @return the value of fields.
     */
    public List getFields() {
        // Raw list, null until set.
        return fields;
    }

    /**
     * Sets the fields.
     * 
     * @param fields
     *            the fields to set.
     */
    public void setFields(final List fields) {
        this.fields = fields;
    }

    /**
     * Gets the value of sort fields.
     * 
     * @return the value of sort fields.
     */
    public List getOrderByFields() {
        return orderByFields;
    }

    /**
     * Sets the orderByFields.
     * 
     * @param orderByFields
     *            the orderByFields to set.
     */
    public void setOrderByFields(final List orderByFields) {
        this.orderByFields = orderByFields;
    }

    /**
     * @return if the result is ordered
     */
    public boolean isOrdered() {
        // Nothing in this class ties this flag to orderByFields; each is set on its own.
        return ordered;
    }

    /**
     * @param ordered
     */
    public void setOrdered(final boolean ordered) {
        this.ordered = ordered;
    }

    /**
     * Gets the filterConditions.
     * 
     * @return the value of filterConditions.
     */
    public List getFilterConditions() {
        return filterConditions;
    }

    /**
     * Sets the filterConditions.
     * 
     * @param filterConditions
     *            the filterConditions to set.
     */
    public void setFilterConditions(final List filterConditions) {
        this.filterConditions = filterConditions;
    }

    /**
     * Gets the number of duplicated tuples
     * 
     * @return the value of numOfDuplicatedTuples.
     */
    public long getNumOfDuplicatedTuples() {
        return numOfDuplicatedTuples;
    }

    /**
     * Sets the number of duplicated tuples.
     * 
     * @param filteredTuples
     *            the number of duplicated tuples to set.
     */
    public void setNumOfDuplicatedTuples(final long filteredTuples) {
        // Stores the count of discarded duplicates. It is kept apart from numOfFilteredTuples.
        numOfDuplicatedTuples = filteredTuples;
    }

    /**
     * @return the numFilteredTuples
     */
    public long getNumOfFilteredTuples() {
        return numOfFilteredTuples;
    }

    /**
     * @param numFilteredTuples
     *            the numFilteredTuples to set
     */
    public void setNumOfFilteredTuples(final long numFilteredTuples) {
        numOfFilteredTuples = numFilteredTuples;
    }

    /**
     * @return the numSwappedTuples
     */
    public long getNumOfSwappedTuples() {
        return numOfSwappedTuples;
    }

    /**
     * @param numSwappedTuples
     *            the numSwappedTuples to set
     */
    public void setNumOfSwappedTuples(final long numSwappedTuples) {
        numOfSwappedTuples = numSwappedTuples;
    }

    /**
     * @return the searchConditions
     */
    public List getSearchConditions() {
        return searchConditions;
    }

    /**
     * @param searchConditions
     *            the searchConditions to set
     */
    public void setSearchConditions(final List searchConditions) {
        this.searchConditions = searchConditions;
    }

    /**
     * @return whether is swapping
     */
    public boolean isSwapping() {
        // Nothing in this class ties this flag to numOfSwappedTuples or adjustedSwapMaxSize; each
        // is set on its own.
        return swapping;
    }

    /**
     * @param swapping
     */
    public void setSwapping(final boolean swapping) {
        this.swapping = swapping;
    }

    /**
     * @return the memoryLimit
     */
    public int getMemoryLimit() {
        // 0 until set.
        return memoryLimit;
    }

    /**
     * @param memoryLimit
     *            the memoryLimit to set
     */
    public void setMemoryLimit(final int memoryLimit) {
        this.memoryLimit = memoryLimit;
    }

    /**
     * @return Returns the sub execution plans.
     */
    @Override
    public List<ExecutionPlanVO> getSubExecutionPlans() {
        // Returns the list stored by setExecutionPlans. The getter and setter names differ, so
        // both must be searched when tracing the field.
        return executionPlans;
    }

    /**
     * @return The reason why the node can not delegate its query or a high
     *         level name for it
     */
    public String getNoDelegationCause() {
        return noDelegationCause;
    }

    /**
     * Sets the reason why the node can not delegate its query or a high level
     * name for it
     *
     * @param newValue
     */
    public void setNoDelegationCause(final String newValue) {
        noDelegationCause = newValue;
    }

    /**
     * @return the cacheStatus
     */
    public String getCacheStatus() {
        // Free-form token; this class does not check it against any set of values.
        return cacheStatus;
    }

    /**
     * @param cacheStatus
     *            the cacheStatus to set
     */
    public void setCacheStatus(final String cacheStatus) {
        this.cacheStatus = cacheStatus;
    }

    /**
     * @return the cacheException
     */
    public String getCacheException() {
        return cacheException;
    }

    /**
     * @param cacheException
     *            the cacheException to set
     */
    public void setCacheException(final String cacheException) {
        this.cacheException = cacheException;
    }

    /**
     * @return the queryPatternState
     */
    public String getQueryPatternState() {
        return queryPatternState;
    }

    /**
     * @param queryPatternState
     *            the queryPatternState to set
     */
    public void setQueryPatternState(final String queryPatternState) {
        this.queryPatternState = queryPatternState;
    }

    /**
     * @return the queryPatternId
     */
    public Long getQueryPatternId() {
        return queryPatternId;
    }

    /**
     * @param queryPatternId
     *            the queryPatternId to set
     */
    public void setQueryPatternId(final Long queryPatternId) {
        this.queryPatternId = queryPatternId;
    }

    /**
     * @return the cacheNumOfReceivedRows
     */
    public Long getCacheNumOfReceivedRows() {
        return cacheNumOfReceivedRows;
    }

    /**
     * @param cacheNumReceivedRows
     *            the cacheNumReceivedRows to set
     */
    public void setCacheNumOfReceivedRows(final Long cacheNumReceivedRows) {
        cacheNumOfReceivedRows = cacheNumReceivedRows;
    }

    /**
     * @return the startQueryPatternStorageTime
     */
    public Date getStartQueryPatternStorageTime() {
        return startQueryPatternStorageTime;
    }

    /**
     * @param metadataStorageStartTime
     *            the startQueryPatternStorageTime to set
     */
    public void setStartQueryPatternStorageTime(final Date metadataStorageStartTime) {
        startQueryPatternStorageTime = metadataStorageStartTime;
    }

    /**
     * @return the endQueryPatternStorageTime
     */
    public Date getEndQueryPatternStorageTime() {
        return endQueryPatternStorageTime;
    }

    /**
     * @param metadataStorageEndTime
     *            the endQueryPatternStorageTime to set
     */
    public void setEndQueryPatternStorageTime(final Date metadataStorageEndTime) {
        endQueryPatternStorageTime = metadataStorageEndTime;
    }

    /**
     * @return the startCacheResultMetadataStorageTime
     */
    public Date getStartCacheResultMetadataStorageTime() {
        return startCacheResultMetadataStorageTime;
    }

    /**
     * @param startCacheResultMetadataStorageTime
     *            the startCacheResultMetadataStorageTime to set
     */
    public void setStartCacheResultMetadataStorageTime(final Date startCacheResultMetadataStorageTime) {
        this.startCacheResultMetadataStorageTime = startCacheResultMetadataStorageTime;
    }

    /**
     * @return the endCacheResultMetadataStorageTime
     */
    public Date getEndCacheResultMetadataStorageTime() {
        // Reads the field spelled endCachedResultMetadataStorageTime, which differs from the
        // accessor name.
        return endCachedResultMetadataStorageTime;
    }

    /**
     * @param endCachedResultMetadataStorageTime
     *            the endCacheResultMetadataStorageTime to set
     */
    public void setEndCacheResultMetadataStorageTime(final Date endCachedResultMetadataStorageTime) {
        this.endCachedResultMetadataStorageTime = endCachedResultMetadataStorageTime;
    }

    /**
     * @return the cacheNumOfInsertedRows
     */
    public Long getCacheNumOfInsertedRows() {
        return cacheNumOfInsertedRows;
    }

    /**
     * @param cacheNumInsertedRows
     *            the cacheNumInsertedRows to set
     */
    public void setCacheNumOfInsertedRows(final Long cacheNumInsertedRows) {
        cacheNumOfInsertedRows = cacheNumInsertedRows;
    }

    /**
     * @return the cacheSqlViewName
     */
    public String getCacheSqlViewName() {
        return cacheSqlViewName;
    }

    /**
     * @param cacheSqlViewName
     *            the cacheSqlViewName to set
     */
    public void setCacheSqlViewName(final String cacheSqlViewName) {
        this.cacheSqlViewName = cacheSqlViewName;
    }

    /**
     * 
     * @return startDataStorageTime
     */
    public Date getStartDataStorageTime() {
        return startDataStorageTime;
    }

    /**
     * 
     * @param time
     */
    public void setStartDataStorageTime(final Date time) {
        startDataStorageTime = time;
    }

    /**
     * 
     * @return endDataStorageTime
     */
    public Date getEndDataStorageTime() {
        return endDataStorageTime;
    }

    /**
     * 
     * @param time
     */
    public void setEndDataStorageTime(final Date time) {
        endDataStorageTime = time;
    }

    /**
     * 
     * @return adjustedSwapMaxSize
     */
    public long getAdjustedSwapMaxSize() {
        return adjustedSwapMaxSize;
    }

    /**
     * 
     * @param maxSize
     */
    public void setAdjustedSwapMaxSize(final long maxSize) {
        adjustedSwapMaxSize = maxSize;
    }

    /**
     * 
     * @return if the node performs a bulk load
     */
    public boolean isBulkLoad() {
        return bulkLoad;
    }

    /**
     * 
     * @param bulkLoad
     */
    public void setBulkLoad(final boolean bulkLoad) {
        this.bulkLoad = bulkLoad;
    }

    /**
     * @return true if the result is distinct
     */
    public boolean isDistinct() {
        return isDistinct;
    }

    /**
     * @param isDistinct
     */
    public void setDistinct(final boolean isDistinct) {
        this.isDistinct = isDistinct;
    }


	/**
	 * @return the estimatedRows
	 */
	public Long getEstimatedRows() {
		// The boxed type lets null stand apart from a real estimate of 0.
		return estimatedRows;
	}

	/**
	 * @param estimatedRows the estimatedRows to set
	 */
	public void setEstimatedRows(Long estimatedRows) {
		this.estimatedRows = estimatedRows;
	}

	/**
	 * @return the estimatedRowSize
	 */
	public Double getEstimatedRowSize() {
		return estimatedRowSize;
	}

	/**
	 * @param estimatedRowSize the estimatedRowSize to set
	 */
	public void setEstimatedRowSize(Double estimatedRowSize) {
		this.estimatedRowSize = estimatedRowSize;
	}
    
	/**
	 * @param type Type of time required
	 * @return the time in nanoseconds that it takes to perform an operation or null if no times were set
	 */
	public Long getTimeInNanos(final NanoTimeOperationType type){
		// Returns null both when no time was ever set and when other types were set but not this
		// one. hasTimesInNanos separates the two cases.
		return (timesInNanos==null) ? null : timesInNanos.get(type);
	}

	/**
	 * Sets the time in nanoseconds required to perform an operation
	 * @param type operation type
	 * @param time time in nanoseconds
	 */
	public void setTimeInNanos(final NanoTimeOperationType type, final Long time){
		// The map is created on the first set. EnumMap keeps keys in declaration order, rejects a
		// null key with NullPointerException, and accepts null values.
		if (timesInNanos==null){
			timesInNanos = new EnumMap<>(NanoTimeOperationType.class);
		}
		// Setting the same type again overwrites the earlier time.
		timesInNanos.put(type, time);
	}
	
	/**
	 * Sets the times in nanoseconds
	 * @param timesInNanos
	 */
	public void setTimesInNanos(final Map timesInNanos){
		// Replaces the whole map, including times set one by one before. The map is raw, but its
		// keys must be NanoTimeOperationType and its values Long, because getAggregatedTimeInNanos
		// reads them as such. Passing null clears all times.
		this.timesInNanos = timesInNanos;
	}
	
	public boolean hasTimesInNanos(){
		// True once any time is set or a non-null map is passed, even an empty one.
		return timesInNanos != null;
	}
	
	/**
	 * @return the sum of the times that are part of the aggregated time, or null if no times were set
	 */
	public Long getAggregatedTimeInNanos() {
		// Returns null only when no map exists. An empty map, or one holding only non-aggregated
		// types, gives 0.
		if (timesInNanos == null) {
			return null;
		} else {
			long totalTime = 0;
			for (Map.Entry<NanoTimeOperationType, Long> entry : timesInNanos.entrySet()) {
				// Only types flagged partOfAggregatedTime count. For example, MAIN 100, MASKING 10
				// and SYNCHRONIZATION 40 sum to 110, because SYNCHRONIZATION and UNSAVED_SUBPLANS
				// are left out.
				if (entry.getKey().isPartOfAggregatedTime()) {
					// A null value stored for a counted type throws NullPointerException when
					// unboxed. The long sum wraps silently on overflow.
					totalTime += entry.getValue();
				}
			}
			return totalTime;
		}
	}
	
	public Set<String> getNoSimplificationCauses() {
		// Returns the stored set itself, or null if no cause was ever added.
		return noSimplificationCauses;
	}
	
	public void addNoSimplificationCause(final String cause) {
		// The set is created on the first add. Repeated causes collapse, and iteration order is
		// unspecified.
		if (noSimplificationCauses == null) noSimplificationCauses = new HashSet<>();
		noSimplificationCauses.add(cause);
	}
	
	/**
	 * Types of the times related with a node
	 * 
	 */
	public static enum NanoTimeOperationType {
		
		/**
		 * Main execution time
		 */
		MAIN("mainTime", true, true),
		/** Row reception time */
		ROW_RECEPTION("rowReceptionTime", true, false),
		/** Row reception time for the left side of a join */
		LEFT_ROW_RECEPTION("fstRowReceptionTime", true, true),
		/** Row reception time for the right side of a join */
		RIGHT_ROW_RECEPTION("sndRowReceptionTime", true, true),
		/** Masking time */
		MASKING("maskingTime", true, false),
		/** Synchronization time */
		SYNCHRONIZATION("synchronizationTime", false, false),
		/** Time of unsaved subplans */
		UNSAVED_SUBPLANS("unsavedSubplansTime", false, true),
		/** Main time of an ORDER BY */
		ORDER_BY_MAIN("orderByMainTime", true, true),
		/** Row reception time of an ORDER BY */
		ORDER_BY_ROW_RECEPTION("orderByRowReceptionTime", true, true);
		
		
		/**
		 * Name of the elements in the traces
		 */
		private final String nameInTrace;
		
		/**
		 * Whether this time is relevant when computing the aggregated time of a node.
		 */
		private final boolean partOfAggregatedTime;
		
		/**
		 * whether this time is part of an n-join node.
		 */
		private final boolean partOfNJoin;
		
		/**
		 * Each constant carries three things: its trace name, whether it counts toward the
		 * aggregated time, and whether it belongs to an n-join node. For example, SYNCHRONIZATION
		 * is in neither, while UNSAVED_SUBPLANS is excluded from the aggregate but part of an
		 * n-join.
		 */
		private NanoTimeOperationType(final String nameInTrace, final boolean partOfAggregatedTime, final boolean partOfNJoin) {
			this.nameInTrace = nameInTrace;
			this.partOfAggregatedTime = partOfAggregatedTime;
			this.partOfNJoin = partOfNJoin;
		}
		
		/**
		 * The trace name differs from the constant name; LEFT_ROW_RECEPTION, for instance, appears
		 * as "fstRowReceptionTime". Renaming a constant leaves its trace name unchanged.
		 */
		public final String getNameInTrace() {
			return nameInTrace;
		}
		
		/**
		 * Read by getAggregatedTimeInNanos. Changing a constant's flag changes every aggregated
		 * total that includes that type.
		 */
		public boolean isPartOfAggregatedTime() {
			return partOfAggregatedTime;
		}
		
		/**
		 * False only for ROW_RECEPTION, MASKING and SYNCHRONIZATION.
		 */
		public boolean isPartOfNJoin() {
			return partOfNJoin;
		}
	}
}
