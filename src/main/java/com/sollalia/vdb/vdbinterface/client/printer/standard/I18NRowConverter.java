package com.sollalia.vdb.vdbinterface.client.printer.standard;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.i18n.I18nVO;

/**
 * Rows written in the conventions of an i18n map, which the server sends before the rows.
 */
public abstract class I18NRowConverter extends RowConverter {

    /**
     * @param i18n
     *            the i18n map of the session
     */
    public abstract void configureI18NRow(I18nVO i18n);
}
