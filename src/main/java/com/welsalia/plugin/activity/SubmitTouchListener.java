/*
 * Drives the pay button from raw touch events rather than clicks, and does nothing unless the
 * agreement box has set ischeck to 1.
 */
package com.welsalia.plugin.activity;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

class SubmitTouchListener implements View.OnTouchListener {

    final WelsaliaPayActivity activity;

    SubmitTouchListener(WelsaliaPayActivity activity) {
        super();
        this.activity = activity;
    }

    public boolean onTouch(View v, MotionEvent event) {

        if (activity.ischeck == 1) {
            // On press the button darkens and the SMS code is read with blanks removed; on release
            // it returns to the normal blue.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.setBackgroundColor(Color.parseColor("#0170D9"));
                activity.verifyCode = activity
                        .clearBlank(activity.edValidateCode.getText()
                                .toString());
                if (!activity.isNetWorkConnected()) {
                    activity
                            .showDialogNoExit("无法连接网络,请检查网络配置");
                } else {

                    // A non-empty code opens the progress dialog and starts payment through
                    // getMobilePay.
                    if (!WelsaliaBaseActivity.isNull(activity.verifyCode)) {
                        activity.dialog.show();
                        activity.getMobilePay();
                    }
                    if (!activity.Bind && !activity.isSelectCard) {
                        activity.showDialogNoExit("请选择支付银行");
                    } else if (WelsaliaBaseActivity.isNull(activity.verifyCode)) {
                        activity
                                .showDialogNoExit("请输入正确的短信验证码");
                    }

                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                v.setBackgroundColor(Color.parseColor("#258EE5"));
            }
        }
        // Returning false leaves each event to the view's own touch handling.
        return false;
    }

}
