/*
 * Represents one repository element: its name, a path, the VQL statements it holds, the elements
 * it depends on, a string that other elements use to refer to it, optional properties and an
 * export flag. The constructor lower-cases both path and dependency string. The setter lower-cases
 * the dependency string as well, so each is either null or lower case. toString builds a
 * multi-line report and hands the dependency list to RepositoryUtil for formatting.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.repository;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.repository.RepositoryUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class RepositoryElementVO extends VDBObject {

    private static final long 	serialVersionUID = -7353044154242373037L;

    private String				name;
    private String				path;  			// lower case
    private String				VQLStatements;

    private Properties 			properties;

    /**
     * String representing the element, usable by other elements to declare dependencies with this element.
     * It is lower case
     */
    private String dependencyStringRepresentation;

    /**
     * The set passed in is kept by reference, not copied, so changes the caller makes to it later
     * show here.
     */
    private Set<RepositoryElementVO>   		dependencies;

    /*
     *	This flag distinguishes the elements that have to be exported from those that do not.
     */
    private boolean				exportElement = true;

    /**
     * Path and dependency string are lower-cased with null kept as null; for example a path
     * "Views/Sales" is stored as "views/sales". Properties stay null until setProperties is
     * called.
     */
    public RepositoryElementVO(String name, String path, String VQLStatements, Set<RepositoryElementVO> dependencies,
                               String dependencyStringRepresentation, boolean exportElement) {
        super();
        this.name 					= name;
        this.path 					= path == null ? null : path.toLowerCase();
        this.VQLStatements 			= VQLStatements;
        this.dependencies 			= dependencies;
        this.exportElement 			= exportElement;
        // Same rule as setDependencyStringRepresentation, so the lower-case form holds however the
        // value is set.
        this.dependencyStringRepresentation = dependencyStringRepresentation == null ? null : dependencyStringRepresentation.toLowerCase();
    }

    @Override
    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getVQLStatements() {
        return VQLStatements;
    }

    /**
     * Stored as given; unlike the path and dependency string, VQL text is not lower-cased.
     */
    public void setVQLStatements(String vQLStatements) {
        VQLStatements = vQLStatements;
    }

    public Set<RepositoryElementVO> getDependencies() {
        return dependencies;
    }

    public void setDependencies(Set<RepositoryElementVO> dependencies) {
        this.dependencies = dependencies;
    }

    public boolean isExportElement() {
        return exportElement;
    }

    public void setExportElement(boolean exportElement) {
        this.exportElement = exportElement;
    }

    public String getDependencyStringRepresentation() {
        return dependencyStringRepresentation;
    }

    /**
     * Lower-cases like the constructor, so a value such as "Folder/View" is stored as
     * "folder/view".
     */
    public void setDependencyStringRepresentation(String dependencyStringRepresentation) {
        this.dependencyStringRepresentation = dependencyStringRepresentation == null ? null : dependencyStringRepresentation
                .toLowerCase();
    }

    /**
     * There is no getter; within this class the properties are read only by toString.
     */
    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    @Override
    public String toString() {
        // An element with empty VQL prints as an empty string and shows none of its other fields;
        // VQLStatements must be non-null when toString runs.
        if (VQLStatements.isEmpty()) {
            return "";
        }
        String ret = "";
        ret += "Relative Path: " + path + "\n";
        ret += "VQL Statements: \n" + VQLStatements + "\n";
        ret += "Dependencies: "	+ RepositoryUtil.generateDependenciesString(dependencies) + "\n";
        ret += "As a dependency string: " + dependencyStringRepresentation + "\n";
        ret += "Exported: " + Boolean.toString(exportElement) + "\n";
        // Printed only when present and non-empty, one tab-indented "key : value" line per entry,
        // in the table's iteration order.
        if (properties != null && !properties.isEmpty()) {
            StringBuilder propertiesNotes = new StringBuilder();
            propertiesNotes.append("Properties:\n");
            for (Map.Entry<?, ?> entry : properties.entrySet()) {
                propertiesNotes.append("\t").append(entry.getKey()).append(" : ").append(entry.getValue()).append("\n");

            }
            ret += propertiesNotes.toString();
        }
        return ret;
    }

}
