package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.remotefilesystem;

import java.io.Serializable;

/**
 * A file or directory of the server's file system, as listed for browsing.
 */
public class VDBFileVO implements Serializable {

    protected static final long serialVersionUID = 8121407669218370532L;

    private final String name;
    private final boolean directory;
    private final long size;
    private final long lastModified;

    /**
     * @param lastModified the time of the last change, in milliseconds since the epoch
     */
    public VDBFileVO(final String name, final boolean directory, final long size, final long lastModified) {
        this.name = name;
        this.directory = directory;
        this.size = size;
        this.lastModified = lastModified;
    }

    public String getName() {
        return this.name;
    }

    public boolean isDirectory() {
        return this.directory;
    }

    public long getSize() {
        return this.size;
    }

    public long getLastModified() {
        return this.lastModified;
    }

    @Override
    public String toString() {
        return this.name + (this.directory ? " (directory)" : " (" + this.size + " bytes)");
    }
}
