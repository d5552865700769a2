/*
 * Stop-price rules with two modes chosen by the maximum. A maximum of -1 (INFINITY) means no upper
 * bound, and only the minimum is checked. Any other maximum allows values from 0 up to that
 * maximum, and the minimum is not used. The prompt and the empty-box step value follow the same
 * split, while isInputLegalRange rejects only negatives.
 */
package com.dallavo.dallavo.view.orderwidget.control;

/**
 * 止损价格
 *
 */
public class StopPriceDataControl implements IDataContorl {

    /**
     * Sentinel stored as the maximum to mean there is no upper bound; it is compared with ==
     * against getMaxValue.
     */
    public static final double INFINITY = -1;

    private double step = 0.01;
    private String defaultValue = "0.01";
    private double maxValue = 20;
    private double minValue = 0.01;

    public StopPriceDataControl(double step, String defaultValue, double maxValue, double minValue) {
        this.step = step;
        this.defaultValue = defaultValue;
        this.maxValue = maxValue;
        this.minValue = minValue;
    }

    @Override
    public double getStep() {
        return this.step;
    }

    @Override
    public String getDefaultValue() {
        return defaultValue;
    }

    /**
     * Example: with maximum -1 and minimum 1.5, 1.4 is illegal and 2 is legal; with maximum 1.5,
     * both 0 and 1.5 are legal and 1.6 is not.
     */
    @Override
    public boolean isLegalRange(double value) {
        boolean isLegal;
        if (getMaxValue() == INFINITY) {
            isLegal = value < getMinValue() ? false : true;
        } else {
            isLegal = value >= 0 && value <= getMaxValue();
        }
        return isLegal;
    }


    @Override
    public double getMinValue() {
        return minValue;
    }

    @Override
    public double getMaxValue() {
        return maxValue;
    }

    @Override
    public String getRangePrompt() {
        String prompt;
        if (getMaxValue() == INFINITY) {
            prompt =  "(≥" + getMinValue() + ")";
        } else {
            prompt = "(≤" + getMaxValue() + ")";
        }
        return prompt;
    }

    @Override
    public double getAddOrSubDefaultValue() {
        // An unbounded stop fills an empty box with the minimum, and a bounded one with the
        // maximum.
        return getMaxValue() == INFINITY ? getMinValue() : getMaxValue();
    }

    //判断输入内容的合法性
    public boolean isInputLegalRange(double value) {
        // Used by SetDataRowView's step buttons instead of isLegalRange, so they stop only at
        // negative values.
        return !(value < 0);
    }
}
