/*
 * Describes a custom data source by its implementing class, class path, jars and parameter values.
 * Setters store references as given and getters return them, so no collection here is copied.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterValueVO;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A custom data source: the class that implements it, its class path and jars, and the values of its parameters by name.
 */
public class MyDataSourceVO extends DataSourceVO {

    protected static final long serialVersionUID = -2302566364377591127L;

    private String className;
    private List<String> classPathList;
    /**
     * Keyed by parameter name. It is null until setDsParamValues is called, and the caller's map
     * is kept, not copied.
     */
    private Map<String,MyWrapperParameterValueVO> dsParamValues;
    private LinkedList<String> jars;

    public String getClassName() {
        return this.className;
    }

    public void setClassName(final String className) {
        this.className = className;
    }

    public List<String> getClassPathList() {
        return this.classPathList;
    }

    public Map<String,MyWrapperParameterValueVO> getDsParamValues() {
        return this.dsParamValues;
    }

    public void setDsParamValues(final Map<String,MyWrapperParameterValueVO> dsParamValues) {
        this.dsParamValues = dsParamValues;
    }

    /**
     * The jars of the data source, unlike the base class that holds none.
     */
    @Override
    public LinkedList<String> getJars() {
        // Returns the stored LinkedList itself, null until setJars runs. classPathList likewise
        // has no setter here and stays null unless assigned.
        return this.jars;
    }

    @Override
    public void setJars(final LinkedList<String> jars) {
        this.jars = jars;
    }
}
