/*
 * Adds no members; it relies wholly on FoldableDescVO for name, folder id and toString.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

/**
 * Short description of a widget of a database.
 */
public class WidgetDescVO extends FoldableDescVO {

    protected static final long serialVersionUID = 2080241222855773941L;
}
