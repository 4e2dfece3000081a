/*
 * Models an array field in a wrapper's output schema: a named node whose elements are described by
 * a nested register. It also carries the column attributes every raw value node has, such as
 * mapping, properties, nullability, sortability, update and search status, and parameter and
 * result set indexes. It takes part in a visitor walk through accept and in deep copying through
 * copy, which recurses into the element register. toString also recurses, printing the register's
 * text inside "ARRAY OF (...)".
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.visitor.WrapperMetaRawValueVisitor;

import java.util.HashMap;

/**
 * An ARRAY node of a wrapper output schema: a named field whose elements are described by one
 * register ({@link #getMetaRegister()}).
 */
public class WrapperMetaArrayRawVO extends VDBObject implements WrapperMetaRawValueVO {

    protected static final long serialVersionUID = -2280187623512412318L;

    private String mapping;
    private WrapperMetaRegisterRawVO metaRegister;
    private HashMap<String, String> propertiesMap;
    /**
     * The only attribute that defaults to true: a new array node is nullable, while the other
     * flags start false, sortable starts at 0 and the Integer attributes start null.
     */
    private boolean nullable = true;
    private int sortable;
    private boolean updateable;
    private boolean searchStatus;
    private boolean mandatoryStatus;
    private boolean escape;
    private Integer parameterIndex;
    private boolean sqlFragment;
    private Integer maxLength;
    private Integer resultSetIndex;
    private boolean autoIncrement;
    private boolean generatedColumn;

    /**
     * @return the register that describes each element of the array.
     */
    public WrapperMetaRegisterRawVO getMetaRegister() {
        return metaRegister;
    }

    public void setMetaRegister(final WrapperMetaRegisterRawVO metaRegister) {
        this.metaRegister = metaRegister;
    }

    @Override
    public void accept(final WrapperMetaRawValueVisitor visitor) {
        // Passes this with its static type, so the visitor's overload for array nodes is chosen;
        // accept does not visit the element register itself, and any descent into it is left to
        // the visitor.
        visitor.visite(this);
    }

    /**
     * Copies this node; the element register is copied deeply and the properties map into a new
     * map.
     */
    @Override
    public Object copy() {
        // Builds the copy field by field; an attribute added to this class must be copied here
        // too, or the copy will carry that attribute's default instead.
        final WrapperMetaArrayRawVO copy = new WrapperMetaArrayRawVO();
        copy.setName(getName());
        copy.mapping = mapping;
        // Copies the element register through the register's own copy, so the original and the
        // copy never share a register; a null register stays null.
        copy.metaRegister = metaRegister == null ? null : (WrapperMetaRegisterRawVO) metaRegister.copy();
        // A new map with the same entries, so adding to one node's properties leaves the other's
        // unchanged; the String keys and values are immutable and are shared.
        copy.propertiesMap = propertiesMap == null ? null : new HashMap<String, String>(propertiesMap);
        copy.nullable = nullable;
        copy.sortable = sortable;
        copy.updateable = updateable;
        copy.searchStatus = searchStatus;
        copy.mandatoryStatus = mandatoryStatus;
        copy.escape = escape;
        // Integer objects are immutable, so sharing them between the original and the copy cannot
        // link the two nodes.
        copy.parameterIndex = parameterIndex;
        copy.sqlFragment = sqlFragment;
        copy.maxLength = maxLength;
        copy.resultSetIndex = resultSetIndex;
        copy.autoIncrement = autoIncrement;
        copy.generatedColumn = generatedColumn;
        return copy;
    }

    @Override
    public int getRawType() {
        // Returns the same constant for every array node, whatever its state.
        return 1;
    }

    @Override
    public String getMapping() {
        return mapping;
    }

    @Override
    public void setMapping(final String mapping) {
        this.mapping = mapping;
    }

    @Override
    public HashMap<String, String> getPropertiesMap() {
        // Returns the map itself, not a copy as copy makes, so changes made through the getter
        // alter this node.
        return propertiesMap;
    }

    @Override
    public void setPropertiesMap(final HashMap<String, String> propertiesMap) {
        this.propertiesMap = propertiesMap;
    }

    @Override
    public boolean isNullable() {
        return nullable;
    }

    @Override
    public void setNullable(final boolean nullable) {
        this.nullable = nullable;
    }

    @Override
    public int getSortable() {
        return sortable;
    }

    @Override
    public void setSortable(final int sortable) {
        this.sortable = sortable;
    }

    @Override
    public boolean isUpdateable() {
        return updateable;
    }

    @Override
    public void setUpdateable(final boolean updateable) {
        this.updateable = updateable;
    }

    @Override
    public boolean isSearchStatus() {
        return searchStatus;
    }

    @Override
    public void setSearchStatus(final boolean searchStatus) {
        this.searchStatus = searchStatus;
    }

    @Override
    public boolean isMandatoryStatus() {
        return mandatoryStatus;
    }

    @Override
    public void setMandatoryStatus(final boolean mandatoryStatus) {
        this.mandatoryStatus = mandatoryStatus;
    }

    @Override
    public boolean isEscape() {
        return escape;
    }

    @Override
    public void setEscape(final boolean escape) {
        this.escape = escape;
    }

    @Override
    public Integer getParameterIndex() {
        return parameterIndex;
    }

    @Override
    public void setParameterIndex(final Integer parameterIndex) {
        this.parameterIndex = parameterIndex;
    }

    @Override
    public boolean isSqlFragment() {
        return sqlFragment;
    }

    @Override
    public void setSqlFragment(final boolean sqlFragment) {
        this.sqlFragment = sqlFragment;
    }

    @Override
    public Integer getMaxLength() {
        return maxLength;
    }

    @Override
    public void setMaxLength(final Integer maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public Integer getResultSetIndex() {
        return resultSetIndex;
    }

    @Override
    public void setResultSetIndex(final Integer resultSetIndex) {
        this.resultSetIndex = resultSetIndex;
    }

    @Override
    public boolean isAutoIncrement() {
        return autoIncrement;
    }

    @Override
    public void setAutoIncrement(final boolean autoIncrement) {
        this.autoIncrement = autoIncrement;
    }

    @Override
    public boolean isGeneratedColumn() {
        return generatedColumn;
    }

    @Override
    public void setGeneratedColumn(final boolean generatedColumn) {
        this.generatedColumn = generatedColumn;
    }

    @Override
    public String toString() {
        // For example "items : mapping = m : ARRAY OF (...)" with the register's own text inside;
        // without a mapping the middle part is left out, and a null register prints "ARRAY OF
        // (null)".
        return getName() + (mapping != null ? " : mapping = " + mapping : "") + " : ARRAY OF (" + metaRegister + ")";
    }
}
