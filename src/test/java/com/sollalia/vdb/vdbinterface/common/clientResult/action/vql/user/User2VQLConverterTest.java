/*
 * Turns users, roles and i18n maps into VQL through VDBObject2VQLConverterUtil. It also checks
 * DescVQLContainer, which collects the statements of one user together with its comment and any
 * values pulled into properties. The option maps switch privileges, drops and property extraction
 * on.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.user;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.container.DescVQLContainer;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.map.MapVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.map.MapValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role.RoleVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user.DatabaseConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user.UserVO;

class User2VQLConverterTest {

    /**
     * Every option key given is set to yes, the value the converters check for.
     */
    private static HashMap<String, String> options(final String... keys) {
        final HashMap<String, String> options = new HashMap<>();
        for (final String key : keys) {
            options.put(key, "yes");
        }
        return options;
    }

    /**
     * The password holds a quote to test escaping. The user has one role, connect and write on
     * sales, and administers hr.
     */
    private static UserVO user() {
        final DatabaseConfigVO sales = new DatabaseConfigVO();
        sales.setName("sales");
        sales.setConnectPrivilege(true);
        sales.setWritePrivilege(true);
        final UserVO user = new UserVO();
        user.setName("ana");
        user.setPassword("h'1");
        user.setDescription("analyst");
        user.setRoles(Arrays.asList("readers"));
        user.setDatabases(Collections.singletonMap("sales", sales));
        user.getAdministratedDatabases().add("hr");
        return user;
    }

    @Test
    void usersAndRolesAreCreatedWithTheirPrivileges() throws Exception {
        final HashMap<String, String> options = options("includeuserprivileges", "dropusersroles");
        // The password quote is doubled and marked ENCRYPTED HASH. The GRANT lines follow in this
        // order: role, admin, then database privileges.
        assertEquals(Arrays.asList("DROP USER IF EXISTS ana",
                "CREATE OR REPLACE USER ana 'h''1' ENCRYPTED HASH 'analyst'\nGRANT ROLE readers\nGRANT ADMIN ON hr\nGRANT CONNECT, WRITE ON sales"),
                VDBObject2VQLConverterUtil.toVQL(user(), true, true, false, options));

        final RoleVO role = new RoleVO();
        role.setName("readers");
        role.setDescription("read only");
        final DatabaseConfigVO sales = new DatabaseConfigVO();
        sales.setName("sales");
        sales.setMetadataPrivilege(true);
        role.setDatabases(Collections.singletonMap("sales", sales));
        // With both flags false, neither a DROP nor an OR REPLACE is written.
        assertEquals(Arrays.asList("CREATE ROLE readers 'read only'\nGRANT METADATA ON sales"),
                VDBObject2VQLConverterUtil.toVQL(role, false, false, false, options));
        // A predefined role is not created: only its grants are added to it.
        role.setName(RoleVO.ALLUSERS_ROLE);
        // Even with both flags true, a predefined role gets neither a DROP nor a CREATE.
        assertEquals(Arrays.asList("ALTER ROLE allusers\nGRANT METADATA ON sales"),
                VDBObject2VQLConverterUtil.toVQL(role, true, true, false, options));
    }

    @Test
    void i18nMapIsCreatedWithItsEntries() throws Exception {
        final MapVO map = new MapVO("es_euro", Arrays.asList(new MapValueVO("language", "es"), new MapValueVO("currency", "EUR")));
        // Entries keep their list order, and keys and values are both quoted.
        assertEquals(Arrays.asList("DROP MAP I18N IF EXISTS es_euro",
                "CREATE OR REPLACE MAP I18N es_euro (\n    'language' = 'es',\n    'currency' = 'EUR'\n)"),
                VDBObject2VQLConverterUtil.toVQL(map, true, true, false, null));
    }

    @Test
    void containerWithPropertiesYieldsItsCommentAndEveryStatement() {
        final DescVQLContainer container = new DescVQLContainer(user(), options("includeproperties", "dropusersroles"));
        final List<String> statements = container.getVQLStatements();
        // The first statement is the warning comment added when properties are included.
        assertEquals(VDBObject2VQLConverterUtil.INCLUDE_PROPERTIES_WARN_COMM, statements.get(0));
        // The password and its encryption keyword both become ${...} variables, and this statement
        // is a plain CREATE USER.
        assertEquals(Arrays.asList("DROP USER IF EXISTS ana",
                "CREATE USER ana '${users.ana.PASSWORD}' ${users.ana.PASSWORD.ENCRYPTED} 'analyst'"),
                statements.subList(statements.size() - 2, statements.size()));
        // The stored value is the already escaped h''1, so placing it back inside the quotes gives
        // valid VQL.
        assertEquals("h''1", container.getVQLProperties().getAllProperties().getProperty("users.ana.PASSWORD"));
        assertEquals("ENCRYPTED HASH", container.getVQLProperties().getAllProperties().getProperty("users.ana.PASSWORD.ENCRYPTED"));
    }
}
