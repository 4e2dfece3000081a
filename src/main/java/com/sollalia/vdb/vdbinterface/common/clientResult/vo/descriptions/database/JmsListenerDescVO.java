/*
 * Only marks the kind of a listed element; name, folder id and toString are inherited.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

/**
 * Short description of a JMS listener of a database.
 */
public class JmsListenerDescVO extends FoldableDescVO {

    protected static final long serialVersionUID = 7674918311415852851L;
}
