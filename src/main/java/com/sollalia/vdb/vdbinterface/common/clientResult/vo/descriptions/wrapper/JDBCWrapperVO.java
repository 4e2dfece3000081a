package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import org.apache.commons.collections4.MapUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * JDBCWrapperVO corresponds to a Sollalia Platform wrapper related with a JDBC database. The connection and driver data are defined in the DataSource, so all the information necessary to obtain
 * the data is: the relation name to obtain from the database, the wrapper output schema and its field synonyms.
 * 
 * This class holds: <ul> <li>relationName corresponding to the name of relation for accessing to data from underlying database.</li> <li>SQLSentence instead of the name of relation for accessing to data
 * from underlying database.</li> <li>dataSourceName holds the name of the DataSource where all data about the JDBC driver is held.</li> <li>outputSchema is the schema returned by the wrapper for the
 * given input.</li> </ul>
 * 
 * This VO extends from {@link WrapperVO}.
 * 
 * 
 */
public class JDBCWrapperVO extends WrapperVO {
    /**
     * Serial UID
     */
    protected static final long serialVersionUID = 3906648596257716531L;

    /**
     * Holds the SQL sentence that is used instead of relationName. Nothing in this class stops
     * both from being set at the same time.
     */
    private String _SQLSentence = null;

    /**
     * Null by default. The getter and setter hand the map reference over as is, without copying
     * it.
     */
    private Map<String, String> sqlsentence_varpairs = null;
    
    private String relationName = null;
    
    /**
     * Null by default. toString prints the aliases line only when this map is non-null.
     */
    private Map<String, String> aliases = null;
    
    /**
     * A primitive, so getIsProcedure boxes it and never returns null.
     */
    private boolean isProcedure = false;
    
    /**
     * Independent of isProcedure, because setting one never changes the other.
     */
    private boolean withResultSet = false;
    
    /**
     * Each escape flag belongs to its own identifier (relation, catalog, schema), defaults to
     * false and is never derived from the name itself.
     */
    private boolean relationNameEscape = false;
    
    private String catalogName = null;
    
    private boolean catalogNameEscape = false;
    
    private String schemaName = null;
    
    private boolean schemaNameEscape = false;
    
    /**
     * Null means the wrapper has no primary key, and hasPrimaryKey tests exactly that.
     */
    private WrapperConstraintVO primaryKey = null;
    
    /**
     * LinkedHashMap keeps insertion order, so toString lists foreign keys in the order they were
     * put in the map.
     */
    private LinkedHashMap<String, WrapperFKVO> foreignKeys = null;
    
    /**
     * Same ordering rule as foreignKeys. Null means no indexes, but an empty map still counts as
     * having indexes for hasIndexes.
     */
    private LinkedHashMap<String, WrapperIndexVO> indexes = null;

    /**
     * Gets the name of the relation to be accessed in the underlying database.
     * 
     * A relation is just the name of a database table, or a database view.
     * 
     * 
     * @return the name of the relation to be accessed in the underlying database
     */
    public String getRelationName() {

        return relationName;
    }

    public void setRelationName(String relationName) {

        this.relationName = relationName;
    }

    /**
     * Sets a SQL sentence instead of the name of the relation to be accessed from the underlying database. The SQL sentence allows to perform a projection or a selection when retrieving data from a
     * database.
     * 
     * 
     * @param sqlSentence
     *            the SQL sentence instead of the name of relation to be accessed in the underlying database
     */
    public void setSQLSentence(String sqlSentence) {

        _SQLSentence = sqlSentence;
    }

    /**
     * Gets the SQL sentence instead of the name of the relation to be accessed from the underlying database. The SQL sentence allows to perform a projection or a selection when retrieving data from a
     * database.
     * 
     * 
     * @return the SQL sentence instead of the name of relation to be accessed in the underlying database
     */
    public String getSQLSentence() {

        return _SQLSentence;
    }

    /**
     * Gets the {@link #sqlsentence_varpairs sqlsentence_varpairs}.
     * 
     * @return the {@link #sqlsentence_varpairs sqlsentence_varpairs}
     */
    public Map<String, String> getSqlsentence_varpairs() {
        return sqlsentence_varpairs;
    }

    /**
     * Sets the {@link #sqlsentence_varpairs sqlsentence_varpairs}.
     * 
     * @param sqlsentence_varpairs
     *            the {@link #sqlsentence_varpairs sqlsentence_varpairs} value to set
     */
    public void setSqlsentence_varpairs(Map<String, String> sqlsentence_varpairs) {
        this.sqlsentence_varpairs = sqlsentence_varpairs;
    }

    /**
     * Gets whether this wrapper is a stored procedure wrapper.
     *
     * @return true if this wrapper is a stored procedure wrapper.
     */
    public Boolean getIsProcedure() {
        return isProcedure;
    }

    /**
     * Sets whether this wrapper is a stored procedure wrapper.
     *
     * @param isProcedure true if the wrapper is a stored procedure wrapper,
     *                false otherwise.
     */
    public void setIsProcedure(boolean isProcedure) {
        this.isProcedure = isProcedure;
    }

    /**
     * Gets the {@link #aliases aliases}.
     *
     * @return the {@link #aliases aliases}
     */
	public Map<String, String> getAliases() {
		return aliases;
	}

	/**
	 * Sets the {@link #aliases aliases}.
	 *
	 * @param aliases the {@link #aliases aliases} value to set
	 */
	public void setAliases(Map<String, String> aliases) {
		this.aliases = aliases;
	}
	
	 /**
     * Gets the {@link #relationNameEscape relationNameEscape}.
     *
     * @return the {@link #relationNameEscape relationNameEscape}
     */
	public boolean isRelationNameEscape() {
		return relationNameEscape;
	}

	/**
     * Sets the {@link #relationNameEscape relationNameEscape}.
     *
     * @param relationNameEscape the {@link #relationNameEscape relationNameEscape} value to set
     */
	public void setRelationNameEscape(final boolean relationNameEscape) {
		this.relationNameEscape = relationNameEscape;
	}
	
	/**
     * Gets the {@link #catalogName catalogName}.
     *
     * @return the {@link #catalogName catalogName}
     */
    public String getCatalogName() {
		return catalogName;
	}

    /**
     * Sets the {@link #catalogName catalogName}.
     *
     * @param catalogName the {@link #catalogName catalogName} value to set
     */
	public void setCatalogName(final String catalogName) {
		this.catalogName = catalogName;
	}

	/**
     * Gets the {@link #catalogNameEscape catalogNameEscape}.
     *
     * @return the {@link #catalogNameEscape catalogNameEscape}
     */
	public boolean isCatalogNameEscape() {
		return catalogNameEscape;
	}

	 /**
     * Sets the {@link #catalogNameEscape catalogNameEscape}.
     *
     * @param catalogNameEscape the {@link #catalogNameEscape catalogNameEscape} value to set
     */
	public void setCatalogNameEscape(final boolean catalogNameEscape) {
		this.catalogNameEscape = catalogNameEscape;
	}

	/**
     * Gets the {@link #schemaName}.
     *
     * @return the {@link #schemaName}
     */
	public String getSchemaName() {
		return schemaName;
	}

	 /**
     * Sets the {@link #schemaName}.
     *
     * @param schemaName the {@link #schemaName} value to set
     */
	public void setSchemaName(final String schemaName) {
		this.schemaName = schemaName;
	}

	/**
     * Gets the {@link #schemaNameEscape}.
     *
     * @return the {@link #schemaNameEscape}
     */
	public boolean isSchemaNameEscape() {
		return schemaNameEscape;
	}

	
	 /**
     * Sets the {@link #schemaNameEscape}.
     *
     * @param schemaNameEscape the {@link #schemaNameEscape} value to set
     */
	public void setSchemaNameEscape(final boolean schemaNameEscape) {
		this.schemaNameEscape = schemaNameEscape;
	}
	
	/**
	 * @return the primary key
	 */
	@Override
	public WrapperConstraintVO getPrimaryKey() {
		return primaryKey;
	}
	
	/**
	 * 
	 * @param primaryKey the primary key to set
	 */
	public void setPrimaryKey(final WrapperConstraintVO primaryKey) {
		this.primaryKey = primaryKey;
	}
	
	/**
	 * @return the foreignkeys
	 */
	@Override
	public LinkedHashMap<String, WrapperFKVO> getForeignKeys() {
		return foreignKeys;
	}
	
	/**
	 * 
	 * @param foreignKeys the foreign key to set
	 */
	public void setForeignKeys(final LinkedHashMap<String, WrapperFKVO> foreignKeys) {
		this.foreignKeys = foreignKeys;
	}
	
	/**
	 * @return the indexes
	 */
	@Override
	public LinkedHashMap<String, WrapperIndexVO> getIndexes() {
		return indexes;
	}
	
	/**
	 * 
	 * @param indexes the indexes to set
	 */
	public void setIndexes(final LinkedHashMap<String, WrapperIndexVO> indexes) {
		this.indexes = indexes;
	}

	/**
	 * 
	 * @return whether the current wrapper has a primary key or not
	 */
	@Override
	public boolean hasPrimaryKey() {
		return this.primaryKey != null;
	}
	
	/**
	 * 
	 * @return whether the current wrapper has indexes or not
	 */
	@Override
	public boolean hasIndexes() {
		// True for an empty non-null map, even though toString treats null and empty maps the same
		// and skips both.
		return this.indexes != null;
	}

	/**
	 * Gets whether this wrapper is a stored procedure wrapper
	 * returning a result set.
	 *
	 * @return true if this wrapper is a stored procedure wrapper
	 * and the database supports result sets.
	 */
	public boolean isWithResultSet() {
		return withResultSet;
	}

	/**
	 * Sets whether this wrapper is a jdbc procedure wrapper or not and if the
	 * procedure returns a resultset or not.
	 *
	 * @param withResultSet true if the wrapper is a stored procedure wrapper that
	 *                      returns a resultset, false otherwise.
	 */
	public void setWithResultSet(final boolean withResultSet) {
		this.withResultSet = withResultSet;
	}

    /**
     * Returns a string representation of the source properties, listing all
     * the properties and their values.
     * 
     * The dataSourceName and cache options are also shown.
     * 
     * {@inheritDoc}
     */
    @Override
    public String toString() {
    	
        // Each line ends in "\n" except SourceConfiguration. That is why the primary key block
        // starts with its own "\n".
        StringBuilder builder = new StringBuilder();
        builder.append("jdbc wrapper: '" + getName() + "'\n");
        builder.append("DataSource name: '" + getDataSourceName() + "'\n");
        builder.append("SQL sentence: '" + this._SQLSentence + "'\n");
        builder.append("isProcedure: '" + this.isProcedure + "'\n");
        builder.append("RelationName: '" + this.relationName + "'\n");
        if (this.aliases != null) {
        	builder.append("Aliases: "+ this.aliases + "\n");
        }
        builder.append(getOptionsString());
        builder.append("OutputSchema: " + getMetadata() + "\n");
        builder.append("Owner: " + getOwner() + "\n");
        builder.append("SourceConfiguration: " + getSourceConfigurationVO());
        if (primaryKey != null) {
        	builder.append("\nPrimary key: \n[" + primaryKey.toString() + "\n]\n");
        }
        // isNotEmpty is false for both null and empty maps, so neither case prints a header.
        if (MapUtils.isNotEmpty(foreignKeys)) {        	
        	builder.append("Foreign keys: \n[");
        	// Entries are appended back to back, and only their own toString output separates
        	// them.
        	for (WrapperFKVO fkvo : foreignKeys.values()) {
        		builder.append(fkvo.toString());
        	}
        	builder.append("\n]\n");
        }
        if (MapUtils.isNotEmpty(indexes)) {
        	builder.append("Indexes: \n[");
        	for (WrapperIndexVO vo : indexes.values()) {
        		builder.append(vo.toString());
        	}
        	builder.append("\n]\n");
        }
        return builder.toString();
    }
}
