/*
 * Groups data movement plans by the view they apply to. Each view reference maps to an ordered
 * list of movements, and callers fill the map directly through the getter.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * The data movement plan of a view (or its MPP movement plan): for each view of the query, the
 * movements asked for it.
 */
public class DataMovementExecutionPlan extends VDBObject {

    protected static final long serialVersionUID = -7126480231948571182L;

    /**
     * Keyed by view reference. Keys that are equal share one entry, and the LinkedHashMap keeps
     * the views in the order they were first put.
     */
    private final Map<ElementReferenceVO, LinkedList<ViewDataMovementExecutionPlan>> dataMovementsByView =
            new LinkedHashMap<ElementReferenceVO, LinkedList<ViewDataMovementExecutionPlan>>();

    /**
     * @return the movements by view, in the order the views were added; the map itself
     */
    public Map<ElementReferenceVO, LinkedList<ViewDataMovementExecutionPlan>> getDataMovementsByView() {
        // The live map is returned, not a copy. Entries added or removed through it change this
        // plan and what toString prints.
        return this.dataMovementsByView;
    }

    @Override
    public String toString() {
        // Prints the map through its own toString, with views in insertion order.
        return "data movement plan: " + this.dataMovementsByView;
    }
}
