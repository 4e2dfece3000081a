/*
 * Holds three costs as doubles that are written through setters and read back only as formatted
 * text. All three getters go through the same private format helper, so they round alike.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * The cost of the join option the cost-based optimizer selected for a join node: the total and
 * the cost of each branch. The texts have two decimals and '.' as separator in every locale.
 */
public class JoinPlanCostVO implements Serializable {

    protected static final long serialVersionUID = 5309467342958204823L;

    private double totalCost;
    private double leftBranchCost;
    private double rightBranchCost;

    public void setTotalCost(final double totalCost) {
        this.totalCost = totalCost;
    }

    public void setLeftBranchCost(final double leftBranchCost) {
        this.leftBranchCost = leftBranchCost;
    }

    public void setRightBranchCost(final double rightBranchCost) {
        this.rightBranchCost = rightBranchCost;
    }

    /**
     * @return the total cost as text, e.g. "1234.50"
     */
    public String getTotalCostAsString() {
        return format(totalCost);
    }

    /**
     * @return the cost of the left branch in the selected option, as text
     */
    public String getLeftBranchCostAsSelectedOption() {
        return format(leftBranchCost);
    }

    /**
     * @return the cost of the right branch in the selected option, as text
     */
    public String getRightBranchCostAsSelectedOption() {
        return format(rightBranchCost);
    }

    private static String format(final double cost) {
        // A new format per call: DecimalFormat is not thread-safe.
        final DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        // Only the decimal separator is fixed; the other symbols, such as the minus sign, still
        // come from the default locale.
        symbols.setDecimalSeparator('.');
        // The pattern gives at least one integer digit, exactly two decimals and no grouping,
        // using DecimalFormat's default HALF_EVEN rounding: 0.5 becomes 0.50 and 1234.567 becomes
        // 1234.57.
        return new DecimalFormat("#0.00", symbols).format(cost);
    }
}
