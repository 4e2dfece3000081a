/*
 * Adds no state or behavior; name, folder id and toString come from FoldableDescVO.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

/**
 * Short description of an association of a database.
 */
public class AssociationDescVO extends FoldableDescVO {

    protected static final long serialVersionUID = 8842514861359412280L;
}
