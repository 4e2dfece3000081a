/*
 * Checks that a copied UserVO keeps its nested database, view and data source settings, and that
 * its toString prints the privileges of each.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.ColumnPrivilegesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.CustomPrivilegesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.DataSourceConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.ViewConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.NumberVO;

class UserVOTest {

    @Test
    void copiedUserPrintsItsPrivileges() {
        final ViewConfigVO view = new ViewConfigVO();
        view.setName("customers");
        view.setExecutePrivilege(true);
        final ColumnPrivilegesVO columns = new ColumnPrivilegesVO();
        // The fields are added as ssn then salary but expected as salary, ssn, so the printed
        // column list is reordered.
        columns.getAffectedFields().addAll(Arrays.asList("ssn", "salary"));
        view.setColumnPrivileges(columns);
        final CustomPrivilegesVO custom = new CustomPrivilegesVO();
        // A custom policy maps its name to a list of parameter maps. The single map with max = 10
        // is expected to print as limit_rows (max=10).
        custom.getCustomPolicies().put("limit_rows",
                Collections.singletonList(Collections.<String, FunctionParameterVO>singletonMap("max", new NumberVO("10"))));
        view.setCustomPrivileges(custom);
        final DataSourceConfigVO dataSource = new DataSourceConfigVO();
        dataSource.setName("pg");
        dataSource.setMetadataPrivilege(true);

        final DatabaseConfigVO database = new DatabaseConfigVO();
        database.setName("sales");
        database.setConnectPrivilege(true);
        database.setViewConfigs(Collections.singletonMap("customers", view));
        // Data sources are keyed by subtype and then by name, and the line printed for pg starts
        // with its subtype, jdbc.
        database.setDataSourceConfigsBySubType(Collections.singletonMap("jdbc", Collections.singletonMap("pg", dataSource)));
        final UserVO user = new UserVO();
        user.setName("ann");
        user.setDatabases(Collections.singletonMap("sales", database));

        // The string is taken from the copy, so each expected line shows that the copy carries
        // that part of the original. Privileges that are never set print as false.
        final String printed = user.copy().toString();
        assertTrue(printed.contains("- jdbc pg: METADATA: true EXECUTE: false WRITE: false"), printed);
        assertTrue(printed.contains("- customers: METADATA: false EXECUTE: true"), printed);
        assertTrue(printed.contains("+ Column Privileges: salary, ssn"), printed);
        assertTrue(printed.contains("+ Custom Privileges: limit_rows (max=10)"), printed);
    }
}
