/*
 * Checks the VQL written for whole databases and for granted privileges. A new database comes out
 * as a drop, a create and then one ALTER per setting, while the admin database comes out as a
 * single ALTER carrying its LDAP authentication. The privileges method runs
 * PrivilegesUtilConverter over one database with a configured view, then over one with only write
 * privileges.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.database;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;

import org.junit.jupiter.api.Test;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.PrivilegesUtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.ColumnPrivilegesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.CustomPrivilegesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.DatabaseVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.RowPrivilegesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.ViewConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.NumberVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user.DatabaseConfigVO;

class Database2VQLConverterTest {

    @Test
    void databaseIsDroppedCreatedAndAltered() throws Exception {
        final DatabaseVO database = new DatabaseVO();
        database.setName("Sales");
        database.setDescription("sales db");
        database.setIdentifiersCharset("unicode");
        database.setCostBasedOptimizationStatus("on");
        // Setting values are uppercased, unicode to UNICODE and on to ON, and each setting gets
        // its own ALTER after the CREATE.
        assertEquals(Arrays.asList("DROP DATABASE IF EXISTS \"Sales\"", "CREATE OR REPLACE DATABASE \"Sales\" 'sales db'",
                "ALTER DATABASE \"Sales\"\n  CHARSET UNICODE", "ALTER DATABASE \"Sales\"\n  COST OPTIMIZATION ON"),
                VDBObject2VQLConverterUtil.toVQL(database, true, true, false, null));

        // the admin database is only altered, here to authenticate its users against LDAP
        final DatabaseVO admin = new DatabaseVO();
        // All of this database's settings share one ALTER statement, unlike the separate ALTERs
        // for Sales.
        admin.setName("admin");
        admin.setSimplificationStatus("off");
        admin.setLDAPAuthentication(true);
        // Database and data source are joined as sec.people in the AUTHENTICATION clause.
        admin.setLDAPDatasourceDB("sec");
        admin.setLDAPDatasource("people");
        admin.setUserBaseList(Arrays.asList("ou=users", "ou=staff"));
        admin.setUserName("uid");
        admin.setRoleName("cn");
        admin.setAllUsersRole(true);
        // Unset values still appear: USERSEARCH and ROLESEARCH as '' and the null role base list
        // as nothing after ROLEBASE =; the two user bases are quoted and joined by commas.
        assertEquals(Arrays.asList("ALTER DATABASE admin\n  QUERY SIMPLIFICATION OFF\n  AUTHENTICATION LDAP sec.people\n    USERBASE = 'ou=users','ou=staff'"
                + "\n    USERATTRIBUTENAME = 'uid'\n    USERSEARCH = ''\n    ROLEBASE = \n    ROLEATTRIBUTENAME = 'cn'\n    ROLESEARCH = ''\n    WITH_ALLUSERS_ROLE"),
                VDBObject2VQLConverterUtil.toVQL(admin, true, true, false, null));
    }

    @Test
    void databaseAndViewPrivilegesAreGranted() {
        final ViewConfigVO view = new ViewConfigVO();
        view.setName("Customers");
        view.setExecutePrivilege(true);
        final ColumnPrivilegesVO columns = new ColumnPrivilegesVO();
        columns.getAffectedFields().addAll(Arrays.asList("ssn", "salary"));
        view.setColumnPrivileges(columns);
        final RowPrivilegesVO rows = new RowPrivilegesVO();
        // The key is the set of fields the rule covers, written in WHEN(...); the condition text
        // is quoted with its inner quotes doubled.
        rows.getConditions().put(new LinkedHashSet<>(Collections.singleton("region")), Collections.singletonList("region = 'EU'"));
        view.setRowPrivileges(rows);
        final CustomPrivilegesVO custom = new CustomPrivilegesVO();
        custom.getCustomPolicies().put("limit_rows",
                Collections.singletonList(Collections.<String, FunctionParameterVO>singletonMap("max", new NumberVO("10"))));
        view.setCustomPrivileges(custom);
        final DatabaseConfigVO database = new DatabaseConfigVO();
        database.setName("sales");
        database.setConnectPrivilege(true);
        database.setCreatePrivilege(true);
        database.setViewConfigs(Collections.singletonMap("Customers", view));

        final StringBuilder vql = new StringBuilder();
        // Appends to the builder rather than returning text, starting each GRANT with a newline.
        PrivilegesUtilConverter.toVQL(vql, Collections.singletonMap("sales", database), false);
        // Database-level privileges combine into one GRANT separated by commas; the view then gets
        // its execute, column, row and custom grants, in that order.
        assertEquals("\nGRANT CONNECT, CREATE ON sales"
                + "\nGRANT EXECUTE ON sales.\"Customers\""
                + "\nGRANT EXECUTE (ssn, salary) ON sales.\"Customers\""
                + "\nGRANT EXECUTE WHEN(region) THEN 'region = ''EU''' ON sales.\"Customers\""
                + "\nGRANT EXECUTE CUSTOM limit_rows PARAMETERS('max' 10) ON sales.\"Customers\"", vql.toString());

        final DatabaseConfigVO writes = new DatabaseConfigVO();
        writes.setName("hr");
        writes.setInsertPrivilege(true);
        writes.setUpdatePrivilege(true);
        final StringBuilder grants = new StringBuilder();
        PrivilegesUtilConverter.toVQL(grants, Collections.singletonMap("hr", writes), false);
        // With no view configurations, only the database-level grant is written.
        assertEquals("\nGRANT INSERT, UPDATE ON hr", grants.toString());
    }
}
