/*
 * Names a server jar and prints it as "name: " followed by the name.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.server;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * Short description of a jar (extension) of the server, by its name.
 */
public class JarDescVO extends VDBObject {

    protected static final long serialVersionUID = -4602877513215330215L;

    @Override
    public String toString() {
        // String concatenation turns a null name into the text "name: null".
        return "name: " + this.getName();
    }
}
