/*
 * Carries one listing of remote files: a map of file entries keyed by string, the view being shown
 * and a separator character. Callers fill it through setters and read it back unchanged; toString
 * joins all three fields for display.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.remotefilesystem;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.HashMap;

public class VDBFilesVO extends VDBObject {

    protected static final long serialVersionUID = -2690452790643724772L;

    /**
     * The map passed in is stored as is, so later changes through the caller's reference show up
     * here too.
     */
    private HashMap<String, VDBFileVO> files;
    private String actualView;
    private char separatorChar;

    public HashMap<String, VDBFileVO> getFiles() {
        return files;
    }
    public void setFiles(HashMap<String, VDBFileVO> files) {
        this.files = files;
    }

    public String getActualView() {
        return actualView;
    }
    public void setActualView(String actualView) {
        this.actualView = actualView;
    }

    public char getSeparatorChar() {
        return separatorChar;
    }
    public void setSeparatorChar(char separatorChar) {
        this.separatorChar = separatorChar;
    }

    @Override
    public String toString() {
        // The map's own toString lists each entry through the VDBFileVO's toString; a null map
        // prints as "null".
        return "ActualView : " + actualView
             + " Files : " + files
             + " SeparatorChar : " + separatorChar;
    }
}
