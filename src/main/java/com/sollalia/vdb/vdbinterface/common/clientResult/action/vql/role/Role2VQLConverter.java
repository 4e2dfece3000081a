/*
 * Produces the statements that recreate a role. Grants are built once into their own buffer and
 * then attached either to CREATE ROLE or, for a role that cannot be created, to ALTER ROLE. The
 * drop and the privileges are each gated by an option read through VDBObject2VQLConverterUtil, so
 * one role can yield zero, one or two statements.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.role;

import org.apache.commons.collections4.MapUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.PrivilegesUtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role.RoleVO;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

/**
 * Converts a {@link RoleVO} into VQL: an optional DROP, then one CREATE ROLE carrying the
 * description and, when user privileges are included, the granted roles and the database
 * privileges as GRANT lines.
 */
public class Role2VQLConverter implements VDBObject2VQLConverter {

    public List<String> toVQL(VDBObject vdbObject, boolean dropIfExists, boolean includeOrReplace, boolean cascade, HashMap<String, String> options) throws InvalidVDBObjectException {
        return this.toVQL(vdbObject, dropIfExists, includeOrReplace, cascade, options, null, null);
    }

    /**
     * A predefined role (e.g. allusers) cannot be created or dropped: it gets an ALTER ROLE with
     * its grants instead, and nothing at all when it has none.
     */
    public List<String> toVQL(VDBObject vdbObject, boolean dropIfExists, boolean includeOrReplace, boolean cascade, HashMap<String, String> options, VQLPropertiesVO vqlProperties, final String exportPath) throws InvalidVDBObjectException {
        final boolean generateProperties = VDBObject2VQLConverterUtil.isGenerateProperties(options);
        final RoleVO role = (RoleVO) vdbObject;
        final List<String> vql = new LinkedList<String>();
        final String name = UtilConverter.getIdentifier(role.getName(), generateProperties);
        // Decided from the stored name, before identifier quoting.
        final boolean creatable = RoleVO.isAllowedForCreationRole(role.getName());

        // Users and roles are dropped only when that is asked for on its own.
        if (creatable && dropIfExists && VDBObject2VQLConverterUtil.isDropUsersRoles(options)) {
            vql.add("DROP ROLE IF EXISTS " + name);
        }

        // Filled only when user privileges are included. It stays empty otherwise, which also
        // suppresses the ALTER ROLE for a predefined role.
        final StringBuilder grants = new StringBuilder();
        if (VDBObject2VQLConverterUtil.includeUserPrivileges(options)) {
            // Granted roles go into the buffer before the database privileges.
            PrivilegesUtilConverter.rolesToVQL(grants, role.getRoles(), "\n", false, true, generateProperties);
            // Sorted by database, so the output does not depend on the order of the map.
            if (MapUtils.isNotEmpty(role.getDatabases())) {
                // The TreeMap copy orders the entries by key in natural order and leaves the
                // role's own map as it was.
                PrivilegesUtilConverter.toVQL(grants, new TreeMap<>(role.getDatabases()), generateProperties);
            }
        }

        if (creatable) {
            final StringBuilder creation = new StringBuilder("CREATE").append(includeOrReplace ? " OR REPLACE" : "").append(" ROLE ").append(name);
            if (role.getDescription() != null) {
                creation.append(" ").append(UtilConverter.surroundAndEscapeLiteral(role.getDescription(), generateProperties));
            }
            // The buffer is appended even when empty, so a creatable role without privileges gives
            // just "CREATE ROLE name" plus any description.
            vql.add(creation.append(grants).toString());
        } else if (grants.length() > 0) {
            // The grants text follows the name directly, so it has to begin with its own
            // separator.
            vql.add("ALTER ROLE " + name + grants);
        }
        // The list is empty for a predefined role without grants, so callers must accept getting
        // no statements.
        return vql;
    }
}
