/*
 * Turns a JSON wrapper or JSON data source description into an ordered list of VQL statements: an
 * optional DROP, one CREATE and an optional CHOWN. The seven-argument toVQL stores the properties
 * holder and database name in fields. It then picks the overload by the object's runtime type and
 * reads the generate-properties and drop-types flags from the properties map. The type-specific
 * overloads read those fields, so calling one directly uses whatever the last dispatching call
 * stored, or null before any such call.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.json;

import org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.SourceConfigurationVO2VQL;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.JSONDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.JSONWrapperVO;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Returns the VQL sentences to create the JSON objects passed in the "objToPrint"
 * parameter
 */
public class JSONObject2VQL implements VDBObject2VQLConverter
{

    /**
     * Set on every call to the seven-argument toVQL and passed on when the data source route
     * clause is built; null until then.
     */
    private VQLPropertiesVO   _vqlProperties = null;
    /**
     * Database name, set together with the properties holder; the wrapper uses it to resolve its
     * data source reference and the data source passes it to route generation.
     */
    private String            _dbName        = null;

    /* (non-Javadoc)
     * @see com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter#toVQL(com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject, boolean, boolean, boolean, java.util.HashMap)
     */
    @Override
    public List<String> toVQL(VDBObject objToPrint, boolean withDrop, boolean withOrReplace, boolean withOwner, HashMap<String, String> properties) throws InvalidVDBObjectException
    {
        // Delegates with no properties holder and no database name, which also resets both fields
        // to null for the overloads that follow.
        return this.toVQL(objToPrint, withDrop, withOrReplace, withOwner, properties, null, null);
    }
    
    /* (non-Javadoc)
     * @see com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter#toVQL(com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject, boolean, boolean, boolean, java.util.HashMap, com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO, java.lang.String)
     */
    @Override
    public List<String> toVQL(VDBObject objToPrint, boolean withDrop, boolean withOrReplace, boolean withOwner, HashMap<String, String> properties, VQLPropertiesVO vqlProperties, String dbName) throws InvalidVDBObjectException
    {
        this._vqlProperties = vqlProperties;
        this._dbName = dbName;
        List<String> vqlContainer = new ArrayList<String>();

        // Wrappers get only the drop-types and generate-properties flags taken from the map; data
        // sources get the whole map, from which they also read the internal-id and password
        // options.
        if (objToPrint instanceof JSONWrapperVO)
        {
            vqlContainer.addAll(this.toVQL((JSONWrapperVO) objToPrint, withDrop, withOrReplace, withOwner, VDBObject2VQLConverterUtil.isWithDropTypesWrappers(properties), VDBObject2VQLConverterUtil.isGenerateProperties(properties)));
        }
        else if (objToPrint instanceof JSONDataSourceVO)
        {
            vqlContainer.addAll(this.toVQL((JSONDataSourceVO) objToPrint, withDrop, withOrReplace, withOwner, VDBObject2VQLConverterUtil.isGenerateProperties(properties), properties));
        }
        else
        {
            // Any other object type, and null, ends here with no statements produced.
            throw new InvalidVDBObjectException(objToPrint, "Object not is a JSONWrapperVO nor JSONDataSourceVO object");
        }

        return vqlContainer;
    }
    
    public List<String> toVQL(JSONWrapperVO jsonWrapperVO, boolean withDrop, boolean withOrReplace, boolean withOwner, boolean withDropTypes) {
		return toVQL(jsonWrapperVO, withDrop, withOrReplace, withOwner, withDropTypes, false);
	}

    public List<String> toVQL(JSONWrapperVO jsonWrapperVO, boolean withDrop, boolean withOrReplace, boolean withOwner, boolean withDropTypes, boolean generateProperties) {
		// Placeholder counter; each optional clause takes the next index only when it is emitted,
		// so indices stay contiguous and line up with the order of the replacements list.
		int tokenId = 0;
		List<String> vqlList = new LinkedList<String>();
		if (withDrop) {
			// The drop goes first in the list so it comes before the CREATE that follows.
			vqlList.add("DROP WRAPPER JSON IF EXISTS " + UtilConverter.getIdentifier(jsonWrapperVO.getName(), generateProperties) + " CASCADE");
		}
		List<String> replacements = new ArrayList<String>();
		StringBuilder sb = new StringBuilder();
		String orReplace = withOrReplace ? " OR REPLACE" : "";
		// Example: with OR REPLACE, a name and folder "/sales", the pattern becomes "CREATE OR
		// REPLACE WRAPPER JSON {0}\n    FOLDER = {1}\n    DATASOURCENAME={2}"; with folder null or
		// "/" the FOLDER line is left out and the data source takes {1}.
		sb.append("CREATE").append(orReplace).append(" WRAPPER JSON {" + tokenId++ + "}");
		replacements.add(UtilConverter.getIdentifier(jsonWrapperVO.getName(), generateProperties));
      // The root folder "/" is treated like no folder and produces no FOLDER clause.
      if (jsonWrapperVO.getFolder() != null && !"/".equals(jsonWrapperVO.getFolder())) {
			sb.append('\n').append("    ").append("FOLDER = {" + tokenId++ + "}");			
			replacements.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(jsonWrapperVO.getFolder(), generateProperties));
      }
		sb.append('\n').append("    ").append("DATASOURCENAME={" + tokenId++ + "}");
		replacements.add(UtilConverter.getDatasourceIdentifier(jsonWrapperVO, _dbName, generateProperties));
		StringBuilder s = new StringBuilder();
		// The values are passed as MessageFormat arguments rather than as pattern text, so quotes
		// or braces inside them are copied as they are instead of being read as format syntax.
		s.append(MessageFormat.format(sb.toString(), replacements.toArray()));
		// The tuple root is added after formatting, straight into the result, so its text never
		// passes through MessageFormat; null or empty skips the clause.
		if ((jsonWrapperVO.getTupleRoot() != null) && (jsonWrapperVO.getTupleRoot().length() > 0)) {
			s.append('\n').append("    ").append("TUPLEROOT " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(jsonWrapperVO.getTupleRoot(), generateProperties));
		}
		//Output metadata
		if (jsonWrapperVO.getMetadata() != null) {
			s.append('\n').append("    ").append("OUTPUTSCHEMA (");
			// The visitor walks the metadata and builds the column list with a four-space indent,
			// which is then wrapped in OUTPUTSCHEMA ( ... ).
			JSONWrapperMetaRawValue2VQLVisitor jsonWrapperMetaVisitor = new JSONWrapperMetaRawValue2VQLVisitor(
					generateProperties, "    ");
			jsonWrapperVO.getMetadata().accept(jsonWrapperMetaVisitor);
			s.append(jsonWrapperMetaVisitor.getVQL());
			s.append('\n').append("    ").append(")");
		}
		// The modified source configuration text follows the output schema and comes before any
		// drop-types suffix.
		s.append(SourceConfigurationVO2VQL.toVQL(jsonWrapperVO.getModifiedSourceConfigurationVO()));
		if (withDropTypes) {
			s.append(" WITH DROP TYPES WRAPPERS");
		}
		vqlList.add(s.toString());
		// The "**NO_OWNER**" marker, matched without regard to case, suppresses the CHOWN
		// statement just like a null owner; the same marker on the last modification user only
		// drops the LASTMODIFICATIONUSER part.
		if (withOwner && jsonWrapperVO.getOwner() != null && !jsonWrapperVO.getOwner().equalsIgnoreCase("**NO_OWNER**")) {
			StringBuilder w = new StringBuilder();
			w.append("CHOWN ").append(UtilConverter.getIdentifier(jsonWrapperVO.getOwner(), generateProperties));
			w.append(" WRAPPER JSON ").append(UtilConverter.getIdentifier(jsonWrapperVO.getName(), generateProperties));
			if ( (jsonWrapperVO.getLastModificationUser() != null) && !jsonWrapperVO.getLastModificationUser().equalsIgnoreCase("**NO_OWNER**")) {
				w.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(jsonWrapperVO.getLastModificationUser(), generateProperties));
			}
			vqlList.add(w.toString());
		}
		return vqlList;
	}
    
    
    public List<String> toVQL(JSONDataSourceVO jsonDataSourceVO, boolean withDrop, boolean withOrReplace, boolean withOwner)
    {
    	// Defaults to generateProperties false and a null properties map; the
    	// VDBObject2VQLConverterUtil helpers decide what a null map means for internal ids and
    	// passwords.
    	return this.toVQL(jsonDataSourceVO, withDrop, withOrReplace, withOwner, false, null);
    }
            
    public List<String> toVQL(JSONDataSourceVO jsonDataSourceVO, boolean withDrop, boolean withOrReplace, boolean withOwner, boolean generateProperties, Map<String, String> properties)
    {

        List<String> vqlList = new LinkedList<String>();

        // jsonDataSource
        if (withDrop)
        {
            vqlList.add("DROP DATASOURCE JSON IF EXISTS " + UtilConverter.getIdentifier(jsonDataSourceVO.getName(), generateProperties) + " CASCADE");
        }
        StringBuilder s = new StringBuilder();
        String orReplace = withOrReplace ? " OR REPLACE" : "";
        s.append("CREATE").append(orReplace).append(" DATASOURCE JSON " + UtilConverter.getIdentifier(jsonDataSourceVO.getName(), generateProperties));
        // The ID clause needs both the include-internal-ids option and a non-blank internal id.
        if (VDBObject2VQLConverterUtil.includeInternalIds(properties) && StringUtils.isNotBlank(jsonDataSourceVO.getInternalId())) {
        	s.append('\n').append("    ").append("ID = " + UtilConverter.surroundAndEscapeLiteral(jsonDataSourceVO.getInternalId(), generateProperties));
        }
        if (jsonDataSourceVO.getFolder() != null && !"/".equals(jsonDataSourceVO.getFolder()))
        {
            s.append('\n').append("    ").append("FOLDER = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(jsonDataSourceVO.getFolder(), generateProperties));
        }
        // The route text comes from UtilConverter.toVQL, which receives the data source type, name
        // and folder, the stored properties holder and database name, and the clear-password
        // option read from the map.
        s.append('\n').append("    ").append("ROUTE " + UtilConverter.toVQL(jsonDataSourceVO.getDataRoute(), true,generateProperties, this._vqlProperties, this._dbName, jsonDataSourceVO.getType(), jsonDataSourceVO.getName(), null, jsonDataSourceVO.getFolder(), "",true,
                VDBObject2VQLConverterUtil.useClearPassword(properties),false));
        // Written only when true, so the clause always reads IGNORE_ROUTE_ERRORS = TRUE.
        if (jsonDataSourceVO.getIgnoreRouteErrors()) {
        	s.append('\n').append("    ").append("IGNORE_ROUTE_ERRORS = " + String.valueOf(jsonDataSourceVO.getIgnoreRouteErrors()).toUpperCase());	
        }
        if (jsonDataSourceVO.getTransferRate() != null) {
        	// The transfer rate is written through string concatenation, that is, in its toString
        	// form.
        	s.append('\n').append("    ").append("TRANSFER_RATE_FACTOR = " + jsonDataSourceVO.getTransferRate());	
        }
        if ((jsonDataSourceVO.getElementDescription() != null) && (jsonDataSourceVO.getElementDescription().length() > 0))
        {
            s.append('\n').append("    ").append("DESCRIPTION = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(jsonDataSourceVO.getElementDescription(), generateProperties));
        }
        s.append(SourceConfigurationVO2VQL.toVQL(jsonDataSourceVO.getModifiedSourceConfigurationVO()));
        vqlList.add(s.toString());

        if (withOwner && (jsonDataSourceVO.getOwner() != null && !jsonDataSourceVO.getOwner().equalsIgnoreCase("**NO_OWNER**")))
        {
            StringBuilder r = new StringBuilder();
            r.append("CHOWN ").append(UtilConverter.getIdentifier(jsonDataSourceVO.getOwner(), generateProperties));
            r.append(" DATASOURCE JSON ").append(UtilConverter.getIdentifier(jsonDataSourceVO.getName(), generateProperties));

            // Here the last modifier comes from the element properties, not from a getter on the
            // VO as in the wrapper overload.
            if (jsonDataSourceVO.getElementProperties().getLastUserModifier() != null && !jsonDataSourceVO.getElementProperties().getLastUserModifier().equalsIgnoreCase("**NO_OWNER**"))
            {
                r.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(jsonDataSourceVO.getElementProperties().getLastUserModifier(), generateProperties));
            }

            vqlList.add(r.toString());
        }

        return vqlList;
    }

}
