/*
 * Produces at most one DEPLOY statement for a web application. The object's deployed flag decides
 * whether anything is written at all, and its widget flag picks the keyword. The
 * generate-properties option decides how the name is written. The short toVQL form only delegates.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.webcontainer;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.webcontainer.DeployedWebappVO;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Converts a {@link DeployedWebappVO} into the statement that deploys the web service or widget
 * in the web container. One that is not deployed gives no statement.
 */
public class DeployedWebApp2VQLConverter implements VDBObject2VQLConverter {

    /**
     * Passes null for the properties and the export path; the full form does not read either of
     * them.
     */
    public List<String> toVQL(VDBObject vdbObject, boolean dropIfExists, boolean includeOrReplace, boolean cascade, HashMap<String, String> options) throws InvalidVDBObjectException {
        return this.toVQL(vdbObject, dropIfExists, includeOrReplace, cascade, options, null, null);
    }

    public List<String> toVQL(VDBObject vdbObject, boolean dropIfExists, boolean includeOrReplace, boolean cascade, HashMap<String, String> options, VQLPropertiesVO vqlProperties, final String exportPath) throws InvalidVDBObjectException {
        final DeployedWebappVO webapp = (DeployedWebappVO) vdbObject;
        final List<String> vql = new LinkedList<String>();
        // An application that is not deployed gives an empty list rather than null.
        if (webapp.isDeployed()) {
            // For a deployed widget named w this is "DEPLOY " + WIDGET + " " + w. The name w goes
            // through getIdentifier with the generate-properties flag read from options.
            vql.add("DEPLOY " + (webapp.isWidget() ? VDBObject2VQLConverterUtil.WIDGET : VDBObject2VQLConverterUtil.WEBSERVICE) + " "
                    + UtilConverter.getIdentifier(webapp.getName(), VDBObject2VQLConverterUtil.isGenerateProperties(options)));
        }
        return vql;
    }
}
