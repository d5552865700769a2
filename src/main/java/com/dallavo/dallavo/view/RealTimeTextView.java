/*
 * Text view that shows a rise or a fall: setUp and setDown set the text color from TradeUtil. When
 * the view's styleable flag is on, they also put the matching arrow drawable on the right.
 */
package com.dallavo.dallavo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.module.helper.TradeUtil;

public class RealTimeTextView extends TextView {

    private boolean showDrawableRight;

    /**
     * Built from code, showDrawableRight stays false, so setUp and setDown only change the color.
     */
    public RealTimeTextView(Context context) {
        super(context);


    }

    public RealTimeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RealTimeTextView);

        // Index 0 is the first attribute of the RealTimeTextView styleable; when it is absent the
        // value is false.
        showDrawableRight = typedArray.getBoolean(0, false);

        typedArray.recycle();
    }


    public void setUp() {

        setTextColor(TradeUtil.UpColor(getResources()));
        if (showDrawableRight) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_up), null);
        }
    }

    public void setDown() {
        setTextColor(TradeUtil.DownColor(getResources()));
        if (showDrawableRight) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_down), null);
        }
    }


}
