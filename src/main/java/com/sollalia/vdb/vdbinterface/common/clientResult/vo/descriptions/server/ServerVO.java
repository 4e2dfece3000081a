package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.server;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.Map;

/**
 * Represents a server results as part of the metadata Extractor 
 * framework.
 */
public class ServerVO extends VDBObject {

    /*
     * --------------------------------------------------------------------- |
     * ATTRIBUTES (private, protected)
     * ---------------------------------------------------------------------
     */
    protected static final long serialVersionUID = -6680248513355920525L;

    /**
     * Jars.
     */
    private Map<String, JarDescVO> jars;
    
    /**
     * Maps.
     */
    private Map<String, MapDescVO> maps;

    /**
     * VCS-deleted Maps.
     */
    private Map<String, MapDescVO> vcsDeletedMaps;
    
    /**
     * VCS-deleted Jars.
     */
    private Map<String, JarDescVO> vcsDeletedJars;
    
    /*
     * --------------------------------------------------------------------- |
     * METHODS DECLARATION
     * ---------------------------------------------------------------------
     */
    /**
     * Gets the jars.
     *
     * @return the jars
     */
    public Map<String, JarDescVO> getJars() {
        return jars;
    }

    /**
     * Sets the jars.
     *
     * @param jars the new jars
     */
    public void setJars(Map<String, JarDescVO> jars) {
        this.jars = jars;
    }

    /**
     * Gets the maps.
     *
     * @return the maps
     */
    public Map<String, MapDescVO> getMaps() {
        return maps;
    }

    /**
     * Sets the maps.
     *
     * @param maps the new maps
     */
    public void setMaps(Map<String, MapDescVO> maps) {
        this.maps = maps;
    }

    public Map<String, MapDescVO> getVcsDeletedMaps() {
        return vcsDeletedMaps;
    }

    public void setVcsDeletedMaps(Map<String, MapDescVO> vcsDeletedMaps) {
        this.vcsDeletedMaps = vcsDeletedMaps;
    }

    public Map<String, JarDescVO> getVcsDeletedJars() {
        return vcsDeletedJars;
    }

    public void setVcsDeletedJars(Map<String, JarDescVO> vcsDeletedJars) {
        this.vcsDeletedJars = vcsDeletedJars;
    }

    /**
     * To string.
     *
     * @return the string
     */
    @Override
    public String toString() {
        
        final StringBuilder description = new StringBuilder("ServerVO [ ");
        
        // Any of the four maps may be unset; a null map is treated like an empty one.
        // An empty map just leaves its section out of the output.
        if (this.getJars() != null && !this.getJars().isEmpty()) {
            description.append("\n");
            description.append("\t");
            description.append("Jars: ");
            // Keys print in the map's own iteration order, each followed by one space. Values are
            // not printed.
            for(String key : this.getJars().keySet()) {
                description.append(key).append(" ");
            }
        }
        if (this.getVcsDeletedJars() != null && !this.getVcsDeletedJars().isEmpty()) {
            description.append("\n");
            description.append("\t");
            description.append("VCS-deleted jars: ");
            for(String key : this.getVcsDeletedJars().keySet()) {
                description.append(key).append(" ");
            }
        }
        // Sections always print in this order: jars, VCS-deleted jars, maps, VCS-deleted maps.
        // This does not depend on the order the setters were called.
        if (this.getMaps() != null && !this.getMaps().isEmpty()) {
            description.append("\n");
            description.append("\t");
            description.append("Maps: ");
            for(String key : this.getMaps().keySet()) {
                description.append(key).append(" ");
            }    
        }
        if (this.getVcsDeletedMaps() != null && !this.getVcsDeletedMaps().isEmpty()) {
            description.append("\n");
            description.append("\t");
            description.append("VCS-deleted maps: ");
            for(String key : this.getVcsDeletedMaps().keySet()) {
                description.append(key).append(" ");
            }    
        }
        
        // With all four maps empty the result is "ServerVO [ " followed by a newline and " ]".
        description.append("\n").append(" ]");
        
        return description.toString();
    }

}
