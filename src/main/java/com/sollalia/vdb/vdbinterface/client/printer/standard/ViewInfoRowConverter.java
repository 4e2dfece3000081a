package com.sollalia.vdb.vdbinterface.client.printer.standard;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementInformationVO;

/**
 * Rows that describe the element a statement queried, which the server sends before the rows.
 */
public abstract class ViewInfoRowConverter extends RowConverter {

    /**
     * @param elementInformation
     *            the element the statement queried
     */
    public abstract void setQueriedElementInfo(ElementInformationVO elementInformation);

    /**
     * @param printer
     *            the printer that receives the rows
     */
    public abstract void setPrinter(StandardPrinter printer);
}
