/*
 * Inherits name, folder id and toString from FoldableDescVO without adding anything.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

/**
 * Short description of a type of a database.
 */
public class TypeDescVO extends FoldableDescVO {

    protected static final long serialVersionUID = 5475270654777870840L;
}
