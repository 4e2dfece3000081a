/*
 * Writes the statements that recreate a user. One builder collects the header, credentials, ADMIN
 * flag, description and grants in a fixed order. The user named ADMIN_USER_NAME is altered rather
 * than created and never dropped. When properties are generated and a properties holder is given,
 * the password and its keyword are replaced by what the extractor returns, and the extractor
 * stores the values in that holder.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.user;

import org.apache.commons.collections4.MapUtils;
import com.sollalia.vdb.util.VQLClientUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VQLPropertiesExtractorUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.PrivilegesUtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user.DatabaseConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user.UserVO;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Converts a {@link UserVO} into VQL: an optional DROP, then one CREATE USER with the
 * credentials (LDAP data source and login, or the stored password), ADMIN for an administrator,
 * the description and, when user privileges are included, the granted roles and the database
 * privileges as GRANT lines.
 */
public class User2VQLConverter implements VDBObject2VQLConverter {

    public List<String> toVQL(VDBObject vdbObject, boolean dropIfExists, boolean includeOrReplace, boolean cascade, HashMap<String, String> options) throws InvalidVDBObjectException {
        return this.toVQL(vdbObject, dropIfExists, includeOrReplace, cascade, options, null, null);
    }

    /**
     * The admin user is never dropped nor created: it gets an ALTER USER. The stored password is
     * a hash (ENCRYPTED HASH) unless it is in its transfer form (ENCRYPTED); with properties it is
     * extracted, with its keyword, to the properties of the user.
     */
    public List<String> toVQL(VDBObject vdbObject, boolean dropIfExists, boolean includeOrReplace, boolean cascade, HashMap<String, String> options, VQLPropertiesVO vqlProperties, final String exportPath) throws InvalidVDBObjectException {
        final boolean generateProperties = VDBObject2VQLConverterUtil.isGenerateProperties(options);
        // Extraction needs both the option and a holder. The five-argument form passes null, so it
        // never extracts.
        final boolean extract = generateProperties && vqlProperties != null;
        final UserVO user = (UserVO) vdbObject;
        final List<String> vql = new LinkedList<String>();
        final String name = UtilConverter.getIdentifier(user.getName(), generateProperties);
        // Compared with the stored name before quoting.
        final boolean admin = ADMIN_USER_NAME.equals(user.getName());

        // Users and roles are dropped only when that is asked for on its own.
        if (!admin && dropIfExists && VDBObject2VQLConverterUtil.isDropUsersRoles(options)) {
            vql.add("DROP USER IF EXISTS " + name);
        }

        // OR REPLACE is never added for the admin user, so it always gets "ALTER USER <name>".
        // Other users get "CREATE OR REPLACE USER <name>" when asked.
        final StringBuilder creation = new StringBuilder(admin ? "ALTER" : "CREATE").append(includeOrReplace && !admin ? " OR REPLACE" : "")
                .append(" USER ").append(name);
        // LDAP users get no password clause. The data source is written as database.name, each
        // part as an identifier, and the login as a literal.
        if (user.getAuthType() == UserVO.LDAP_AUTH) {
            creation.append(" LDAP (DATASOURCE ").append(UtilConverter.getIdentifier(user.getLDAPDatasourceDatabase(), generateProperties))
                    .append('.').append(UtilConverter.getIdentifier(user.getLDAPDatasourceName(), generateProperties))
                    .append(", LOGIN = ").append(UtilConverter.surroundAndEscapeLiteral(user.getLDAPLogin(), generateProperties)).append(')');
        } else if (user.getPassword() != null) {
            // The stored password goes through VQLClientUtil.resetVQL before it is written. A user
            // who has neither LDAP nor a password gets no credentials clause.
            String password = VQLClientUtil.resetVQL(user.getPassword());
            // Only TRANSFER_ALGORITHM picks the ENCRYPTED keyword; every other algorithm value
            // gets ENCRYPTED HASH.
            String encrypted = user.getEncryptionAlgorithm() == UserVO.TRANSFER_ALGORITHM ? ENCRYPTED_TOKEN : ENCRYPTEDHASH_TOKEN;
            if (extract) {
                // Both the password and its keyword are replaced by what the extractor returns for
                // the keys PASSWORD and PASSWORD.ENCRYPTED.
                password = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForUser(user, "PASSWORD", password, vqlProperties);
                encrypted = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForUser(user, "PASSWORD.ENCRYPTED", encrypted, vqlProperties);
            }
            // The literal's flag is extract, not generateProperties as for the other literals.
            creation.append(" ").append(UtilConverter.surroundAndEscapeVariableLiteral(password, extract)).append(" ").append(encrypted);
        }
        // ADMIN comes after the credentials and before the description.
        if (user.isAdmin()) {
            creation.append(" ADMIN");
        }
        if (user.getDescription() != null) {
            creation.append(" ").append(UtilConverter.surroundAndEscapeLiteral(user.getDescription(), generateProperties));
        }

        if (VDBObject2VQLConverterUtil.includeUserPrivileges(options)) {
            // Roles are written into the same builder after the description and before any
            // database grants.
            PrivilegesUtilConverter.rolesToVQL(creation, user.getRoles(), "\n", false, true, generateProperties);
            // Sorted by database, so the output does not depend on the order of the map.
            final Map<String, DatabaseConfigVO> databases = MapUtils.isEmpty(user.getDatabases()) ? new TreeMap<>() : new TreeMap<>(user.getDatabases());
            // A database the user administers gets GRANT ADMIN, unless its privileges already say so.
            if (user.getAdministratedDatabases() != null) {
                for (final String database : user.getAdministratedDatabases()) {
                    // For example, with administered databases db1, which has no entry, and db2,
                    // whose entry holds the admin privilege, only db1 gets GRANT ADMIN here. db2
                    // is left for the generic writer.
                    if (!databases.containsKey(database) || !databases.get(database).isAdminPrivilege()) {
                        creation.append("\nGRANT ADMIN ON ").append(UtilConverter.getIdentifier(database, generateProperties));
                        // Removing the entry keeps PrivilegesUtilConverter from writing this
                        // database a second time below. Removing a key that is absent does
                        // nothing.
                        databases.remove(database);
                    }
                }
            }
            // Called even when the sorted copy is empty.
            PrivilegesUtilConverter.toVQL(creation, databases, generateProperties);
        }
        // The whole user becomes one statement, placed after the optional DROP.
        vql.add(creation.toString());
        return vql;
    }
}
