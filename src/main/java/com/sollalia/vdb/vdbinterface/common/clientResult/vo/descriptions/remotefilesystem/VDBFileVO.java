/*
 * One entry of a server file listing, printable as a single line.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.remotefilesystem;

import java.io.Serializable;

/**
 * A file or directory of the server's file system, as listed for browsing.
 */
public class VDBFileVO implements Serializable {

    protected static final long serialVersionUID = 8121407669218370532L;

    private String name;
    private boolean directory;
    private long size;

    @Override
    public String toString() {
        // Directories leave the size out: "logs (directory)" versus "a.csv (120 bytes)".
        return this.name + (this.directory ? " (directory)" : " (" + this.size + " bytes)");
    }
}
