/*
 * Turns a list of trace errors into one indented text block. The constructor fixes the base
 * indent, and convert builds the block from each error's string form, re-indenting the lines
 * inside it.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor;

import org.apache.commons.lang3.StringUtils;

import java.util.List;

/**
 * Renders the trace errors of an HTML wrapper plan for the plan printer: a bracketed block with
 * one error a line, one tab deeper than the indent given, and the closing bracket at that indent.
 * The lines inside one error keep the error's indent. No errors (or none given) print "[]".
 */
public class HtmlPlanTraceErrorsPrinter {

    private final String tabulation;

    /**
     * @param tabulation the indent of the line the block starts on
     */
    public HtmlPlanTraceErrorsPrinter(final String tabulation) {
        this.tabulation = tabulation;
    }

    /**
     * @param traceErrors the errors, printed through their toString
     * @return the block, e.g. "[\n\t\terror 1\n\t\terror 2\n\t]" for the indent "\t"
     */
    public String convert(final List traceErrors) {
        if (traceErrors == null || traceErrors.isEmpty()) {
            return "[]";
        }
        // Each entry starts on a new line one tab past the base indent, and the same prefix
        // replaces every inner newline, so the error "a\nb" with the indent "\t" prints as
        // "\n\t\ta\n\t\tb".
        final String entryTab = "\n" + this.tabulation + "\t";
        final StringBuilder sb = new StringBuilder("[");
        // String.valueOf below turns a null entry into the text "null" instead of throwing.
        for (final Object error : traceErrors) {
            // CRLF is folded first, so no "\r" is left at the end of a re-indented line.
            final String text = StringUtils.replace(String.valueOf(error), "\r\n", "\n");
            sb.append(entryTab).append(StringUtils.replace(text, "\n", entryTab));
        }
        return sb.append("\n").append(this.tabulation).append("]").toString();
    }
}
