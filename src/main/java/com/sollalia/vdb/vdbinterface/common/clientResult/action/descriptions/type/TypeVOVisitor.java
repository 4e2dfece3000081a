/*
 * Declares the one callback a type value object calls on a visitor, which may reject the type by
 * throwing.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.type;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;

/**
 * Visitor of types, called by {@link TypeVO#accept(TypeVOVisitor)}.
 */
public interface TypeVOVisitor {

    void visite(TypeVO typeVO) throws TypeVOVisitorException;
}
