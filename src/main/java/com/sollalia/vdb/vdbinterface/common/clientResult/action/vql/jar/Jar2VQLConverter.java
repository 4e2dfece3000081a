package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.jar;

import org.apache.commons.codec.binary.Base64;
import com.sollalia.util.configuration.MissingConfigurationParameterException;
import com.sollalia.util.exceptions.InstanceNotFoundException;
import com.sollalia.util.jar.JarUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.jar.JarVO;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class Jar2VQLConverter implements VDBObject2VQLConverter{

    /**
     * This method will generate the VQL for a jar.
     * 
     * @param  vdbObject
     *         The object from what we will generate the VQL.
     * @param  dropIfExists
     *         Specifies if we should write a drop statement or not.
     * @param  includeOrReplace
     *         Specifies if we should include OR REPLACE clause in VQL creation statement.
     * @throws InvalidVDBObjectException
     * @return A collection of strings that represent the VQL generated for the input jar. Add the string values 
     *         (one by one) to a file to obtain the full VQL.
     */
    public List<String> toVQL(VDBObject vdbObject, boolean dropIfExists, boolean includeOrReplace, boolean exportFolders, HashMap<String, String> options) throws InvalidVDBObjectException {
        // Delegates without a properties object or export path.
        return this.toVQL(vdbObject, dropIfExists, includeOrReplace, exportFolders, options, null, null);
    }

    public List<String> toVQL(VDBObject vdbObject, boolean dropIfExists, boolean includeOrReplace, boolean exportFolders, HashMap<String, String> options, VQLPropertiesVO vqlProperties, final String exportPath) throws InvalidVDBObjectException {
        boolean generateProperties = VDBObject2VQLConverterUtil.isGenerateProperties(options);

        List<String> vql = new LinkedList<String>();

        JarVO jar = (JarVO) vdbObject;

        if (dropIfExists) {
            vql.add("DROP JAR IF EXISTS " + UtilConverter.surroundAndEscapeLiteral(jar.getName(), generateProperties) + " CASCADE");
        }

        // If the JAR has no content loaded, read it from its stored file.
        if (jar.getContent() == null) {
            // If the stored file can't be found or a configuration parameter is missing, the
            // exception is swallowed and the JAR stays without content.
            try {
                // The loaded bytes are stored on the passed JarVO, so the object is modified and
                // later calls reuse them instead of reading the file again.
                jar.setContent(JarUtil.getJarContent(jar.getName(), jar.getInternalName()));
            } catch (InstanceNotFoundException ex) {
                // The JAR is left without content.
            } catch (MissingConfigurationParameterException ex) {
                // The JAR is left without content.
            }
        }

        StringBuffer vqlCreation = new StringBuffer();
        byte[] jarContent = jar.getContent();
        if (jarContent != null) {
            String replace = includeOrReplace ? " OR REPLACE" : "";
            vqlCreation.append("CREATE").append(replace).append(" JAR ");
            // Name and content are written as two literals, with the content Base64-encoded; every
            // 3 bytes become 4 characters, so a 30,000-byte JAR yields a 40,000-character literal.
            vqlCreation.append(UtilConverter.surroundAndEscapeLiteral(jar.getName(), generateProperties) + " " + UtilConverter.surroundAndEscapeLiteral(Base64.encodeBase64String(jarContent), generateProperties));
        }
        // This is added even when the content is still null, so the list then ends with an empty
        // string instead of a CREATE statement.
        vql.add(vqlCreation.toString());

        return vql;
    }
}
