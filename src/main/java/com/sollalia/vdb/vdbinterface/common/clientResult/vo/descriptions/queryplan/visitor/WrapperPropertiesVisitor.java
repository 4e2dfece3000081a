/*
 * Declares one visite overload per kind of wrapper properties. Each WrapperPropertiesVO subclass
 * calls the one that matches its own class from accept, so a visitor handles each kind without
 * type checks.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.DeleteWrapperPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.InsertWrapperPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.SelectWrapperPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.UpdateWrapperPropertiesVO;

/**
 * Visitor over the properties a wrapper plan sent to its wrapper, one overload per kind.
 */
public interface WrapperPropertiesVisitor {

    /**
     * Adding a kind of properties means adding an overload here, which every implementing visitor
     * must then provide.
     */
    void visite(SelectWrapperPropertiesVO selectWrapperProperties);
    void visite(InsertWrapperPropertiesVO insertWrapperProperties);
    void visite(UpdateWrapperPropertiesVO updateWrapperProperties);
    void visite(DeleteWrapperPropertiesVO deleteWrapperProperties);
}
