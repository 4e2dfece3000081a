/*
 * Gives all server result objects one shared serializable supertype; it holds no state of its own.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo;

import java.io.Serializable;

/**
 * Base of every object the server sends back inside a result message (descriptions, listings,
 * session data, ...). Printers tell the concrete kinds apart with instanceof.
 */
public abstract class MessageVO implements Serializable {

    protected static final long serialVersionUID = 4049918337216418366L;
}
