/*
 * Declares one visite overload per schema node kind. Java picks the overload from the argument's
 * static type, which is why each node class calls visite(this) from its own accept.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.visitor;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaArrayRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO;

/**
 * Visitor of the nodes of a wrapper output schema: each node calls the overload of its own kind
 * from its accept method.
 */
public interface WrapperMetaRawValueVisitor {

    void visite(WrapperMetaArrayRawVO vo);

    void visite(WrapperMetaRegisterRawVO vo);

    /**
     * Subclasses of the simple field have no overload of their own here, so they reach visitors
     * through this one.
     */
    void visite(WrapperMetaSimpleRawVO vo);
}
