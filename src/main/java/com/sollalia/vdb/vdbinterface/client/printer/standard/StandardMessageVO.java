/*
 * Pairs the text of a server message with an optional description object, both fixed at
 * construction.
 */
package com.sollalia.vdb.vdbinterface.client.printer.standard;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;

/**
 * A message or a warning of the server, with the object it carries.
 */
public class StandardMessageVO {

    private final String message;

    private final MessageVO object;

    /**
     * @param message
     *            the text
     * @param object
     *            the object, or null
     */
    public StandardMessageVO(final String message, final MessageVO object) {
        this.message = message;
        this.object = object;
    }

    /**
     * @return the text
     */
    public String getMessage() {
        return this.message;
    }

    /**
     * @return the object, or null
     */
    public Object getObject() {
        // Typed as Object although a MessageVO is stored, so callers cast it to use it as one.
        return this.object;
    }
}
