/*
 * Adds no fields or methods to MessageVO, so only its type sets these settings apart from other
 * messages.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.i18n;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;

/**
 * Internationalization settings the server sends ahead of the rows of a query, so that the
 * printer's row converter can configure itself before the data arrives.
 */
public class I18nVO extends MessageVO {

    protected static final long serialVersionUID = 6773512098712342761L;
}
