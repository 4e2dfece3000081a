/*
 * Declares what every node of a wrapper output schema offers: a name, a mapping, a map of string
 * properties and a set of per-field flags and indexes, each with a getter and a setter. Code that
 * needs the node's kind either reads getRawType or calls accept with a WrapperMetaRawValueVisitor,
 * which reaches the overload for that kind. copy is typed Object, so callers cast the result back
 * to the node's class.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.visitor.WrapperMetaRawValueVisitor;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A node of a wrapper output schema: a simple field ({@link WrapperMetaSimpleRawVO}), a register
 * ({@link WrapperMetaRegisterRawVO}) or an array ({@link WrapperMetaArrayRawVO}).
 */
public interface WrapperMetaRawValueVO extends Serializable {

    /**
     * Calls the visitor's overload for the kind of this node.
     */
    void accept(WrapperMetaRawValueVisitor visitor);

    /**
     * @return a deep copy of this node, of the same class.
     */
    Object copy();

    /**
     * @return 0 for simple fields, 1 for arrays, 2 for registers.
     */
    int getRawType();

    String getName();

    void setName(String name);

    String getMapping();

    void setMapping(String mapping);

    /**
     * The map is typed as HashMap rather than Map, so implementations must hold and accept a
     * HashMap.
     */
    HashMap<String, String> getPropertiesMap();

    void setPropertiesMap(HashMap<String, String> propertiesMap);

    boolean isNullable();

    void setNullable(boolean nullable);

    int getSortable();

    void setSortable(int sortable);

    boolean isUpdateable();

    void setUpdateable(boolean updateable);

    boolean isSearchStatus();

    void setSearchStatus(boolean searchStatus);

    boolean isMandatoryStatus();

    void setMandatoryStatus(boolean mandatoryStatus);

    boolean isEscape();

    void setEscape(boolean escape);

    /**
     * Unlike the boolean flags, this and the other Integer accessors can return null, so callers
     * that unbox them must check first.
     */
    Integer getParameterIndex();

    void setParameterIndex(Integer parameterIndex);

    boolean isSqlFragment();

    void setSqlFragment(boolean sqlFragment);

    Integer getMaxLength();

    void setMaxLength(Integer maxLength);

    Integer getResultSetIndex();

    void setResultSetIndex(Integer resultSetIndex);

    boolean isAutoIncrement();

    void setAutoIncrement(boolean autoIncrement);

    boolean isGeneratedColumn();

    void setGeneratedColumn(boolean generatedColumn);
}
