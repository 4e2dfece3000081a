/*
 * Describes a route to a local file by its path and a file-name pattern; the constructor tags it
 * "LOCAL" through RouteVO's type. getDescription shortens the path for display, and toString adds
 * the pattern only when one is set.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

/**
 * A route that reads a file (or the files matching a pattern) of the server's file system.
 */
public class LocalRouteVO extends RouteVO {

    protected static final long serialVersionUID = -2960283958163301657L;

    private String _fileName = null;

    private String _routePattern = null;

    public LocalRouteVO() {
        // Every local route carries the type tag "LOCAL" from construction on.
        super.setType("LOCAL");
    }

    public String getFileName() {
        return _fileName;
    }

    public void setFileName(String fileName) {
        _fileName = fileName;
    }

    public String getRoutePattern() {
        return _routePattern;
    }

    /**
     * The path, cut as the FTP route cuts its URL when it is longer than DESCRIPTION_LENGTH.
     */
    @Override
    public String getDescription() {
        // A null path, or one no longer than DESCRIPTION_LENGTH, is returned as is.
        if (_fileName == null || _fileName.length() <= DESCRIPTION_LENGTH) {
            return _fileName;
        }
        // Keeps DESCRIPTION_LENGTH - 1 characters and appends " ..."; if DESCRIPTION_LENGTH were
        // 10, "/data/in/orders.csv" would become "/data/in/ ...".
        return _fileName.substring(0, DESCRIPTION_LENGTH - 1) + " ...";
    }

    @Override
    public String toString() {
        return "Local route -  path: '" + _fileName + "' " + super.toString()
               + (_routePattern == null ? "" : " fileNamePattern: '" + _routePattern + "'");
    }
}
