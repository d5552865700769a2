package com.dallavo.dallavo.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * A toast that stays for the given time instead of the system's short or long one.
 */
public class IToast {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Toast mToast;

    public IToast(Context context) {
    }

    public void show(Context context, String text, int millis) {
        mHandler.removeCallbacksAndMessages(null);
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        mToast.show();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mToast.cancel();
            }
        }, millis);
    }
}
