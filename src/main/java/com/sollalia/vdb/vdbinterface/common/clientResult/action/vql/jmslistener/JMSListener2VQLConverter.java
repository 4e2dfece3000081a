/*
 * Builds the VQL that recreates a JMS listener: an optional DROP statement followed by one
 * multi-line CREATE LISTENER JMS statement assembled clause by clause from a JMSListenerVO. The
 * five-argument toVQL delegates to the seven-argument one, passing no properties container and no
 * export path. When the options ask for generated properties, each configurable value is handed to
 * VQLPropertiesExtractorUtil with a key, the export path and the VQLPropertiesVO, and the value it
 * returns is written instead. Clauses come in a fixed order, each indented four spaces on its own
 * line.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.jmslistener;

import org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.util.VQLClientUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VQLPropertiesExtractorUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.jmslistener.JMSListenerVO;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Convert a {@link JMSListenerVO} into VQL.
 */
public class JMSListener2VQLConverter implements VDBObject2VQLConverter {

    /**
     * Delegates with a null VQLPropertiesVO and a null export path, so any property extraction
     * triggered by the options receives those nulls.
     */
    public List<String> toVQL(VDBObject vdbObject, boolean dropIfExists, boolean includeOrReplace, boolean exportFolders, HashMap<String, String> options) throws InvalidVDBObjectException {
        return this.toVQL(vdbObject, dropIfExists, includeOrReplace, exportFolders, options, null, null);
    }

    /**
     * The cast to JMSListenerVO fails with ClassCastException for other object types. The returned
     * list holds at most two strings: the DROP statement when dropIfExists is set, then the CREATE
     * statement.
     */
    public List<String> toVQL(VDBObject vdbObject, boolean dropIfExists, boolean includeOrReplace, boolean exportFolders, HashMap<String, String> options, VQLPropertiesVO vqlProperties, final String exportPath) throws InvalidVDBObjectException {
        boolean generateProperties = VDBObject2VQLConverterUtil.isGenerateProperties(options);
        boolean useClearPassword = VDBObject2VQLConverterUtil.useClearPassword(options);
        JMSListenerVO listener;
        List<String> vql;
        StringBuilder creation;
        String vendor;
        String destination;
        String replyTo;
        Map<String, String> properties;
        boolean first;
        String value;
        String name;
        String user;
        String password;
        String passwordEncrypted;

        vql = new LinkedList<String>();
        listener = (JMSListenerVO) vdbObject;
        if (dropIfExists) {
            vql.add("DROP LISTENER JMS IF EXISTS " + UtilConverter.getIdentifier(listener.getName(), generateProperties));
        }

        creation = new StringBuilder();
        String replace = includeOrReplace ? " OR REPLACE" : "";
        creation.append("CREATE").append(replace).append(" LISTENER JMS ");
        creation.append(UtilConverter.getIdentifier(listener.getName(), generateProperties));
        creation.append(" ");
        // The ID clause needs both the include-internal-ids option and a non-blank id. An id of "
        // " is skipped, while "abc" yields ID = 'abc' followed by a space before the vendor line.
        if (VDBObject2VQLConverterUtil.includeInternalIds(options) && StringUtils.isNotBlank(listener.getInternalId())) {
            creation.append("ID = " + UtilConverter.surroundAndEscapeLiteral(listener.getInternalId(), generateProperties));
            creation.append(" ");
        }

        // Vendor code 1 maps to ACTIVEMQ and 2 to WEBSPHEREMQ. Every other value, for example 0 or
        // 7, falls through to JNDI.
        switch (listener.getJmsVendor()) {
        case 1:
            vendor = "ACTIVEMQ";
            break;

        case 2:
            vendor = "WEBSPHEREMQ";
            break;

        default:
            vendor = "JNDI";
            break;
        }
        creation.append("\n").append("    ").append("VENDOR ").append(vendor).append("\n");

        // destination
        if (generateProperties) {
            // Extracted under the key "DESTINATION". The returned text is then quoted by
            // surroundAndEscapeVariableLiteral with the same flag, so a returned variable
            // reference and a plain value go through the same call.
            destination = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForJMSListener( exportPath, listener, "DESTINATION",
                    listener.getJmsDestination(), vqlProperties);
        } else {
            destination = listener.getJmsDestination();
        }
        creation.append("    ").append("DESTINATION = ").append(UtilConverter.surroundAndEscapeVariableLiteral(destination, generateProperties)).append("\n");

        // REPLYTO is left out for null or the empty string. A whitespace-only value such as " " is
        // still written.
        if ((listener.getJmsReplyTo() != null) && !"".equals(listener.getJmsReplyTo())) {
            if (generateProperties) {
                replyTo = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForJMSListener( exportPath, listener, "REPLYTO",
                        listener.getJmsReplyTo(), vqlProperties);
            } else {
                replyTo = listener.getJmsReplyTo();
            }
            creation.append("    ").append("REPLYTO = ").append(UtilConverter.surroundAndEscapeVariableLiteral(replyTo, generateProperties)).append("\n");
        }

        if (listener.isJmsIgnoreReplyTo()) {
            creation.append("    ").append("IGNOREREPLYTO").append("\n");
        }

        creation.append("    ").append(listener.isQueue() ? "QUEUE" : "TOPIC").append("\n");
        
        if (listener.getOutputType() != null) {
            creation.append("    ").append("OUTPUT = ").append(listener.getOutputType().toString()); 
            creation.append('\n');
        }
                
        user = listener.getJmsUser();
        password = listener.getJmsPassword();
        // USER and PASSWORD are written only when the user is non-empty, so a listener that has a
        // password but no user emits neither clause.
        if ((user != null) && (user.length() > 0)) {
            creation.append("    ").append("USER = ");
            if (generateProperties) {
                user = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForJMSListener( exportPath, listener, "USER", user, vqlProperties);
            }
            creation.append(UtilConverter.surroundAndEscapeVariableLiteral(user, generateProperties)).append("\n");
            
            if (password != null) {
                creation.append("    ").append("PASSWORD = ");
                // The password goes through resetVQL before any property extraction, so the
                // extractor sees the converted form. The ENCRYPTED keyword is appended unless
                // clear passwords were requested. When properties are generated, the keyword
                // itself is also extracted, under "PASSWORD.ENCRYPTED".
                password = VQLClientUtil.resetVQL(password, useClearPassword);
                passwordEncrypted = (useClearPassword ? "" : "ENCRYPTED"); 
                
                if (generateProperties) {
                    password = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForJMSListener( exportPath, listener, "PASSWORD", password, vqlProperties);
                    passwordEncrypted = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForJMSListener( exportPath, listener, 
                                "PASSWORD.ENCRYPTED", passwordEncrypted, vqlProperties);
                }
                
                creation.append(UtilConverter.surroundAndEscapeVariableLiteral(password, generateProperties)).append(" ").append(passwordEncrypted).append("\n");
            }
        }

        // vdpuser
        creation.append("    ").append("VDPUSER = ");
        // VDPUSER is always emitted, unlike USER, even when getVdpUser returns null or empty.
        if (generateProperties) {
            value = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForJMSListener( exportPath, listener, "VDPUSER",
                    listener.getVdpUser(), vqlProperties);
        } else {
            value = listener.getVdpUser();
        }
        creation.append(UtilConverter.surroundAndEscapeVariableLiteral(value, generateProperties)).append("\n");

        // messagesContainVariable
        creation.append("    ").append("MESSAGESCONTAINVARIABLE = ");
        // The boolean is upper-cased, so true becomes TRUE and false becomes FALSE.
        creation.append(Boolean.toString(listener.getMsgContainVarValue()).toUpperCase()).append('\n');

        // query
        creation.append("    ").append("QUERY = ");
        // A null query becomes the empty literal ''. Otherwise the query is escaped by the
        // single-argument surroundAndEscapeLiteral, which does not take the generateProperties
        // flag.
        if (listener.getQuery() == null) {
            creation.append("''");
        } else {
            creation.append(UtilConverter.surroundAndEscapeLiteral(listener.getQuery()));
        }
        creation.append('\n');

        // isActive
        creation.append("    ").append("ENABLED = ");
        creation.append(String.valueOf(listener.isActive()).toUpperCase()).append("\n");

        // properties
        creation.append("    ").append("PROPERTIES (");
        // A comma is written before every entry except the first, and each entry sits on its own
        // line indented eight spaces. An empty map yields "PROPERTIES ()". Each value is extracted
        // under "PROPERTIES." plus the key, so a property named timeout uses "PROPERTIES.timeout".
        properties = listener.getConfigurationProperties();
        first = true;
        for (Map.Entry<String, String> prop : properties.entrySet()) {
            if (!first) {
                creation.append(", ");
            } else {
                first = false;
            }
            name = prop.getKey();
            creation.append("\n").append("        ");
            creation.append(UtilConverter.surroundAndEscapeLiteral(name, generateProperties));
            creation.append(" = ");
            if (generateProperties) {
                value = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForJMSListener( exportPath, listener, "PROPERTIES."
                        + name, prop.getValue(), vqlProperties);
            } else {
                value = prop.getValue();
            }

            creation.append(UtilConverter.surroundAndEscapeVariableLiteral(value, generateProperties));
        }
        creation.append(")");
        creation.append("\n");

        // Folder
        String folder = listener.getFolder();
        // FOLDER is left out when the folder is null or the root "/". From here on, optional
        // clauses are prefixed with a newline instead of ending with one. As a result, the first
        // optional clause follows an empty line after PROPERTIES, and the statement ends without a
        // trailing newline.
        if(folder != null && !"/".equals(folder)){
            creation.append("\n").append("    ").append("FOLDER = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(folder, generateProperties));
        }

        // Description
        if (listener.getDescription() != null && listener.getDescription().length() > 0) {
            // DESCRIPTION is omitted when null or empty. getStrKeyValuePair formats the whole key
            // and value pair.
            creation.append("\n").append("    ").append(UtilConverter.getStrKeyValuePair("DESCRIPTION", listener.getDescription(), generateProperties));
        }

        //Add chunk size (optional)
        if(listener.getChunkSize() != null){
            // CHUNKSIZE is written only when a chunk size is set, using the value's toString.
            creation.append("\n").append("    ").append("CHUNKSIZE = ").append(listener.getChunkSize().toString());
        }
        
        // The complete CREATE statement is added as a single list entry, after the DROP statement
        // if there is one.
        vql.add(creation.toString());

        return vql;
    }
}
