package com.welsalia.plugin.activity;

import android.graphics.Color;
import android.os.CountDownTimer;

/**
 * Countdown on the "get code" text after an SMS code was sent; it can be tapped again at the end.
 */
class TimeCount extends CountDownTimer {

    final WelsaliaPayActivity activity;

    TimeCount(WelsaliaPayActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.txGetValidateCode.setClickable(false);
        activity.txGetValidateCode.setTextColor(Color.parseColor("#ff969494"));
        activity.txGetValidateCode.setText(millisUntilFinished / 1000 + "秒后重发");
    }

    @Override
    public void onFinish() {
        activity.txGetValidateCode.setText("重新获取");
        activity.txGetValidateCode.setTextColor(Color.parseColor("#4EC7F3"));
        activity.txGetValidateCode.setClickable(true);
    }
}
