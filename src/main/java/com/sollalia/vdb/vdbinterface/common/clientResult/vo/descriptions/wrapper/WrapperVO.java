/*
 * Holds the description of one wrapper: its type, output metadata, data source name and database,
 * the source configuration alongside a modified one, owner, folder, last modifying user, an
 * incomplete flag and optional data load options. Most members only store and return what the
 * caller sets. The key, index and jar accessors ignore that state and always report nothing.
 * toString joins the main fields into multi-line text and appends the options block built by
 * getOptionsString only when that block is non-empty.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import org.apache.commons.collections4.MapUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common.SourceConfigurationVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.jar.JarVO;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WrapperVO extends VDBObject {

    protected static final long serialVersionUID = 3257572784686249782L;

    private String type;
    private WrapperMetaRegisterRawVO metadata;
    private String dataSourceName;
    private String dataSourceDatabase;
    private SourceConfigurationVO modifiedSourceConfigurationVO;
    private SourceConfigurationVO sourceConfigurationVO;
    private String owner;
    private String folder = null;
    private String lastModificationUser;
    private boolean incomplete = false;
    /**
     * Null means no options were set. getOptionsString treats a null map and an empty map alike,
     * so neither adds anything to toString.
     */
    private Map<String, String> dataLoadOptions = null;

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public WrapperMetaRegisterRawVO getMetadata() {
        return metadata;
    }

    public void setMetadata(WrapperMetaRegisterRawVO metadata) {
        this.metadata = metadata;
    }

    public String getDataSourceName() {
        return dataSourceName;
    }

    public void setDataSourceName(String dataSourceName) {
        this.dataSourceName = dataSourceName;
    }

    public String getDataSourceDatabase() {
        return dataSourceDatabase;
    }

    public void setDataSourceDatabase(String dataSourceDatabase) {
        this.dataSourceDatabase = dataSourceDatabase;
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

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getLastModificationUser() {
        return lastModificationUser;
    }

    public void setLastModificationUser(final String vLastModificationUser) {
        this.lastModificationUser = vLastModificationUser;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    /**
     * Returns null in this class whatever was stored, matching hasPrimaryKey, which always answers
     * false here.
     */
    public WrapperConstraintVO getPrimaryKey() {
        return null;
    }

    public LinkedHashMap<String, WrapperFKVO> getForeignKeys() {
        return null;
    }

    public LinkedHashMap<String, WrapperIndexVO> getIndexes() {
        return null;
    }

    /**
     * Constant false in this class, independent of the metadata or any other field.
     */
    public boolean hasPrimaryKey() {
        return false;
    }

    public boolean hasIndexes() {
        return false;
    }

    public List<JarVO> getJars() {
        return null;
    }

    /**
     * The argument is discarded, so getJars still returns null after this call.
     */
    public void setJars(final List vValue) {
    }

    @Override
    public String toString() {
        // Built first so that its emptiness decides whether toString adds a newline and the block,
        // or nothing at all.
        final String options = this.getOptionsString();
        return "Wrapper name: '"
            + this.getName()
            + '\''
            + "\nType: '"
            + this.getType()
            + '\''
            + "\nOwner: '"
            + this.getOwner()
            + '\''
            + "\nDataSource Name: '"
            + this.getDataSourceName()
            + '\''
            + "\nOutput Schema '"
            + this.getMetadata()
            + (options.isEmpty() ? "" : '\n' + options);
    }

    String getOptionsString() {
        final StringBuilder sb = new StringBuilder();
        // MapUtils.isNotEmpty is false for both a null and an empty map, so either case returns an
        // empty string.
        if (MapUtils.isNotEmpty(this.dataLoadOptions)) {
            sb.append("Data load options: [\n");
            for (final Map.Entry<String, String> entry : this.dataLoadOptions.entrySet()) {
                // Each entry becomes one indented quoted line. For example, a map holding key a
                // with value 1 produces the header line, then a line with 'a' = '1' indented by
                // four spaces, then the closing bracket. Entries follow the map's own iteration
                // order.
                sb.append("    '").append(entry.getKey()).append("' = '").append(entry.getValue()).append("'\n");
            }
            sb.append("]\n");
        }
        return sb.toString();
    }

    /**
     * Whether the wrapper is incomplete
     *
     * @return boolean value with the incompleteness status of the wrapper
     */
    public boolean isIncomplete() {
        return this.incomplete;
    }

    /**
     * @param vValue with the incomplete status
     * @see #isIncomplete()
     */
    public void setIncomplete(final boolean vValue) {
        // Only stored here; no other member of this class reads the flag.
        this.incomplete = vValue;
    }

    /**
     * Returns a map with the options that must be used when the data of the wrapper
     * view is read.
     *
     * @return the map with the data load options
     */
    public Map<String, String> getDataLoadOptions() {
        return this.dataLoadOptions;
    }

    /**
     * Sets a map with the options that must be used when the data of associated
     * wrapper is read.
     *
     * @param vDataLoadOptions map containing the options for the data load or null if no property must be used.
     */
    public void setDataLoadOptions(final Map<String, String> vDataLoadOptions) {
        // The map is stored by reference, so later changes the caller makes to it show up in
        // getDataLoadOptions and toString.
        this.dataLoadOptions = vDataLoadOptions;
    }
}
