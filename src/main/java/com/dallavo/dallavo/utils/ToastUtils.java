/*
 * Shows toasts through one static slot: each new toast first cancels the one still held there, so
 * rapid calls replace each other rather than queue. The application context is used, and a null
 * context shows nothing.
 */
package com.dallavo.dallavo.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts; a new one replaces the one still showing.
 */
public class ToastUtils {

    private static Toast sToast;

    public static void showShortToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    private static void show(Context context, String msg, int duration) {
        if (context == null) {
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context.getApplicationContext(), msg, duration);
        sToast.show();
    }
}
