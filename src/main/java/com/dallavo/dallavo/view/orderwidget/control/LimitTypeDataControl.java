/*
 * Stop-price rules with the same checks and stepping; the prompt reads "(≥min)" when the maximum
 * is the -1 sentinel and "(≤max)" otherwise.
 */
package com.dallavo.dallavo.view.orderwidget.control;

/**
 * 限价单的数据控制，继承止损价格的逻辑类
 *
 */
public class LimitTypeDataControl extends StopPriceDataControl {
    public LimitTypeDataControl(double step, String defaultValue, double maxValue, double minValue) {
        super(step, defaultValue, maxValue, minValue);
    }

    @Override
    public String getRangePrompt() {
        String prompt;
        if (getMaxValue() == -1) {
            prompt = "(≥" + getMinValue() + ")";
        } else {
            prompt =  "(≤" + getMaxValue() + ")";
        }
        return prompt;
    }
}
