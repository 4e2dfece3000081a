/*
 * Keeps the paths a simulated update worked out, grouped by update action, and prints them as a
 * header followed by one indented line per action. Each action maps to a set of paths.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vcs;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The paths a simulated update (check-out) calculated, by the action it would take on them (e.g. "add",
 * "delete"), so that the real operation can reuse them.
 */
public class VCSUpdateCalculationsVO implements Serializable {

    protected static final long serialVersionUID = 6632419270913287342L;

    private final Map<String, Set<String>> pathsByAction = new LinkedHashMap<>();

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Calculated paths:");
        // A LinkedHashMap keeps actions in insertion order, so the printed lines follow that
        // order. An empty map prints only "Calculated paths:".
        this.pathsByAction.forEach((action, paths) -> sb.append("\n    ").append(action).append(": ").append(paths));
        return sb.toString();
    }
}
