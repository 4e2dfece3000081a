/*
 * Describes one index, with its name, kind and uniqueness fixed at construction and its columns
 * filled in afterwards through the column map. Columns exist only as the keys of a LinkedHashMap,
 * so insertion order is the index column order and each column appears at most once. getColumns
 * copies those keys, while getColumnOrder hands out the live map that callers fill. toString joins
 * all of it into one line.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.index;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * An index of a view or table: its columns in order, with the sort order of each, its kind, an
 * optional filter condition (partial index) and whether it is unique, defined by a user and
 * propagated from the source.
 */
public class IndexVO implements Serializable {

    protected static final long serialVersionUID = -1838233104347429315L;

    /**
     * Sort order of an index column.
     */
    public enum ColumnOrder {
        ASC, DESC
    }

    /**
     * Kind of index, as JDBC reports it (clustered, hashed or other).
     */
    public enum IndexType {
        CLUSTER, HASH, OTHER
    }

    private final String name;
    private final IndexType indexType;
    private final boolean unique;
    /**
     * Insertion-ordered, so the key order is the column order; putting an existing column again
     * replaces its sort order but keeps its first position.
     */
    private final LinkedHashMap<String, ColumnOrder> columnOrder = new LinkedHashMap<>();
    private String filterCondition;
    private boolean userDefined;
    private boolean propagated;

    public IndexVO(final String name, final IndexType indexType, final boolean unique) {
        this.name = name;
        this.indexType = indexType;
        this.unique = unique;
    }

    public String getName() {
        return this.name;
    }

    public IndexType getIndexType() {
        return this.indexType;
    }

    public boolean isUnique() {
        return this.unique;
    }

    /**
     * @return the sort order of each column, in column order; the internal map itself
     */
    public LinkedHashMap<String, ColumnOrder> getColumnOrder() {
        // Callers add columns through this map, and changes made here show up in getColumns and
        // toString.
        return this.columnOrder;
    }

    /**
     * @return the columns of the index, in order
     */
    public List<String> getColumns() {
        // Returns a fresh copy on each call, so changing the returned list never changes the
        // index.
        return new ArrayList<>(this.columnOrder.keySet());
    }

    /**
     * @return the condition of a partial index, or null
     */
    public String getFilterCondition() {
        return this.filterCondition;
    }

    public boolean isUserDefined() {
        return this.userDefined;
    }

    public void setUserDefined(final boolean userDefined) {
        this.userDefined = userDefined;
    }

    /**
     * @return true when the index comes from the source of the view rather than being declared on it
     */
    public boolean getPropagated() {
        return this.propagated;
    }

    @Override
    public String toString() {
        // Example: name i1, HASH, unique, columns a ASC then b DESC and no filter gives index:
        // 'i1' HASH unique {a=ASC, b=DESC}; when not unique, a single space replaces " unique ".
        return "index: '" + this.name + "' " + this.indexType + (this.unique ? " unique " : " ") + this.columnOrder
                + (this.filterCondition == null ? "" : " where " + this.filterCondition);
    }
}
