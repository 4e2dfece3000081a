/*
 * Turns a description container into its statement list. The short overload passes null extra
 * properties and method to the full one. That one returns the container's stored statements, or a
 * copy without repeats when the container asks for duplicate removal. Any other object gives an
 * empty list.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.container;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.container.DescVQLContainer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DescVQLContainer2VQLConverter implements VDBObject2VQLConverter {
    
    
    public DescVQLContainer2VQLConverter(){   
    }
    
    public List toVQL(VDBObject dbObject, boolean replace, boolean debug, boolean viewForAdmin, HashMap<String, String> vqlProperties) throws InvalidVDBObjectException {    	
        return toVQL(dbObject, replace, debug, viewForAdmin, vqlProperties, null, null);
    }
    
    public List toVQL(VDBObject dbObject, boolean replace, boolean debug, boolean viewForAdmin, HashMap<String, String> vqlProperties, VQLPropertiesVO properties, String method) throws InvalidVDBObjectException {    	
        if(dbObject instanceof DescVQLContainer){
            DescVQLContainer o = (DescVQLContainer)dbObject;                         
            if(!o.isRemoveDuplicates()){
                return o.getVQLStatements();

            }else{
                return removeDuplicates(((DescVQLContainer)dbObject).getVQLStatements());            
            }
        }
        // An object that is not a container yields an empty list rather than the declared
        // InvalidVDBObjectException.
        return new LinkedList();
    }
    
    
    /**
     * Keeps the first occurrence of each statement in its original order, so ["A","B","A"] becomes
     * ["A","B"]; a null input gives an empty list. Each element is cast to String.
     */
    private List removeDuplicates(List statements){
        List resultStatements = new LinkedList();
        if(statements!=null){
            for (Iterator iter = statements.iterator(); iter.hasNext();) {
                String statement = (String) iter.next();
                if(!resultStatements.contains(statement)){
                    resultStatements.add(statement);
                }
            } 
        }
        return resultStatements;
    }
    
}
