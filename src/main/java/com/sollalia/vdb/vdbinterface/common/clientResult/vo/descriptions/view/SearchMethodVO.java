/*
 * Describes one search method of a base view. It has a fixed name, wrapper type and wrapper name,
 * plus mutable lists of per-field capacities and output fields and an optional source
 * configuration. Callers fill the two lists through their getters, since no setters exist for
 * them.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common.SourceConfigurationVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A search method of a base view: the queries its wrapper answers (a capacity per field), the
 * fields it returns, the wrapper (its type, e.g. "JDBC", and name) and its source configuration.
 */
public class SearchMethodVO implements Serializable {

    protected static final long serialVersionUID = 3085117452901238764L;

    /**
     * The three identity strings are final and set only in the constructor.
     */
    private final String name;
    private final String wrapperType;
    private final String wrapperName;
    /**
     * Starts empty and is returned live, so capacities are added through getCapacities.
     */
    private List<SearchMethodCapacityVO> capacities = new ArrayList<SearchMethodCapacityVO>();
    /**
     * Starts empty and is returned live in the same way; outputs keep their order.
     */
    private List<FieldVO> outputs = new ArrayList<FieldVO>();
    private SourceConfigurationVO sourceConfiguration;

    public SearchMethodVO(final String name, final String wrapperType, final String wrapperName) {
        this.name = name;
        this.wrapperType = wrapperType;
        this.wrapperName = wrapperName;
    }

    public String getName() {
        return this.name;
    }

    public String getWrapperType() {
        return this.wrapperType;
    }

    public String getWrapperName() {
        return this.wrapperName;
    }

    /**
     * @return the capacities, in order; never null
     */
    public List<SearchMethodCapacityVO> getCapacities() {
        return this.capacities;
    }

    /**
     * @return the output fields, in order; never null
     */
    public List<FieldVO> getOutputs() {
        return this.outputs;
    }

    /**
     * @return the source configuration, or null
     */
    public SourceConfigurationVO getSourceConfiguration() {
        // Null until setSourceConfiguration is called.
        return this.sourceConfiguration;
    }

    public void setSourceConfiguration(final SourceConfigurationVO sourceConfiguration) {
        this.sourceConfiguration = sourceConfiguration;
    }

    @Override
    public String toString() {
        // The source configuration is not printed; the capacities and outputs print through their
        // lists' toString.
        return "search method '" + this.name + "' wrapper " + this.wrapperType + " " + this.wrapperName
                + "\n capacities: " + this.capacities + "\n outputs: " + this.outputs;
    }
}
