package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

import org.apache.commons.collections4.CollectionUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.RouteVO;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Settings for a file-style source: delimiters, tuple and header patterns, fixed column widths
 * with padding and alignment, and an optional data route that is the only route it reports.
 */
public class DFDataSourceVO extends DataSourceVO implements DataSourceWithRoutesVO {

    protected static final long serialVersionUID = 3257846575932782904L;
    private RouteVO dataRoute = null;
    private String columnDelimiter = null;
    private String tuplePattern = null;
    private String headerPattern = null;
    private List<Integer> columnWidths;
    private String replaceCharacter;
    private String padCharacter;
    private Alignment alignment = null;
    private String eolDelimiter = null;
    private String beginDelimiter = null;
    private String endDelimiter = null;

    private boolean header = false;
    private boolean multiCharacterDelimiter = false;
    private boolean includeBeginDelimiter = false;
    private boolean includeEndDelimiter = false;

    /**
     * Defaults to true, while route errors default to false, so a new instance skips matching
     * failures but not route failures.
     */
    private boolean ignoreMatchingErrors = true;
    private boolean ignoreRouteErrors = false;
    /**
     * Boxed, so unlike the other flags it can be null when a caller passes null to the setter,
     * even though it starts as FALSE.
     */
    private Boolean beginDelimiterFromVariable = Boolean.FALSE;

    public DFDataSourceVO(){

    }

    /**
     * The enum Alignment.
     */
    public enum Alignment {
        /**
         * Left alignment.
         */
        LEFT,
        /**
         * Right alignment.
         */
        RIGHT
    }

    /**
     * Gets include end delimiter.
     *
     * @return the include end delimiter
     */
    public boolean isIncludeEndDelimiter() {
        return includeEndDelimiter;
    }

    /**
     * Sets include end delimiter.
     *
     * @param includeEndDelimiter the include end delimiter
     */
    public void setIncludeEndDelimiter(boolean includeEndDelimiter) {
        this.includeEndDelimiter = includeEndDelimiter;
    }

    /**
     * Gets include begin delimiter.
     *
     * @return the include begin delimiter
     */
    public boolean isIncludeBeginDelimiter() {
        return includeBeginDelimiter;
    }

    /**
     * Sets include begin delimiter.
     *
     * @param includeBeginDelimiter the include begin delimiter
     */
    public void setIncludeBeginDelimiter(boolean includeBeginDelimiter) {
        this.includeBeginDelimiter = includeBeginDelimiter;
    }

    /**
     * Is the multi-character delimiter.
     *
     * @return the multi-character delimiter
     */
    public boolean isMultiCharacterDelimiter() {
        return multiCharacterDelimiter;
    }

    /**
     * Sets the multi-character delimiter.
     *
     * @param multiCharacterDelimiter the multi-character delimiter
     */
    public void setMultiCharacterDelimiter(boolean multiCharacterDelimiter) {
        this.multiCharacterDelimiter = multiCharacterDelimiter;
    }

    /**
     * Gets begin delimiter.
     *
     * @return the begin delimiter
     */
    public String getBeginDelimiter() {
        return beginDelimiter;
    }

    /**
     * Sets begin delimiter.
     *
     * @param beginDelimiter the begin delimiter
     */
    public void setBeginDelimiter(String beginDelimiter) {
        this.beginDelimiter = beginDelimiter;
    }

    /**
     * Gets end delimiter.
     *
     * @return the end delimiter
     */
    public String getEndDelimiter() {
        return endDelimiter;
    }

    /**
     * Sets end delimiter.
     *
     * @param endDelimiter the end delimiter
     */
    public void setEndDelimiter(String endDelimiter) {
        this.endDelimiter = endDelimiter;
    }

    /**
     * Gets column delimiter.
     *
     * @return the column delimiter
     */
    public String getColumnDelimiter() {
        return columnDelimiter;
    }

    /**
     * Sets column delimiter.
     *
     * @param columnDelimiter the column delimiter
     */
    public void setColumnDelimiter(String columnDelimiter) {
        this.columnDelimiter = columnDelimiter;
    }

    /**
     * Gets eol delimiter.
     *
     * @return the eol delimiter
     */
    public String getEolDelimiter() {
        return eolDelimiter;
    }

    /**
     * Sets eol delimiter.
     *
     * @param eolDelimiter the eol delimiter
     */
    public void setEolDelimiter(String eolDelimiter) {
        this.eolDelimiter = eolDelimiter;
    }

    /**
     * Is header boolean.
     *
     * @return the boolean
     */
    public boolean isHeader() {
        return header;
    }

    /**
     * Sets header.
     *
     * @param header the header
     */
    public void setHeader(boolean header) {
        this.header = header;
    }

    /**
     * Gets tuple pattern.
     *
     * @return the tuple pattern
     */
    public String getTuplePattern() {
        return tuplePattern;
    }

    /**
     * Sets tuple pattern.
     *
     * @param tuplePattern the tuple pattern
     */
    public void setTuplePattern(String tuplePattern) {
        this.tuplePattern = tuplePattern;
    }

    /**
     * Gets header pattern.
     *
     * @return the header pattern
     */
    public String getHeaderPattern() {
        return headerPattern;
    }

    /**
     * Sets header pattern.
     *
     * @param headerPattern the header pattern
     */
    public void setHeaderPattern(String headerPattern) {
        this.headerPattern = headerPattern;
    }

    /**
     * Gets column widths.
     *
     * @return the column widths
     */
    public List<Integer> getColumnWidths() {
        return columnWidths;
    }

    /**
     * Sets column widths.
     *
     * @param columnWidths the column widths
     */
    public void setColumnWidths(List<Integer> columnWidths) {
        // Keeps the caller's list reference as is, so later changes to that list show up here and
        // in toString.
        this.columnWidths = columnWidths;
    }

    /**
     * Gets replace character.
     *
     * @return the replace character
     */
    public String getReplaceCharacter() {
        return replaceCharacter;
    }

    /**
     * Sets replace character.
     *
     * @param replaceCharacter the replace character
     */
    public void setReplaceCharacter(String replaceCharacter) {
        this.replaceCharacter = replaceCharacter;
    }

    /**
     * Gets pad character.
     *
     * @return the pad character
     */
    public String getPadCharacter() {
        return padCharacter;
    }

    /**
     * Sets pad character.
     *
     * @param padCharacter the pad character
     */
    public void setPadCharacter(String padCharacter) {
        this.padCharacter = padCharacter;
    }

    /**
     * Gets the alignment.
     *
     * @return the alignment
     */
    public Alignment getAlignment() {
        return alignment;
    }

    /**
     * Sets the alignment.
     *
     * @param alignment the alignment
     */
    public void setAlignment(Alignment alignment) {
        this.alignment = alignment;
    }

    /**
     * Sets whether the matching errors will be ignored.
     *
     * @param ignoreMatchingErrors True indicates that the matching errors will be ignored or False otherwise.
     */
    public void setIgnoreMatchingErrors(boolean ignoreMatchingErrors) {
        this.ignoreMatchingErrors = ignoreMatchingErrors;
    }

    /**
     * Will the matching errors be ignored.
     *
     * @return True indicates that the matching errors will be ignored or False otherwise.
     */
    public boolean isIgnoreMatchingErrors() {
        return ignoreMatchingErrors;
    }

    /**
     * Sets ignore route errors.
     *
     * @param ignoreRouteErrors the ignore route errors
     */
    public void setIgnoreRouteErrors(boolean ignoreRouteErrors) {
        this.ignoreRouteErrors = ignoreRouteErrors;

    }

    /**
     * Gets ignore route errors.
     *
     * @return the ignore route errors
     */
    public boolean getIgnoreRouteErrors() {
        return ignoreRouteErrors;
    }

    public Boolean getBeginDelimiterFromVariable() {
        return beginDelimiterFromVariable;
    }

    public void setBeginDelimiterFromVariable(Boolean beginDelimiterFromVariable) {
        this.beginDelimiterFromVariable = beginDelimiterFromVariable;
    }

    /**
     * Gets data route.
     *
     * @return the data route
     */
    public RouteVO getDataRoute() {
        return dataRoute;
    }

    /**
     * Sets data route.
     *
     * @param dataRoute the data route
     */
    public void setDataRoute(RouteVO dataRoute) {
        this.dataRoute = dataRoute;
    }

    /**
     * Prints one of two layouts. A non-empty columnWidths list selects the fixed-width fields; a
     * null or empty list selects the delimiter and pattern fields.
     */
    @Override
    public String toString() {
        String s = "";
        // Left empty when the flag is false, so the delimiter layout leaves out
        // multi_character_delimiter rather than printing false.
        if (multiCharacterDelimiter) {
            s = ", multi_character_delimiter=" + multiCharacterDelimiter;
        }
        if (CollectionUtils.isNotEmpty(columnWidths)) {
            // The fixed-width layout never prints columnDelimiter, patterns, eolDelimiter or the
            // multi-character flag, even when they are set.
            return "DFDataSourceVO{" + "beginDelimiter='" + beginDelimiter + '\'' + ", dataRoute=" + dataRoute + ", columnWidths='"
                    + columnWidths + '\'' + ", alignment='"
                    + alignment + '\'' + ", replaceCharacter='"
                    + replaceCharacter + '\'' + ", padCharacter='"
                    + padCharacter + '\'' + ", endDelimiter='" + endDelimiter + '\'' + ", header=" + header
                    + ", includeBeginDelimiter=" + includeBeginDelimiter + ", sourceConfiguration=" + this.getSourceConfigurationVO()
                    + '}';
        } else {
            return "DFDataSourceVO{" + "beginDelimiter='" + beginDelimiter + '\'' + ", dataRoute=" + dataRoute + ", columnDelimiter='"
                    + columnDelimiter + '\'' + ", tuplePattern='" + tuplePattern + '\'' + ", headerPattern='" + headerPattern + '\'' + ", eolDelimiter='"
                    + eolDelimiter + '\'' + ", endDelimiter='" + endDelimiter + '\'' + ", header=" + header + s
                    + ", includeBeginDelimiter=" + includeBeginDelimiter + ", sourceConfiguration=" + this.getSourceConfigurationVO()
                    + '}';
        }


    }

    /**
     * Returns at most one route, and never null.
     */
    @Override
    public Collection<RouteVO> getRoutesVO() {
        if (dataRoute == null) {
            // An empty collection when no data route is set, so callers can iterate without a null
            // check.
            return Collections.emptyList();
        } else {
            // A fixed-size one-element list; add or remove on it throws
            // UnsupportedOperationException.
            return Arrays.asList(dataRoute);
        }
    }
}
