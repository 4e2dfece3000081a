/*
 * Turns DF wrapper and DF data source descriptions into lists of VQL statement strings in the
 * order they must run: an optional DROP ... IF EXISTS ... CASCADE, then the CREATE statement, then
 * an optional CHOWN. The interface entry points store the VQL properties and database name in
 * fields. They then dispatch on the runtime type of the object, reading the drop-types,
 * property-generation and option flags from the params map. The type-specific overloads read those
 * fields back, so they see whatever the last dispatching call stored, or null on a fresh instance.
 * Each CREATE statement is one multi-line string with four-space indented clauses.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.df;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.SourceConfigurationVO2VQL;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.DFDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.DFWrapperVO;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DFObject2VQL implements VDBObject2VQLConverter {
    
    /**
     * Set on each call of the seven-argument toVQL and read only when building the ROUTE clause of
     * a data source; null when the five-argument entry point is used.
     */
    private VQLPropertiesVO vqlProperties = null;
    /**
     * Stored alongside vqlProperties; used both to build the wrapper's DATASOURCENAME identifier
     * and inside the data source ROUTE clause.
     */
    private String dbName = null;

    @Override
    public List<String> toVQL(
        final VDBObject object,
        final boolean dropIfExists,
        final boolean orReplace,
        final boolean withOwner,
        final HashMap<String, String> params) throws InvalidVDBObjectException {
        
        // Delegates with no VQL properties and no database name, which also clears any values a
        // previous call left in the fields.
        return toVQL(object, dropIfExists, orReplace, withOwner, params, null, null);
    }

    @Override 
    public List<String> toVQL(
    	final VDBObject object,
        final boolean dropIfExists,
        final boolean orReplace,
        final boolean withOwner,
        final HashMap<String, String> params,
        final VQLPropertiesVO vqlProperties,
        final String dbName) throws InvalidVDBObjectException {
    	
    	// Both fields are overwritten before dispatch so the type-specific overloads below pick
    	// them up for this object.
    	this.vqlProperties = vqlProperties;
        this.dbName = dbName;
    	
        final List<String> returnValue = new ArrayList<String>();
        
        // A null object matches neither branch and ends in the exception. Wrappers take the
        // drop-types and generate-properties flags from params, while data sources take
        // generate-properties plus the whole params map as options.
        if (object instanceof DFWrapperVO) {
            returnValue.addAll(this.toVQL((DFWrapperVO) object, dropIfExists, orReplace, withOwner,
                VDBObject2VQLConverterUtil.isWithDropTypesWrappers(params),
                VDBObject2VQLConverterUtil.isGenerateProperties(params)));
        
        } else if (object instanceof DFDataSourceVO) {            
            returnValue.addAll(this.toVQL((DFDataSourceVO) object, dropIfExists, orReplace, withOwner,
            	VDBObject2VQLConverterUtil.isGenerateProperties(params), params));
        
        } else {
            throw new InvalidVDBObjectException(object, "Object not is a DFWrapperVO nor DFDataSourceVO object");
        } 
        return returnValue;
    }

    
    public List<String> toVQL(
        final DFWrapperVO object,
        final boolean dropIfExists,
        final boolean orReplace,
        final boolean withOwner,
        final boolean withDropTypesWrappers) {
        
        // Convenience overload that never applies property generation.
        return this.toVQL(object, dropIfExists, orReplace, withOwner, withDropTypesWrappers, false);
    }
    
    public List<String> toVQL(
            final DFWrapperVO object,
            final boolean dropIfExists,
            final boolean orReplace,
            final boolean withOwner,
            final boolean withDropTypesWrappers,
            final boolean generateProperties) {
                
        // Statements are collected in run order: the drop first, then the create, then the
        // ownership change.
        final List<String> listOfVQL = new LinkedList<String>(); 
        
        if (dropIfExists) {
            final StringBuilder statement = new StringBuilder();
            statement.append("DROP WRAPPER DF IF EXISTS ");
            statement.append(UtilConverter.getIdentifier(object.getName(), generateProperties));
            statement.append(" CASCADE");
            listOfVQL.add(statement.toString());
        }
        
    	String orReplaceStatement = "";

        // Numbers the MessageFormat placeholders and advances only when a clause is appended, so
        // placeholders stay consecutive. With a folder the pattern uses {0} for the name, {1} for
        // the folder and {2} for the data source; without one, or with a null folder, the data
        // source becomes {1}.
        int index = 0;
        
        // Argument values, added in the same order as their placeholders; each list position must
        // match the index written into the pattern.
        final List<Object> valuesOfStatement = new ArrayList<Object>();
        
        final StringBuilder preStatement = new StringBuilder();
        
        if (orReplace) {
            orReplaceStatement = " OR REPLACE";
        }
        
        preStatement.append("CREATE").append(orReplaceStatement).append(" WRAPPER DF {" + (index++) + "}");
        
        valuesOfStatement.add(UtilConverter.getIdentifier(object.getName(), generateProperties));        
        
        //We get the folder only if different of "/"
        if (object.getFolder() != null && !"/".equals(object.getFolder())) {
            
            preStatement.append('\n').append("    ").append("FOLDER = {" + (index++) + "}");
            
            valuesOfStatement.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(object.getFolder(), generateProperties));
        }
        
        preStatement.append('\n').append("    ").append("DATASOURCENAME={" + (index++) + "}");
        
        valuesOfStatement.add(
        		UtilConverter.getDatasourceIdentifier(object, dbName, generateProperties));
        
        final StringBuilder statement = new StringBuilder();
        
        // Only the fixed clause text is parsed as a pattern; the escaped identifiers and literals
        // are passed as arguments, so quotes or braces inside them are inserted as-is rather than
        // read as pattern syntax.
        statement.append(MessageFormat.format(preStatement.toString(), valuesOfStatement.toArray()));
        

        // OUTPUTSCHEMA is written only when metadata exists and has at least one raw value; the
        // visitor walks the metadata and renders its entries with an eight-space indent, nested
        // inside the four-space clause.
        if (object.getMetadata() != null && object.getMetadata().getMetaRawValues().size() > 0) {
            
            statement.append('\n').append("    ").append("OUTPUTSCHEMA (");

            final DFWrapperMetaRawValue2VQLVisitor visitor = new DFWrapperMetaRawValue2VQLVisitor(
        		generateProperties, "        ");
            
            object.getMetadata().accept(visitor);
            
            statement.append(visitor.getVQL());
            
            statement.append('\n').append("    ").append(')');
        }
        
        // Appended straight after the previous text with no newline added here, so any separator
        // has to come from SourceConfigurationVO2VQL.
        statement.append(SourceConfigurationVO2VQL.toVQL(object.getModifiedSourceConfigurationVO()));
        
        // Goes at the very end of the CREATE statement, after the source configuration.
        if (withDropTypesWrappers) {
            
            statement.append(" WITH DROP TYPES WRAPPERS");
        }
        
        listOfVQL.add(statement.toString());          
        
        // No CHOWN is produced when the owner is null or equals **NO_OWNER** in any letter case,
        // even if withOwner is true; the last modification user is added only inside a produced
        // CHOWN and only when it is not null or that same marker.
        if (withOwner) {
            final StringBuilder CHOWNStatement = new StringBuilder();
            
            if (object.getOwner() != null && !object.getOwner().equalsIgnoreCase("**NO_OWNER**")) {
                CHOWNStatement.append("CHOWN ").append(UtilConverter.getIdentifier(object.getOwner(), generateProperties));
                
                CHOWNStatement.append(" WRAPPER DF ").append(
                		UtilConverter.getIdentifier(object.getName(), generateProperties));
                
                if (object.getLastModificationUser() != null && !object.getLastModificationUser().equalsIgnoreCase("**NO_OWNER**")) {
                    CHOWNStatement.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(object.getLastModificationUser(), generateProperties));
                }
                
                listOfVQL.add(CHOWNStatement.toString());
            }
        }
                
        return listOfVQL;
    }

    
    public List<String> toVQL(
        final DFDataSourceVO object,
        final boolean dropIfExists,
        final boolean orReplace,
        final boolean withOwner) {
        
        // Convenience overload with property generation off and no options map.
        return this.toVQL(object, dropIfExists, orReplace, withOwner, false, null);
    }
    
    
    public List<String> toVQL(
        final DFDataSourceVO object,
        final boolean dropIfExists,
        final boolean orReplace,
        final boolean withOwner,
        final boolean generateProperties,
        final Map<String, String> vdbInterfaceOptions) {
        
        // Same ordering as the wrapper: optional DROP, then CREATE, then optional CHOWN.
        List<String> listOfVQL = new LinkedList<String>();
        
        if (dropIfExists) {
            StringBuilder statement = new StringBuilder();
            statement.append("DROP DATASOURCE DF IF EXISTS ");
            statement.append(UtilConverter.getIdentifier(object.getName(), generateProperties));
            statement.append(" CASCADE");
            
            listOfVQL.add(statement.toString());
        }
        
        final StringBuilder statement = new StringBuilder();
        
        String orReplaceStatement = "";
        if (orReplace) {
            orReplaceStatement = " OR REPLACE";
        }
        
        statement.append("CREATE").append(orReplaceStatement).append(" DATASOURCE DF ");
        statement.append(UtilConverter.getIdentifier(object.getName(), generateProperties));      
        
        // ID is written only when the options ask for internal ids and the id has non-whitespace
        // content.
        if (VDBObject2VQLConverterUtil.includeInternalIds(vdbInterfaceOptions) 
                && StringUtils.isNotBlank(object.getInternalId())) {
            
            statement.append('\n').append("    ").append("ID = "
                    + UtilConverter.surroundAndEscapeLiteral(object.getInternalId(), generateProperties));
        }
        
        if (object.getFolder() != null && !"/".equals(object.getFolder())) {
            statement.append('\n').append("    ").append("FOLDER = "
            		+ UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(object.getFolder(),
            		generateProperties));
        }
       
        // Emitted only in its false state, so the line always reads IGNOREMATCHINGERRORS = FALSE
        // and a true flag is left out.
        if (!object.isIgnoreMatchingErrors()) {
            statement.append('\n').append("    ").append("IGNOREMATCHINGERRORS = ").append(String.valueOf(object.isIgnoreMatchingErrors()).toUpperCase());
        }
        
        // The ROUTE clause is always present and is the one place that uses the stored
        // vqlProperties and dbName; the options map also decides whether passwords in the route
        // are written in clear.
        statement.append('\n').append("    ").append("ROUTE "
        		+ UtilConverter.toVQL(object.getDataRoute(),
        				true, generateProperties,
        				vqlProperties, dbName, object.getType(),
        				object.getName(), null, object.getFolder(), "", true,
        				VDBObject2VQLConverterUtil.useClearPassword(vdbInterfaceOptions), false));
        
        // Unlike the matching-errors flag, IGNORE_ROUTE_ERRORS is written only when true, always
        // as TRUE.
        if (object.getIgnoreRouteErrors()) {
            statement.append('\n').append("    ").append("IGNORE_ROUTE_ERRORS = ").append(String.valueOf(object.getIgnoreRouteErrors()).toUpperCase());
        }

        // Null or empty delimiters and patterns are skipped; non-empty values are written as
        // key-value pairs.
        if (object.getColumnDelimiter() != null && !"".equals(object.getColumnDelimiter())) {
        	
            statement.append('\n').append("    ").append(
            		UtilConverter.getStrKeyValuePair("COLUMNDELIMITER", object.getColumnDelimiter(),
            				generateProperties));
        }
        
        if (object.getTuplePattern() != null && !"".equals(object.getTuplePattern())) {
            statement.append('\n').append("    ").append(
            		UtilConverter.getStrKeyValuePair("TUPLEPATTERN", object.getTuplePattern(),
            				generateProperties));
        }
        
        if (object.getHeaderPattern() != null && !"".equals(object.getHeaderPattern())) {
        	
            statement.append('\n').append("    ").append(
            		UtilConverter.getStrKeyValuePair("HEADERPATTERN", object.getHeaderPattern(),
            				generateProperties));
        }

        // Fixed-width settings: widths are joined with commas and no spaces, so widths 10, 5 and
        // 20 give 10,5,20. The pad, replace and alignment clauses are written only inside this
        // block, so they are dropped whenever the widths list is null or empty.
        if (CollectionUtils.isNotEmpty(object.getColumnWidths())) {
        	
            StringBuilder columnWidthsString = new StringBuilder();
            for (Iterator<?> i  = object.getColumnWidths().iterator(); i.hasNext();) {
                columnWidthsString.append(i.next());
                if (i.hasNext()) {
                    columnWidthsString.append(',');
                }
            }
            
            statement.append('\n').append("    ").append(
            		UtilConverter.getStrKeyValuePair("COLUMNWIDTHS", columnWidthsString.toString()));
            
            // Pad and replace characters are Java-escaped first, so a tab character becomes the
            // two characters backslash and t.
            if (StringUtils.isNotEmpty(object.getPadCharacter())) {
                statement.append('\n').append("    ").append(
                		UtilConverter.getStrKeyValuePair("PADCHARACTER", 
                				StringEscapeUtils.escapeJava(object.getPadCharacter())));
            }
            
            if (StringUtils.isNotEmpty(object.getReplaceCharacter())) {
                statement.append('\n').append("    ").append(
                		UtilConverter.getStrKeyValuePair("REPLACECHARACTER",
                				StringEscapeUtils.escapeJava(object.getReplaceCharacter())));
            }
            
            if (object.getAlignment() != null) {
                // Alignment is appended through its string form, unquoted.
                statement.append('\n').append("    ").append("ALIGNMENT = ").append(object.getAlignment());
            }
            
        }
        
        if (object.getEolDelimiter() != null && !"".equals(object.getEolDelimiter())) {
        	
            statement.append('\n').append("    ").append(
            		UtilConverter.getStrKeyValuePair("ENDOFLINEDELIMITER", object.getEolDelimiter(),
            				generateProperties));
        }
        
        // A begin delimiter taken from a variable is written as VAR plus an identifier instead of
        // a literal; the Boolean flag is null-checked before unboxing. When the delimiter counts
        // as data, ISDATA follows on the same line after two spaces.
        if (object.getBeginDelimiter() != null && !"".equals(object.getBeginDelimiter())) {
            
            if (object.getBeginDelimiterFromVariable() != null && object.getBeginDelimiterFromVariable()) {
            	
                statement.append('\n').append("    ").append("BEGINDELIMITER VAR ").append(
                		UtilConverter.getIdentifier(object.getBeginDelimiter(), generateProperties));
                
            } else {
            	
                statement.append('\n').append("    ").append(
                		UtilConverter.getStrKeyValuePair("BEGINDELIMITER", object.getBeginDelimiter(),
                				generateProperties));
            }
            
            if (object.isIncludeBeginDelimiter()) {
                statement.append("  ISDATA");
            }
        }

        // Mirrors the literal form of the begin delimiter, with no variable option.
        if (object.getEndDelimiter() != null && !"".equals(object.getEndDelimiter())) {
        	
            statement.append('\n').append("    ").append(
            		UtilConverter.getStrKeyValuePair("ENDDELIMITER", object.getEndDelimiter(),
            				generateProperties));
            
            if (object.isIncludeEndDelimiter()) {
                statement.append("  ISDATA");
            }
        }
        
        // HEADER is always written, as TRUE or FALSE.
        if (!object.isHeader()) {
            statement.append('\n').append("    ").append("HEADER = FALSE");
        } else {
            statement.append('\n').append("    ").append("HEADER = TRUE");
        }
        
        if (object.isMultiCharacterDelimiter()) {
            statement.append('\n').append("    ").append("MULTI_CHARACTER_DELIMITER = TRUE");
        }
        
        // Concatenated through its string form, unquoted.
        if (object.getTransferRate() != null) {
            statement.append('\n').append("    ")
            				.append("TRANSFER_RATE_FACTOR = " + object.getTransferRate());
        }
        
        if (object.getElementDescription() != null && object.getElementDescription().length() > 0) {
            statement.append('\n').append("    ").append("DESCRIPTION = " 
            			+ UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(
            					object.getElementDescription(), generateProperties));
        }
        // The source configuration closes the CREATE statement, as it does for the wrapper.
        statement.append(SourceConfigurationVO2VQL.toVQL(object.getModifiedSourceConfigurationVO()));
        
        listOfVQL.add(statement.toString());
        
        if (withOwner) {
            StringBuilder CHOWNStatement = new StringBuilder();
            if (object.getOwner() != null && !object.getOwner().equalsIgnoreCase("**NO_OWNER**")) {
                CHOWNStatement.append("CHOWN ").append(UtilConverter.getIdentifier(object.getOwner(), generateProperties));
                CHOWNStatement.append(" DATASOURCE DF ").append(
                		UtilConverter.getIdentifier(object.getName(), generateProperties));
                // The last modification user comes from the element properties here, not from a
                // direct getter as in the wrapper.
                if (withOwner && object.getElementProperties().getLastUserModifier() != null
                        && !object.getElementProperties().getLastUserModifier().equalsIgnoreCase("**NO_OWNER**")) {
                    CHOWNStatement.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(object.getElementProperties().getLastUserModifier(), generateProperties));
                }
                listOfVQL.add(CHOWNStatement.toString());
            }
        }
        
        return listOfVQL;
        
    }
}
