/*
 * Price text view that colours itself by the same comparison as its parent but displays the price
 * as the span returned by SpanUtil.getPriceSpan rather than the plain string.
 */
package com.dallavo.dallavo.view.realtime;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.dallavo.dallavo.utils.SpanUtil;

/**
 * 用于显示价格and涨跌幅，和小数较大
 * 
 */
public class BiggerDecimalRealTimeTextView extends SimpleRealTimeTextView {

	public BiggerDecimalRealTimeTextView(Context context) {
		super(context);
	}

	public BiggerDecimalRealTimeTextView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setPriceText(String str) {
		// Must run before setText, because refreshPriceStatus reads the text still on screen as
		// the previous value; swapping the two would compare the new price with itself.
		refreshPriceStatus(str);
		setText(SpanUtil.getPriceSpan(str));
	}

}
