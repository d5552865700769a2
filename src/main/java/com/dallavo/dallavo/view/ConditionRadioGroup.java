/*
 * Builds a row of tappable text items from parallel title and type arrays and highlights one item
 * at a time. Callers set both arrays and then call notifyDataChanged, which rebuilds the children
 * and selects the first type. A tap highlights its item, stores the item's type as current and
 * reports it to the listener.
 */
package com.dallavo.dallavo.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.dallavo.dallavo.R;

public class ConditionRadioGroup extends LinearLayout {
    private OnConditionSelected onConditionSelected;
    private String[] itemTitles;
    private int[] itemTypes;
    private int currentType;

    public ConditionRadioGroup(Context context) {
        super(context);
    }

    public ConditionRadioGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemTitles(String[] titles) {
        this.itemTitles = titles;
    }

    public void setItemTypes(int[] types) {
        this.itemTypes = types;
    }

    public void notifyDataChanged() {
        removeAllViews();
        setBackgroundColor(Color.WHITE);
        // Both arrays must be set. itemTitles needs at least as many entries as itemTypes, and
        // itemTypes must be non-empty for the first item to be selected at the end.
        if (itemTypes == null || itemTitles == null) return;
        for (int i = 0; i < itemTypes.length; i++) {
            TextView textView = new TextView(getContext());
            textView.setText(itemTitles[i]);
            // Each item is a fixed 77 by 26 dp box with a 10 dp gap on its left.
            LayoutParams layoutParams = new LayoutParams(DensityUtil.dp2px(77), DensityUtil.dp2px(26));
            layoutParams.leftMargin = DensityUtil.dp2px(10);
            textView.setLayoutParams(layoutParams);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(13);
            // The type is stored as an Integer tag, which setSelected and the click handler use to
            // find and identify the item.
            textView.setTag(itemTypes[i]);
            textView.setBackground(getResources().getDrawable(R.drawable.bg_hand_unselected));
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    setSelected((int) view.getTag());
                    if (onConditionSelected != null) {
                        // The int type widens to the double parameter of the callback. The
                        // callback fires even when the tapped item was already selected.
                        onConditionSelected.onConditionSelected((int) view.getTag());
                    }
                }
            });
            addView(textView);
        }
        setSelected(itemTypes[0]);
    }

    /**
     * This can be called from outside, but itemTypes must already be set. Items are found by tag
     * equality, so duplicate types both resolve to the first view carrying that tag.
     */
    public void setSelected(int type) {
        currentType = type;
        for (int i = 0; i < itemTypes.length; i++) {
            View view = findViewWithTag(itemTypes[i]);
            if (view != null) {
                if (itemTypes[i] == type) {
                    view.setBackground(getResources().getDrawable(R.drawable.bg_hand_selected));
                } else {
                    view.setBackground(getResources().getDrawable(R.drawable.bg_hand_unselected));
                }
            }
        }
    }

    public int getSelectedType() {
        return currentType;
    }

    public void setOnConditionSelected(OnConditionSelected onHandSelected) {
        this.onConditionSelected = onHandSelected;
    }

    public interface OnConditionSelected {
        void onConditionSelected(double hand);
    }

}
