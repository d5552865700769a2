/*
 * Fixed rules for a deviation value: whole steps of 1, default "20", and legal from 0 to 999
 * inclusive. The prompt joins doubles, so it reads "(0.0-999.0)", and plus or minus on an empty
 * box fills in 20.
 */
package com.dallavo.dallavo.view.orderwidget.control;

/**
 * 偏离价格
 */
public class DeviationDataContorl implements IDataContorl {
    @Override
    public double getStep() {
        return 1;
    }

    @Override
    public String getDefaultValue() {
        return "20";
    }

    @Override
    public boolean isLegalRange(double value) {
        return value >= getMinValue() && value <= getMaxValue();
    }

    @Override
    public double getMinValue() {
        return 0;
    }

    @Override
    public double getMaxValue() {
        return 999;
    }

    @Override
    public String getRangePrompt() {
        return "(" + getMinValue() + "-" + getMaxValue() + ")";
    }

    @Override
    public double getAddOrSubDefaultValue() {
        return 20;
    }
}
