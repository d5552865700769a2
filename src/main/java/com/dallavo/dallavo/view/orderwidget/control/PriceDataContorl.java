/*
 * Rules for a price: step 0.01, an empty default, no prompt, and any value above zero is legal.
 * The reported bounds are 0 and Double.MAX_VALUE. Because the default is empty, stepping an empty
 * box gives 0.
 */
package com.dallavo.dallavo.view.orderwidget.control;

import com.dallavo.dallavo.utils.StringUtil;

/**
 * 最新价格
 */
public class PriceDataContorl implements IDataContorl {
    @Override
    public double getStep() {
        return 0.01;
    }

    @Override
    public String getDefaultValue() {
        return "";
    }

    @Override
    public boolean isLegalRange(double value) {
        return value > 0;
    }

    @Override
    public double getMinValue() {
        return 0;
    }

    @Override
    public double getMaxValue() {
        return Double.MAX_VALUE;
    }

    @Override
    public String getRangePrompt() {
        return "";
    }

    @Override
    public double getAddOrSubDefaultValue() {
        return StringUtil.isEmpty(getDefaultValue()) ? 0 : Double.parseDouble(getDefaultValue());
    }
}
