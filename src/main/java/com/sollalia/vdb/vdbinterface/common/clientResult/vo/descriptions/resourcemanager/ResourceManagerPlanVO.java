/*
 * Holds a resource manager plan: a name, a description string and a map from each ConditionVO to a
 * list of ResourceManagerActionVO. toString renders the name and description, then each condition
 * followed by its action list, using ResourceManagerActionVO.toString for each action. copy
 * produces a deep copy, duplicating every condition key and every action into fresh collections.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.resourcemanager;

import org.apache.commons.collections4.MapUtils;
import com.sollalia.util.clone.ICloneable;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ResourceManagerPlanVO extends VDBObject implements ICloneable<ResourceManagerPlanVO> {

    private static final long serialVersionUID = 4257437760618966408L;

    private String elementDescription;

    /**
     * May be null or empty; copy keeps null as null. Lookups by key depend on ConditionVO's equals
     * and hashCode.
     */
    private Map<ConditionVO,List<ResourceManagerActionVO>> conditionActionsMap;

    public String getElementDescription() {
        return elementDescription;
    }

    public void setElementDescription(String elementDescription) {
        this.elementDescription = elementDescription;
    }

    public Map<ConditionVO, List<ResourceManagerActionVO>> getConditionActionsMap() {
        return conditionActionsMap;
    }

    public void setConditionActionsMap(Map<ConditionVO, List<ResourceManagerActionVO>> conditionActionsMap) {
        this.conditionActionsMap = conditionActionsMap;
    }

    @Override
    public String toString(){
        StringBuilder sb = new StringBuilder();
        sb.append("resource manager plan name: '").append(getName()).append("'").append("\n");
        sb.append("description : '").append(getElementDescription()).append("'").append("\n");

        if(MapUtils.isNotEmpty(conditionActionsMap)){
            for(Map.Entry<ConditionVO,List<ResourceManagerActionVO>> entry : conditionActionsMap.entrySet()){
                sb.append("condition : ").append(entry.getKey().toString()).append("\n");
                // Appends the list's own toString, so with the java.util lists the actions are
                // bracketed and comma-separated, e.g. "[action: 'a'\n, action: 'b'\n]", with no
                // newline added after the closing bracket.
                sb.append(entry.getValue().toString());
            }
        }

        return sb.toString();
    }

    @Override
    public ResourceManagerPlanVO copy() {
        ResourceManagerPlanVO copied = new ResourceManagerPlanVO();
        copied.setName(this.getName());
        copied.setElementDescription(this.getElementDescription());

        Map<ConditionVO, List<ResourceManagerActionVO>> copiedConditionAction = null;
        if(this.getConditionActionsMap() != null){
            copiedConditionAction = new LinkedHashMap<>();

            for(Map.Entry<ConditionVO, List<ResourceManagerActionVO>> entry : this.getConditionActionsMap().entrySet()){
                List<ResourceManagerActionVO> copiedActionList = new ArrayList<>();
                // Every value list must be non-null; an empty list becomes an empty ArrayList, and
                // the copy is an ArrayList whatever list type the source used.
                for(ResourceManagerActionVO actionVO : entry.getValue())
                    copiedActionList.add(actionVO.copy());

                // The key is copied too, so the new map shares no ConditionVO with the source; the
                // LinkedHashMap keeps the source's entry order.
                copiedConditionAction.put(entry.getKey().copy(),copiedActionList);            }
        }

        copied.setConditionActionsMap(copiedConditionAction);
        return copied;
    }
}
