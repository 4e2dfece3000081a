/*
 * Abstract data-source description whose setters and getters carry name-level metadata such as
 * type, owner, folder, database, description, properties, transfer rate and two independent source
 * configurations. The data-move-target flag has no field of its own: it is derived from
 * useForQueryOptimization, so canBeDataMoveTarget and setCanBeDataMoveTarget read and write the
 * same state as the enum accessors. The nested enum supplies display labels through its own
 * toString.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common.SourceConfigurationVO;

import java.util.LinkedList;

public abstract class DataSourceVO extends VDBObject {

    protected static final long serialVersionUID = -534337158622648327L;
    private String _type = null;
    /**
     * Kept separately from sourceConfigurationVO; neither setter touches the other, so both can
     * hold different values at once.
     */
    private SourceConfigurationVO modifiedSourceConfigurationVO;
    private SourceConfigurationVO sourceConfigurationVO;
    private String owner;
    private String elementDescription;
    private String folder = null;
    private String database = null;
    private ElementPropertiesVO elementProperties;
    /**
     * Starts as DISABLED, so canBeDataMoveTarget returns false until one of the setters changes
     * it.
     */
    private UseForQueryOptimization useForQueryOptimization = UseForQueryOptimization.DISABLED;
    private Double transferRate;

    public void setType(String _type) {
        this._type = _type;
    }

    public String getType() {
        return _type;
    }

    public SourceConfigurationVO getSourceConfigurationVO() {
        return sourceConfigurationVO;
    }

    public void setSourceConfigurationVO(SourceConfigurationVO sourceConfigurationVO) {
        this.sourceConfigurationVO = sourceConfigurationVO;
    }

    public SourceConfigurationVO getModifiedSourceConfigurationVO() {
        return modifiedSourceConfigurationVO;
    }

    public void setModifiedSourceConfigurationVO(SourceConfigurationVO modifiedSourceConfigurationVO) {
        this.modifiedSourceConfigurationVO = modifiedSourceConfigurationVO;
    }

    public String getElementDescription() {
        return this.elementDescription;
    }

    public void setElementDescription(String d) {
        this.elementDescription = d;
    }

    public ElementPropertiesVO getElementProperties() {
        return this.elementProperties;
    }

    public void setElementProperties(ElementPropertiesVO properties) {
        this.elementProperties = properties;
    }

    /**
     * Get the owner name of this data source.
     *
     * @return owner name.
     */
    public String getOwner() {
        return this.owner;
    }

    /**
     * Sets the owner.
     *
     * @param name name of the owner to set.
     */
    public void setOwner(String name) {
        this.owner = name;
    }

    /**
     * Gets the folder name.
     *
     * @return the folder name.
     */
    public String getFolder() {
        return this.folder;
    }

    /**
     * Sets the folder name.
     *
     * @param folder the folder name to set.
     */
    public void setFolder(String folder) {
        this.folder = folder;
    }


    public LinkedList<String> getJars() {
        return null;
    }

    public void setJars(LinkedList<String> jars) {
    }

    public String getDatabase() {
        return database;
    }

    public void setDatabase(String database) {
        this.database = database;
    }

    /**
     * Gets whether this data source can be used as a data move target.
     *
     * @return true if query optimization is not disabled for this data source, otherwise false.
     */
    public Boolean canBeDataMoveTarget() {
       // Any value other than DISABLED counts, so PARALLEL_PROCESSING also yields true; if
       // setUseForQueryOptimization was given null, this equals call throws NullPointerException.
       return !getUseForQueryOptimization().equals(UseForQueryOptimization.DISABLED);

    }

    /**
     * Sets the can be data move target flag.
     *
     * @param canBeDataMoveTarget the can be data move target flag.
     */
    public void setCanBeDataMoveTarget(Boolean canBeDataMoveTarget) {
        // Both null and FALSE map to DISABLED, and true always maps to DATA_MOVEMENT, so calling
        // this with true on a PARALLEL_PROCESSING source replaces that mode rather than keeping
        // it.
        this.useForQueryOptimization = (canBeDataMoveTarget != null && canBeDataMoveTarget)?
                UseForQueryOptimization.DATA_MOVEMENT :
                UseForQueryOptimization.DISABLED;
    }

    public UseForQueryOptimization getUseForQueryOptimization() {
        return useForQueryOptimization;
    }

    public void setUseForQueryOptimization(UseForQueryOptimization useForQueryOptimization) {
        this.useForQueryOptimization = useForQueryOptimization;
    }

    public void setTransferRate(Double transferRate) {
        this.transferRate = transferRate;
    }

    public Double getTransferRate() {
        return transferRate;
    }

    @Override
    public String toString() {
        // The newline sits inside the quoted name, so a name "orders" of type "DF" prints as
        // "Datasource name: 'orders", then a new line starting "' type: 'DF'".
        return "Datasource name: '" + this.getName() + "\n' type: '" + this.getType() + "'";
    }

    public enum UseForQueryOptimization {
        DISABLED,
        DATA_MOVEMENT,
        PARALLEL_PROCESSING;

        @Override
        public String toString() {
            // DISABLED prints "False" and DATA_MOVEMENT prints "Data Movement only"; every other
            // constant reaches the final branch and prints "Parallel Processing".
            if (UseForQueryOptimization.DISABLED == this) {
                return "False";
            } else if (UseForQueryOptimization.DATA_MOVEMENT == this) {
                return "Data Movement only";
            } else {
                return "Parallel Processing";
            }
        }
    }
}
