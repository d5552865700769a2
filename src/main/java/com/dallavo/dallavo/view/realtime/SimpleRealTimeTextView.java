/*
 * TextView that recolours itself as new numeric prices arrive. setPriceText first compares the
 * incoming value, according to compareType from the layout attribute, with either the text
 * currently shown or a fixed value, then displays it. Rising values get RealTimeConfig.UP_COLOR
 * and falling ones DOWN_COLOR.
 */
package com.dallavo.dallavo.view.realtime;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dallavo.dallavo.R;

/**
 * 纯色，最广泛的标准色
 */
public class SimpleRealTimeTextView extends TextView {

	public static final int COMPARE_WITH_NONE = 0;  //不跟任何参数比较，只显示一种颜色
	public static final int COMPARE_WITH_LASTVALUE = 1; //跟上一个值比较
	public static final int COMPARE_WITH_FIXEDVALUE = 2;  //跟设定参数值比较

	protected int compareType;
	private double fixedCompareValue;

	public SimpleRealTimeTextView(Context context) {
		super(context);
	}

	@SuppressWarnings("ResourceType")
	public SimpleRealTimeTextView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SimpleRealTimeTextView);
		// Reads the first attribute of the styleable by index; when it is absent the result is 0,
		// COMPARE_WITH_NONE, the same as for views built with the one-argument constructor.
		compareType = array.getInt(0, 0);
		array.recycle();
	}

	/**
	 * The int is widened to double and is only consulted when compareType is
	 * COMPARE_WITH_FIXEDVALUE.
	 */
	public void setFixedCompareValue(int fixedCompareValue) {
		this.fixedCompareValue = fixedCompareValue;
	}

	/**
	 * 设置价格文字
	 */
	public void setPriceText(String text) {
		refreshPriceStatus(text);
		this.setText(text);
	}

	/**
	 * 对比上次价格设置颜色
	 *
	 * @param value can convert to double
	 */
	protected void refreshPriceStatus(String value) {
		// The previous value is whatever text is still displayed, so callers must invoke this
		// before setText. If either string fails to parse, for example empty text on first
		// display, the exception is swallowed and the colour stays unchanged.
		String lastString = getText().toString().trim();
		try {
			double lastValue = Double.parseDouble(lastString);
			double newValue = Double.parseDouble(value);
			switch (compareType) {
			case COMPARE_WITH_NONE:
				// 不做任何变化
				break;
			case COMPARE_WITH_LASTVALUE://跟上次的值
				setRealTimeColor(lastValue, newValue);
				break;
			case COMPARE_WITH_FIXEDVALUE://跟某一个指定参数对比
				setRealTimeColor(fixedCompareValue, newValue);
				break;
			}
		} catch (Exception e) {
			/*No Op*/
		}
	}

	/**
	 * Equal values change nothing, so 1.5 followed by 1.5 keeps the colour from the last real
	 * move.
	 */
	private void setRealTimeColor(double last, double now) {
		if (last < now) {
			setTextColor(RealTimeConfig.UP_COLOR);
		} else if (last > now) {
			setTextColor(RealTimeConfig.DOWN_COLOR);
		}
	}
}
