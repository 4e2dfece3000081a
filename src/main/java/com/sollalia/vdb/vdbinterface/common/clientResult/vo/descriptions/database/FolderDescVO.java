/*
 * Adds nothing of its own; name, folder id and toString come from FoldableDescVO.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

/**
 * Short description of a folder of a database.
 */
public class FolderDescVO extends FoldableDescVO {

    protected static final long serialVersionUID = 545363681616962640L;
}
