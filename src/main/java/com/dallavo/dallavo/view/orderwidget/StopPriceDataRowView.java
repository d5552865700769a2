/*
 * A SetDataRowView for stop-price input that adds a profit/loss label and a 3-decimal rule for the
 * SILVER symbol. Unlike the parent, notifyDataChanged keeps the current text and only revalidates
 * it; resetInputValue restores the control's default on request.
 */
package com.dallavo.dallavo.view.orderwidget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.dallavo.dallavo.utils.StringUtil;
import com.dallavo.dallavo.view.orderwidget.control.StopPriceDataControl;

/**
 * 止损价格下单界面中，设置数据的控件行
 *
 */
public class StopPriceDataRowView extends SetDataRowView {

    /**
     * Must be set before any decimal lookup, because both overrides call equals on it.
     */
    private String symbol;

    public StopPriceDataRowView(Context context) {
        super(context);
    }

    public StopPriceDataRowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProfitOrLoss(String profitOrLoss)
    {
        if(tv_profitOrLoss!=null)
        {
            // Puts a fixed label and a dollar sign before the given text.
            tv_profitOrLoss.setText("预计盈亏:$"+profitOrLoss);
        }
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public StopPriceDataControl getDataControl() {
        return (StopPriceDataControl) iDataContorl;
    }


    /**
     * Updates the decimal places and prompt, then checks the existing text; an empty or
     * unparseable value is shown as legal.
     */
    @Override
    public void notifyDataChanged() {
        if (iDataContorl != null) {
            editInfo.setmDecimalNumber(getDecimalNumberFromStep());
            tvRange.setText(iDataContorl.getRangePrompt());

            try {
                if (StringUtil.isEmpty(getValue())) {
                    setValueLegalView();
                } else if (!iDataContorl.isLegalRange(Double.parseDouble(getValue()))) {
                    setValueErrorView();
                } else {
                    setValueLegalView();
                }
            } catch (NumberFormatException e) {
                setValueLegalView();
            }
        }
    }


    @Override
    protected int getDecimalNumberFromStep() {
        // For SILVER, any fractional step shows 3 decimals, so a step of 0.01 gives 3 instead of
        // 2; a whole-number step stays at 0.
        if (super.getDecimalNumberFromStep() > 0 && symbol.equals("SILVER")) {
            return 3;
        }
        return super.getDecimalNumberFromStep();
    }

    @Override
    protected String getDecimalFormat() {
        if (super.getDecimalNumberFromStep() > 0 && symbol.equals("SILVER")) {
            return "0.000";
        } else {
            return super.getDecimalFormat();
        }
    }

    //重置输入
    public void resetInputValue() {
        // The watcher validates the new text first, and the row is then forced back to the legal
        // look whatever the default is.
        editInfo.setText(iDataContorl.getDefaultValue());
        setValueLegalView();
    }
}
