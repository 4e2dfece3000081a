/*
 * Keeps the route's inline content, null on a new instance, and toString prints it in quotes
 * before RouteVO's own text, for example "Variable route -  content: 'a;b' " followed by the
 * parent's string.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

/**
 * A route whose data is given inline, in the route itself, instead of being read from a file or
 * a server.
 */
public class VariableRouteVO extends RouteVO {

    protected static final long serialVersionUID = 7393962307164937474L;

    private String _content = null;

    public String getContent() {
        return _content;
    }

    @Override
    public String toString() {
        return "Variable route -  content: '" + _content + "' " + super.toString();
    }
}
