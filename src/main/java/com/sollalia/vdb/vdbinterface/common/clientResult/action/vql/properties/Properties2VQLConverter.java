/*
 * Turns the key/value map of a properties object into a list of VQL SET statements, one for each
 * entry whose value is not null, with the keys taken in sorted order. Each statement gets a
 * WEBCONTAINER prefix when the object is flagged as web container properties. The value is first
 * passed through VQLClientUtil.setVQL, and when that changes it, the statement ends with
 * ENCRYPTED. When property generation is on, both the value and that keyword are handed to
 * VQLPropertiesExtractorUtil under a name built from the key, and the text it returns is written
 * instead.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.properties;

import com.sollalia.vdb.util.VQLClientUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VQLPropertiesExtractorUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.PropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class Properties2VQLConverter implements VDBObject2VQLConverter {

    @Override
    public List toVQL(VDBObject vo, boolean dropIfExists, boolean orReplace,
            boolean force, HashMap<String, String> optionalParameterList)
            throws InvalidVDBObjectException {
        // Delegates to the full overload with no properties list and no prefix.
        return this.toVQL(vo, dropIfExists, orReplace, force, optionalParameterList, null, null);
    }

    @Override
    public List toVQL(VDBObject vo, boolean dropIfExists, boolean orReplace, boolean force, HashMap<String, String> optionalParameterList,
            VQLPropertiesVO listVQLPropertiesVO, final String prefixProperty)
            throws InvalidVDBObjectException {
        boolean generateProperties = VDBObject2VQLConverterUtil.isGenerateProperties(optionalParameterList);
        PropertiesVO prop = (PropertiesVO) vo;
        LinkedList result = new LinkedList();
        Map properties = prop.getProperties();
        boolean isWebContainerProperties = prop.isWebContainerProperties();
        // Copying the keys into a TreeSet sorts them by natural ordering, so all keys must be
        // mutually comparable and non-null, or this line throws.
        TreeSet<Object> propertySet = new TreeSet<>(properties.keySet());
        for (Object key : propertySet) {
            StringBuffer sentence = new StringBuffer();
            if(isWebContainerProperties) {
                sentence.append("WEBCONTAINER ");
            }

            sentence.append("SET ");
            Object valueObject = properties.get(key);
            // Null values are skipped, so the result can hold fewer statements than the map has
            // entries; the buffer already started for that key is simply dropped.
            if (valueObject == null) {
                continue;
            }
            String value = valueObject.toString();
            String useEncrypted = "";
            String vqlSet = VQLClientUtil.setVQL(value);
            boolean isEncrypted = false;
            // A null or unchanged result from setVQL keeps the plain value and adds no ENCRYPTED
            // suffix.
            if (vqlSet != null && !vqlSet.equals(value)) {
                value = vqlSet;
                useEncrypted = "ENCRYPTED";
                isEncrypted = true;
            }

            if(generateProperties) {
                // The name passed is the key prefixed by PROPERTY., with WEBCONTAINER. in front of
                // that for web container properties; for key timeout on a web container it is
                // WEBCONTAINER.PROPERTY.timeout, and the encrypted keyword uses the same name with
                // .ENCRYPTED appended.
                value = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForConfiguration(
                        (isWebContainerProperties ? "WEBCONTAINER." : "") + "PROPERTY." + key.toString(), value, listVQLPropertiesVO);
                if(isEncrypted) {
                    useEncrypted = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForConfiguration(
                            (isWebContainerProperties ? "WEBCONTAINER." : "") + "PROPERTY." + key.toString() + ".ENCRYPTED", useEncrypted, listVQLPropertiesVO);
                }
            }

            // The finished statement has the shape SET key = value, optionally preceded by
            // WEBCONTAINER and followed by the ENCRYPTED text, with key and value quoted and
            // escaped by UtilConverter.
            sentence.append(UtilConverter.surroundAndEscapeLiteral(key.toString(), generateProperties)).append(" = ").
                    append(UtilConverter.surroundAndEscapeVariableLiteral(value, generateProperties));
            if (isEncrypted) {
                sentence.append(" ").append(useEncrypted);
            }
            result.add(sentence.toString());
        }

        return result;

    }
}
