/*
 * Serializable description of a server jar, carrying on top of the VDBObject name a storage name
 * and optionally the raw bytes, which stay null until set.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.jar;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * A jar (extension) of the server: its name, the name it is stored under and its content, when
 * loaded.
 */
public class JarVO extends VDBObject {

    protected static final long serialVersionUID = 2927160734384139352L;

    private String internalName;
    /**
     * The array is stored and returned as is, with no copy, so the caller who sets it shares it.
     */
    private byte[] content;

    /**
     * @return the name of the stored jar file
     */
    public String getInternalName() {
        return this.internalName;
    }

    public void setInternalName(final String internalName) {
        this.internalName = internalName;
    }

    /**
     * @return the content of the jar, or null when not loaded
     */
    public byte[] getContent() {
        return this.content;
    }

    public void setContent(final byte[] content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // Uses only the name, so the content bytes never reach the text.
        return "jar: " + this.getName();
    }
}
