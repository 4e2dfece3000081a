/*
 * Names a server map and prints it as "name: " followed by the name.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.server;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * Short description of a map (i18n or simple map) of the server, by its name.
 */
public class MapDescVO extends VDBObject {

    protected static final long serialVersionUID = 3093811627713356260L;

    @Override
    public String toString() {
        // String concatenation turns a null name into the text "name: null".
        return "name: " + this.getName();
    }
}
