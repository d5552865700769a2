/*
 * Shows a row of equal-width lot choices built from a double array and tracks which one is chosen.
 * initData stores the values and notifyDataChanged rebuilds the items. A tap highlights the tapped
 * item, records its value in currentHand and passes it to the listener, while setNoSelected clears
 * both the value and the highlight.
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

public class HandRadioGroup extends LinearLayout {
    private OnHandSelected onHandSelected;
    private double[] handlist;
    /**
     * -1 means nothing is chosen.
     */
    private double currentHand = -1;

    public HandRadioGroup(Context context) {
        super(context);
    }

    public HandRadioGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void initData(double[] handlist) {
        this.handlist = handlist;
    }

    public void notifyDataChanged() {
        setBackgroundColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setPadding(
                DensityUtil.dp2px(13),
                DensityUtil.dp2px(13),
                DensityUtil.dp2px(13),
                DensityUtil.dp2px(30)
        );
        // On a null or empty list this returns before removeAllViews, so the earlier items stay on
        // screen.
        if (handlist == null || handlist.length <= 0) return;
        removeAllViews();
        for (int i = 0; i < handlist.length; i++) {
            TextView textView = new TextView(getContext());
            // The label is the double's string form plus a suffix, so 0.5 shows as "0.5手" and 1
            // shows as "1.0手".
            textView.setText(handlist[i] + "手");
            // MATCH_PARENT width with weight 1 lets the items share the row width equally.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(32), 1);
            layoutParams.rightMargin = DensityUtil.dp2px(7);
            textView.setLayoutParams(layoutParams);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(12);
            // The value is stored as a Double tag. findViewWithTag matches by equals, so
            // setSelected finds the view whose value equals each list entry.
            textView.setTag(handlist[i]);
            textView.setBackground(getResources().getDrawable(R.drawable.bg_hand_unselected));
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    setSelected((double) view.getTag());
                    if (onHandSelected != null) {
                        // currentHand changes only when a listener is set. Without one,
                        // getCurrentHand keeps returning -1 or the last value, even though the
                        // tapped item is highlighted.
                        currentHand = (double) view.getTag();
                        onHandSelected.onHandSelected((double) view.getTag());
                    }
                }
            });
            addView(textView);
        }
    }
    public void setNoSelected(){
        // -1 matches no item unless the list itself holds -1, so every item gets the unselected
        // background.
        currentHand=-1;
        setSelected(-1);
    }
    /**
     * Does nothing before initData has set a list.
     */
    private void setSelected(double hand) {
        if (handlist == null) return;
        for (int i = 0; i < this.handlist.length; i++) {
            View view = findViewWithTag(handlist[i]);
            if (view != null) {
                if (handlist[i] == hand) {
                    view.setBackground(getResources().getDrawable(R.drawable.bg_hand_selected));
                } else {
                    view.setBackground(getResources().getDrawable(R.drawable.bg_hand_unselected));
                }
            }
        }
    }

    public double getCurrentHand() {
        return currentHand;
    }

    public void setOnHandSelected(OnHandSelected onHandSelected) {
        this.onHandSelected = onHandSelected;
    }

    public interface OnHandSelected {
        void onHandSelected(double hand);
    }

}
