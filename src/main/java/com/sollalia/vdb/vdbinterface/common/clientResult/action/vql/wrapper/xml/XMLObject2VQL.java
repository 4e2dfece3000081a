/*
 * Turns an XML wrapper or XML data source description into an ordered list of VQL statements: an
 * optional DROP ... CASCADE, one multi-line CREATE statement with indented clauses, and an
 * optional CHOWN. The seven-argument toVQL stores the VQL properties and database name in fields,
 * then dispatches on the object's runtime type to one of two typed builders, passing flags read
 * from the properties map. The typed builders read those fields for the data source identifier and
 * the routes, so calling a typed builder directly uses whatever the last dispatch stored, or null
 * on a fresh instance.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.xml;

import org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.SourceConfigurationVO2VQL;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.XMLDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.XMLWrapperVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Converter of XMLWrapperVO and XMLDataSourceVO descriptions into a VQL statements
 */
public class XMLObject2VQL implements VDBObject2VQLConverter {

    /**
     * Shared state between calls: overwritten on every seven-argument toVQL and read later by the
     * typed builders, so one instance carries the values of its most recent dispatch.
     */
    private VQLPropertiesVO _vqlProperties = null;
    private String _dbName = null;

    @Override
    public List<String> toVQL(final VDBObject vo,
                              final boolean dropIfExists,
                              final boolean orReplace,
                              final boolean isChown,
                              final HashMap<String,String> properties) throws InvalidVDBObjectException {
        // Passing null for both trailing arguments also resets the stored VQL properties and
        // database name to null for this and later typed calls.
        return toVQL(vo, dropIfExists, orReplace, isChown, properties, null, null);
    }

    @Override
    public List<String> toVQL(final VDBObject vo,
                              final boolean dropIfExists,
                              final boolean orReplace,
                              final boolean isChown,
                              final HashMap<String,String> properties,
                              final VQLPropertiesVO vqlProperties,
                              final String dbName) throws InvalidVDBObjectException {

        _vqlProperties = vqlProperties;
        _dbName = dbName;
        final List<String> ret = new ArrayList<String>();
        // The wrapper branch reads only the drop-types and generate-properties flags from the map,
        // while the data source branch also gets the map itself because it reads the internal-id
        // and clear-password options from it.
        if(vo instanceof XMLWrapperVO) {
            ret.addAll(toVQL((XMLWrapperVO) vo, dropIfExists, orReplace, isChown, VDBObject2VQLConverterUtil.isWithDropTypesWrappers(properties), VDBObject2VQLConverterUtil.isGenerateProperties(properties)));
        }
        else if(vo instanceof XMLDataSourceVO) {
            ret.addAll(toVQL((XMLDataSourceVO) vo, dropIfExists, orReplace, isChown, VDBObject2VQLConverterUtil.isGenerateProperties(properties), properties));
        }
        else {
            // A null object fails both instanceof checks, so it reaches this throw as well.
            throw new InvalidVDBObjectException(vo, "Object not is a XMLWrapperVO nor XMLDataSourceVO object");
        }
        return ret;
    }

    public List<String> toVQL(XMLWrapperVO wrapper, boolean dropIfExists, boolean orReplace, boolean isChown, final boolean withDropTypesWrappers) {
        // Identifiers and literals are built with generateProperties set to false.
        return toVQL(wrapper, dropIfExists, orReplace, isChown, withDropTypesWrappers, false);
    }
    
    /**
     * Returns at most three statements in execution order: DROP, CREATE, CHOWN. For example, with
     * dropIfExists and orReplace true and no owner, the list holds "DROP WRAPPER XML IF EXISTS
     * <id> CASCADE" followed by "CREATE OR REPLACE WRAPPER XML <id>" and its indented clauses,
     * where <id> is what getIdentifier returns for the wrapper name.
     */
    public List<String> toVQL(XMLWrapperVO wrapper, boolean dropIfExists, boolean orReplace, boolean isChown, final boolean withDropTypesWrappers, boolean generateProperties) {
        List<String> ret = new LinkedList<String>();
        if (dropIfExists) {
            // The DROP is added first so that it runs before the CREATE that follows it in the
            // list.
            ret.add("DROP WRAPPER XML IF EXISTS " + UtilConverter.getIdentifier(wrapper.getName(), generateProperties) + " CASCADE");
        }
        StringBuilder sb = new StringBuilder();
        String orReplaceClause = orReplace?" OR REPLACE":"";
        sb.append("CREATE").append(orReplaceClause).append(" WRAPPER XML " + UtilConverter.getIdentifier(wrapper.getName(), generateProperties));

        // folder
        if (wrapper.getFolder() != null && !"/".equals(wrapper.getFolder())) {
            // The FOLDER clause is left out when the folder is null or the root "/", so an object
            // at the root produces no folder line.
            sb.append('\n').append("    ").append("FOLDER = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(wrapper.getFolder(), generateProperties));
        }            

        // datasourcename
        sb.append('\n').append("    ").append("DATASOURCENAME=" + UtilConverter.getDatasourceIdentifier(wrapper, _dbName, generateProperties));

        // tuple root
        if (wrapper.getTupleRoot() != null && wrapper.getTupleRoot().length() > 0) {
            // A null or empty tuple root omits the TUPLEROOT clause entirely.
            sb.append('\n').append("    ").append("TUPLEROOT " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(wrapper.getTupleRoot(), generateProperties));
        }

        // Meta data
        if (wrapper.getMetadata() != null) {
            sb.append('\n').append("    ").append("OUTPUTSCHEMA (");
            // The visitor walks the metadata tree and builds the OUTPUTSCHEMA body, using "    "
            // as its base indentation so the columns line up under the opening parenthesis.
            final XMLWrapperMetaRawValue2VQLVisitor metaCatalog2VQL = new XMLWrapperMetaRawValue2VQLVisitor(generateProperties, "    ");
            wrapper.getMetadata().accept(metaCatalog2VQL);
            sb.append(metaCatalog2VQL.getVQL());
            // The closing parenthesis goes on its own line at clause indentation, after the body
            // the visitor produced.
            sb.append('\n').append("    ").append(")");
        }

        // Modified Source Configuration Value object : blocking behaviour, caching,..      
        sb.append(SourceConfigurationVO2VQL.toVQL(wrapper.getModifiedSourceConfigurationVO()));
        
        // with drop types wrappers?
        if (withDropTypesWrappers) {
            // Appended after the source configuration text on the same line, with a leading space,
            // so it closes the CREATE statement.
            sb.append(" WITH DROP TYPES WRAPPERS");
        }
        
        // The CREATE statement is added after the optional DROP and before the optional CHOWN.
        ret.add(sb.toString());

        // CHOWN is emitted only when requested, the owner is present, and the owner is not the
        // no-owner marker; the comparison ignores case, so "**no_owner**" also suppresses it.
        if (isChown && wrapper.getOwner() != null && !wrapper.getOwner().equalsIgnoreCase("**NO_OWNER**")) {
            StringBuilder sbChown = new StringBuilder();
            sbChown.append("CHOWN ").append(UtilConverter.getIdentifier(wrapper.getOwner(), generateProperties));
            sbChown.append(" WRAPPER XML ").append(UtilConverter.getIdentifier(wrapper.getName(), generateProperties));
            // Produces, for example, "CHOWN <owner> WRAPPER XML <name> LASTMODIFICATIONUSER
            // <user>"; the suffix is dropped when the user is null or the marker.
            if (wrapper.getLastModificationUser() != null && !wrapper.getLastModificationUser().equalsIgnoreCase("**NO_OWNER**")) {
                sbChown.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(wrapper.getLastModificationUser(), generateProperties));
            }
            ret.add(sbChown.toString());
        }

        return ret;
    }
    
    public List<String> toVQL(XMLDataSourceVO datasource, boolean dropIfExists, boolean orReplace, boolean isChown) {
        // Defaults generateProperties to false and passes no properties map.
        return toVQL(datasource, dropIfExists, orReplace, isChown, false, null);
    }

    /**
     * Builds the same DROP, CREATE, CHOWN sequence as the wrapper builder, but with data source
     * clauses: ID, FOLDER, SCHEMA or DTD, ROUTE, IGNORE_ROUTE_ERRORS, VALIDATE,
     * TRANSFER_RATE_FACTOR and DESCRIPTION, each on its own indented line.
     */
    public List<String> toVQL(XMLDataSourceVO datasource, boolean dropIfExists, boolean orReplace, boolean isChown, boolean generateProperties,
                              final Map<String, String> properties) {
        List<String> ret = new LinkedList<String>();

        if (dropIfExists) {
            ret.add("DROP DATASOURCE XML IF EXISTS " + UtilConverter.getIdentifier(datasource.getName(), generateProperties) + " CASCADE");
        }

        StringBuilder sb = new StringBuilder();
        String orReplaceClause = orReplace?" OR REPLACE":"";
        sb.append("CREATE").append(orReplaceClause).append(" DATASOURCE XML " + UtilConverter.getIdentifier(datasource.getName(), generateProperties));
        
        // The ID clause needs both the include-internal-ids option and a non-blank internal id; an
        // id of only spaces is skipped.
        if(VDBObject2VQLConverterUtil.includeInternalIds(properties) && StringUtils.isNotBlank(datasource.getInternalId())) {
            sb.append('\n').append("    ").append("ID = "+UtilConverter.surroundAndEscapeLiteral(datasource.getInternalId(), generateProperties));
        }

        // folder
        if (datasource.getFolder() != null && !"/".equals(datasource.getFolder())) {
            sb.append('\n').append("    ").append("FOLDER = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(datasource.getFolder(), generateProperties));
        }

        // Records whether a SCHEMA or DTD clause was written, because VALIDATE is only meaningful
        // and emitted in that case.
        boolean schema = false;
        // schema 
        if (datasource.getSchemaRoute() != null) {
            schema = true;
            // The schema route takes precedence: when both a schema and a DTD route are set, only
            // SCHEMA is written. The route is labeled "SCHEMA.ROUTE", whereas the data route below
            // passes null in that position.
            sb.append('\n').append("    ").append("SCHEMA " + UtilConverter.toVQL(datasource.getSchemaRoute(), true, generateProperties, _vqlProperties, _dbName, datasource.getType(), datasource.getName(), "SCHEMA.ROUTE", datasource.getFolder(),
                                                                                 StringUtils.EMPTY, true, VDBObject2VQLConverterUtil.useClearPassword(properties), false));
        } else if (datasource.getDtdRoute() != null) {   // dtd
            schema = true;
            // Reached only when there is no schema route but a DTD route exists; it is labeled
            // "DTD.ROUTE".
            sb.append('\n').append("    ").append("DTD " + UtilConverter.toVQL(datasource.getDtdRoute(), true, generateProperties, _vqlProperties, _dbName, datasource.getType(), datasource.getName(), "DTD.ROUTE", datasource.getFolder(),
                                                                              StringUtils.EMPTY, true, VDBObject2VQLConverterUtil.useClearPassword(properties), false));
        }

        // data route
        sb.append('\n').append("    ").append("ROUTE " + UtilConverter.toVQL(datasource.getDataRoute(), true, generateProperties, _vqlProperties, _dbName, datasource.getType(), datasource.getName(), null, datasource.getFolder(),
                                                                            StringUtils.EMPTY, true, VDBObject2VQLConverterUtil.useClearPassword(properties), false));

        // ignore route errors
        if (datasource.getIgnoreRouteErrors()) {
            // Emitted only when the flag is true, so the clause always reads "IGNORE_ROUTE_ERRORS
            // = TRUE"; false produces no line.
            sb.append('\n').append("    ").append("IGNORE_ROUTE_ERRORS = ").append(String.valueOf(datasource.getIgnoreRouteErrors()).toUpperCase());
        }
        
        // validating
        if (schema) {
            // Written as TRUE or FALSE whenever a schema or DTD route exists, and left out
            // otherwise.
            sb.append('\n').append("    ").append("VALIDATE = " + String.valueOf(datasource.isValidate()).toUpperCase());
        }

        // transfer rate
        if (datasource.getTransferRate() != null) {
            // The transfer rate is appended through string concatenation, so it appears exactly as
            // its own string form.
            sb.append('\n').append("    ").append("TRANSFER_RATE_FACTOR = " + datasource.getTransferRate());
        }

        // description
        if (datasource.getElementDescription() != null && datasource.getElementDescription().length() > 0) {
            sb.append('\n').append("    ").append("DESCRIPTION = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(datasource.getElementDescription(), generateProperties));
        }
        
        // Modified Source Configuration Value object : blocking behaviour, caching,..
        sb.append(SourceConfigurationVO2VQL.toVQL(datasource.getModifiedSourceConfigurationVO()));
        
        // Adds the finished CREATE statement after the optional DROP.
        ret.add(sb.toString());

        // The same owner rules as for wrappers apply: present, requested, and not the marker in
        // any letter case.
        if (isChown && datasource.getOwner() != null && !datasource.getOwner().equalsIgnoreCase("**NO_OWNER**")) {
            StringBuilder sbChown = new StringBuilder();
            sbChown.append("CHOWN ").append(UtilConverter.getIdentifier(datasource.getOwner(), generateProperties));
            sbChown.append(" DATASOURCE XML ").append(UtilConverter.getIdentifier(datasource.getName(), generateProperties));	
            // Unlike the wrapper branch, the last modifier is read from the element properties
            // object rather than from a getter on the data source itself.
            if (datasource.getElementProperties().getLastUserModifier() != null && !datasource.getElementProperties().getLastUserModifier().equalsIgnoreCase("**NO_OWNER**")) {
                sbChown.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(datasource.getElementProperties().getLastUserModifier(), generateProperties));
            }
            ret.add(sbChown.toString());
        }

        return ret;
    }
}
