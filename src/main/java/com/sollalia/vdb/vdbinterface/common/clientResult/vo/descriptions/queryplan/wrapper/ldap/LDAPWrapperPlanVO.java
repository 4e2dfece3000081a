/*
 * Describes an LDAP wrapper plan: it keeps the inherited route plans and sub-plan counters, and
 * adds only its kind code and its own visitor overload.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.ldap;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.RoutedWrapperPlanVO;

/**
 * Plan of an LDAP wrapper, with the plans of its routes.
 */
public class LDAPWrapperPlanVO extends RoutedWrapperPlanVO {

    protected static final long serialVersionUID = -4058763691390230512L;

    @Override
    public int getType() {
        return LDAP_WRAPPER_PLAN;
    }

    @Override
    public void accept(final ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
