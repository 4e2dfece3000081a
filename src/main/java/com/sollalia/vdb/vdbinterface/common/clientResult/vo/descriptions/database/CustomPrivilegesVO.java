/*
 * Holds policy grants as a LinkedHashMap of lists of LinkedHashMaps, so policy order and parameter
 * order follow insertion. Callers build it through getCustomPolicies and duplicate it with copy.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.util.clone.ICloneable;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The custom policies applied to a user or role on a view or procedure: for each policy name,
 * one map of parameter values by parameter name per time the policy is granted.
 */
public class CustomPrivilegesVO implements Serializable, ICloneable<CustomPrivilegesVO> {

    protected static final long serialVersionUID = 1480232216357700473L;

    private final Map<String, List<Map<String, FunctionParameterVO>>> customPolicies = new LinkedHashMap<>();

    /**
     * @return the parameter maps of each policy, the internal map itself
     */
    public Map<String, List<Map<String, FunctionParameterVO>>> getCustomPolicies() {
        return this.customPolicies;
    }

    /**
     * @return a copy holding copies of the maps and of the parameter values
     */
    @Override
    public CustomPrivilegesVO copy() {
        final CustomPrivilegesVO copy = new CustomPrivilegesVO();
        // Rebuilds every level: a new list per policy and a new map per grant. Structural changes
        // to the copy therefore never reach the original.
        this.customPolicies.forEach((policy, grants) -> {
            final List<Map<String, FunctionParameterVO>> copiedGrants = new ArrayList<>();
            for (final Map<String, FunctionParameterVO> parameters : grants) {
                final Map<String, FunctionParameterVO> copiedParameters = new LinkedHashMap<>();
                // Null parameter values stay null, and the others are replaced by their own
                // copy(). A null grants list or a null parameter map would throw
                // NullPointerException here.
                parameters.forEach((name, value) -> copiedParameters.put(name, value == null ? null : value.copy()));
                copiedGrants.add(copiedParameters);
            }
            // Policy name keys are reused as they are. For example, a policy with two grants
            // yields a new two-element list of new maps.
            copy.customPolicies.put(policy, copiedGrants);
        });
        return copy;
    }
}
