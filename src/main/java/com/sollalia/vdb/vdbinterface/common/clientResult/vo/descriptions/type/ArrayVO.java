/*
 * Models an array type by the type of its elements, compares arrays by element type name and
 * copies them shallowly.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type;

import java.util.Objects;

/**
 * An array type: a list of values of its element type, which is a register.
 */
public class ArrayVO extends TypeVO {

    protected static final long serialVersionUID = 5562372546101957009L;

    private TypeVO arrayTypeVO;

    /**
     * @return the type of the elements of the array
     */
    public TypeVO getArrayTypeVO() {
        return this.arrayTypeVO;
    }

    public void setArrayTypeVO(final TypeVO arrayTypeVO) {
        this.arrayTypeVO = arrayTypeVO;
    }

    /**
     * True when the other type is an array whose element type has the same name as this one's,
     * whatever the two arrays are called.
     */
    @Override
    public boolean equalsByStructure(final Object obj) {
        // Both element types must be set: two arrays with no element type are not structurally
        // equal. Only names are compared, so element registers with the same name but different
        // members still match.
        return obj instanceof ArrayVO && this.arrayTypeVO != null && ((ArrayVO) obj).arrayTypeVO != null
                && Objects.equals(this.arrayTypeVO.getName(), ((ArrayVO) obj).arrayTypeVO.getName());
    }

    /**
     * @return an array with the same name, database and element type; the element type is shared
     */
    @Override
    public TypeVO copy() {
        final ArrayVO copy = new ArrayVO();
        copy.setName(this.getName());
        copy.setDatabase(this.getDatabase());
        // Shared, not copied: changes to the element type object are seen by both arrays.
        copy.arrayTypeVO = this.arrayTypeVO;
        return copy;
    }

    @Override
    public String toString() {
        // A missing element type prints as "array of null".
        return super.toString() + " array of " + (this.arrayTypeVO == null ? null : this.arrayTypeVO.getName());
    }
}
