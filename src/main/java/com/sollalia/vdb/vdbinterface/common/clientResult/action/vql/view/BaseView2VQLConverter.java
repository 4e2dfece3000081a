/*
 * Turns a base view description into the ordered list of VQL statements that recreate it. The
 * order is: definitions of the compound types its fields use, an optional DROP, the CREATE TABLE
 * statement built clause by clause with the helpers, an optional CHOWN, and an optional CREATE
 * TRIGGER. toVQL stores the VQLPropertiesVO and database name in instance fields, and
 * baseViewToVQL reads them while building the type statements, so each call overwrites the state
 * of the previous one. Cache settings decide whether a full-cache form (MATERIALIZED or TEMPORARY)
 * is produced or a plain table followed by explicit cache clauses.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.view;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.trigger.TriggerVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.BaseViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 *         This class generates the VQL to create a base view.
 * 
 */
public class BaseView2VQLConverter implements VDBObject2VQLConverter {

    /**
     * Set at the start of each toVQL call and read only while generating the dependent type
     * statements.
     */
    private VQLPropertiesVO vqlProperties;
    private String dbName;
    
    @Override
    public List<String> toVQL(VDBObject vdbObject, boolean addDrop, boolean orReplace, boolean showOwner,
    		 HashMap<String, String> properties) throws InvalidVDBObjectException {
    	// Passes null properties and a null database, so the collected field types are not
    	// filtered by database.
    	return toVQL(vdbObject, addDrop, orReplace, showOwner, properties, null, null);
    }
    
    @Override
    public List<String> toVQL(VDBObject vdbObject, boolean addDrop, boolean orReplace, boolean showOwner,
                              HashMap<String, String> properties,
                              VQLPropertiesVO vqlPropertiesVO, String dbName) throws InvalidVDBObjectException {
        this.vqlProperties = vqlPropertiesVO;
        this.dbName        = dbName;

        // The object must be a BaseViewVO, or the cast fails; the quoting flag comes from the
        // properties map.
        return baseViewToVQL((BaseViewVO) vdbObject, 
                             showOwner, addDrop, orReplace,
                             VDBObject2VQLConverterUtil.isGenerateProperties(properties), properties);
    }

    private List<String> baseViewToVQL(BaseViewVO baseView,
                                       boolean showOwner,
                                       boolean addDrop,
                                       boolean orReplace,
                                       boolean quoted,
                                       HashMap<String, String> properties) throws InvalidVDBObjectException {
        List<String> statements = new LinkedList<String>();
        // Built up front but added only after the type statements, so the drop runs after the
        // types are recreated and before the create.
        String dropStatement = "DROP VIEW IF EXISTS " + UtilConverter.getIdentifier(baseView.getName(), quoted) + " CASCADE";        
        StringBuilder vql = new StringBuilder();
        String orReplaceStmt = orReplace?" OR REPLACE":"";
        boolean hasSearchMethods = CollectionUtils.isNotEmpty(baseView.getSearchMethods());
        // A FULL cache view that has search methods is not treated as full cache. It gets a plain
        // CREATE TABLE and an explicit "CACHE FULL" clause further down.
        boolean fullCache = baseView.getCacheMode() == ViewVO.CACHE_MODE_FULL && !hasSearchMethods;
        String viewType;
        // The MATERIALIZED or TEMPORARY keyword is used only when fullCache is true.
        if(!baseView.isTemporary()){
            viewType="MATERIALIZED";
        } else {
            viewType="TEMPORARY";
        }
        // For example, orReplace with a non-temporary full-cache view gives "CREATE OR REPLACE
        // MATERIALIZED TABLE name", and a view that is not full cache gives "CREATE OR REPLACE
        // TABLE name".
        final String viewTypeStmt = "CREATE" + orReplaceStmt + (fullCache ? " "+viewType : "");
        vql.append(viewTypeStmt
                    +" TABLE "
                    + UtilConverter.getIdentifier(baseView.getName(), quoted));

        // The internal ID is written only when the properties ask for it and the view has a
        // non-blank ID.
        if ((VDBObject2VQLConverterUtil.includeInternalIds(properties))&&(StringUtils.isNotBlank(baseView.getInternalId()))) {
            vql.append(" ID = " + UtilConverter.surroundAndEscapeLiteral(baseView.getInternalId(), quoted));
        }

        // Full-cache views carry no I18N clause.
        if (!fullCache) {
        	vql.append(" I18N " + UtilConverter.getIdentifier(baseView.getI18n(), quoted));
        }

        // Fields
        AbstractBaseView2VQLConverterUtil.appendFields(vql, baseView, quoted);
  
        // The wrappers clause is added only together with OR REPLACE, and only when the properties
        // request it.
        if (orReplace && VDBObject2VQLConverterUtil.isWithDropTypesWrappers(properties)) {
            vql.append(" WITH DROP TYPES WRAPPERS");
        }
        
        // The type statements go before the drop and create statements, so every array or register
        // type exists before the table that uses it; ownership lines are not requested for them.
        statements.addAll(VDBObject2VQLConverterUtil.toVQL(AbstractBaseView2VQLConverterUtil.getTypeVOs(baseView, this.dbName), addDrop, orReplace, false, 
                                                           properties, vqlProperties, this.dbName));
        
        // Drop Statement
        if (addDrop) {
            statements.add(dropStatement);
        }      
        
        AbstractBaseView2VQLConverterUtil.appendFolder(vql, baseView, quoted);
        AbstractBaseView2VQLConverterUtil.appendDescription(vql, baseView, quoted);
        AbstractBaseView2VQLConverterUtil.appendPrimaryKey(vql, baseView, quoted);

        // cache metadata
        if (!fullCache) {
        	// The cache mode, batch size and time-to-live clauses are written only for views that
        	// are not full cache.
        	vql.append("\n    " + cacheStatusToVQL(baseView));

            Long batchSizeInCache = baseView.getBatchSizeInCache();
            if (batchSizeInCache !=null) {
                // A null batch size omits the clause, and zero is written as DEFAULT.
                if (batchSizeInCache == 0L) {
                    vql.append("\n    BATCHSIZEINCACHE DEFAULT"); 
                } else {
                    vql.append("\n    BATCHSIZEINCACHE ").append(batchSizeInCache.toString());
                }
            }

            long ttlInCache = baseView.getTtlInCache();
            String ttlInCacheString="";
            // 0 maps to DEFAULT and -1 to NOEXPIRE; any other value is written as a number, so
            // 3600 gives "TIMETOLIVEINCACHE 3600".
            if (ttlInCache == 0) {
                ttlInCacheString = "DEFAULT";
            } else if (ttlInCache == -1) {
                ttlInCacheString = "NOEXPIRE";
            } else {
                ttlInCacheString = Long.toString(ttlInCache);
            }
        	vql.append("\n    TIMETOLIVEINCACHE ").append(ttlInCacheString);
        }
        // The SWAP clause is left out when the status is DEFAULT in any letter case.
        if(!"DEFAULT".equalsIgnoreCase(baseView.getSwapStatus()))
            vql.append("\n    SWAP ").append(baseView.getSwapStatus());
        // Swap and result sizes appear only when positive; zero or negative values mean no clause.
        if(baseView.getSwapMaxSize()>0)
            vql.append("\n    SWAPSIZE ").append(baseView.getSwapMaxSize());
        if(baseView.getResultMaxSize()>0)
            vql.append("\n    MAXRESULTSIZE "+baseView.getResultMaxSize());
        
        SearchMethod2VQLConverterUtil.appendSearchMethods(vql, baseView, quoted);
        AbstractBaseView2VQLConverterUtil.appendIndexes(vql, baseView, quoted);

        AbstractBaseView2VQLConverterUtil.appendDelegateStatsQuery(vql, baseView);        
        
        // GET_TABLE_STATS is written only when it is false.
        if (!baseView.isGetTableStats()) {
        	vql.append("\n").append("    ").append("GET_TABLE_STATS").append(" = false");
        }
        
        AbstractBaseView2VQLConverterUtil.appendStatGenerationMode(vql, baseView);
        AbstractBaseView2VQLConverterUtil.appendCheckViewRestrictionAlways(vql, baseView);

        if (baseView.getDataLoadQuery() != null) {
            vql.append("\n").append("    ").append("DATA_LOAD_QUERY").append(" = ")
                    .append(UtilConverter.surroundAndEscapeLiteral(baseView.getDataLoadQuery()));
        }
        statements.add(vql.toString().replaceAll("    ", "    "));
        //build chown and lastmodificationuser
        if(showOwner){
            // A CHOWN line is added only when showOwner is set and the creator is non-null and not
            // "**NO_OWNER**" (checked ignoring case). For example, it reads "CHOWN <creator> VIEW
            // <view>".
            if((baseView.getElementProperties().getUserCreator()!=null)
                    && !baseView.getElementProperties().getUserCreator().equalsIgnoreCase("**NO_OWNER**")){
                final String objectType="VIEW";
                final StringBuilder chownLine=new StringBuilder();
                chownLine.append("CHOWN ").append(UtilConverter.getIdentifier(baseView.getElementProperties().getUserCreator(), quoted));
                chownLine.append(' ').append(objectType).append(' ').append(UtilConverter.getIdentifier(baseView.getName(), quoted));
                // The last modifier passes the same null and "**NO_OWNER**" checks before
                // LASTMODIFICATIONUSER is appended to the CHOWN line.
                if(showOwner&&(baseView.getElementProperties().getLastUserModifier()!=null) && 
                        !baseView.getElementProperties().getLastUserModifier().equalsIgnoreCase("**NO_OWNER**")){
                   chownLine.append(" LASTMODIFICATIONUSER "+UtilConverter.getIdentifier(baseView.getElementProperties().getLastUserModifier(), quoted));
                }
                statements.add(chownLine.toString());
            } 
        }
        // triggers
        TriggerVO vdbTrigger = baseView.getTrigger();
        // A view without a trigger ends with the CREATE or CHOWN statement.
        if (vdbTrigger == null) {
            return statements;
        }
        statements.addAll(triggersToVQL(vdbTrigger));
        return statements;
    }

    /**
     * CACHE_MODE_PARTIAL gives PARTIAL with optional EXACT and PRELOAD, e.g.
     * "CACHE PARTIAL EXACT PRELOAD". CACHE_MODE_FULL gives FULL with an optional INCREMENTAL
     * condition. Every other value, CACHE_MODE_OFF included, gives "CACHE OFF".
     */
    public static String cacheStatusToVQL(ViewVO baseView) {
        StringBuilder vql = new StringBuilder("CACHE ");
        switch (baseView.getCacheMode()) {
            case ViewVO.CACHE_MODE_PARTIAL:
                vql.append("PARTIAL");
                if (baseView.isCacheExact()) {
                    vql.append(" EXACT"); 
                }
                if (baseView.isCacheExplicit()) {
                    vql.append(" PRELOAD"); 
                }
                break;
            case ViewVO.CACHE_MODE_FULL:
                vql.append("FULL");
                if (baseView.isCacheIncremental()) {
                    // The incremental condition is written as an escaped literal.
                    vql.append(" INCREMENTAL ")
                    .append(UtilConverter.surroundAndEscapeLiteral(baseView.getCacheIncrementalQueryCondition()));
                    if (!baseView.isCacheIncrementalDelegateConditionsToSource()) {
                        // Delegating conditions to the source is the default, so only the opt-out
                        // keyword is written.
                        vql.append(" NO_DELEGATE_CONDITIONS_TO_SOURCE ");    
                    }
                }
                break;
            case ViewVO.CACHE_MODE_OFF:
            default:
                vql.append("OFF");
                break;
        }
        return vql.toString();
    }

    /**
     * Always returns one statement. The trigger, view and procedure names are appended as they
     * are, without identifier quoting, and the INSTEAD OF GLOBAL and SELECT parts appear only for
     * their matching constants. For example: "CREATE TRIGGER t INSTEAD OF GLOBAL SELECT ON v CALL
     * p".
     */
    public static List<String> triggersToVQL(TriggerVO vdbTrigger) {
        List<String> statements = new ArrayList<String>(1);
        
        StringBuilder triggerStatement = new StringBuilder("CREATE TRIGGER ");

        triggerStatement.append(vdbTrigger.getName());
        if (vdbTrigger.getTriggerType().equals(TriggerVO.TYPE_INSTEAD_OF_GLOBAL)) {
            triggerStatement.append(" INSTEAD OF GLOBAL");
        }
        if (vdbTrigger.getAffectedOperation().equals(TriggerVO.OPERATION_SELECT)) {
            triggerStatement.append(" SELECT"); 
        }
        triggerStatement.append(" ON ").append(vdbTrigger.getViewName());
        
        triggerStatement.append(" CALL ").append(vdbTrigger.getProcedureName());
        
        statements.add(triggerStatement.toString());
        
        return statements;
    }
}
