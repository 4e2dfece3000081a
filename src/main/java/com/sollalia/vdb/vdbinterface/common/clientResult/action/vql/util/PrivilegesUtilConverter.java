/*
 * Static helpers that append VQL GRANT and REVOKE text to a StringBuilder the caller owns. They
 * cover role lists and per-database privilege settings. The database-level toVQL walks each
 * DatabaseConfigVO and emits grants in this order: database privileges, data sources grouped by
 * subtype, views, stored procedures, web services and widgets. Views and stored procedures also
 * get column, row-condition and custom-policy grants through the overloaded toVQL methods. Each
 * statement starts with a newline and ends with an ON clause from one of the append*OnStatement
 * helpers. Within each group, the output order follows the iteration order of the maps supplied.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.function.Function2VQLVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.ColumnMaskingsVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.ColumnPrivilegesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.CustomPrivilegesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.DataSourceConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.RowPrivilegesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.StoredProcedureConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.ViewConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.WebServiceConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.WidgetConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role.RoleVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user.DatabaseConfigVO;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PrivilegesUtilConverter {

    public static final String CUSTOM_POLICY_NORMALIZED_DATE_PATTERN = "dd-MM-yyyy HH:mm:ss z";
    /**
     * Privilege keywords shared by the database, data source, view, procedure, web service and
     * widget grants.
     */
    public static final String METADATA = "METADATA";
    public static final String EXECUTE = "EXECUTE";
    public static final String WRITE = "WRITE";

    private PrivilegesUtilConverter() {

    }

    /**
     * Writes variableName, then GRANT or REVOKE, then " ROLE " and the role identifiers joined by
     * commas with no spaces. For example, roles [a, b] with grant set give "<variableName>GRANT
     * ROLE a,b". Nothing is written when the filtered list is null or empty.
     */
    public static void rolesToVQL(StringBuilder sb, List<String> roles, String variableName,
            boolean omitAssignPrivilegesRole, boolean grant, boolean generateVQLProperties) {

        // The predefined assign-privileges role is removed from the caller's own list. So roles
        // must be non-null and modifiable whenever omitAssignPrivilegesRole is true; an
        // unmodifiable list throws here.
        if (omitAssignPrivilegesRole && roles
                .contains(RoleVO.PredefinedImmutableRole.ASSIGNPRIVILEGES_ROLE.getName())) {
            roles.remove(RoleVO.PredefinedImmutableRole.ASSIGNPRIVILEGES_ROLE.getName());
        }
        if (CollectionUtils.isNotEmpty(roles)) {

            sb.append(variableName);
            if (grant) {
                sb.append("GRANT");
            } else {
                sb.append("REVOKE");
            }
            sb.append(" ROLE ");
            Iterator<String> it = roles.iterator();
            while (it.hasNext()) {
                String role = it.next();
                sb.append(UtilConverter.getIdentifier(role, generateVQLProperties));
                if (it.hasNext()) {
                    sb.append(",");
                }
            }
        }

    }

    /**
     * Emits the same "GRANT/REVOKE ROLE name,name" form as rolesToVQL over the given names, but
     * removes nothing. Null or empty input writes nothing.
     */
    public static void toVQL(StringBuilder sb, List<String> users, String variableName, boolean grant, boolean generateVQLProperties) {

        if (CollectionUtils.isNotEmpty(users)) {

            sb.append(variableName);
            if (grant) {
                sb.append("GRANT");
            } else {
                sb.append("REVOKE");
            }
            sb.append(" ROLE ");
            Iterator<String> it = users.iterator();
            while (it.hasNext()) {
                String user = it.next();
                sb.append(UtilConverter.getIdentifier(user, generateVQLProperties));
                if (it.hasNext()) {
                    sb.append(",");
                }
            }
        }
    }

    /**
     * For each database, emits one database-level grant, then the grants for its data sources,
     * views, procedures, web services and widgets. A null or empty map writes nothing.
     */
    public static void toVQL(StringBuilder sb, Map<String, DatabaseConfigVO> databaseConfigs,
            boolean generateVQLProperties) {
        if (MapUtils.isNotEmpty(databaseConfigs)) {
            for (DatabaseConfigVO dbConfig : databaseConfigs.values()) {
                boolean generateGrant = false;
                // The database grant is built aside and appended only if a flag turned
                // generateGrant on. This avoids a bare "GRANT ON db" when no privilege is set.
                StringBuilder grantStatement = new StringBuilder("\nGRANT");
                // The prefix is a space before the first keyword and ", " after it. For example,
                // CONNECT plus CREATE on database sales gives "\nGRANT CONNECT, CREATE ON sales",
                // with the name passed through getIdentifier.
                String grantAuxPrefix = " ";
                // ADMIN wins over everything else: only "GRANT ADMIN ON <name>" is written. The
                // continue then also skips every data source, view, procedure, web service and
                // widget grant for this database.
                if (dbConfig.isAdminPrivilege()) {
                    grantStatement.append(grantAuxPrefix);
                    grantStatement.append("ADMIN ON ");
                    // A null database name becomes the keyword DATABASE, which refers to no named
                    // database.
                    if (dbConfig.getName() != null) {
                        grantStatement.append(
                                UtilConverter.getIdentifier(dbConfig.getName(), generateVQLProperties));
                    } else {
                        grantStatement.append("DATABASE");
                    }
                    sb.append(grantStatement);
                    continue;
                }
                if (dbConfig.isConnectPrivilege()) {
                    generateGrant = true;
                    grantStatement.append(grantAuxPrefix);
                    grantStatement.append("CONNECT");
                    grantAuxPrefix = ", ";
                }
                if (dbConfig.isCreatePrivilege()) {
                    generateGrant = true;
                    grantStatement.append(grantAuxPrefix);
                    grantStatement.append("CREATE");
                    grantAuxPrefix = ", ";
                }
                if (dbConfig.isCreateDataSource()) {
                    generateGrant = true;
                    grantStatement.append(grantAuxPrefix);
                    grantStatement.append("CREATE_DATA_SOURCE");
                    grantAuxPrefix = ", ";
                }
                if (dbConfig.isCreateDataService()) {
                    generateGrant = true;
                    grantStatement.append(grantAuxPrefix);
                    grantStatement.append("CREATE_DATA_SERVICE");
                    grantAuxPrefix = ", ";
                }
                if (dbConfig.isCreateView()) {
                    generateGrant = true;
                    grantStatement.append(grantAuxPrefix);
                    grantStatement.append("CREATE_VIEW");
                    grantAuxPrefix = ", ";
                }
                if (dbConfig.isCreateFolder()) {
                    generateGrant = true;
                    grantStatement.append(grantAuxPrefix);
                    grantStatement.append("CREATE_FOLDER");
                    grantAuxPrefix = ", ";
                }
                if (dbConfig.isMetadataPrivilege()) {
                    generateGrant = true;
                    grantStatement.append(grantAuxPrefix);
                    grantStatement.append(METADATA);
                    grantAuxPrefix = ", ";
                }
                if (dbConfig.isExecutePrivilege()) {
                    generateGrant = true;
                    grantStatement.append(grantAuxPrefix);
                    grantStatement.append(EXECUTE);
                    grantAuxPrefix = ", ";
                }
                if (dbConfig.isWritePrivilege()) {
                    generateGrant = true;
                    grantStatement.append(grantAuxPrefix);
                    grantStatement.append(WRITE);
                    grantAuxPrefix = ", ";
                }
                if (dbConfig.isInsertPrivilege()) {
                    generateGrant = true;
                    grantStatement.append(grantAuxPrefix);
                    grantStatement.append("INSERT");
                    grantAuxPrefix = ", ";
                }
                if (dbConfig.isUpdatePrivilege()) {
                    generateGrant = true;
                    grantStatement.append(grantAuxPrefix);
                    grantStatement.append("UPDATE");
                    grantAuxPrefix = ", ";
                }
                if (dbConfig.isDeletePrivilege()) {
                    generateGrant = true;
                    grantStatement.append(grantAuxPrefix);
                    grantStatement.append("DELETE");
                    grantAuxPrefix = ", ";
                }
                // The file flag is boxed, so it is checked for null before the defaulting getter
                // is used. FILE is always the last keyword, so the prefix is not advanced.
                if (dbConfig.isFilePrivilege() != null
                        && dbConfig.isFilePrivilegeWithDefault()) {
                    generateGrant = true;
                    grantStatement.append(grantAuxPrefix);
                    grantStatement.append("FILE");
                }
                // The ON clause is added even when no privilege was set. In that case the whole
                // buffer is then discarded.
                grantStatement.append(" ON ");
                if (dbConfig.getName() != null) {
                    grantStatement.append(
                            UtilConverter.getIdentifier(dbConfig.getName(), generateVQLProperties));
                } else {
                    grantStatement.append("DATABASE");
                }
                if (generateGrant) {
                    sb.append(grantStatement);
                }
                // Data sources are grouped by subtype, and each subtype key becomes the type word
                // in the ON DATASOURCE clause.
                Map<String, Map<String, DataSourceConfigVO>> dataSourceBySubtypeConfigs =
                        dbConfig.getDataSourceConfigsBySubType();
                if (MapUtils.isNotEmpty(dataSourceBySubtypeConfigs)) {
                    for (Map.Entry<String, Map<String, DataSourceConfigVO>> entry : dataSourceBySubtypeConfigs
                            .entrySet()) {
                        String subtype = entry.getKey();
                        Map<String, DataSourceConfigVO> dataSourceConfigs = entry.getValue();
                        if (MapUtils.isNotEmpty(dataSourceConfigs)) {
                            for (DataSourceConfigVO dataSourceConfig : dataSourceConfigs.values()) {
                                // A data source gets a statement only if metadata, execute or
                                // write is set. The keywords keep that fixed order, each separated
                                // by ", ".
                                if (dataSourceConfig.isMetadataPrivilege() || dataSourceConfig
                                        .isExecutePrivilege() || dataSourceConfig.isWritePrivilege()) {
                                    sb.append("\nGRANT");
                                    String privPrefix = " ";
                                    if (dataSourceConfig.isMetadataPrivilege()) {
                                        sb.append(privPrefix);
                                        sb.append(METADATA);
                                        privPrefix = ", ";
                                    }
                                    if (dataSourceConfig.isExecutePrivilege()) {
                                        sb.append(privPrefix);
                                        sb.append(EXECUTE);
                                        privPrefix = ", ";
                                    }
                                    if (dataSourceConfig.isWritePrivilege()) {
                                        sb.append(privPrefix);
                                        sb.append(WRITE);
                                    }
                                    PrivilegesUtilConverter.appendDataSourceOnStatement(sb,
                                            dbConfig.getName(), subtype, dataSourceConfig.getName(), generateVQLProperties);
                                }
                            }
                        }
                    }
                }
                Map<String, ViewConfigVO> viewConfigs = dbConfig.getViewConfigs();
                if (MapUtils.isNotEmpty(viewConfigs)) {
                    for (ViewConfigVO viewConfig : viewConfigs.values()) {
                        // viewSB collects everything for one view. privSB is kept apart so that a
                        // view with no privilege flags drops its empty GRANT while its column, row
                        // and custom grants are still written.
                        StringBuilder viewSB = new StringBuilder();
                        boolean viewGrantGenerated = false;
                        StringBuilder privSB = new StringBuilder("\nGRANT");
                        String privPrefix = " ";
                        if (viewConfig.isMetadataPrivilege()) {
                            viewGrantGenerated = true;
                            privSB.append(privPrefix);
                            privSB.append(METADATA);
                            privPrefix = ", ";
                        }
                        if (viewConfig.isExecutePrivilege()) {
                            viewGrantGenerated = true;
                            privSB.append(privPrefix);
                            privSB.append(EXECUTE);
                            privPrefix = ", ";
                        }
                        if (viewConfig.isWritePrivilege()) {
                            viewGrantGenerated = true;
                            privSB.append(privPrefix);
                            privSB.append(WRITE);
                            privPrefix = ", ";
                        }
                        if (viewConfig.isInsertPrivilege()) {
                            viewGrantGenerated = true;
                            privSB.append(privPrefix);
                            privSB.append("INSERT");
                            privPrefix = ", ";
                        }
                        if (viewConfig.isUpdatePrivilege()) {
                            viewGrantGenerated = true;
                            privSB.append(privPrefix);
                            privSB.append("UPDATE");
                            privPrefix = ", ";
                        }
                        if (viewConfig.isDeletePrivilege()) {
                            viewGrantGenerated = true;
                            privSB.append(privPrefix);
                            privSB.append("DELETE");
                        }
                        // The ON clause is appended before the flag check. A view with no flags
                        // therefore loses it along with privSB.
                        appendOnStatement(privSB, dbConfig.getName(), viewConfig.getName(), false, generateVQLProperties);
                        if (viewGrantGenerated) {
                            viewSB.append(privSB);
                        }
                        //protected columns
                        toVQL(viewSB, viewConfig.getColumnPrivileges(), dbConfig.getName(),
                                viewConfig.getName(), false, generateVQLProperties);

                        //row conditions
                        toVQL(viewSB, viewConfig.getRowPrivileges(), dbConfig.getName(),
                                viewConfig.getName(), false, generateVQLProperties);

                        //custom policies
                        toVQL(viewSB, viewConfig.getCustomPrivileges(), dbConfig.getName(),
                                viewConfig.getName(), false, generateVQLProperties);

                        // The view's statements reach the output only here, after all of its
                        // policy grants are added.
                        sb.append(viewSB);
                    }
                }
                Map<String, StoredProcedureConfigVO> storedProcedureConfigs =
                        dbConfig.getStoredProcedureConfigs();
                if (MapUtils.isNotEmpty(storedProcedureConfigs)) {
                    for (StoredProcedureConfigVO storedProcedureConfig : storedProcedureConfigs
                            .values()) {
                        // Procedure grants are written straight to sb. The column, row and custom
                        // grants below are emitted even when no privilege flag is set.
                        if (storedProcedureConfig.isMetadataPrivilege() || storedProcedureConfig
                                .isExecutePrivilege() || storedProcedureConfig.isWritePrivilege()) {
                            sb.append("\nGRANT");
                            String privPrefix = " ";
                            if (storedProcedureConfig.isMetadataPrivilege()) {
                                sb.append(privPrefix);
                                sb.append(METADATA);
                                privPrefix = ", ";
                            }
                            if (storedProcedureConfig.isExecutePrivilege()) {
                                sb.append(privPrefix);
                                sb.append(EXECUTE);
                                privPrefix = ", ";
                            }
                            if (storedProcedureConfig.isWritePrivilege()) {
                                sb.append(privPrefix);
                                sb.append(WRITE);
                            }
                            // isProcedure is true, so the clause reads " ON PROCEDURE db.name".
                            appendOnStatement(sb, dbConfig.getName(), storedProcedureConfig.getName(), true, generateVQLProperties);
                        }

                        //protected columns
                        toVQL(sb, storedProcedureConfig.getColumnPrivileges(), dbConfig.getName(),
                                storedProcedureConfig.getName(), true, generateVQLProperties);

                        //row conditions
                        toVQL(sb, storedProcedureConfig.getRowPrivileges(), dbConfig.getName(),
                                storedProcedureConfig.getName(), true, generateVQLProperties);

                        //custom policies
                        toVQL(sb, storedProcedureConfig.getCustomPrivileges(), dbConfig.getName(),
                                storedProcedureConfig.getName(), true, generateVQLProperties);

                    }
                }
                Map<String, WebServiceConfigVO> webServicesConfigs = dbConfig.getWebServiceConfigsMap();
                if (MapUtils.isNotEmpty(webServicesConfigs)) {
                    for (WebServiceConfigVO webServiceConfig : webServicesConfigs.values()) {
                        // Web services carry only metadata and write. If both are unset, the
                        // service is skipped.
                        if (!webServiceConfig.isMetadataPrivilege() && !webServiceConfig.isWritePrivilege()) {
                            continue;
                        }
                        sb.append("\nGRANT");
                        String privPrefix = " ";
                        if (webServiceConfig.isMetadataPrivilege()) {
                            sb.append(privPrefix);
                            sb.append(METADATA);
                            privPrefix = ", ";
                        }
                        if (webServiceConfig.isWritePrivilege()) {
                            sb.append(privPrefix);
                            sb.append(WRITE);
                        }
                        PrivilegesUtilConverter.appendWebServiceOnStatement(sb, dbConfig.getName(), webServiceConfig.getName(), generateVQLProperties);
                    }
                }

                Map<String, WidgetConfigVO> widgetConfigs = dbConfig.getWidgetConfigsMap();
                if (MapUtils.isNotEmpty(widgetConfigs)) {
                    for (WidgetConfigVO widgetConfig : widgetConfigs.values()) {
                        // Widgets follow the same rule as web services: metadata and write only,
                        // and nothing when both are unset.
                        if (!widgetConfig.isMetadataPrivilege() && !widgetConfig.isWritePrivilege()) {
                            continue;
                        }
                        sb.append("\nGRANT");
                        String privPrefix = " ";
                        if (widgetConfig.isMetadataPrivilege()) {
                            sb.append(privPrefix);
                            sb.append(METADATA);
                            privPrefix = ", ";
                        }
                        if (widgetConfig.isWritePrivilege()) {
                            sb.append(privPrefix);
                            sb.append(WRITE);
                        }
                        PrivilegesUtilConverter.appendWidgetOnStatement(sb, dbConfig.getName(), widgetConfig.getName(), generateVQLProperties);
                    }
                }
            }
        }
    }

    /**
     * Emits "\nGRANT EXECUTE (a, b) ON ..." for the protected columns. A non-null cps must have a
     * non-null field set; an empty set produces "()".
     */
    public static void toVQL(StringBuilder sb, ColumnPrivilegesVO cps, String databaseName,
            String viewName, boolean isProcedure, boolean generateVQLProperties) {
        if (cps != null) {
            sb.append("\nGRANT EXECUTE (");
            Iterator<String> it = cps.getAffectedFields().iterator();
            while (it.hasNext()) {
                sb.append(UtilConverter.getIdentifier(it.next(), generateVQLProperties));
                if (it.hasNext()) {
                    sb.append(", ");
                }
            }
            sb.append(")");
            PrivilegesUtilConverter
                    .appendOnStatement(sb, databaseName, viewName, isProcedure, generateVQLProperties);
        }
    }

    /**
     * Expands the four condition maps in a fixed order: plain, any-fields, masking, and any-fields
     * with masking. The called overload iterates each map directly, so none may be null when rps
     * is non-null.
     */
    public static void toVQL(StringBuilder sb, RowPrivilegesVO rps, String databaseName,
            String viewName, boolean isProcedure, boolean generateVQLProperties) {
        if (rps != null) {
            PrivilegesUtilConverter.toVQL(sb, rps.getConditions(), false, false, databaseName,
                    viewName, isProcedure, generateVQLProperties);
            PrivilegesUtilConverter.toVQL(sb, rps.getAnyFieldsConditions(), false, true,
                    databaseName, viewName, isProcedure, generateVQLProperties);
            PrivilegesUtilConverter.toVQL(sb, rps.getConditionsWithMasking(), true, false,
                    databaseName, viewName, isProcedure, generateVQLProperties);
            PrivilegesUtilConverter.toVQL(sb, rps.getAnyFieldsConditionsWithMasking(), true, true,
                    databaseName, viewName, isProcedure, generateVQLProperties);
        }
    }

    /**
     * The column list for each key set is built once and reused for each condition in that entry's
     * list. Each value must be a List of Strings when withMasking is false, or of ColumnMaskingsVO
     * when it is true. Otherwise a ClassCastException is thrown.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static void toVQL(StringBuilder sb, Map<Set<String>, ?> conditions,
            boolean withMasking, boolean anyFields, String databaseName, String viewName,
            boolean isProcedure, boolean generateVQLProperties) {
        for (Map.Entry<Set<String>, ?> entry : conditions.entrySet()) {
            StringBuilder columns = new StringBuilder("(");
            Iterator<String> it = entry.getKey().iterator();
            while (it.hasNext()) {
                columns.append(UtilConverter.getIdentifier(it.next(), generateVQLProperties));
                if (it.hasNext()) {
                    columns.append(", ");
                }
            }
            columns.append(")");
            List<?> conds = (List) entry.getValue();
            for (Object currentCond : conds) {
                // Without ANY there is no space before the parenthesis. For example, columns {a}
                // with condition x > 1 and masking give "\nGRANT EXECUTE WHEN(a) THEN <quoted x >
                // 1> MASKING ON ...".
                sb.append("\nGRANT EXECUTE WHEN");
                if (anyFields) {
                    sb.append(" ANY");
                }
                sb.append(columns);
                // The condition goes through the one-argument literal overload, so unlike the
                // identifiers it ignores generateVQLProperties.
                sb.append(" THEN ")
                        .append(UtilConverter.surroundAndEscapeLiteral(withMasking ?
                                ((ColumnMaskingsVO) currentCond).getCondition() :
                                (String) currentCond));
                if (withMasking) {
                    sb.append(" MASKING");
                }
                appendOnStatement(sb, databaseName, viewName, isProcedure, generateVQLProperties);
            }
        }
    }

    /**
     * Each policy name maps to a list of parameter maps, and each map yields one "\nGRANT EXECUTE
     * CUSTOM name" statement. An empty map leaves out the PARAMETERS clause.
     */
    public static void toVQL(StringBuilder sb, CustomPrivilegesVO cps, String databaseName,
            String viewName, boolean isProcedure, boolean generateVQLProperties) {
        if (cps != null) {
            // One visitor converts every parameter value of every policy in this call.
            Function2VQLVisitor visitor = new Function2VQLVisitor();
            for (Map.Entry<String, List<Map<String, FunctionParameterVO>>> entry : cps
                    .getCustomPolicies().entrySet()) {
                for (Map<String, FunctionParameterVO> paramByParamName : entry.getValue()) {
                    sb.append("\nGRANT EXECUTE CUSTOM ")
                            .append(UtilConverter.getIdentifier(entry.getKey(), generateVQLProperties));
                    if (!paramByParamName.isEmpty()) {
                        sb.append(" PARAMETERS(");
                        Iterator<Map.Entry<String, FunctionParameterVO>> it =
                                paramByParamName.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry<String, FunctionParameterVO> param = it.next();
                            // Each parameter is written as its quoted name, a space, and the
                            // value's VQL from the visitor, with entries joined by ", ".
                            sb.append(UtilConverter.surroundAndEscapeLiteral(param.getKey())).append(' ')
                                    .append(visitor.toVQL(param.getValue(), generateVQLProperties));
                            if (it.hasNext()) {
                                sb.append(", ");
                            }
                        }
                        sb.append(")");
                    }
                    PrivilegesUtilConverter
                            .appendOnStatement(sb, databaseName, viewName, isProcedure, generateVQLProperties);
                }
            }
        }
    }

    /**
     * Builds the four ON forms: procedure with a database gives " ON PROCEDURE db.p", and
     * procedure without one gives " ON PROCEDURE p". A view with a database gives " ON db.v", and
     * a view without one gives " ON VIEW v".
     */
    public static void appendOnStatement(StringBuilder sb, String databaseName,
            String viewOrProcedureName, boolean isProcedure, boolean generateVQLProperties) {
        sb.append(" ON ");
        if (isProcedure) {
            sb.append("PROCEDURE ");
        }
        if (databaseName != null) {
            sb.append(UtilConverter.getIdentifier(databaseName, generateVQLProperties)).append('.');
        } else if (!isProcedure) {
            sb.append("VIEW ");
        }
        sb.append(UtilConverter.getIdentifier(viewOrProcedureName, generateVQLProperties));
    }

    /**
     * The subtype is written verbatim, not as an identifier, except that "html" in any case is
     * written as "itp". For example, subtype jdbc, database admin and source ds give " ON
     * DATASOURCE jdbc admin.ds".
     */
    public static void appendDataSourceOnStatement(StringBuilder sb, String databaseName, String dataSourceSubtype,
            String dataSourceName, boolean generateVQLProperties) {
        sb.append(" ON DATASOURCE ");
        if (StringUtils.equalsIgnoreCase("html", dataSourceSubtype)) {
            sb.append("itp ");
        } else {
            sb.append(dataSourceSubtype + " ");
        }
        if (databaseName != null) {
            sb.append(UtilConverter.getIdentifier(databaseName, generateVQLProperties)).append('.');
        }
        sb.append(UtilConverter.getIdentifier(dataSourceName, generateVQLProperties));
    }

    /**
     * Gives " ON WEBSERVICE db.name", or only the name when the database is null.
     */
    public static void appendWebServiceOnStatement(StringBuilder sb, String databaseName, String webServiceName, boolean generateVQLProperties) {
        sb.append(" ON WEBSERVICE ");
        if (databaseName != null) {
            sb.append(UtilConverter.getIdentifier(databaseName, generateVQLProperties)).append('.');
        }
        sb.append(UtilConverter.getIdentifier(webServiceName, generateVQLProperties));
    }

    /**
     * Gives " ON WIDGET db.name", or only the name when the database is null.
     */
    public static void appendWidgetOnStatement(StringBuilder sb, String databaseName, String widgetName, boolean generateVQLProperties) {
        sb.append(" ON WIDGET ");
        if (databaseName != null) {
            sb.append(UtilConverter.getIdentifier(databaseName, generateVQLProperties)).append('.');
        }
        sb.append(UtilConverter.getIdentifier(widgetName, generateVQLProperties));
    }
}
