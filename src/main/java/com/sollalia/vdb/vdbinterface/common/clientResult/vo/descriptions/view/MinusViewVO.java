/*
 * A MINUS view; it only names its ViewType, so its type string is "MINUS".
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

/**
 * A MINUS view: the rows of the first view that are not in the second.
 */
public class MinusViewVO extends BinaryViewVO {

    protected static final long serialVersionUID = 8814376021194756132L;

    /**
     * BinaryViewVO uses this for getType and for the operator word in toString.
     */
    @Override
    public ViewWrapperVO.ViewType getViewType() {
        return ViewWrapperVO.ViewType.MINUS;
    }
}
