/*
 * Overloads are chosen at compile time from the static type of the argument in each accept. A new
 * condition class therefore needs its own visite method here, and every implementing class must
 * then provide it.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.visitor;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ANDConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.NOTConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ORConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.SimpleConditionVO;

/**
 * Visitor of the condition tree: each condition's accept calls the method for its own class.
 */
public interface ConditionVisitor {

    void visite(SimpleConditionVO conditionVO);

    void visite(ANDConditionVO conditionVO);

    void visite(ORConditionVO conditionVO);

    void visite(NOTConditionVO conditionVO);
}
