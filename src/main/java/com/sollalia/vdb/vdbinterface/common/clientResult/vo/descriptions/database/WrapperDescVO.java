/*
 * Empty subclass: name, folder id and toString all come from FoldableDescVO.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

/**
 * Short description of a wrapper of a database.
 */
public class WrapperDescVO extends FoldableDescVO {

    protected static final long serialVersionUID = 892723338049442008L;
}
