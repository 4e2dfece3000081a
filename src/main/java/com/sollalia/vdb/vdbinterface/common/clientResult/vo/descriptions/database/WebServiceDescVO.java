/*
 * Declares nothing beyond its serialization id; name, folder id and toString come from
 * FoldableDescVO.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

/**
 * Short description of a web service of a database.
 */
public class WebServiceDescVO extends FoldableDescVO {

    protected static final long serialVersionUID = 8490539026135319669L;
}
