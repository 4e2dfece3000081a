/*
 * Pairs a member name with its type, both fixed at construction.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type;

import java.io.Serializable;

/**
 * One named member of a {@link RegisterVO} and its type, which may itself be a register or an
 * array.
 */
public class RegisterValueVO implements Serializable {

    protected static final long serialVersionUID = -7095612786466327135L;

    private final String name;
    private final TypeVO typeVO;

    public RegisterValueVO(final String name, final TypeVO typeVO) {
        this.name = name;
        this.typeVO = typeVO;
    }

    public String getName() {
        return this.name;
    }

    public TypeVO getTypeVO() {
        return this.typeVO;
    }

    @Override
    public String toString() {
        // This text, e.g. "id:int", is what RegisterVO.equalsByStructure compares, so changing the
        // format changes structural equality; a null type prints "id:null".
        return this.name + ":" + (this.typeVO == null ? null : this.typeVO.getName());
    }
}
