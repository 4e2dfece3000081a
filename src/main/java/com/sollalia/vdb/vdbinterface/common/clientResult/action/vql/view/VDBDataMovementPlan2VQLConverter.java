/*
 * Renders a view's data movement plan as a single DATAMOVEMENTPLAN (or MPPMOVEMENTPLAN) clause: "=
 * " followed by one " viewRef : plan" entry per referenced view. Entries are sorted by copying the
 * map into a TreeMap. A view's database is prefixed only when it differs from the owning view's
 * database. Each plan is written as OFF, ON, or an optional uppercased datasource type followed by
 * an optional database prefix and the datasource name. Views with several plans, or a single null
 * plan, get each plan wrapped in parentheses.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.view;

import org.apache.commons.collections4.MapUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.DataMovementExecutionPlan;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewDataMovementExecutionPlan;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * This class generates the VQL for the Data Movement Plan.
 * 
 *
 */
public class VDBDataMovementPlan2VQLConverter implements VDBObject2VQLConverter {

    @Override
    public List<String> toVQL(VDBObject vdbObject, boolean addCreateTable,
            boolean orReplace, boolean showOwner, HashMap<String, String> properties)
            throws InvalidVDBObjectException {

        // Passes a null database name, so every view or datasource reference whose database is
        // non-null gets a database prefix.
        return toVQL(vdbObject, addCreateTable, orReplace, showOwner,
                properties, null, null);
    }

    @Override
    public List<String> toVQL(VDBObject vdbvdbObject, boolean addCreateTable, 
            boolean orReplace, boolean showOwner, HashMap<String, String> properties,
                VQLPropertiesVO vqlProperties, String dbName) throws InvalidVDBObjectException {
        DataMovementExecutionPlan dataMovementExecutionPlan = (DataMovementExecutionPlan) vdbvdbObject;

        boolean quoted = VDBObject2VQLConverterUtil.isGenerateProperties(properties);
        
        // Always a one-element list; the element is an empty string when there is no plan to
        // write.
        return Arrays.asList( toVQL(dataMovementExecutionPlan, quoted, dbName) );
    }
    
    /**
     * This method generates the VQL that defines simple Data Movement Plan for a view.
     */
 
    public static String toVQL(DataMovementExecutionPlan dataMovementExecutionPlan, boolean quoted, 
	    String viewDBName){
    	// The non-MPP form uses the DATAMOVEMENTPLAN keyword.
    	return toVQL(dataMovementExecutionPlan, quoted, viewDBName, false);
    }

    public static String toVQL(DataMovementExecutionPlan dataMovementExecutionPlan, boolean quoted, 
            String viewDBName, boolean isMpp){
        // A null plan or an empty view map produces an empty string rather than a bare keyword.
        if(dataMovementExecutionPlan == null || 
                MapUtils.isEmpty(dataMovementExecutionPlan.getDataMovementsByView())) {
            return new String();
        }
        StringBuilder vql = new StringBuilder();
        vql.append(isMpp?"MPPMOVEMENTPLAN ":"DATAMOVEMENTPLAN ").append("=");
        // Copying into a TreeMap orders the entries by the natural ordering of ElementReferenceVO,
        // so the output does not depend on the source map's iteration order.
        for (Map.Entry<ElementReferenceVO,LinkedList<ViewDataMovementExecutionPlan>> mapEntry : 
            new TreeMap< ElementReferenceVO,LinkedList < ViewDataMovementExecutionPlan> > (dataMovementExecutionPlan.getDataMovementsByView()).entrySet()) {
            LinkedList <ViewDataMovementExecutionPlan> viewPlans  = mapEntry.getValue();
            String viewRef=UtilConverter.getIdentifier(mapEntry.getKey().getName(), quoted);
            // The view's database is compared ignoring case, while the datasource database below
            // uses a case-sensitive equals.
            if(mapEntry.getKey().getDatabase() != null && !mapEntry.getKey().getDatabase().equalsIgnoreCase(viewDBName)){
                viewRef= UtilConverter.getIdentifier(mapEntry.getKey().getDatabase(), quoted)+"."+viewRef;
            }
            vql.append(" ").append(viewRef).append(" : ");
            
            // Two plans give "(p1)(p2)", and a single null plan gives "()"; only one non-null plan
            // is written without parentheses.
            if(viewPlans.size() != 1 || viewPlans.get(0) == null){
                for (ViewDataMovementExecutionPlan viewDataMovementExecutionPlan: viewPlans) {
                    vql.append("(");
                    if(viewDataMovementExecutionPlan!=null){
                        vql.append(toVQL(viewDataMovementExecutionPlan, quoted, viewDBName));
                    }
                    vql.append(")");
                }       
            }else{
                vql.append(toVQL(viewPlans.get(0), quoted, viewDBName));
            }   
        }
        return vql.toString();
    }
    
    private static String toVQL(ViewDataMovementExecutionPlan viewPlan, boolean quoted, String viewDBName){     
       // An inactive plan is written as OFF whatever its target.
       if(!viewPlan.isActive()){
           return "OFF";
       }
       
       if(viewPlan.getTargetType().equals(ViewDataMovementExecutionPlan.DataMovementTargetTypeVO.MPP_TARGET)){     
           return "ON";
       }else{
            StringBuilder vql = new StringBuilder();
            // Only datasource targets are preceded by their datasource type, uppercased; other
            // non-MPP targets start directly with the datasource reference.
            if (ViewDataMovementExecutionPlan.DataMovementTargetTypeVO.DATASOURCE_TARGET.equals(viewPlan.getTargetType())) {
                vql.append(viewPlan.getDatasourceType().toUpperCase()).append(" ");
            }
                 
            String datasourceRef;
            // The datasource's database is prefixed with a dot only when it is non-null and
            // differs from the view's database.
            if(viewPlan.getDatasourceName().getDatabase() != null && !viewPlan.getDatasourceName().getDatabase().equals(viewDBName)){
                datasourceRef= UtilConverter.getIdentifier(viewPlan.getDatasourceName().getDatabase(), quoted)+".";
                vql.append(datasourceRef);
            }
            String datasourceName=UtilConverter.getIdentifier(viewPlan.getDatasourceName().getName(), quoted);
            vql.append(datasourceName);
            return vql.toString();
       }
    }

}
