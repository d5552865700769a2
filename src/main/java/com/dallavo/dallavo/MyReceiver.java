package com.dallavo.dallavo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.dallavo.dallavo.utils.XsjyLogUtil;

/**
 * The push receiver: a push that arrives marks unread messages (the dot on the My tab and the
 * message badge of the home bar).
 */
public class MyReceiver extends BroadcastReceiver {

    private static final String TAG = "MyReceiver";

    /**
     * A push arrived since the message centre was last opened.
     */
    public static boolean hasPush;

    @Override
    public void onReceive(Context context, Intent intent) {
        XsjyLogUtil.i(TAG, "onReceive--->" + intent.getAction());
        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            hasPush = true;
        }
    }
}
