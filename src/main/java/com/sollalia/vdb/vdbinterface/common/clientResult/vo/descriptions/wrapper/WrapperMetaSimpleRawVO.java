package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.visitor.WrapperMetaRawValueVisitor;

import java.util.HashMap;
import java.util.LinkedHashSet;

/**
 * Basic implementation of a wrapper item to be present in the table definition.
 * <p>
 * It contains the description of the wrapper item as it is sent by the interface,
 * without classifying it.
 */
public class WrapperMetaSimpleRawVO implements WrapperMetaRawValueVO {

    /**
     * Fixed so that instances serialized earlier can still be deserialized. Changing it makes
     * those streams incompatible.
     */
    protected static final long serialVersionUID = 3544389218999875123L;

    /**
     * Default value to be used by the different implementations when creating the corresponding
     * attribute.
     */
    protected static final boolean DEFAULT_SEARCH_STATUS = false;

    /**
     * Default value to be used by the different implementations when creating the corresponding
     * attribute.
     */
    protected static final boolean DEFAULT_MANDATORY_STATUS = false;

    /**
     * Default value to be used by the different implementations when creating the corresponding
     * attribute.
     */
    protected static final boolean DEFAULT_NULLABLE = true;

    /**
     * Default value to be used by the different implementations when creating the corresponding
     * attribute.
     */
    protected static final boolean DEFAULT_UPDATEABLE = false;

    /**
     * Defaults for the flags below that have no documented default of their own.
     */
    protected static final boolean DEFAULT_EXTERN = false;
    protected static final boolean DEFAULT_ESCAPE = false;
    protected static final boolean DEFAULT_SQLFRAGMENT = false;
    protected static final boolean DEFAULT_URIPARAM = false;
    protected static final boolean DEFAULT_MEASURE = false;
    protected static final boolean DEFAULT_VARIABLE = false;

    /**
     * Name of this item.
     */
    private String name;

    /**
     * Name of the mapping of this item.
     */
    private String mapping;

    /**
     * Flag to indicate whether this item is nullable or not. Nullable by default.
     */
    private boolean nullable = DEFAULT_NULLABLE;

    /**
     * Value indicating if this item is sortable or not.
     */
    private int sortable = 0;

    /**
     * Flag indicating if this item is updateable or not. Items are not updateable by default.
     */
    private boolean updateable = DEFAULT_UPDATEABLE;

    /**
     * Flag indicating if the search is allowed or not. Search not allowed by default.
     */
    private boolean searchStatus = DEFAULT_SEARCH_STATUS;

    /**
     * Flag indicating if this item is mandatory or not. Items optional by default.
     */
    private boolean mandatoryStatus = DEFAULT_MANDATORY_STATUS;

    /**
     * Flag indicating if this item is 'extern' or not. Items not extern by default.
     */
    private boolean extern = DEFAULT_EXTERN;

    /**
     * Flag indicating if this item can have escape characters or not. Items are not escapes by default.
     */
    private boolean escape = DEFAULT_ESCAPE;

    /**
     * Flag indicating if this item can contain a SQL expression or not.
     * No SQL expressions by default.
     */
    private boolean sqlFragment = DEFAULT_SQLFRAGMENT;

    /**
     * Flag indicating if this item is an URI parameter or not.
     * Not URI parameters by default.
     */
    private boolean uriParam = DEFAULT_URIPARAM;

    /**
     * Flag indicating if this item is an external (or temporally external) Where expression item.
     */
    private boolean externWhereExpression = false;

    /**
     * The maximum length of this item. Null by default.
     */
    private Integer maxLength;

    /**
     * The index of the parameter corresponding to the item if the item is of
     * type query.
     */
    private Integer parameterIndex;

    /**
     * The index of the parameter corresponding to the output parameter ResultSet
     * used to populate this output parameter element
     */
    private Integer resultSetIndex;

    /**
     * The type of this item.
     */
    protected Class<?> type = null;

    /**
     * Remarks associated to the item.
     */
    private String remark = null;

    /**
     * A flag indicating whether this item is part of the primary key constraint in the schema of
     * the table.
     */
    private boolean isPrimaryKey = false;

    /**
     * Foreign key names metadata
     */
    private LinkedHashSet<String> fkNames = null;

    /**
     * Indexes names metadata, null when it isn't part of any index
     */
    private LinkedHashSet<String> indexesNames = null;

    /**
     * The properties map. It can be null when there aren't any properties.
     */
    private HashMap<String, String> propertiesMap = null;

    /**
     * Flag indicating whether this definition is a measure or not in a Star Schema
     */
    private boolean measure = false;

    /**
     * Flag indicating whether this definition is a variable or not in a query-based wrapper
     */
    private boolean variable = false;

    /**
     * Flag indicating whether this definition is aggregated or not
     */
    private boolean noAggregate = false;

    /**
     * Wrapper's null value
     */
    private String nullValue = null;

    /**
     * No initializer, so this starts as false. The constructor never sets it, but copy() carries
     * it over.
     */
    private boolean autoIncrement;

    private boolean generatedColumn;

    /**
     * Creates a new empty item value.
     */
    public WrapperMetaSimpleRawVO() {
        // Leaves name, mapping and type null. Set the type before calling
        // getTypeStringRepresentation(), which dereferences it.
        super();
    }

    /**
     * Creates a new item value with the specified values.
     *
     * @param vName name of the item.
     * @param vMapping name of the mapping.
     * @param vNullable a flag indicating whether this item is nullable or not.
     * @param vSortable a value indicating whether this item is sortable or not.
     * @param vUpdateable a flag indicating whether this item is updateable or not.
     * @param vType the type of the item.
     * @param vSearchStatus a flag indicating whether the search is allowed or not.
     * @param vMandatoryStatus a flag indicating whether this item is mandatory or not.
     * @param vPropertiesMap a map of properties associated with the field. This attribute shouldn't be
     * null, although can be empty if there aren't any properties.
     * @param vExtern a flag indicating whether this item is 'extern' or not.
     * @param vEscape a flag indicating whether this item can have escape characters or not.
     */
    public WrapperMetaSimpleRawVO(final String vName,
                final String vMapping,
                final boolean vNullable,
                final int vSortable,
                final boolean vUpdateable,
                final Class<?> vType,
                final boolean vSearchStatus,
                final boolean vMandatoryStatus,
                final HashMap<String, String> vPropertiesMap,
                final boolean vExtern,
                final boolean vEscape) {
        // Only these eleven fields are set here; all the others keep their defaults. The
        // properties map is stored by reference, so later changes made by the caller show up in
        // this item.
        this.name = vName;
        this.mapping = vMapping;
        this.nullable = vNullable;
        this.sortable = vSortable;
        this.updateable = vUpdateable;
        this.type = vType;
        this.searchStatus = vSearchStatus;
        this.mandatoryStatus = vMandatoryStatus;
        this.propertiesMap = vPropertiesMap;
        this.extern = vExtern;
        this.escape = vEscape;
    }

    /**
     * Retrieves the default value of this column
     */
    public String getDefaultValue() {
        // The default value has no field of its own; it lives in the properties map under the key
        // "DEFAULTVALUE". Returns null both when there is no map and when the key is absent.
        final HashMap<String, String> properties = this.getPropertiesMap();
        if (null == properties) {
            return null;
        }

        return properties.get("DEFAULTVALUE");
    }

    /**
     * Set the default value of the column
     */
    public void setDefaultValue(final String vDefaultValue) {
        // Creates the map on first use. After this call getPropertiesMap() is never null, even if
        // the value passed was null.
        HashMap<String, String> properties = this.getPropertiesMap();
        if (null == properties) {
            properties = new HashMap<String, String>();
            this.setPropertiesMap(properties);
        }
        properties.put("DEFAULTVALUE", vDefaultValue);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getRawType() {
        // This plain item always reports raw type 0.
        return 0;
    }

    /**
     * Returns the type of this item.
     *
     * @return the type of this item.
     */
    public Class<?> getType() {
        return this.type;
    }

    /**
     * Sets the type of this item.
     *
     * @param vType the type of this item.
     */
    public void setType(final Class<?> vType) {
        this.type = vType;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        return this.name;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setName(final String vName) {
        this.name = vName;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getMapping() {
        return this.mapping;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setMapping(final String vMapping) {
        this.mapping = vMapping;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public HashMap<String, String> getPropertiesMap() {
        return this.propertiesMap;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setPropertiesMap(final HashMap<String, String> vPropertiesMap) {
        this.propertiesMap = vPropertiesMap;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isNullable() {
        return this.nullable;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setNullable(final boolean vValue) {
        this.nullable = vValue;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getSortable() {
        return this.sortable;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setSortable(final int vValue) {
        this.sortable = vValue;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isUpdateable() {
        return this.updateable;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setUpdateable(final boolean vValue) {
        this.updateable = vValue;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isSearchStatus() {
        return searchStatus;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setSearchStatus(final boolean vSearchStatus) {
        this.searchStatus = vSearchStatus;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isMandatoryStatus() {
        return mandatoryStatus;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setMandatoryStatus(final boolean vMandatoryStatus) {
        this.mandatoryStatus = vMandatoryStatus;
    }

    /**
     * Returns a simple String representation of the type of this item. Array
     * types are written as the name of the component type followed by "[]".
     *
     * @return a simple String representation of the type of this item.
     */
    public String getTypeStringRepresentation() {
        // Only one array level is stripped. For example, String[] gives "java.lang.String[]", but
        // String[][] gives "[Ljava.lang.String;[]". Throws if type is null.
        if (this.type.isArray()) {
            return this.type.getComponentType().getName().concat("[]");
        } else {
            return this.type.getName();
        }
    }

    /**
     * Returns a flag indicating whether this item is 'extern' or not.
     *
     * @return a flag indicating whether this item is 'extern' or not.
     */
    public boolean isExtern() {
        return this.extern;
    }

    /**
     * Sets the flag indicating whether this item is 'extern' or not.
     *
     * @param vValue the new value of the flag.
     */
    public void setExtern(final boolean vValue) {
        this.extern = vValue;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isEscape() {
        return this.escape;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setEscape(final boolean escape) {
        this.escape = escape;
    }

    /**
     * Returns a flag indicating whether this item is a measure or not.
     *
     * @return a flag indicating whether this item is a measure or not.
     */
    public boolean isMeasure() {
        return this.measure;
    }

    /**
     * Sets the flag indicating whether this item is a measure or not.
     *
     * @param vValue the new value of the flag.
     */
    public void setMeasure(final boolean vValue) {
        this.measure = vValue;
    }

    /**
     * Returns the parameter index corresponding to this item if it is of type
     * query. Otherwise null.
     *
     * @return the parameter index corresponding to this item if it is of type
     *         query. Otherwise null.
     */
    @Override
    public Integer getParameterIndex() {
        return this.parameterIndex;
    }

    /**
     * Sets the parameter index associated with this item of type query.
     *
     * @param vValue the parameter index associated with this item of type
     *               query.
     */
    @Override
    public void setParameterIndex(final Integer vValue) {
        this.parameterIndex = vValue;
    }

    /**
     * Returns whether this item is a variable or not in a query-based wrapper.
     *
     * @return a flag indicating whether this item is a variable or not.
     */
    public boolean isVariable() {
        return this.variable;
    }

    /**
     * Sets the flag indicating whether this item is a variable or not in a
     * query-based wrapper.
     *
     * @param vValue the new value of the flag.
     */
    public void setVariable(final boolean vValue) {
        this.variable = vValue;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isSqlFragment() {
        return this.sqlFragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setSqlFragment(final boolean vSQLFragment) {
        this.sqlFragment = vSQLFragment;
    }

    /**
     * Returns a flag indicating whether this item is an URI parameter or not.
     *
     * @return a flag indicating whether this item is an URI parameter or not.
     */
    public boolean isURIParam() {
        return this.uriParam;
    }

    /**
     * Sets the flag indicating whether this item is an URI parameter or not.
     *
     * @param vValue the new value of the flag.
     */
    public void setURIParam(final boolean vValue) {
        this.uriParam = vValue;
    }

    /**
     * Returns a flag indicating whether this item is an 'external' where expression
     * item or not.
     *
     * @return a flag indicating whether this item is an external where expression or not.
     */
    public boolean isExternWhereExpression() {
        return this.externWhereExpression;
    }

    /**
     * Sets the flag indicating whether this item is an 'external' where expression or not.
     *
     * @param vValue the new value of the flag.
     */
    public void setExternWhereExpression(final boolean vValue) {
        this.externWhereExpression = vValue;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Integer getMaxLength() {
        return this.maxLength;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setMaxLength(final Integer vMaxLength) {
        this.maxLength = vMaxLength;
    }

    /**
     * Retrieves the remark associated to the item.
     *
     * @return the remark associated to the item.
     */
    public String getRemark() {
        return this.remark;
    }

    /**
     * Sets the remark associated to the item.
     *
     * @param vRemark the remark associated to the item.
     */
    public void setRemark(final String vRemark) {
        this.remark = vRemark;
    }

    /**
     * Checks whether this item is part of the primary key constraint in the
     * schema of the table or not.
     *
     * @return true if it is part of the primary key constraint, false
     *         otherwise.
     */
    public boolean isPrimaryKey() {
        return this.isPrimaryKey;
    }

    /**
     * Sets the flag indicating whether this item is part of the primary key
     * constraint in the schema of the table.
     *
     * @param vIsPrimaryKey true if it is part of the primary key constraint,
     *                      false otherwise.
     */
    public void setPrimaryKey(final boolean vIsPrimaryKey) {
        this.isPrimaryKey = vIsPrimaryKey;
    }

    /**
     * Returns whether this element is part of any foreign key constraint in
     * the schema of the table.
     *
     * @return true if it comprises a foreign key, false otherwise.
     */
    public boolean isInForeignKey() {
        // Membership is decided by null only, so an empty set still counts as taking part in a
        // foreign key.
        return this.fkNames != null;
    }

    /**
     * Return whether this item is part of an index or not.
     *
     * @return True if it is part of one or more indexes, false otherwise.
     */
    public boolean isInIndexes() {
        // As with foreign keys, an empty set still reports true here; only null means no index.
        return this.indexesNames != null;
    }

    /**
     * Gets the set of names of the foreign keys that this wrapper item takes part of.
     *
     * @return the collection with the names.
     */
    public LinkedHashSet<String> getFkNames() {
        return this.fkNames;
    }

    /**
     * Sets the collection of names of the foreign keys that this wrapper item takes part of.
     *
     * @param vFkNames The names of the foreign keys.
     */
    public void setFkNames(final LinkedHashSet<String> vFkNames) {
        this.fkNames = vFkNames;
    }

    /**
     * Gets the names of the wrapper indexes that takes part of.
     *
     * @return the list of indexes names.
     */
    public LinkedHashSet<String> getIndexesNames() {
        return this.indexesNames;
    }

    /**
     * Sets the set of index names that this wrapper item takes part of.
     *
     * @param vIndexesNames the names of the indexes.
     */
    public void setIndexesNames(final LinkedHashSet<String> vIndexesNames) {
        this.indexesNames = vIndexesNames;
    }

    /**
     * Wrapper's null value
     * @return the wrapper's null value
     */
    public String getNullValue() {
        return this.nullValue;
    }

    /**
     * @see #getNullValue()
     * @param vValue the value of the null value property
     */
    public void setNullValue(final String vValue) {
        this.nullValue = vValue;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setResultSetIndex(final Integer vResultSetIndex) {
        this.resultSetIndex = vResultSetIndex;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Integer getResultSetIndex() {
        return this.resultSetIndex;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void accept(final WrapperMetaRawValueVisitor v) {
        // The visitor overload is chosen by the static type of this. A subclass that does not
        // override accept() is visited as a WrapperMetaSimpleRawVO.
        v.visite(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // Example: name "ID", mapping "id", type Integer and mandatory give "ID : mapping = id:
        // ='java.lang.Integer' (OBL)". A null name prints as "null". The type part is skipped when
        // the type is null, which avoids the exception in getTypeStringRepresentation().
        StringBuffer sb = new StringBuffer();

        sb.append(getName());
        if (null != this.getMapping()) {
            sb.append(" : mapping = " + this.getMapping() + ": ");
        }

        if (this.type != null) {
            sb.append("='" + getTypeStringRepresentation() + "'");
        }

        sb.append(this.isMandatoryStatus() ? " (OBL)" : " (OPT)");

        return sb.toString();
    }

    @Override
    public Object copy() {
        // getCloneInstance() lets a subclass supply an instance of its own class. That subclass
        // must still copy its own extra fields. Any field added to this class must also be added
        // below, or copies will silently lose it.
        WrapperMetaSimpleRawVO item = getCloneInstance();
        // Name of the attribute
        if (null != getName()) {
            item.setName(new String(getName()));
        }
        // Name of the mapping
        if (null != getMapping()) {
            item.setMapping(new String(getMapping()));
        }
        //  mandatory status
        item.setMandatoryStatus(this.isMandatoryStatus());
        //  properties map
        HashMap<String, String> map = getPropertiesMap();
        // The properties map, foreign key names and index names are copied into new collections,
        // so changing them on the copy leaves the original untouched. A null collection stays null
        // in the fresh instance. The Class in type is shared.
        if (map != null){
            item.setPropertiesMap(new HashMap<String, String>(map));
        }
        //  nullable status
        item.setNullable(this.isNullable());
        //  sortable
        item.setSortable(this.getSortable());
        //  updateable status
        item.setUpdateable(this.isUpdateable());
        //  search status
        item.setSearchStatus(this.isSearchStatus());
        //  type
        item.setType(getType());
        //  escape
        item.setEscape(this.escape);
        //  parameter index
        item.setParameterIndex(this.parameterIndex);
        //  maxLength
        item.setMaxLength(this.maxLength);
        //  auto increment
        item.setAutoIncrement(this.autoIncrement);
        //  generated column
        item.setGeneratedColumn(this.generatedColumn);
        // URIParam
        item.setURIParam(this.uriParam);
        // noAggregate
        item.setNoAggregate(this.noAggregate);
        // extern
        item.extern = this.extern;
        // Fields with no setter, or not part of the interface, are assigned directly. This works
        // because both objects are of this class.
        item.externWhereExpression = this.externWhereExpression;
        // Foreign Key names info
        if (null != this.fkNames) {
            item.fkNames = new LinkedHashSet<>(this.fkNames);
        }
        // Indexes names
        if (null != this.indexesNames) {
            item.indexesNames = new LinkedHashSet<>(this.indexesNames);
        }
        //Primary key
        item.isPrimaryKey = this.isPrimaryKey;
        item.setMeasure(this.measure);
        item.nullValue = this.nullValue;
        item.remark = this.remark;
        item.resultSetIndex = this.resultSetIndex;
        item.sqlFragment = this.sqlFragment;
        item.variable = this.variable;
        return item;
    }

    @Override
    public boolean isAutoIncrement() {
        return this.autoIncrement;
    }

    @Override
    public void setAutoIncrement(final boolean vAutoIncrement) {
        this.autoIncrement = vAutoIncrement;
    }

    @Override
    public boolean isGeneratedColumn() {
        return this.generatedColumn;
    }

    @Override
    public void setGeneratedColumn(final boolean vGeneratedColumn) {
        this.generatedColumn = vGeneratedColumn;
    }

    /**
     * @return the noAggregate
     */
    public boolean isNoAggregate() {
        return this.noAggregate;
    }

    /**
     * @param vValue the noAggregate to set
     */
    public void setNoAggregate(final boolean vValue) {
        this.noAggregate = vValue;
    }

    /**
     * Subclasses override this to return their own type, so that copy() keeps the runtime class.
     * It must return a new instance, never this.
     */
    protected WrapperMetaSimpleRawVO getCloneInstance() {
        return new WrapperMetaSimpleRawVO();
    }
}
