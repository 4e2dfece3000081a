/*
 * Appends each search method of a view to the caller's builder, in place. For each method it
 * writes the constraints, output fields, wrapper and source configuration, in that order. One
 * Function2VQLVisitor renders field names for all methods, and SourceConfigurationVO2VQL supplies
 * the source configuration text.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.function.Function2VQLVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.SourceConfigurationVO2VQL;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.SearchMethodCapacityVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.SearchMethodVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewVO;

import java.util.StringJoiner;

/**
 * Writes the search methods of a base or summary view.
 */
public final class SearchMethod2VQLConverterUtil {

    private SearchMethod2VQLConverterUtil() {
    }

    /**
     * Appends one ADD SEARCHMETHOD clause per search method of the view, for example
     * <pre>
     *     ADD SEARCHMETHOD v_sm1 (
     *         I18N us_pst
     *         CONSTRAINTS (
     *             ADD id (=) OBL ONE
     *         )
     *         OUTPUTLIST (id, name)
     *         WRAPPER (jdbc w)
     *     )</pre>
     * The I18N is the view's; nothing is appended for a view without search methods.
     */
    public static void appendSearchMethods(final StringBuilder builder, final ViewVO view, final boolean quoted) {
        // Only null needs this guard; an empty list simply runs the loop zero times.
        if (view.getSearchMethods() == null) {
            return;
        }
        // Created once per call and reused for every capacity and output field. Its two flags are
        // fixed to false, and the quoting is passed on each call.
        final Function2VQLVisitor fieldConverter = new Function2VQLVisitor(false, false);
        for (final SearchMethodVO searchMethod : view.getSearchMethods()) {
            builder.append("\n    ADD SEARCHMETHOD ").append(UtilConverter.getIdentifier(searchMethod.getName(), quoted)).append(" (");
            // The same view-level I18N line is repeated in every search method.
            if (view.getI18n() != null) {
                builder.append("\n        I18N ").append(UtilConverter.getIdentifier(view.getI18n(), quoted));
            }
            builder.append("\n        CONSTRAINTS (");
            for (final SearchMethodCapacityVO capacity : searchMethod.getCapacities()) {
                // Operators are joined by single spaces, so "=" and "<>" give "(= <>)". The
                // obligatority and multiplicity words from SearchMethodCapacityVO follow.
                builder.append("\n            ADD ").append(fieldConverter.toVQL(capacity.getField(), quoted))
                        .append(" (").append(String.join(" ", capacity.getOperators())).append(") ")
                        .append(SearchMethodCapacityVO.toObligatorityString(capacity.getObligatority())).append(' ')
                        .append(SearchMethodCapacityVO.toMultiplicityString(capacity.getMultiplicity()));
            }
            // The prefix closes the CONSTRAINTS block before OUTPUTLIST opens, so the block is
            // closed even when there are no capacities. No outputs give "OUTPUTLIST ()".
            final StringJoiner outputs = new StringJoiner(", ", "\n        )\n        OUTPUTLIST (", ")");
            for (final FieldVO output : searchMethod.getOutputs()) {
                outputs.add(fieldConverter.toVQL(output, quoted));
            }
            // The wrapper type is lower-cased, so "JDBC" becomes "jdbc", while the wrapper name is
            // quoted as an identifier. The source configuration text goes before the method's
            // closing parenthesis.
            builder.append(outputs).append("\n        WRAPPER (").append(searchMethod.getWrapperType().toLowerCase()).append(' ')
                    .append(UtilConverter.getIdentifier(searchMethod.getWrapperName(), quoted)).append(')')
                    .append(SourceConfigurationVO2VQL.toVQL(searchMethod.getSourceConfiguration())).append("\n    )");
        }
    }
}
