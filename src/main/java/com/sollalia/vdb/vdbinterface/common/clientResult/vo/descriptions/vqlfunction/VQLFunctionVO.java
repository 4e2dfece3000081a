/*
 * Describes a VQL function by the name inherited from VDBObject and a free-text syntax set after
 * construction; toString prints both, the syntax exactly as stored.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vqlfunction;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * A function of the VQL language: its name and syntax, several syntaxes being separated by '#'.
 */
public class VQLFunctionVO extends VDBObject {

    protected static final long serialVersionUID = 8316656975628238369L;

    private String syntax;

    public String getSyntax() {
        return this.syntax;
    }

    public void setSyntax(final String syntax) {
        this.syntax = syntax;
    }

    @Override
    public String toString() {
        // With several syntaxes the '#' separators appear unsplit, for example "F: F(a)#F(a, b)";
        // an unset syntax prints as "null".
        return this.getName() + ": " + this.syntax;
    }
}
