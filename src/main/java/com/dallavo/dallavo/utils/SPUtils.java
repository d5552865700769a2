/*
 * Wraps one private SharedPreferences file named in the constructor. Each put, remove and clear
 * opens its own editor and commits with apply, so the change is visible in memory at once and
 * reaches disk in the background. Getters read the same instance, so a value just put is read back
 * right away.
 */
package com.dallavo.dallavo.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file, opened by name. getString(key) gives "" when the key is absent.
 */
public class SPUtils {

    /**
     * Fixed in the constructor, which needs a non-null context.
     */
    private SharedPreferences sp;

    public SPUtils(Context context, String spName) {
        sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    public boolean contains(String key) {
        return sp.contains(key);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    /**
     * Removes every key of this file only; files opened under other names keep theirs.
     */
    public void clear() {
        sp.edit().clear().apply();
    }
}
