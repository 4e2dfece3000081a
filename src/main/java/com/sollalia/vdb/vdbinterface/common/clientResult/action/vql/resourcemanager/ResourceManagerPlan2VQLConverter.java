/*
 * Builds the VQL for a resource manager plan: an optional DROP ... CASCADE statement and one
 * CREATE statement holding the plan name, an optional description and its rules. The rules come
 * from the plan's map of conditions to action lists. Each entry adds a CONDITION clause rendered
 * by Condition2VQLVisitor, then an ACTION clause for each action, with a PARAMETERS list whose
 * values are rendered by Function2VQLVisitor. Clauses follow the map's iteration order, so their
 * order in the statement depends on the map the plan holds. Everything goes into one
 * StringBuilder, so the whole plan becomes a single CREATE statement.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.resourcemanager;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.condition.Condition2VQLVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.function.Function2VQLVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.resourcemanager.ResourceManagerActionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.resourcemanager.ResourceManagerPlanVO;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ResourceManagerPlan2VQLConverter implements VDBObject2VQLConverter {

    /* (non-Javadoc)
     * @see
     * com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter#toVQL
     * (com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject, boolean, boolean, boolean, java.util.HashMap)
     */
    @Override
    public List<String> toVQL(VDBObject vdbObject, boolean dropIfExist, boolean orReplace, boolean force,
            HashMap<String, String> optionalParameterList) throws InvalidVDBObjectException {
        // Delegates to the full overload with no properties list and no prefix.
        return toVQL(vdbObject, dropIfExist, orReplace, force, optionalParameterList, null, null);
    }

    /* (non-Javadoc)
     * @see
     * com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter#toVQL
     * (com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject, boolean, boolean, boolean, java.util.HashMap, com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO, java.lang.String)
     */
    @Override
    public List<String> toVQL(VDBObject vdbObject, boolean dropIfExist, boolean orReplace, boolean force,
            HashMap<String, String> optionalParameterList, VQLPropertiesVO listVQLPropertiesVO, final String prefixProperty)
            throws InvalidVDBObjectException {
        final boolean generateProperties = VDBObject2VQLConverterUtil.isGenerateProperties(optionalParameterList);
        ResourceManagerPlanVO planVO = (ResourceManagerPlanVO)vdbObject;
        List<String> stmtList = new LinkedList<>();
        
        // The plan is dropped with CASCADE, and this statement is placed before the create.
        if (dropIfExist) {
            stmtList.add("DROP RESOURCE_MANAGER PLAN IF EXISTS "
                    + UtilConverter.getIdentifier(planVO.getName(), generateProperties) + " CASCADE");
        }

        StringBuilder query = new StringBuilder();
        // Asking for the drop also forces OR REPLACE, so the CREATE says OR REPLACE whenever
        // either flag is set.
        String replace = ((dropIfExist || orReplace) ? "OR REPLACE " : "");
        query.append("CREATE ").append(replace).append("RESOURCE_MANAGER PLAN ");
        query.append(UtilConverter.getIdentifier(planVO.getName(), generateProperties));
        
        // An empty description is treated like a missing one and produces no DESCRIPTION clause.
        if (planVO.getElementDescription() != null && planVO.getElementDescription().length()>0) {
            query.append(" DESCRIPTION = ");
            query.append(UtilConverter.surroundAndEscapeLiteral(planVO.getElementDescription(),generateProperties));
        }

        for (Map.Entry<ConditionVO, List<ResourceManagerActionVO>> conditionActionVO : planVO.getConditionActionsMap()
                .entrySet()) {
            ConditionVO condition = conditionActionVO.getKey();
            // A null condition key writes no CONDITION keyword, but its actions are still written,
            // so they follow directly after the text before them.
            if (condition != null) {
                query.append(" CONDITION ");
                // A new visitor is made for each condition and given the property-generation flag,
                // so its literals follow the same quoting rule as the rest of the statement.
                Condition2VQLVisitor conditionVOToVqlVisitor = new Condition2VQLVisitor();
                conditionVOToVqlVisitor.setGenerateProperties(generateProperties);
                query.append(conditionVOToVqlVisitor.toVQL(condition));
            }

            List<ResourceManagerActionVO> actionList = conditionActionVO.getValue();
            // A null or empty action list adds nothing for that entry.
            if (CollectionUtils.isNotEmpty(actionList)) {
                for (ResourceManagerActionVO action : actionList) {
                    query.append(" ACTION ");
                    query.append(UtilConverter.surroundAndEscapeLiteral(action.getName(), generateProperties));
                    
                    // PARAMETERS is written only when the action has at least one parameter, so
                    // empty parentheses never appear.
                    if (MapUtils.isNotEmpty(action.getParameters())) {
                        query.append(" PARAMETERS (");
                        int i = 0;
                        int size = action.getParameters().size();
                        
                        for (Map.Entry<String, FunctionParameterVO> parameter : action.getParameters().entrySet()) {
                            // Parameter names are escaped without the property-generation flag,
                            // unlike the action name above.
                            query.append(UtilConverter.surroundAndEscapeLiteral(parameter.getKey()));
                            query.append(" = ");
                            query.append(new Function2VQLVisitor(true, true).toVQL(parameter.getValue()));
                            
                            // The pre-increment counts the entry just written, so a comma follows
                            // every parameter except the last: with size 2, i becomes 1 after the
                            // first (comma added) and 2 after the second (none).
                            if (++i < size) {
                                query.append(", ");
                            }
                        }
                        
                        query.append(")");
                    }
                }
            }
        }
        
        // The returned list holds the drop statement first when it was requested, then the create.
        stmtList.add(query.toString());
        return stmtList;
    }

}
