/*
 * Rules a SetDataRowView reads for one input: step size, default text, bounds, range check,
 * prompt, and the value used when stepping an empty box.
 */
package com.dallavo.dallavo.view.orderwidget.control;

/**
 * 交易界面数据控制接口
 *
 */
public interface IDataContorl {
    public double getStep();

    public String getDefaultValue();

    public boolean isLegalRange(double value);

    public double getMinValue();

    public double getMaxValue();

    public String getRangePrompt();

    public double getAddOrSubDefaultValue();
}
