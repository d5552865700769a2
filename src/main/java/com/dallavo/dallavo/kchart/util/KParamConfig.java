/*
 * Stores every setting in one private preferences file, opened by name on each call. The setters
 * use apply, which updates the in-memory values at once and writes to disk in the background, so a
 * following getter already sees the new value. The string and boolean getters return the caller's
 * default when nothing is stored. The SMA and EMA getters have fixed defaults and no setters in
 * this class.
 */
package com.dallavo.dallavo.kchart.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chart's settings kept in the preferences: the chosen main and sub indicators, whether the
 * sub chart shows, the indicator last opened in the parameter screen, and the SMA/EMA periods.
 */
public class KParamConfig {
    /**
     * Values are stored under these names, so renaming NAME or a key makes earlier saved settings
     * unreachable and the getters fall back to their defaults.
     */
    private static final String NAME = "kchart_param_config";
    private static final String KEY_SHOW_ASSISTANT = "show_assistant";
    private static final String KEY_MAIN_INDEX = "main_index";
    private static final String KEY_ASSISTANT_INDEX = "assistant_index";
    private static final String KEY_INDEX_SELECT_NAME = "index_select_name";
    private static final String KEY_SMA1 = "sma_param1";
    private static final String KEY_SMA2 = "sma_param2";
    private static final String KEY_SMA3 = "sma_param3";
    private static final String KEY_EMA = "ema_param";

    private static SharedPreferences sp(Context context) {
        // MODE_PRIVATE limits the file to this app.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getIshowAssistant(Context context, boolean def) {
        return sp(context).getBoolean(KEY_SHOW_ASSISTANT, def);
    }

    public static void setIshowAssistant(Context context, boolean show) {
        sp(context).edit().putBoolean(KEY_SHOW_ASSISTANT, show).apply();
    }

    public static String getMainIndex(Context context, String def) {
        return sp(context).getString(KEY_MAIN_INDEX, def);
    }

    public static void setMainIndex(Context context, String name) {
        sp(context).edit().putString(KEY_MAIN_INDEX, name).apply();
    }

    public static String getAssistantIndex(Context context, String def) {
        return sp(context).getString(KEY_ASSISTANT_INDEX, def);
    }

    public static void setAssistantIndex(Context context, String name) {
        sp(context).edit().putString(KEY_ASSISTANT_INDEX, name).apply();
    }

    public static String getIndexSelectName(Context context, String def) {
        return sp(context).getString(KEY_INDEX_SELECT_NAME, def);
    }

    public static void setIndexSelectName(Context context, String name) {
        sp(context).edit().putString(KEY_INDEX_SELECT_NAME, name).apply();
    }

    /**
     * With nothing stored, the SMA periods are 5, 10 and 20 and the EMA period is 12.
     */
    public static int getSmaParam1(Context context) {
        return sp(context).getInt(KEY_SMA1, 5);
    }

    public static int getSmaParam2(Context context) {
        return sp(context).getInt(KEY_SMA2, 10);
    }

    public static int getSmaParam3(Context context) {
        return sp(context).getInt(KEY_SMA3, 20);
    }

    public static int getEmaParam(Context context) {
        return sp(context).getInt(KEY_EMA, 12);
    }
}
