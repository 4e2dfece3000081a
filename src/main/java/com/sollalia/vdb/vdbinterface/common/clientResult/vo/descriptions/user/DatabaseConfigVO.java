package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user;

import com.sollalia.util.clone.ICloneable;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.DataSourceConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.StoredProcedureConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.ViewConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.WebServiceConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.WidgetConfigVO;

import java.util.Map;
import java.util.TreeMap;

/**
 * Class to handle database privileges.
 */
public class DatabaseConfigVO extends VDBObject implements ICloneable<DatabaseConfigVO> {

    /*
     * --------------------------------------------------------------------- |
     * ATTRIBUTES (private, protected)
     * ---------------------------------------------------------------------
     */
    protected static final long serialVersionUID = 3256439201116468530L;

    /**
     * The privileges that the user has on the database.
     */
    private boolean connect, execute, write, insert, delete, update, create,
            createDataSource, createDataService, createView, createFolder;
    /**
     * Unlike the other privileges this one has three states: null means not set, which is distinct
     * from false.
     */
    private Boolean file;
    private boolean admin;
    private boolean metadata;

    /**
     * Maps that register the specific privilege configurations with the key
     * of the database element associated.
     */
    protected Map<String, Map<String, DataSourceConfigVO>> dataSourceConfigsBySubType;
    /**
     * Each map is keyed by the element it configures. It may be null until set, and both toString
     * and copy treat null as empty.
     */
    protected Map<String, ViewConfigVO> viewConfigs;
    protected Map<String, StoredProcedureConfigVO> procedureConfigs;
    protected Map<String, WebServiceConfigVO> webServiceConfigsMap;
    protected Map<String, WidgetConfigVO> widgetConfigsMap;

    /*
     * --------------------------------------------------------------------- |
     * METHODS DECLARATION
     * ---------------------------------------------------------------------
     */
    // ----------------------------------------------- PUBLIC METHODS

    /**
     * Gives if the database have connect privilege.
     * 
     * @return boolean
     */
    public boolean isConnectPrivilege() {
        return connect;
    }

    /**
     * Method to set the database privilege as connect or not.
     * 
     * @param connect
     *            connect
     */
    public void setConnectPrivilege(boolean connect) {
        this.connect = connect;
    }

    /**
     * Gives if the database have create privilege.
     * 
     * @return boolean
     */
    public boolean isCreatePrivilege() {
        return create;
    }

    /**
     * Method to set the database privilege as create or not.
     * 
     * @param create
     *            create
     */
    public void setCreatePrivilege(boolean create) {
        this.create = create;
    }

    /**
     * @return the createDataSource
     */
    public boolean isCreateDataSource() {
        return createDataSource;
    }

    /**
     * @param createDataSource
     *            the createDataSource to set
     */
    public void setCreateDataSource(boolean createDataSource) {
        this.createDataSource = createDataSource;
    }

    /**
     * @return the createDataService
     */
    public boolean isCreateDataService() {
        return createDataService;
    }

    /**
     * @param createDataService
     *            the createDataService to set
     */
    public void setCreateDataService(boolean createDataService) {
        this.createDataService = createDataService;
    }

    /**
     * @return the createView
     */
    public boolean isCreateView() {
        return createView;
    }

    /**
     * @param createView
     *            the createView to set
     */
    public void setCreateView(boolean createView) {
        this.createView = createView;
    }

    /**
     * @return the createFolder
     */
    public boolean isCreateFolder() {
        return createFolder;
    }

    /**
     * @param createFolder
     *            the createFolder to set
     */
    public void setCreateFolder(boolean createFolder) {
        this.createFolder = createFolder;
    }

    /**
     * Gives if the database have execute privilege.
     * 
     * @return boolean
     */
    public boolean isExecutePrivilege() {
        return execute;
    }

    /**
     * Method to set the database privilege as execute or not.
     * 
     * @param execute
     *            execute
     */
    public void setReadPrivilege(boolean execute) {
        // Despite its name, this setter writes the execute privilege, which isExecutePrivilege
        // reads back.
        this.execute = execute;
    }

    /**
     * @return Returns the dataSourceConfigsBySubType.
     */
    public Map<String, Map<String, DataSourceConfigVO>> getDataSourceConfigsBySubType() {

        // The map is returned by reference, so changes made through it affect this object.
        return dataSourceConfigsBySubType;
    }

    /**
     * @param dataSourceConfigsBySubType
     *            The dataSourceConfigsBySubType to set.
     */
    public void setDataSourceConfigsBySubType(
            Map<String, Map<String, DataSourceConfigVO>> dataSourceConfigsBySubType) {

        this.dataSourceConfigsBySubType = dataSourceConfigsBySubType;
    }

    /**
     * @return the viewConfigs
     */
    public Map<String, ViewConfigVO> getViewConfigs() {
        return viewConfigs;
    }

    /**
     * @param viewConfigs the viewConfigs to set
     */
    public void setViewConfigs(Map<String, ViewConfigVO> viewConfigs) {
        this.viewConfigs = viewConfigs;
    }

    /**
     * @return the procedureConfigs
     */
    public Map<String, StoredProcedureConfigVO> getStoredProcedureConfigs() {
        return procedureConfigs;
    }

    /**
     * @param procedureConfigs
     *            the procedureConfigs to set
     */
    public void setStoredProcedureConfigs(Map<String, StoredProcedureConfigVO> procedureConfigs) {
        this.procedureConfigs = procedureConfigs;
    }

    /**
     * @return the webServiceConfigsMap
     */
    public Map<String, WebServiceConfigVO> getWebServiceConfigsMap() {
        return webServiceConfigsMap;
    }

    /**
     * @param webServiceConfigsMap
     *            the webServiceConfigsMap to set
     */
    public void setWebServiceConfigsMap(Map<String, WebServiceConfigVO> webServiceConfigsMap) {
        this.webServiceConfigsMap = webServiceConfigsMap;
    }

    /**
     * @return the widgetConfigsMap
     */
    public Map<String, WidgetConfigVO> getWidgetConfigsMap() {
        return widgetConfigsMap;
    }

    /**
     * @param widgetConfigsMap
     *            the widgetConfigsMap to set
     */
    public void setWidgetConfigsMap(Map<String, WidgetConfigVO> widgetConfigsMap) {
        this.widgetConfigsMap = widgetConfigsMap;
    }

    /**
     * Gives if the database have write privilege.
     * 
     * @return boolean
     */
    public boolean isWritePrivilege() {
        return write;
    }

    /**
     * Method to set the database privilege as write or not.
     * 
     * @param write
     *            write
     */
    public void setWritePrivilege(boolean write) {
        this.write = write;
    }

    /**
     * Gives if the database have insert privilege.
     * 
     * @return boolean
     */
    public boolean isInsertPrivilege() {
        return insert;
    }

    /**
     * Method to set the database privilege as insert or not.
     * 
     * @param insert
     *            insert
     */
    public void setInsertPrivilege(boolean insert) {
        this.insert = insert;
    }

    /**
     * Gives if the database have delete privilege.
     * 
     * @return boolean
     */
    public boolean isDeletePrivilege() {
        return delete;
    }

    /**
     * Method to set the database privilege as delete or not.
     * 
     * @param delete
     *            delete
     */
    public void setDeletePrivilege(boolean delete) {
        this.delete = delete;
    }

    /**
     * Gives if the database have update privilege.
     * 
     * @return boolean
     */
    public boolean isUpdatePrivilege() {
        return update;
    }

    /**
     * Method to set the database privilege as update or not.
     * 
     * @param update
     *            update
     */
    public void setUpdatePrivilege(boolean update) {
        this.update = update;
    }

    /**
     * Gives if the database have file privilege.
     * 
     * @return the file privilege, or null if not set.
     */
    public Boolean isFilePrivilege() {
        return file;
    }

    public boolean isFilePrivilegeWithDefault() {
        // An unset file privilege is treated as false here.
        if (null != this.file){
            return this.file;
        } else {
            return false;
        }
    }

    /**
     * Method to set the database privilege as file or not.
     * 
     * @param file
     *            file
     */
    public void setFilePrivilege(Boolean file) {
        this.file = file;
    }

    /**
     * Gives if the database have admin privilege.
     * 
     * @return boolean
     */
    public boolean isAdminPrivilege() {
        return admin;
    }

    /**
     * Method to set the database privilege as admin or not.
     * 
     * @param admin
     *            admin
     */
    public void setAdminPrivilege(boolean admin) {
        this.admin = admin;
    }

    /**
     * Get the value of the metadata privilege.
     * 
     * @return true if it have the metadata privilege on the database.
     */
    public boolean isMetadataPrivilege() {
        return metadata;
    }

    /**
     * To set the metadata privilege on the database.
     * 
     * @param metadata
     *            true if it will have the metadata privilege on the database.
     */
    public void setMetadataPrivilege(boolean metadata) {
        this.metadata = metadata;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // FILE is printed only when the file privilege has been set, with either value.
        String description = "CONNECT: " + this.isConnectPrivilege() + " "
                + "CREATE: " + this.isCreatePrivilege() + " "
                + "CREATE DATA SOURCE: " + this.isCreateDataSource() + " "
                + "CREATE DATA SERVICE: " + this.isCreateDataService() + " "
                + "CREATE VIEW: " + this.isCreateView() + " "
                + "CREATE FOLDER: " + this.isCreateFolder() + " " 
                + "METADATA: " + this.isMetadataPrivilege() + " " 
                + "EXECUTE: " + this.isExecutePrivilege() + " "
                + "WRITE: " + this.isWritePrivilege() + " " 
                + "INSERT: " + this.isInsertPrivilege() + " " 
                + "UPDATE: " + this.isUpdatePrivilege() + " " 
                + "DELETE: " + this.isDeletePrivilege()
                + (null != this.isFilePrivilege() ? " FILE: " + this.isFilePrivilege().booleanValue() : "");

        // ADMIN is printed only when true. Otherwise the privilege line just ends.
        if (this.isAdminPrivilege()) {
            description += " ADMIN: true \n";
        } else {
            description += "\n";
        }

        description += "data source privileges:\n";
        StringBuffer sbDatasourceConfigsMap = new StringBuffer();
        // A null outer map prints only the header. A null inner map is skipped here, although
        // copy() does not accept one.
        if (this.dataSourceConfigsBySubType != null) {
            for (String databaseSourceType : this.getDataSourceConfigsBySubType().keySet()) {
                Map<String, DataSourceConfigVO> aux = this.getDataSourceConfigsBySubType().get(databaseSourceType);
                if (aux != null) {
                    for (String dataSourceName : aux.keySet()) {
                        sbDatasourceConfigsMap.append(" ");
                        sbDatasourceConfigsMap.append(databaseSourceType);
                        sbDatasourceConfigsMap.append(" ");
                        sbDatasourceConfigsMap.append(dataSourceName);
                        sbDatasourceConfigsMap.append(" ");
                        // The config is printed through its own toString; a null value prints as
                        // "null".
                        sbDatasourceConfigsMap.append(aux.get(dataSourceName));
                        sbDatasourceConfigsMap.append("\n");
                    }
                }
            }
        }
        description += sbDatasourceConfigsMap.toString();

        description += "view privileges:\n";
        StringBuffer sbViewConfigs = new StringBuffer();
        if (this.viewConfigs != null) {
            for (String viewPath : this.getViewConfigs().keySet()) {
                sbViewConfigs.append(" ");
                sbViewConfigs.append(viewPath);
                sbViewConfigs.append(" ");
                sbViewConfigs.append(this.getViewConfigs().get(viewPath));
                sbViewConfigs.append("\n");
            }
        }
        description += sbViewConfigs.toString();

        description += "stored procedure privileges:\n";
        StringBuffer sbProcedureConfigs = new StringBuffer();
        if (this.procedureConfigs != null) {
            for (String storedProcedurePath : this.getStoredProcedureConfigs().keySet()) {
                sbProcedureConfigs.append(" ");
                sbProcedureConfigs.append(storedProcedurePath);
                sbProcedureConfigs.append(" ");
                sbProcedureConfigs.append(this.getStoredProcedureConfigs().get(storedProcedurePath));
                sbProcedureConfigs.append("\n");
            }
        }
        description += sbProcedureConfigs.toString();

        description += "web service privileges:\n";
        StringBuffer sbWSConfigs = new StringBuffer();
        if (this.webServiceConfigsMap != null) {
            for (String wsPath : this.getWebServiceConfigsMap().keySet()) {
                sbWSConfigs.append(" ");
                sbWSConfigs.append(wsPath);
                sbWSConfigs.append(" ");
                sbWSConfigs.append(this.getWebServiceConfigsMap().get(wsPath));
                sbWSConfigs.append("\n");
            }
        }
        description += sbWSConfigs.toString();

        description += "widget privileges:\n";
        StringBuffer sbWidConfigs = new StringBuffer();
        if (this.widgetConfigsMap != null) {
            for (String wsPath : this.getWidgetConfigsMap().keySet()) {
                sbWidConfigs.append(" ");
                sbWidConfigs.append(wsPath);
                sbWidConfigs.append(" ");
                sbWidConfigs.append(this.getWidgetConfigsMap().get(wsPath));
                sbWidConfigs.append("\n");
            }
        }
        description += sbWidConfigs.toString();

        return description;
    }

    /**
     * Copies the user privileges over the database.
     * 
     * @param dvo
     *            the DatabaseConfigVO to overwrite
     */
    public void copyDatabasePrivileges(DatabaseConfigVO dvo) {

        // databases
        dvo.setConnectPrivilege(this.isConnectPrivilege());
        // Only the flags are copied. The name and the element-specific config maps of dvo are left
        // as they were.
        dvo.setCreatePrivilege(this.isCreatePrivilege());
        dvo.setCreateDataSource(this.isCreateDataSource());
        dvo.setCreateDataService(this.isCreateDataService());
        dvo.setCreateView(this.isCreateView());
        dvo.setCreateFolder(this.isCreateFolder());
        // Execute on this object becomes dvo's execute through the read setter.
        dvo.setReadPrivilege(this.isExecutePrivilege());
        dvo.setWritePrivilege(this.isWritePrivilege());
        dvo.setInsertPrivilege(this.isInsertPrivilege());
        dvo.setDeletePrivilege(this.isDeletePrivilege());
        dvo.setUpdatePrivilege(this.isUpdatePrivilege());
        // The Boolean is passed as is, so an unset file privilege stays unset on dvo.
        dvo.setFilePrivilege(this.isFilePrivilege());
        dvo.setAdminPrivilege(this.isAdminPrivilege());
        dvo.setMetadataPrivilege(this.isMetadataPrivilege());
    }

    @Override
    public DatabaseConfigVO copy() {
        // A deep copy. Every element config is duplicated through its own copy(), so later edits
        // to either object do not reach the other.
        DatabaseConfigVO copy = new DatabaseConfigVO();
        copy.setName(this.getName());
        this.copyDatabasePrivileges(copy);

        // The copy's maps are always new, non-null TreeMaps, even where this object's maps are
        // null. Keys come out sorted and must be non-null and comparable.
        Map<String, Map<String, DataSourceConfigVO>> newDatasources = new TreeMap<String, Map<String, DataSourceConfigVO>>(); 
        if (this.dataSourceConfigsBySubType != null) {
            for (Map.Entry<String, Map<String, DataSourceConfigVO>> entry : dataSourceConfigsBySubType.entrySet()) {
                String databaseSubTypeName = entry.getKey();
                Map<String, DataSourceConfigVO> originalDatasourceConfigMap = entry.getValue();
                Map<String, DataSourceConfigVO> copiedDatasourceConfigMap = new TreeMap<String, DataSourceConfigVO>();
                // Every inner map and every config in it must be non-null, since each is iterated
                // or copied without a check.
                for (Map.Entry<String, DataSourceConfigVO> datasourceEntry : originalDatasourceConfigMap.entrySet()) {
                    DataSourceConfigVO value = datasourceEntry.getValue();
                    DataSourceConfigVO newValue = value.copy();
                    copiedDatasourceConfigMap.put(datasourceEntry.getKey(), newValue);
                }
                newDatasources.put(databaseSubTypeName, copiedDatasourceConfigMap);
            }
        }
        copy.setDataSourceConfigsBySubType(newDatasources);
        
        Map<String, ViewConfigVO> newViews = new TreeMap<String, ViewConfigVO>();
        if (this.viewConfigs != null) {
            for (Map.Entry<String, ViewConfigVO> viewEntry : viewConfigs.entrySet()) {
                // Every config value must be non-null; the same rule holds for the procedure, web
                // service and widget loops below.
                newViews.put(viewEntry.getKey(), viewEntry.getValue().copy());
            }
        }
        copy.setViewConfigs(newViews);

        Map<String, StoredProcedureConfigVO> newProcdedures  = new TreeMap<String, StoredProcedureConfigVO>();
        if (this.procedureConfigs != null) {
            for (Map.Entry<String, StoredProcedureConfigVO> procedureEntry : procedureConfigs.entrySet()) {
                newProcdedures.put(procedureEntry.getKey(), procedureEntry.getValue().copy());
            }
        }
        copy.setStoredProcedureConfigs(newProcdedures);
        
        Map<String, WebServiceConfigVO> newWebServices = new TreeMap<String, WebServiceConfigVO>();
        if (this.webServiceConfigsMap != null) {
            for (Map.Entry<String, WebServiceConfigVO> webServiceEntry : webServiceConfigsMap.entrySet()) {
                newWebServices.put(webServiceEntry.getKey(), webServiceEntry.getValue().copy());
            }
        }
        copy.setWebServiceConfigsMap(newWebServices);
        
        Map<String, WidgetConfigVO> newWidgets = new TreeMap<String, WidgetConfigVO>();
        if (this.widgetConfigsMap != null) {
            for (Map.Entry<String, WidgetConfigVO> widgetEntry : widgetConfigsMap.entrySet()) {
                newWidgets.put(widgetEntry.getKey(), widgetEntry.getValue().copy());
            }
        }
        copy.setWidgetConfigsMap(newWidgets);
        return copy;
    }

    /**
     * Remove existing specific privileges from this object 
     */
    public void revokeSpecificPrivileges(){
        // The maps are replaced with new empty TreeMaps rather than cleared. Maps obtained earlier
        // through the getters keep their entries, and the account-wide flags are not changed.
        this.setDataSourceConfigsBySubType(new TreeMap<String, Map<String, DataSourceConfigVO>>());
        this.setViewConfigs(new TreeMap<String, ViewConfigVO>());
        this.setStoredProcedureConfigs(new TreeMap<String, StoredProcedureConfigVO>());
        this.setWebServiceConfigsMap(new TreeMap<String, WebServiceConfigVO>());
        this.setWidgetConfigsMap(new TreeMap<String, WidgetConfigVO>());
    }
}
