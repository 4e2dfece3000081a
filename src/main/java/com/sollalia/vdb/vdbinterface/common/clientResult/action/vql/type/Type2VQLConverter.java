/*
 * Generates the DROP and CREATE TYPE statements for register and array types. The definition after
 * AS is built first. The name is computed and statements are written only once the type is known
 * to be compound, so a built-in type returns an empty list without touching its name. The
 * five-argument form passes null for the properties holder and the context clause.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.type;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.ArrayVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.RegisterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.RegisterValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Converts a compound type to VQL: a register (<code>CREATE TYPE t AS REGISTER OF (a:text, b:int)</code>)
 * or an array (<code>CREATE TYPE t AS ARRAY OF r</code>). Built-in types are not created, so they
 * give no statement. Types have no owner, so no CHOWN is written.
 */
public class Type2VQLConverter implements VDBObject2VQLConverter {

    /**
     * Converts a type to VQL.
     *
     * @param vdbObject the {@link TypeVO}
     * @param dropFirst true to write a DROP statement before the creation
     * @param createOrReplace true to write CREATE OR REPLACE
     * @param chown unused: types have no owner
     * @param properties the export options; "includeproperties" escapes the identifiers for properties
     * @return the statements, empty for a built-in type
     * @throws InvalidVDBObjectException if an array has no element type
     */
    public List<String> toVQL(final VDBObject vdbObject, final boolean dropFirst, final boolean createOrReplace,
            final boolean chown, final HashMap<String, String> properties) throws InvalidVDBObjectException {
        return this.toVQL(vdbObject, dropFirst, createOrReplace, chown, properties, null, null);
    }

    public List<String> toVQL(final VDBObject vdbObject, final boolean dropFirst, final boolean createOrReplace,
            final boolean chown, final HashMap<String, String> properties, final VQLPropertiesVO vqlProperties,
            final String contextClause) throws InvalidVDBObjectException {
        // This one flag drives every identifier in the statement, both field names and type names.
        final boolean generateProperties = VDBObject2VQLConverterUtil.isGenerateProperties(properties);
        final List<String> vql = new LinkedList<String>();
        final StringBuilder definition = new StringBuilder(" AS ");
        if (vdbObject instanceof RegisterVO) {
            definition.append("REGISTER OF (");
            // The separator starts empty and becomes ", " after the first element. So fields
            // a:text and b:int give "(a:text, b:int)", and no fields give "()".
            String separator = "";
            for (final RegisterValueVO element : ((RegisterVO) vdbObject).getElements()) {
                definition.append(separator).append(UtilConverter.getIdentifier(element.getName(), generateProperties))
                        .append(':').append(UtilConverter.getIdentifier(element.getTypeVO().getName(), generateProperties));
                separator = ", ";
            }
            definition.append(')');
        } else if (vdbObject instanceof ArrayVO) {
            final TypeVO elementType = ((ArrayVO) vdbObject).getArrayTypeVO();
            // Checked before getName is called on the element type, so a missing element type
            // gives this exception, with the array named in its message.
            if (elementType == null) {
                throw new InvalidVDBObjectException(vdbObject, "Array type '" + vdbObject.getName() + "' has no element type");
            }
            definition.append("ARRAY OF ").append(UtilConverter.getIdentifier(elementType.getName(), generateProperties));
        } else {
            // Any TypeVO that is neither a register nor an array gives an empty list, whatever the
            // flags say.
            return vql;
        }
        final String name = UtilConverter.getIdentifier(vdbObject.getName(), generateProperties);
        if (dropFirst) {
            // The drop always carries IF EXISTS and CASCADE.
            vql.add("DROP TYPE IF EXISTS " + name + " CASCADE");
        }
        // For example, register t with fields a:text and b:int and createOrReplace false gives
        // "CREATE TYPE t AS REGISTER OF (a:text, b:int)". The definition already begins with " AS
        // ".
        vql.add("CREATE" + (createOrReplace ? " OR REPLACE" : "") + " TYPE " + name + definition);
        return vql;
    }
}
