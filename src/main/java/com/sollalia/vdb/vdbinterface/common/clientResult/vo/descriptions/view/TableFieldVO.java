/*
 * Describes a field of a view. Its name is stored as a projected expression whose alias is the
 * name itself. It also holds the field's type, its ordered properties, an optional SQL type name
 * and a primary key flag.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A field of a view: its name (a field expression whose alias is the field's name), its type, its
 * properties, the SQL type name it is published with and whether it belongs to the primary key.
 */
public class TableFieldVO implements Serializable {

    protected static final long serialVersionUID = 7312569408112374215L;

    private final ProjectFunctionVO fieldName;
    private final TypeVO fieldType;
    /**
     * Starts empty, so getProperties returns a list until setProperties replaces it.
     */
    private List<TableFieldPropertyVO> properties = new ArrayList<TableFieldPropertyVO>();
    private String sqlFieldTypeName;
    /**
     * False unless setPrimaryKey(true) is called.
     */
    private boolean primaryKey;

    /**
     * A field named name, of type fieldType.
     */
    public TableFieldVO(final String name, final TypeVO fieldType) {
        // The name is used twice, as the FieldVO and as the alias, so getFieldName().getAlias()
        // returns the plain name. For "id" this is the pair FieldVO("id") with alias "id".
        this.fieldName = new ProjectFunctionVO(new FieldVO(name), name);
        this.fieldType = fieldType;
    }

    public ProjectFunctionVO getFieldName() {
        return this.fieldName;
    }

    public TypeVO getFieldType() {
        return this.fieldType;
    }

    /**
     * @return the properties of the field, in order; never null
     */
    public List<TableFieldPropertyVO> getProperties() {
        return this.properties;
    }

    /**
     * Stored as given, not copied. Pass a non-null list to keep the getter's never-null promise.
     */
    public void setProperties(final List<TableFieldPropertyVO> properties) {
        this.properties = properties;
    }

    /**
     * No setter exists here, so this is null unless the field is set elsewhere.
     */
    public String getSQLFieldTypeName() {
        return this.sqlFieldTypeName;
    }

    public boolean isPrimaryKey() {
        return this.primaryKey;
    }

    public void setPrimaryKey(final boolean primaryKey) {
        this.primaryKey = primaryKey;
    }

    /**
     * For example "id:int".
     */
    @Override
    public String toString() {
        // A null type prints as "null", so the field "id" without a type gives "id:null".
        return this.fieldName.getAlias() + ":" + (this.fieldType == null ? null : this.fieldType.getName());
    }
}
