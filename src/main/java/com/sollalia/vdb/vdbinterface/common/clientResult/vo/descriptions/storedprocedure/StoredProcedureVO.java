/*
 * Holds the description of a stored procedure for results: owning database, class name, class
 * path, jar names, parameters, description, folder, element properties and a type-mapping flag.
 * The class path is stored both as a single string and as a list, and getClassPath reads only the
 * list, so the list is the value readers get back. setClassPath turns a non-null path into a
 * one-element list, while setClassPathList copies its entry into the string only when the list
 * holds exactly one element. toString writes the name, class name, class path list, jars and
 * parameters on separate labelled lines.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure;

import org.apache.commons.collections4.CollectionUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Represents a stored procedure results as part of the metadata Extractor 
 * framework.
 */
public class StoredProcedureVO extends VDBObject {

    /*
     * --------------------------------------------------------------------- |
     * ATTRIBUTES (private, protected)
     * ---------------------------------------------------------------------
     */
    protected static final long serialVersionUID = -249492411575036053L;
    
    /**
     * Name of the database where the stored procedure belongs to.
     */
    private String database;
    
    /**
     * Class name.
     */
    private String className; 
    
    /**
     * Class path.
     */
    private String classPath;
  
    /**
     * Class paths list.
     */
    private List<String> classPathList;
    
    /**
     * List of jars.
     */
    private LinkedList<String> jars;

    /**
     * List of parameters of a stored procedure.
     */
    private List<StoredProcedureParameterVO> params = new LinkedList<StoredProcedureParameterVO>();
    
    /**
     * Description.
     */
    private String description;
    
    /**
     * Properties 
     */
    private ElementPropertiesVO elementProperties;
    
    /**
     * Folder the element belongs to.
     */
    private String folder = null;
    
    /**
     * Use v6 type mapping
     */
    private Boolean use60TypeMapping = false; 
    
    /*
     * --------------------------------------------------------------------- |
     * METHODS DECLARATION
     * ---------------------------------------------------------------------
     */    
    
    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * Returns the first entry of the class path list, or null if there is none.
     */
    public String getClassPath() {
        // Returns only the first entry of the list; for example, the list ["a.jar", "b.jar"] gives
        // "a.jar", and a null or empty list gives null.
        if (CollectionUtils.isNotEmpty(classPathList)) {
            return classPathList.get(0);
        } else {
            return null;
        }
    }
    
    public List<String> getClassPathList() {
        return classPathList;
    }

    /**
     * Sets the class path.
     * 
     * @param classPath the class path
     */
    public void setClassPath(String classPath) {
        this.classPath = classPath;
        // A null path updates only the string field and leaves the list as it was, so getClassPath
        // can still return an earlier entry.
        if (classPath != null) {
            if (this.classPathList == null) {
                this.classPathList = new LinkedList<String>(); 
            } else {
                // Clearing keeps the same list object, so a caller already holding it through
                // getClassPathList sees the single new entry.
                this.classPathList.clear();
            }
            this.classPathList.add(classPath); 
        }
    }

    /**
     * Sets the class path.
     * 
     * @param classPathList the class path list
     */
    public void setClassPathList(List<String> classPathList) {
        // The caller's list is kept as given, so any later change the caller makes to it shows
        // through getClassPathList and getClassPath.
        this.classPathList = classPathList;
        // With an empty, null or multi-entry list, the string field keeps whatever value it had
        // before.
        if (CollectionUtils.isNotEmpty(this.classPathList) && this.classPathList.size() == 1) {
            this.classPath = this.classPathList.get(0);
        }
    }
    
    public List<StoredProcedureParameterVO> getParameters() {
        return params;
    }

    public void setParameters(List<StoredProcedureParameterVO> params) {
        this.params = params;
    }

    public void addParameter(StoredProcedureParameterVO vo) {
        // params starts as an empty list, but setParameters can replace it with null; recreating
        // it here lets adding still work after that.
        if (this.params == null) {
            this.params = new LinkedList<StoredProcedureParameterVO>();
        }
        this.params.add(vo);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public LinkedList<String> getJars() {
        return this.jars;
    }

    public void setJars(LinkedList<String> jars) {
        this.jars = jars;
    }
    
    public ElementPropertiesVO getElementProperties() {
        return elementProperties;
    }

    public void setElementProperties(ElementPropertiesVO elementProperties) {
        this.elementProperties = elementProperties;
    }
    
    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }
    
    public String getDatabase() {
        return database;
    }

    public void setDatabase(String database) {
        this.database = database;
    }
    
    public void setUse60TypeMapping(Boolean use60TypeMapping) {
        this.use60TypeMapping = use60TypeMapping;
    }
    
    public Boolean getUse60TypeMapping() {
        return use60TypeMapping;
    }

    /**
     * To string.
     * 
     * @return the string
     */
    @Override
    public String toString() {
        String description = "Name: " + this.getName(); 
        description += "\nClass name: " + this.getClassName();
        description += "\nClassPath: ";
        // A null or empty list leaves the "ClassPath: " label with nothing after it, and the jars
        // section below behaves the same way.
        if (CollectionUtils.isNotEmpty(this.classPathList)) { 
           description += Arrays.toString(classPathList.toArray());
        }
        
        description += "\nJars: ";
        if (this.jars != null && this.jars.size() > 0) {
            description += this.jars; 
        }
        description += "\nParameters:\n";
        // The parameter section is always present, even when there are no parameters, because the
        // "Parameters:" label is appended unconditionally.
        description += PrintUtils.printList(getParameters(), 
                "\n", "  ", "");
        return description + "\n";
    }

}
