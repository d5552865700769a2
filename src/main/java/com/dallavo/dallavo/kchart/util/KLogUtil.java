/*
 * Wraps android.util.Log behind a level threshold: each method logs only when LEAVEL is at least
 * the Log priority constant that matches it.
 */
package com.dallavo.dallavo.kchart.util;

import android.util.Log;

public class KLogUtil {
    /**
     * This is 6, the value of Log.ERROR; every priority from VERBOSE (2) to ERROR (6) is at most
     * 6, so each wrapper logs. Since the test is LEAVEL >= priority, a value of 4 would keep v, d
     * and i and drop w and e.
     */
    public final static int LEAVEL = 6;
    public final static boolean isLog =true;
    public static void v(String TAG, String content) {
        if (LEAVEL >= Log.VERBOSE) {
            // Verbose messages go out through Log.e, so they appear at error priority.
            Log.e(TAG, content);
        }
    }
    public static void v(String TAG, String content, Throwable tr) {
        if (LEAVEL >= Log.VERBOSE) {
            Log.e(TAG, content, tr);
        }
    }

    public static void d(String TAG, String content) {
        if (LEAVEL >= Log.DEBUG) {
            Log.d(TAG, content);
        }
    }
    public static void d(String TAG, String content, Throwable tr) {
        if (LEAVEL >= Log.DEBUG) {
            Log.d(TAG, content, tr);
        }
    }
    public static void e(String TAG, String content) {
        if (LEAVEL >= Log.ERROR) {
            Log.e(TAG, content);
        }
    }
    public static void e(String TAG, String content, Throwable tr) {
        if (LEAVEL >= Log.ERROR) {
            Log.e(TAG, content, tr);
        }
    }
    public static void i(String TAG, String content) {
        if (LEAVEL >= Log.INFO) {
            Log.i(TAG, content);
        }
    }
    public static void i(String TAG, String content, Throwable tr) {
        if (LEAVEL >= Log.INFO) {
            Log.i(TAG, content, tr);
        }
    }
    public static void w(String TAG, String content) {
        if (LEAVEL >= Log.WARN) {
            Log.w(TAG, content);
        }
    }
    public static void w(String TAG, String content, Throwable tr) {
        if (LEAVEL >= Log.WARN) {
            Log.w(TAG, content, tr);
        }
    }
}
