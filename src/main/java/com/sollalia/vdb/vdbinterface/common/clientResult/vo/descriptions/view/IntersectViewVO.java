/*
 * An INTERSECT view; it only names its ViewType, so its type string is "INTERSECT".
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

/**
 * A INTERSECT view: the rows of the first view that are also in the second.
 */
public class IntersectViewVO extends BinaryViewVO {

    protected static final long serialVersionUID = -6302745912237148870L;

    /**
     * BinaryViewVO turns this into getType and the operator word in toString.
     */
    @Override
    public ViewWrapperVO.ViewType getViewType() {
        return ViewWrapperVO.ViewType.INTERSECT;
    }
}
