/*
 * Tags a routed wrapper plan with the XML wrapper type constant and dispatches it to the visitor
 * under this class.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.xml;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.RoutedWrapperPlanVO;

/**
 * Plan of an XML wrapper, with the plans of its routes.
 */
public class XMLWrapperPlanVO extends RoutedWrapperPlanVO {

    protected static final long serialVersionUID = 3445208900153373241L;

    @Override
    public int getType() {
        return XML_WRAPPER_PLAN;
    }

    @Override
    public void accept(final ExecutionPlanVisitor visitor) {
        // Declared here so the visitor method for this exact class is the one chosen.
        visitor.visite(this);
    }
}
