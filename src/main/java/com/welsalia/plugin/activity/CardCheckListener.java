/*
 * Tracks the agreement checkbox: ischeck becomes 1 when checked and 0 when cleared, and the submit
 * button turns blue or grey to match. SubmitTouchListener ignores presses while ischeck is 0.
 */
package com.welsalia.plugin.activity;

import android.graphics.Color;
import android.widget.CompoundButton;

class CardCheckListener implements CompoundButton.OnCheckedChangeListener {

    final WelsaliaPayActivity activity;

    CardCheckListener(WelsaliaPayActivity activity) {


        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.ischeck = 1;
            activity.btnSubmit.setBackgroundColor(Color.parseColor("#258EE5"));
        } else {
            activity.ischeck = 0;
            activity.btnSubmit.setBackgroundColor(Color.parseColor("#CCCCCC"));
        }
    }
}
