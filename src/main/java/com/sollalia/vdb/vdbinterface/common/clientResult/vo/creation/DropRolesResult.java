/*
 * Reports the outcome of role deletions by reusing the success set and failure map inherited from
 * the creation result. Only the summary text changes. When there are failures, it prints one line
 * per role in sorted name order, because the failure map is a TreeMap.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.creation;

import org.apache.commons.collections4.MapUtils;

import java.util.Map;

public class DropRolesResult extends CreateRolesResult{

    protected static final long serialVersionUID = -8197573815121584255L;

    @Override
    public String toString() {
        // An empty failure map yields the all-deleted message, even if no role was recorded as
        // deleted.
        if (MapUtils.isNotEmpty(this.failedRoles)) {
            final StringBuilder sb = new StringBuilder();
            sb.append("There were errors deleting some roles:").append('\n');
            for (Map.Entry<String, String> error : failedRoles.entrySet()) {
                sb.append("Error deleting role '").append(error.getKey()).append("'. ").append(error.getValue()).append(".").append('\n');
            }
            return sb.toString();
        }
        else {
            return "All roles deleted successfully.";
        }
    }
}
