/*
 * Adds no state or behavior of its own; everything comes from FoldableDescVO.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

/**
 * Short description of a data source of a database.
 */
public class DatasourceDescVO extends FoldableDescVO {

    protected static final long serialVersionUID = 3741603982383516983L;
}
