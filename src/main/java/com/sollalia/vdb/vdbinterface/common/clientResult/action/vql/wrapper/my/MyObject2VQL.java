/*
 * Turns a custom wrapper or custom data source object into an ordered list of VQL statements. The
 * interface entry point checks the object's runtime type, reads the option flags into booleans and
 * calls the matching overload. Each overload may emit a DROP ... IF EXISTS ... CASCADE, then one
 * CREATE statement whose clauses each start on a new line indented by four spaces, then may emit a
 * CHOWN statement. Parameter values are rendered by a printer visitor, and a wrapper's output
 * schema by a meta raw value visitor. No state is kept between calls; every call builds its own
 * lists.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.my;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.MyWrapperParameterValueVOPrinterVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.SourceConfigurationVO2VQL;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.MyDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.MyWrapperVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterValueVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Class that converts a MyWrapperVO or a MyDataSourceVO into VQL statements
 * 
 *
 */
public class MyObject2VQL implements VDBObject2VQLConverter {
	
	/**
	 * Returns true only when the map holds "includejars" with the value "YES" in any case, so
	 * {"includejars":"yes"} gives true. A null map, a missing key or any other value gives false,
	 * because equalsIgnoreCase returns false for null.
	 */
	public static boolean isIncludeJarsProperty(HashMap<String,String> option_flags) {
		if (option_flags!=null ) {
			return "YES".equalsIgnoreCase(option_flags.get("includejars"));
		}
		return false;
	}
		
	@Override
	public List<String> toVQL(VDBObject vdbElement, boolean ifExists, boolean orReplace, boolean withOwner, HashMap<String, String> option_flags) throws InvalidVDBObjectException {
		// Delegates to the full overload with no VQL properties and no data source name.
		return toVQL(vdbElement, ifExists, orReplace, withOwner, option_flags, null, null);
	}
    
    @Override
    public List<String> toVQL(VDBObject vdbElement, boolean ifExists, boolean orReplace, boolean withOwner, HashMap<String, String> option_flags, VQLPropertiesVO vqlProperties, String ds) throws InvalidVDBObjectException {
        List<String> vql = new ArrayList<String>();
        if (vdbElement instanceof MyWrapperVO) {
            MyWrapperVO myWrapperVO = (MyWrapperVO) vdbElement;
        	vql.addAll(toVQL(myWrapperVO, ifExists, orReplace, withOwner, 
        	        VDBObject2VQLConverterUtil.isWithDropTypesWrappers(option_flags),
        	        VDBObject2VQLConverterUtil.isGenerateProperties(option_flags),
        	        vqlProperties,
        	        ds,
        	        VDBObject2VQLConverterUtil.isSpecificElements(option_flags),
        	        option_flags));
        } else if (vdbElement instanceof MyDataSourceVO) {
        	MyDataSourceVO myDataSourceVO = (MyDataSourceVO) vdbElement;
        	vql.addAll(toVQL(myDataSourceVO, ifExists, orReplace, withOwner, 
        	        ds,
        	        vqlProperties,
        	        VDBObject2VQLConverterUtil.isGenerateProperties(option_flags),
        	        VDBObject2VQLConverterUtil.isSpecificElements(option_flags),
                    option_flags));
        } else {
            throw new InvalidVDBObjectException(vdbElement, "Object not is a MyWrapperVO nor MyDataSourceVO object");
        }
        return vql;
    }

	/**
	 * Convenience overload that renders in short format.
	 */
	public List<String> toVQL(MyWrapperVO myWrapperVO, boolean ifExists, boolean orReplace, boolean withOwner, boolean withDropTypeWrappers) {
    	return toVQL(myWrapperVO, ifExists, orReplace, withOwner, withDropTypeWrappers, false);
    }
    
    public List<String> toVQL(MyWrapperVO myWrapperVO, boolean ifExists, boolean orReplace, boolean withOwner, boolean withDropTypeWrappers, boolean inLongFormat) {
    	// Uses defaults: no VQL properties, no data source name, no specific elements and a null
    	// flag map.
    	return toVQL(myWrapperVO, ifExists, orReplace, withOwner, withDropTypeWrappers, inLongFormat, null, null, false, null);
    }

	public List<String> toVQL(MyWrapperVO myWrapperVO, boolean ifExists, boolean orReplace, boolean withOwner, boolean withDropTypeWrappers, boolean inLongFormat, VQLPropertiesVO vqlProperties, String ds, boolean generateSpecificElement, Map<String, String> option_flags) {
		LinkedList<String> vql = new LinkedList<String>();

		// The DROP is added first so that it precedes the CREATE in the returned list; CASCADE is
		// part of the statement text.
		if (ifExists) {
			String iftext = "DROP WRAPPER CUSTOM IF EXISTS " + UtilConverter.getIdentifier(myWrapperVO.getName(), inLongFormat) + " CASCADE";
			vql.add(iftext);
		}

		StringBuilder wrSsb = new StringBuilder();
		
		String orReplaceCad = (orReplace)?" OR REPLACE":"";
		// The CREATE header, optional folder, body and optional WITH DROP TYPES WRAPPERS suffix
		// all go into one statement string.
		wrSsb.append("CREATE" + orReplaceCad +" WRAPPER CUSTOM " + UtilConverter.getIdentifier(myWrapperVO.getName(), inLongFormat));

		// A null folder or the root folder "/" produces no FOLDER clause.
		if (myWrapperVO.getFolder()!=null && !"/".equals(myWrapperVO.getFolder()))
			wrSsb.append('\n').append("    ").append("FOLDER = "+UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(myWrapperVO.getFolder(), inLongFormat));
		
		String modification = getCustomWrapperModificationBody(myWrapperVO, inLongFormat, vqlProperties, ds, generateSpecificElement, VDBObject2VQLConverterUtil.useClearPassword(option_flags));
		wrSsb.append(modification);

		// The suffix follows the body, so it comes after any OUTPUTSCHEMA block.
		if(withDropTypeWrappers) {
        	wrSsb.append(" WITH DROP TYPES WRAPPERS");
        }

		vql.add(wrSsb.toString());

		// CHOWN is written only when owners are requested and the owner is set and is not the
		// "**NO_OWNER**" marker, compared ignoring case. It is added after the CREATE because it
		// names the wrapper that statement defines.
		if (withOwner && myWrapperVO.getOwner()!=null && !myWrapperVO.getOwner().equalsIgnoreCase("**NO_OWNER**")) {
			StringBuilder owSsb = new StringBuilder();
			owSsb.append("CHOWN ").append(UtilConverter.getIdentifier(myWrapperVO.getOwner(), inLongFormat));
			owSsb.append(" WRAPPER CUSTOM ").append(UtilConverter.getIdentifier(myWrapperVO.getName(), inLongFormat));
			
			// LASTMODIFICATIONUSER is only ever emitted inside the CHOWN statement, so it is
			// dropped whenever CHOWN is skipped.
			if (myWrapperVO.getLastModificationUser() !=null && !myWrapperVO.getLastModificationUser().equalsIgnoreCase("**NO_OWNER**"))
				owSsb.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(myWrapperVO.getLastModificationUser(), inLongFormat));
			
			vql.add(owSsb.toString());
		}

		return vql;
	}

    /**
     * Builds everything after the wrapper name and folder: DATASOURCENAME, the rendered parameters
     * and an optional OUTPUTSCHEMA block. Each clause begins with its own newline, so the result
     * can be appended directly to the header.
     */
    public String getCustomWrapperModificationBody(MyWrapperVO myWrapperVO, boolean inLongFormat, VQLPropertiesVO vqlProperties, String ds, boolean generateSpecificElement, boolean useClearPassword) {
        StringBuilder wrSsb = new StringBuilder();
        
        wrSsb.append('\n').append("    ").append("DATASOURCENAME=");
        wrSsb.append(UtilConverter.getDatasourceIdentifier(myWrapperVO, ds, inLongFormat));

	    // One visitor collects every parameter, and its combined text is appended once after the
	    // loop. Entries are visited in the map's iteration order, and null values are skipped
	    // rather than rendered.
	    if (MapUtils.isNotEmpty(myWrapperVO.getParameters())) {
	        MyWrapperParameterValueVOPrinterVisitor myVisitor = new MyWrapperParameterValueVOPrinterVisitor(
	                true, inLongFormat, vqlProperties, ds, myWrapperVO.getType(), myWrapperVO.getName(), myWrapperVO.getFolder(), generateSpecificElement, useClearPassword);
	        
	        for (Entry<String, MyWrapperParameterValueVO> parametersEntry : myWrapperVO.getParameters().entrySet()) {
	     	   MyWrapperParameterValueVO parameter = parametersEntry.getValue();
	     	   if (parameter != null) {
	     	       parameter.accept(myVisitor);
	     	   }
	        }
	        
	        wrSsb.append(myVisitor.getResult());
	    }

		// OUTPUTSCHEMA is written only when metadata exists and has at least one raw value; an
		// empty metadata object gives no empty parentheses.
		if (myWrapperVO.getMetadata() != null && myWrapperVO.getMetadata().getMetaRawValues().size() > 0) {
			wrSsb.append('\n').append("    ").append("OUTPUTSCHEMA (");
			
			// The four-space indent given to the visitor matches the indent of the surrounding
			// clauses.
			MyWrapperMetaRawValue2VQLVisitor myMetaVisitor = new MyWrapperMetaRawValue2VQLVisitor(inLongFormat, "    ");
			myWrapperVO.getMetadata().accept(myMetaVisitor);
			
			wrSsb.append(myMetaVisitor.getVQL());			  
			wrSsb.append('\n').append("    ").append(")");
		}
		
		return wrSsb.toString();
	}

    /**
     * Passes a null flag map to the full overload.
     */
    public List<String> toVQL(MyDataSourceVO ds, boolean ifExists, boolean orReplace, boolean withOwner, String schema, VQLPropertiesVO vqlProperties, boolean inLongFormat, boolean generateSpecificElement) {
    	return toVQL(ds, ifExists, orReplace, withOwner, schema, vqlProperties, inLongFormat, generateSpecificElement, null);
    }
    
    /**
     * The schema argument receives the data source name from the dispatcher and is handed to the
     * parameter visitor in the place where the wrapper path passes ds.
     */
    public List<String> toVQL(MyDataSourceVO ds, boolean ifExists, boolean orReplace, boolean withOwner, String schema, VQLPropertiesVO vqlProperties, boolean inLongFormat, boolean generateSpecificElement, Map<String, String> option_flags) {
        LinkedList<String> vql = new LinkedList<String>();
        LinkedList<String> vqlExtended = new LinkedList<String>();
        
        if (ifExists) {
            String iftext = "DROP DATASOURCE CUSTOM IF EXISTS " + UtilConverter.getIdentifier(ds.getName(), inLongFormat) + " CASCADE";
            vql.add(iftext);
        }
        
        StringBuilder dsSsb = new StringBuilder();
        
        String orReplaceCad = (orReplace)?" OR REPLACE":"";
        dsSsb.append("CREATE" + orReplaceCad +" DATASOURCE CUSTOM "+ UtilConverter.getIdentifier(ds.getName(), inLongFormat));

        // The ID clause needs both the internal-ids flag and a non-blank internal id; either
        // missing means no ID line.
        if (VDBObject2VQLConverterUtil.includeInternalIds(option_flags) && StringUtils.isNotBlank(ds.getInternalId())) {
            dsSsb.append('\n').append("    ").append("ID = "+ UtilConverter.surroundAndEscapeLiteral(ds.getInternalId(), inLongFormat));
        }
        if (ds.getFolder()!=null && !"/".equals(ds.getFolder()))
            dsSsb.append('\n').append("    ").append("FOLDER = "+UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(ds.getFolder(), inLongFormat));
        
        // CLASSNAME is always written, even when no other optional clause applies.
        dsSsb.append('\n').append("    ").append("CLASSNAME="+UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(ds.getClassName()));

        // CLASSPATH is skipped for a null or empty list; otherwise the whole list is rendered by a
        // single converter call.
        if(CollectionUtils.isNotEmpty(ds.getClassPathList())) {
            dsSsb.append('\n').append("    ").append("CLASSPATH=");
            dsSsb.append(UtilConverter.surroundAndEscapeLiteralListWithSpaces(ds.getClassPathList()));
        }
        
        LinkedList<String> jars = ds.getJars();
        // The first jar is written before the loop so the ", " separator falls only between items.
        // Two jars give "JARS " followed by the two converted literals joined by ", ". A null or
        // empty list gives no JARS line.
        if (jars!=null && jars.size()>0) {
            dsSsb.append('\n').append("    ").append("JARS ");
            Iterator<String> iter = jars.iterator();
            dsSsb.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(iter.next(),inLongFormat));
            while (iter.hasNext()){
                dsSsb.append(", ");
                dsSsb.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(iter.next(),inLongFormat));   
            }
        }
        
        // The rate is concatenated through its string form without any quoting or escaping.
        if (ds.getTransferRate() != null) {
            dsSsb.append('\n').append("    ").append("TRANSFER_RATE_FACTOR = " + ds.getTransferRate());
        }

        // A null or zero-length description is skipped.
        if (ds.getElementDescription() != null && ds.getElementDescription().length()>0){
        	dsSsb.append('\n').append("    ").append("DESCRIPTION=");
        	dsSsb.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(ds.getElementDescription(), inLongFormat));
        }
        
        // The source configuration text is placed after DESCRIPTION and before the parameters.
        dsSsb.append(SourceConfigurationVO2VQL.toVQL(ds.getModifiedSourceConfigurationVO()));
        
        if (MapUtils.isNotEmpty(ds.getDsParamValues())) {
            // Marking the visitor as handling data source parameters is the only difference from
            // the wrapper's visitor setup. The clear-password setting comes from the flag map.
            MyWrapperParameterValueVOPrinterVisitor myVisitor = new MyWrapperParameterValueVOPrinterVisitor(
                    true, inLongFormat, vqlProperties, schema, ds.getType(), ds.getName(), ds.getFolder(), generateSpecificElement, VDBObject2VQLConverterUtil.useClearPassword(option_flags)).setIsDatasourceParameter(true);
            for (Entry<String, MyWrapperParameterValueVO> parametersEntry : ds.getDsParamValues().entrySet()) {
                MyWrapperParameterValueVO parameter = parametersEntry.getValue();
                if (parameter != null) {
                    parameter.accept(myVisitor);
                }
            }
            
            dsSsb.append(myVisitor.getResult());
        }
        vql.add(dsSsb.toString());
        
        // Same owner rule as for wrappers: no CHOWN when owners are not requested, the owner is
        // null, or it equals "**NO_OWNER**" ignoring case.
        if (withOwner && ds.getOwner()!=null && !ds.getOwner().equalsIgnoreCase("**NO_OWNER**")) {
            StringBuilder owSsb = new StringBuilder();
            owSsb.append("CHOWN ").append(UtilConverter.getIdentifier(ds.getOwner(),inLongFormat));
            owSsb.append(" DATASOURCE CUSTOM ").append(UtilConverter.getIdentifier(ds.getName(),inLongFormat));
            
            // The last modifier is read from the element properties rather than from a getter on
            // the data source itself.
            if (withOwner && ds.getElementProperties().getLastUserModifier()!=null && !ds.getElementProperties().getLastUserModifier().equalsIgnoreCase("**NO_OWNER**"))
                owSsb.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(ds.getElementProperties().getLastUserModifier(),inLongFormat));
            
            vql.add(owSsb.toString());
        }
        
        // Appends the extra statements list after the CREATE and CHOWN statements.
        vql.addAll(vqlExtended);
        return vql;
    }
}
