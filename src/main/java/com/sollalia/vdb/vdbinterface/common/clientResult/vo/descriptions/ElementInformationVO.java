/*
 * Carries no fields beyond MessageVO and declares only its own serialVersionUID, so it serializes
 * as an empty marker type.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;

/**
 * Information about the queried element that the server sends ahead of the rows of a query, so
 * that the printer's row converter can describe the element the rows come from.
 */
public class ElementInformationVO extends MessageVO {

    protected static final long serialVersionUID = -1524980043623379842L;
}
