/*
 * Compound buy/sell button: inflates a layout holding a title and a price, and switches background
 * and text colors between checked and unchecked. The styled attribute at index 0 chooses the mode:
 * 0 is buy, with a red checked background and title "买入"; any other value is sell, with green and
 * "卖出".
 */
package com.dallavo.dallavo.view.orderwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallavo.dallavo.R;

/**
 * Description :购买卖出按钮
 */
public class BuyOrShellButton extends LinearLayout {

    private LinearLayout ll_buy_parent;
    private TextView tv_action_title,tv_price;
    private boolean isChekced = false;
    private int isCheckedBgDrawable = R.drawable.shape_red_selected;

    public BuyOrShellButton(Context context) {
        super(context);
        init();
    }

    public BuyOrShellButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
        // init must run first because tv_action_title is set from the attribute below.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.BuyOrShellButton);
        int orderShellButtonType = t.getInt(0, 0);
        tv_action_title.setText(orderShellButtonType == 0 ? "买入" : "卖出");

        if (orderShellButtonType == 0){
            isCheckedBgDrawable = R.drawable.shape_red_selected;
        }else {
            isCheckedBgDrawable = R.drawable.shape_green_selected;
        }
        t.recycle();
    }

    private void init() {
        // Inflated without a parent and then added as this layout's child.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.layout_buyorshell_button, null);
        ll_buy_parent = (LinearLayout) inflate.findViewById(R.id.ll_buy_parent);
        tv_action_title = (TextView) inflate.findViewById(R.id.tv_action_title);
        tv_price = (TextView) inflate.findViewById(R.id.tv_price);
        addView(inflate);
    }

    public void setChecked(boolean checked) {
        isChekced = checked;
        // isChekced only records the state; the look stays as the layout defines it until
        // setChecked is called.
        if (checked){
            ll_buy_parent.setBackground(getResources().getDrawable(isCheckedBgDrawable));
            tv_action_title.setTextColor(Color.WHITE);
            tv_price.setTextColor(Color.WHITE);
        }else {
            ll_buy_parent.setBackground(getResources().getDrawable(R.drawable.shape_withe_unselected));
            tv_action_title.setTextColor(getResources().getColor(R.color.text_gray));
            tv_price.setTextColor(getResources().getColor(R.color.text_gray));
        }
    }

    public boolean isChecked() {
        return isChekced;
    }

    public void setPrice(String price) {
        tv_price.setText(price);
    }

    public String getPrice() {
        // Surrounding whitespace is trimmed, so " 12.5 " returns "12.5".
        return tv_price.getText().toString().trim();
    }
}
