/*
 * Builds the QUERYPLAN text from a QueryExecutionPlanVO. It walks the view references in the order
 * getViewNames gives them, writes each reference, and then writes the method and order type of
 * every plan that getViewPlans returns for that reference. No state is kept between calls.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.QueryExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewExecutionPlanVO;

import java.util.List;

/**
 * Writes the QUERYPLAN entry of a view's CONTEXT clause.
 */
public final class VDBQueryExecutionPlanVQLConverter {

    /**
     * The class holds only a static method, so no instance is ever made.
     */
    private VDBQueryExecutionPlanVQLConverter() {
    }

    /**
     * Writes the plans of each view in the order of the plan, for example "QUERYPLAN = j : HASH
     * ORDERED db2.k : (NESTED PARALLEL 4 ANY)(MERGE REVERSEORDER)": a view with one plan has it
     * bare, one with several has each in parentheses. A view's database is written only when it
     * differs from viewDBName.
     *
     * @param queryPlan the plan
     * @param quoted whether the names are quoted
     * @param viewDBName the database of the view the plan belongs to
     * @return the entry
     */
    public static String toVQL(final QueryExecutionPlanVO queryPlan, final boolean quoted, final String viewDBName) {
        final StringBuilder vql = new StringBuilder("QUERYPLAN =");
        for (final ElementReferenceVO view : queryPlan.getViewNames()) {
            vql.append(' ');
            // equalsIgnoreCase on a null viewDBName returns false, so in that case every reference
            // that has a database gets the database as a prefix. A reference with no database is
            // always written bare.
            if (view.getDatabase() != null && !view.getDatabase().equalsIgnoreCase(viewDBName)) {
                vql.append(UtilConverter.getIdentifier(view.getDatabase(), quoted)).append('.');
            }
            vql.append(UtilConverter.getIdentifier(view.getName(), quoted)).append(" : ");
            final List<ViewExecutionPlanVO> plans = queryPlan.getViewPlans(view);
            for (final ViewExecutionPlanVO plan : plans) {
                final String text = plan.getStringMethodType() + ' ' + plan.getStringOrderType();
                // With two plans the pieces are joined with no space between them, as "(A B)(C
                // D)". A single plan is written as "A B".
                vql.append(plans.size() == 1 ? text : "(" + text + ")");
            }
        }
        return vql.toString();
    }
}
