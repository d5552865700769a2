/*
 * Configurable lot-size rules: the constructor sets the step, default text and inclusive minimum
 * and maximum, replacing the field initialisers. Plus or minus on an empty box fills in the
 * minimum. Example: with 0.01, "", 20, 0.01 the prompt is "(0.01-20.0)", 0.01 and 20 are legal,
 * and 0 is not.
 */
package com.dallavo.dallavo.view.orderwidget.control;

/**
 * 数量的逻辑
 */
public class HandDataContorl implements IDataContorl {

    private double step = 0.01;
    private String defaultValue = "0.01";
    private double maxValue = 20;
    private double minValue = 0.01;

    public HandDataContorl(double step, String defaultValue, double maxValue, double minValue) {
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

    @Override
    public boolean isLegalRange(double value) {
        return value >= getMinValue() && value <= getMaxValue();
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
        return "(" + getMinValue() + "-" + getMaxValue() + ")";
    }

    @Override
    public double getAddOrSubDefaultValue() {
        return getMinValue();
    }
}
