/*
 * Holds row-level privilege rules as four insertion-ordered maps, each keyed by a set of strings.
 * Two of the maps hold lists of strings and two hold lists of ColumnMaskingsVO. The maps start
 * empty. The getters hand out the live maps and the setters replace them by reference, so callers
 * share state with this object unless they go through copy(). copy() rebuilds all four maps with
 * fresh key sets and lists, so later edits to the result's collections do not reach the source's
 * collections.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.util.clone.ICloneable;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RowPrivilegesVO extends VDBObject implements ICloneable<RowPrivilegesVO> {

    protected static final long serialVersionUID = 3257291339841681716L;

    /**
     * toString labels this map "all fields". Its keys are sets, so two entries whose sets hold the
     * same strings in any order count as the same key.
     */
    protected Map<Set<String>, List<String>> conditions = new LinkedHashMap<Set<String>, List<String>>();

    /**
     * toString labels this map "any fields"; its keys and values have the same shapes as
     * conditions.
     */
    protected Map<Set<String>, List<String>> anyFieldsConditions = new LinkedHashMap<Set<String>, List<String>>();

    /**
     * This is the masking counterpart of conditions, labelled "all fields with maskings" by
     * toString. copy() duplicates each ColumnMaskingsVO in its value lists one by one.
     */
    protected Map<Set<String>, List<ColumnMaskingsVO>> conditionsWithMasking = new LinkedHashMap<Set<String>, List<ColumnMaskingsVO>>();

    protected Map<Set<String>, List<ColumnMaskingsVO>> anyFieldsConditionsWithMasking = new LinkedHashMap<Set<String>, List<ColumnMaskingsVO>>();

    public Map<Set<String>, List<String>> getConditions() {
        // Returns the live map, so adding to it changes this object.
        return this.conditions;
    }

    public void setConditions(Map<Set<String>, List<String>> conditions) {
        // Stores the given map as it is; copy() later iterates it, so it must not be null by then.
        this.conditions = conditions;
    }

    public Map<Set<String>, List<String>> getAnyFieldsConditions() {
        return this.anyFieldsConditions;
    }

    public void setAnyFieldsConditions(Map<Set<String>, List<String>> anyFieldsConditions) {
        this.anyFieldsConditions = anyFieldsConditions;
    }

    public Map<Set<String>, List<ColumnMaskingsVO>> getConditionsWithMasking() {
        return this.conditionsWithMasking;
    }

    public void setConditionsWithMasking(Map<Set<String>, List<ColumnMaskingsVO>> conditionsWithMasking) {
        this.conditionsWithMasking = conditionsWithMasking;
    }

    public Map<Set<String>, List<ColumnMaskingsVO>> getAnyFieldsConditionsWithMasking() {
        return this.anyFieldsConditionsWithMasking;
    }

    public void setAnyFieldsConditionsWithMasking(
            Map<Set<String>, List<ColumnMaskingsVO>> anyFieldsConditionsWithMasking) {
        this.anyFieldsConditionsWithMasking = anyFieldsConditionsWithMasking;

    }

    @Override
    public String toString() {
        return "Row privileges: " + "all fields=" + this.conditions + " " + "any fields=" + this.anyFieldsConditions + " "
                + "all fields with maskings=" + this.conditionsWithMasking + " " + "any fields with maskings="
                + this.anyFieldsConditionsWithMasking;

    }

    @Override
    public RowPrivilegesVO copy() {
        RowPrivilegesVO ret = new RowPrivilegesVO();
        ret.setName(this.getName());

        // conditions
        Map<Set<String>, List<String>> copiedConditions = new LinkedHashMap<Set<String>, List<String>>();
        for (Set<String> conditionKey : this.conditions.keySet()) {
            // Each key set is rebuilt as a HashSet and each list as an ArrayList. For example,
            // {[a, b] -> [c]} becomes an equal entry built from new collections, while the
            // immutable strings inside are shared. A null list value would make the ArrayList
            // constructor throw NullPointerException.
            copiedConditions.put(new HashSet<String>(conditionKey), new ArrayList<String>(this.conditions.get(conditionKey)));
        }
        ret.setConditions(copiedConditions);

        // anyFieldsConditions
        Map<Set<String>, List<String>> copiedAnyFieldsConditions = new LinkedHashMap<Set<String>, List<String>>();
        for (Set<String> conditionKey : this.anyFieldsConditions.keySet()) {
            copiedAnyFieldsConditions.put(new HashSet<String>(conditionKey), new ArrayList<String>(this.anyFieldsConditions.get(conditionKey)));
        }
        ret.setAnyFieldsConditions(copiedAnyFieldsConditions);

        // conditionsWithMasking
        Map<Set<String>, List<ColumnMaskingsVO>> copiedConditionsWithMasking = new LinkedHashMap<Set<String>, List<ColumnMaskingsVO>>();
        for (Set<String> conditionKey : this.conditionsWithMasking.keySet()) {
            List<ColumnMaskingsVO> columns =  new ArrayList<ColumnMaskingsVO>();
            for (ColumnMaskingsVO column : this.conditionsWithMasking.get(conditionKey)) {
                // Masking entries are duplicated through their own copy() rather than shared, so
                // the new list does not hold the source objects.
                columns.add(column.copy());
            }

            copiedConditionsWithMasking.put(new HashSet<String>(conditionKey), columns);
        }
        ret.setConditionsWithMasking(copiedConditionsWithMasking);

        // anyFieldsConditionsWithMasking
        Map<Set<String>, List<ColumnMaskingsVO>> copiedAnyFieldsConditionsWithMasking = new LinkedHashMap<Set<String>, List<ColumnMaskingsVO>>();
        for (Set<String> conditionKey : this.anyFieldsConditionsWithMasking.keySet()) {
            List<ColumnMaskingsVO> columns =  new ArrayList<ColumnMaskingsVO>();
            for (ColumnMaskingsVO column : this.anyFieldsConditionsWithMasking.get(conditionKey)) {
                columns.add(column.copy());
            }

            copiedAnyFieldsConditionsWithMasking.put(new HashSet<String>(conditionKey), columns);
        }
        ret.setAnyFieldsConditionsWithMasking(copiedAnyFieldsConditionsWithMasking);

        return ret;
    }
}
