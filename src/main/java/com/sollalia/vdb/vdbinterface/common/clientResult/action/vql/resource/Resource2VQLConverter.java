/*
 * Produces the VQL for one resource object: an optional DROP RESOURCES IF EXISTS statement, then
 * one CREATE [OR REPLACE] RESOURCE statement giving the upper-cased type, an optional version, the
 * name and an optional description. The body of the CREATE comes from one of three sources, chosen
 * by the optional parameters: a content extract when the output is for logging, the stored
 * encrypted content, or Base64 of the raw bytes, read from the local file when none are held in
 * memory. A failure to read that file is raised as InvalidVDBObjectException. dropResourceSentence
 * is static, so one DROP statement can cover several resources.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.resource;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.util.resource.ResourceUtil;
import com.sollalia.vdb.util.VQLClientUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.resource.ResourceVO;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * This class is what is called to convert ResourceVO VDBObjects into
 * VQL Sentences
 */
public class Resource2VQLConverter implements
                    VDBObject2VQLConverter {
    /**
     * Shared logger, used to record a read failure before it is rethrown.
     */
    private static SollaliaLog logger = SollaliaLogger.getSollaliaLogger(Resource2VQLConverter.class.getName());

    @Override
    public List<String> toVQL(VDBObject vo, boolean dropIfExist,
            boolean orReplace, boolean force,
            HashMap<String, String> optionalParameterList)
            throws InvalidVDBObjectException {
        // Delegates to the full overload with no properties list and no prefix.
        return this.toVQL(vo, dropIfExist, orReplace, force, optionalParameterList, null, null);
    }


    @Override
    public List<String> toVQL(VDBObject vdbObject, boolean dropIfExist,
            boolean orReplace, boolean force,
            HashMap<String, String> optionalParameterList, VQLPropertiesVO listVQLPropertiesVO, final String prefixProperty)
    throws InvalidVDBObjectException {
        ResourceVO resourceVO  = (ResourceVO) vdbObject;

        List<String> stmtList = new LinkedList<String>();

        boolean generateProperties = VDBObject2VQLConverterUtil.isGenerateProperties(optionalParameterList);
        // The drop statement is added first, so it comes before the CREATE in the returned list.
        if (dropIfExist) {
            stmtList.add(this.dropResourceSentence(Collections.singleton(resourceVO), generateProperties).toString());
        }

        StringBuilder createSt =  new StringBuilder("CREATE ");


        if (orReplace) {
            createSt.append("OR REPLACE ");
        }

        createSt.append("RESOURCE ").append(resourceVO.getType().toUpperCase());
        // VERSION is written only for a non-null, non-empty version, which is the same rule the
        // drop statement uses.
        if(resourceVO.getVersion()!=null && !resourceVO.getVersion().isEmpty()) {
            createSt.append(" VERSION = ").append(UtilConverter.surroundAndEscapeLiteral(resourceVO.getVersion(),generateProperties));
        }
        createSt.append(" NAME = ").append(UtilConverter.surroundAndEscapeLiteral(resourceVO.getName(),generateProperties)).append(' ');

        if (resourceVO.getDescription()!=null) {
            createSt.append(" DESCRIPTION ").append(UtilConverter.surroundAndEscapeLiteral(resourceVO.getDescription(),generateProperties)).append(' ');
        }
        try {
            // The logging branch needs a non-blank extract; without one, control falls through to
            // the normal content handling below. The extract is escaped without the
            // property-generation flag.
            if (VDBObject2VQLConverterUtil.isForLogging(optionalParameterList) && StringUtils.isNotBlank(resourceVO.getContentExtract())) {
                if (resourceVO.getContentExtract() != null) {
                    createSt.append(UtilConverter.surroundAndEscapeLiteral(resourceVO.getContentExtract()));
                    if (resourceVO.isEncryptedOnlyLogging()) {
                        createSt.append(" ENCRYPTED");
                    }
                }
            } else if (!VDBObject2VQLConverterUtil.noChangeResourceContents(optionalParameterList)) {
                int encrypted = 0;
                String vqlResourceContent;
                // Non-empty encrypted content takes priority over raw content: it is converted
                // with resetVQL and marked ENCRYPTED instead of being Base64 encoded.
                if(resourceVO.getEncContent() != null && !resourceVO.getEncContent().isEmpty()) {
                    vqlResourceContent = VQLClientUtil.resetVQL(resourceVO.getEncContent());
                    encrypted = 1;
                } else {
                    // In-memory bytes are preferred, and the local file is read only when they are
                    // null; that read is where the IOException handled below comes from.
                    vqlResourceContent = Base64.encodeBase64String(resourceVO.getContent() != null ? resourceVO.getContent() : ResourceUtil.getResourceContent(resourceVO.getLocalFile()));
                }
                createSt.append(UtilConverter.surroundAndEscapeLiteral(vqlResourceContent,generateProperties));
                if (encrypted != 0) {
                    createSt.append(" ENCRYPTED");
                }
            }
        }
        catch (IOException ioException) {
            logger.error("Error reading resource contents", ioException);
            throw new InvalidVDBObjectException(resourceVO, "Error reading resource file contents. " + ioException.getMessage());
        }

        stmtList.add(createSt.toString());

        return stmtList;

    }

    /**
     * Builds a single DROP RESOURCES IF EXISTS statement that lists every resource in iteration
     * order, separated by commas. For two resources of type jar, where only the second has a
     * version, the result reads DROP RESOURCES IF EXISTS (JAR NAME = name1, JAR VERSION = v NAME =
     * name2), with the values quoted by UtilConverter. An empty collection gives empty
     * parentheses.
     */
    public static StringBuilder dropResourceSentence(Collection<ResourceVO> resources, boolean generateProperties) {
        StringBuilder drop = new StringBuilder("DROP RESOURCES IF EXISTS (");
        boolean isFirst = true;
        for (ResourceVO resourceVO : resources) {
            if (!isFirst) {
                drop.append(", ");
            }
            drop.append(resourceVO.getType().toUpperCase());
            if(resourceVO.getVersion()!=null && !resourceVO.getVersion().isEmpty()) {
                drop.append(" VERSION = ").append(UtilConverter.surroundAndEscapeLiteral(resourceVO.getVersion(),generateProperties));
            }
            drop.append(" NAME = ").append(UtilConverter.surroundAndEscapeLiteral(resourceVO.getName(),generateProperties));
            isFirst = false;
        }
        drop.append(')');
        return drop;
    }
}
