/*
 * No fields or methods of its own; everything is inherited from FoldableDescVO.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

/**
 * Short description of a simple map of a database.
 */
public class SimpleMapDescVO extends FoldableDescVO {

    protected static final long serialVersionUID = 968196408185819179L;
}
