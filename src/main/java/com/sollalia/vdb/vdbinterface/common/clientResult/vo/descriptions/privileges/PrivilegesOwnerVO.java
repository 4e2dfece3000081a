/*
 * Holds a privilege owner's description, role names and per-database privilege configs, and
 * renders them as indented multi-line text. getPrivilegesAsString walks the databases in key
 * order. For each one it prints either an admin marker or the global flags, then hands one shared
 * StringBuilder to a static helper for each object kind. The view and stored procedure helpers go
 * on to call the column, row and custom privilege helpers. Subclasses supply copy and
 * isAdminLocal, and the getters and setters hand the collection references over as they are.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.privileges;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import com.sollalia.util.clone.ICloneable;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.ColumnPrivilegesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.CustomPrivilegesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.DataSourceConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.RowPrivilegesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.StoredProcedureConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.ViewConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.WebServiceConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.WidgetConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user.DatabaseConfigVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Base type for privilege owners; subclasses must implement the per-database local admin check and
 * a copy that returns this same base type.
 */
public abstract class PrivilegesOwnerVO extends VDBObject implements ICloneable<PrivilegesOwnerVO> {

    protected static final long serialVersionUID = -4622069513762145045L;

    /**
     * Each label begins with a space so that consecutive flags stay separated, e.g. " CONNECT:
     * true CREATE: false".
     */
    public static final String NONE_STRING = " (none)";

    public static final String CONNECT_STRING = " CONNECT: ";

    public static final String CREATE_STRING = " CREATE: ";

    public static final String CREATE_DATA_SOURCE_STRING = " CREATE DATA SOURCE: ";

    public static final String CREATE_DATA_SERVICE_STRING = " CREATE DATA SERVICE: ";

    public static final String CREATE_VIEW_STRING = " CREATE VIEW: ";

    public static final String CREATE_FOLDER_STRING = " CREATE FOLDER: ";

    public static final String METADATA_STRING = " METADATA: ";

    public static final String EXECUTE_STRING = " EXECUTE: ";

    public static final String WRITE_STRING = " WRITE: ";

    public static final String INSERT_STRING = " INSERT: ";

    public static final String DELETE_STRING = " DELETE: ";

    public static final String UPDATE_STRING = " UPDATE: ";

    public static final String FILE_STRING = " FILE: ";

    public static final String ADMIN_STRING = " ADMIN: ";

    /** Description of the owner */
    protected String _description;

    /** Databases that the owner has privileges for **/
    protected Map<String, DatabaseConfigVO> _databases = new HashMap<>();

    /** Roles referenced by this owner **/
    protected List<String> _roles = new ArrayList<>();

    /**
     * Decided per database name by each subclass; the text rendering below does not call it and
     * reads DatabaseConfigVO.isAdminPrivilege instead.
     */
    public abstract boolean isAdminLocal(String database);

    @Override
    public abstract PrivilegesOwnerVO copy();

    public String getDescription() {
        return _description;
    }

    public void setDescription(String description) {
        _description = description;
    }

    /**
     * Returns the live list, so a caller's changes alter this owner's roles directly.
     */
    public List<String> getRoles() {
        return _roles;
    }

    /**
     * Stores the given reference as is; null is tolerated by getRolesAsString, which treats it
     * like an empty list.
     */
    public void setRoles(List<String> roles) {
        _roles = roles;
    }

    public Map<String, DatabaseConfigVO> getDatabases() {
        return _databases;
    }

    /**
     * Stores the given reference as is; null or an empty map makes getPrivilegesAsString print
     * only the none marker.
     */
    public void setDatabases(Map<String, DatabaseConfigVO> databases) {
        _databases = databases;
    }

    /**
     * String concatenation turns a null description into "description: 'null'".
     */
    protected String getDescriptionAsString() {
        return "description: '" + _description + "'";
    }

    /**
     * Roles are joined in list order, e.g. ["a", "b"] gives "roles: a, b", and null or empty gives
     * "roles: (none)" with a single space.
     */
    protected String getRolesAsString() {
        StringBuilder sb = new StringBuilder("roles: ");
        if (CollectionUtils.isEmpty(_roles)) {
            sb.append("(none)");
        } else {
            sb.append(StringUtils.join(_roles, ", "));
        }
        return sb.toString();
    }

    protected String getPrivilegesAsString() {
        StringBuilder sb = new StringBuilder("privileges: ");
        // Returns early, so nothing per-database is appended when there are no databases.
        if (MapUtils.isEmpty(_databases)) {
            sb.append(NONE_STRING);
            return sb.toString();
        }

        // The TreeMap copy sorts by map key, not by getName. Its natural ordering throws
        // NullPointerException if the HashMap holds a null key.
        for (final DatabaseConfigVO database : new TreeMap<>(_databases).values()) {
            sb.append("\n - database: ").append(database.getName()).append('\n');
            // An admin database prints only "admin: true" and skips every global and per-object
            // section.
            if (database.isAdminPrivilege()) {
                sb.append("   admin: true").append('\n');
                continue;
            }

            sb.append("   global privileges:");
            sb.append(CONNECT_STRING).append(database.isConnectPrivilege());
            sb.append(CREATE_STRING).append(database.isCreatePrivilege());
            sb.append(CREATE_DATA_SOURCE_STRING).append(database.isCreateDataSource());
            sb.append(CREATE_DATA_SERVICE_STRING).append(database.isCreateDataService());
            sb.append(CREATE_VIEW_STRING).append(database.isCreateView());
            sb.append(CREATE_FOLDER_STRING).append(database.isCreateFolder());
            sb.append(METADATA_STRING).append(database.isMetadataPrivilege());
            sb.append(EXECUTE_STRING).append(database.isExecutePrivilege());
            sb.append(WRITE_STRING).append(database.isWritePrivilege());
            sb.append(INSERT_STRING).append(database.isInsertPrivilege());
            sb.append(UPDATE_STRING).append(database.isUpdatePrivilege());
            sb.append(DELETE_STRING).append(database.isDeletePrivilege());
            // The file flag is a nullable Boolean; null leaves the FILE label out entirely instead
            // of printing false.
            if (null != database.isFilePrivilege()) {
                sb.append(FILE_STRING).append(database.isFilePrivilege().booleanValue());
            }
            
            sb.append("\n   data source privileges: ");
            // Each section header is followed either by the helper's " (none)" or by one indented
            // line per object.
            getDataSourcePrivilegesAsString(sb, database.getDataSourceConfigsBySubType());
            
            sb.append("\n   view privileges: ");
            getViewPrivilegesAsString(sb, database.getViewConfigs());

            sb.append("\n   stored procedure privileges: ");
            getStoredProcedurePrivilegesAsString(sb, database.getStoredProcedureConfigs());

            sb.append("\n   web service privileges: ");
            getWebServicePrivilegesAsString(sb, database.getWebServiceConfigsMap());

            sb.append("\n   widget privileges: ");
            getWidgetPrivilegesAsString(sb, database.getWidgetConfigsMap());
        }

        return sb.toString();
    }

    /**
     * Unlike the other helpers, this one does not copy into a TreeMap, so subtypes and data
     * sources appear in the iteration order of the maps passed in.
     */
    static private void getDataSourcePrivilegesAsString(final StringBuilder sb, final Map<String, Map<String, DataSourceConfigVO>> dataSourcesBySubType) {
        if (MapUtils.isEmpty(dataSourcesBySubType)) {
            sb.append(NONE_STRING);
        } else {
            for (final Map.Entry<String, Map<String, DataSourceConfigVO>> dataSourcesOfSubType : dataSourcesBySubType.entrySet()) {
                final String subType = dataSourcesOfSubType.getKey();
                final Map<String, DataSourceConfigVO> dataSources = dataSourcesOfSubType.getValue();
                for (Map.Entry<String, DataSourceConfigVO> dataSourceEntry : dataSources.entrySet()) {
                    final String dataSourceName = dataSourceEntry.getKey();
                    final DataSourceConfigVO dataSource = dataSourceEntry.getValue();
                    // Produces, for example, "\n   - subtype name: METADATA: true EXECUTE: false
                    // WRITE: false". The literal labels match the METADATA, EXECUTE and WRITE
                    // constants.
                    sb.append("\n   - ").append(subType).append(" ").append(dataSourceName).append(':');
                    sb.append(" METADATA: ").append(dataSource.isMetadataPrivilege());
                    sb.append(" EXECUTE: ").append(dataSource.isExecutePrivilege());
                    sb.append(" WRITE: ").append(dataSource.isWritePrivilege());
                }
            }
        }
    }

    /**
     * Views are sorted by map key, but each line shows getName.
     */
    static private void getViewPrivilegesAsString(final StringBuilder sb, final Map<String, ViewConfigVO> viewConfigs) {
        if (MapUtils.isEmpty(viewConfigs)) {
            sb.append(NONE_STRING);
        } else {
            for (final ViewConfigVO viewConfig : new TreeMap<>(viewConfigs).values()) {
                // Each view prints all six flags that ViewPrivilege lists, in the same order as
                // the database-level flags.
                sb.append("\n   - ").append(viewConfig.getName()).append(':');
                sb.append(METADATA_STRING).append(viewConfig.isMetadataPrivilege());
                sb.append(EXECUTE_STRING).append(viewConfig.isExecutePrivilege());
                sb.append(WRITE_STRING).append(viewConfig.isWritePrivilege());
                sb.append(INSERT_STRING).append(viewConfig.isInsertPrivilege());
                sb.append(UPDATE_STRING).append(viewConfig.isUpdatePrivilege());
                sb.append(DELETE_STRING).append(viewConfig.isDeletePrivilege());
                // Fine-grained details follow in a fixed order: column, then row, then custom.
                // Each goes on its own "\n      + " line and is skipped when null.
                getColumnPrivilegesAsString(sb, viewConfig.getColumnPrivileges());
                getRowPrivilegesAsString(sb, viewConfig.getRowPrivileges());
                getCustomPrivilegesAsString(sb, viewConfig.getCustomPrivileges());
            }
        }
    }

    /**
     * Same layout as views but with only the metadata, execute and write flags, followed by the
     * same column, row and custom details.
     */
    static private void getStoredProcedurePrivilegesAsString(final StringBuilder sb, final Map<String, StoredProcedureConfigVO> storedProcedureConfigs) {
        if (MapUtils.isEmpty(storedProcedureConfigs)) {
            sb.append(NONE_STRING);
        } else {
            for (final StoredProcedureConfigVO storedProcedureConfig : new TreeMap<>(storedProcedureConfigs).values()) {
                sb.append("\n   - ").append(storedProcedureConfig.getName()).append(':');
                sb.append(METADATA_STRING).append(storedProcedureConfig.isMetadataPrivilege());
                sb.append(EXECUTE_STRING).append(storedProcedureConfig.isExecutePrivilege());
                sb.append(WRITE_STRING).append(storedProcedureConfig.isWritePrivilege());
                getColumnPrivilegesAsString(sb, storedProcedureConfig.getColumnPrivileges());
                getRowPrivilegesAsString(sb, storedProcedureConfig.getRowPrivileges());
                getCustomPrivilegesAsString(sb, storedProcedureConfig.getCustomPrivileges());
            }
        }
    }

    /**
     * Web services show only metadata and write flags and have no column, row or custom details.
     */
    static private void getWebServicePrivilegesAsString(final StringBuilder sb, final Map<String, WebServiceConfigVO> webServiceConfigs) {
        if (MapUtils.isEmpty(webServiceConfigs)) {
            sb.append(NONE_STRING);
        } else {
            for (final WebServiceConfigVO webServiceConfig : new TreeMap<>(webServiceConfigs).values()) {
                sb.append("\n   - ").append(webServiceConfig.getName()).append(':');
                sb.append(METADATA_STRING).append(webServiceConfig.isMetadataPrivilege());
                sb.append(WRITE_STRING).append(webServiceConfig.isWritePrivilege());
            }
        }
    }

    /**
     * Widgets follow the same two-flag format as web services, sorted by map key.
     */
    static private void getWidgetPrivilegesAsString(final StringBuilder sb, final Map<String, WidgetConfigVO> widgetConfigs) {
        if (MapUtils.isEmpty(widgetConfigs)) {
            sb.append(NONE_STRING);
        } else {
            for (final WidgetConfigVO widgetConfig : new TreeMap<>(widgetConfigs).values()) {
                sb.append("\n   - ").append(widgetConfig.getName()).append(':');
                sb.append(METADATA_STRING).append(widgetConfig.isMetadataPrivilege());
                sb.append(WRITE_STRING).append(widgetConfig.isWritePrivilege());
            }
        }
    }

    /**
     * The TreeSet sorts and removes duplicates from the affected fields before joining, e.g.
     * fields b, a, b print as "a, b".
     */
    static private void getColumnPrivilegesAsString(final StringBuilder sb, final ColumnPrivilegesVO columnPrivileges) {
        if (columnPrivileges != null) {
            sb.append("\n      + Column Privileges: ");
            sb.append(StringUtils.join(new TreeSet<String>(columnPrivileges.getAffectedFields()), ", "));
        }
    }

    /**
     * Checks four condition maps in a fixed order under distinct titles; the overload prints
     * nothing for a map that is null or empty.
     */
    static private void getRowPrivilegesAsString(final StringBuilder sb, final RowPrivilegesVO rowPrivileges) {
        if (rowPrivileges != null) {
            getRowPrivilegesAsString(sb, rowPrivileges.getConditions(), "Row Privileges");
            getRowPrivilegesAsString(sb, rowPrivileges.getAnyFieldsConditions(), "Row Privileges for any fields");
            getRowPrivilegesAsString(sb, rowPrivileges.getConditionsWithMasking(), "Column Masking Privileges");
            getRowPrivilegesAsString(sb, rowPrivileges.getAnyFieldsConditionsWithMasking(), "Column Masking Privileges for any fields");
        }
    }

    /**
     * Writes one titled line listing every condition, separated by ", ". Entries keep the map's
     * own iteration order.
     */
    static private void getRowPrivilegesAsString(final StringBuilder sb, final Map<Set<String>, ?> conditions, final String lineTitle) {
        if (MapUtils.isNotEmpty(conditions)) {
            sb.append("\n      + ").append(lineTitle).append(": ");
            // The first flag puts separators only between entries, so the line never starts or
            // ends with ", ".
            boolean first = true;

            for (Map.Entry<Set<String>, ?> condition : conditions.entrySet()) {
                if (first) {
                    first = false;
                } else {
                    sb.append(", ");
                }

                // The TreeSet sorts the field set and prints it in brackets, with the value
                // through its toString, e.g. key {y, x} and value v give "[x, y] --> v".
                sb.append(new TreeSet<String>(condition.getKey())).append(" --> ").append(condition.getValue());
            }

        }
    }

    /**
     * The header prints whenever the object is non-null, even if it holds no policies.
     */
    static private void getCustomPrivilegesAsString(final StringBuilder sb, final CustomPrivilegesVO customPrivileges) {
        if (customPrivileges != null) {
            sb.append("\n      + Custom Privileges: ");

            // Walks policies in the iteration order of getCustomPolicies; explicit iterators are
            // used so hasNext can decide whether a separator follows.
            for (final Iterator<Map.Entry<String, List<Map<String, FunctionParameterVO>>>> isIt = customPrivileges.getCustomPolicies().entrySet()
                    .iterator(); isIt.hasNext();) {
                final Map.Entry<String, List<Map<String, FunctionParameterVO>>> mapEntry = isIt.next();

                // Every parameter map in a policy's list becomes its own "name (...)" group, so a
                // policy with two maps appears twice, e.g. "p (a), p (b)".
                for (final Iterator<Map<String, FunctionParameterVO>> lmsIt = mapEntry.getValue().iterator(); lmsIt.hasNext();) {
                    sb.append(mapEntry.getKey()).append(" (");
                    final Set<Map.Entry<String, FunctionParameterVO>> entrySet = lmsIt.next().entrySet();
                    // Parameters are joined using each map entry's own toString.
                    sb.append(StringUtils.join(entrySet, ", "));
                    sb.append(')');

                    // A separator is written only when another parameter map of the same policy
                    // follows.
                    if (lmsIt.hasNext()) {
                        sb.append(", ");
                    }

                }

                // A separator is written only between policies, so the line never ends with ", ".
                if (isIt.hasNext()) {
                    sb.append(", ");
                }
            }
        }
    }
}
