/*
 * Keeps name-to-value entries in an in-memory LinkedHashMap that is loaded once from a ValueHelper
 * store, and copies each put and remove to that store on a background thread. Reads use only the
 * memory map, so they see a change at once, before the write reaches storage.
 */
package com.dallavo.dallavo.database.manager;

import com.dallavo.dallavo.MyApplication;
import com.dallavo.dallavo.database.helper.ValueHelper;

import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChooseManager {
    private static ChooseManager manager = new ChooseManager();
    /**
     * One worker thread runs the store writes one at a time in call order, so a put followed by a
     * remove of the same name is stored in that order.
     */
    private ExecutorService mService = Executors.newSingleThreadExecutor();
    private ValueHelper mHelper = new ValueHelper(MyApplication.getInstance(), "chooise_symbol");
    private LinkedHashMap<String, String> mCacheMap = mHelper.getAll();

    public static ChooseManager instance() {
        return manager;
    }

    private ChooseManager() {
    }

    public void put(final String name, final String value) {
        mCacheMap.put(name, value);
        mService.execute(new Runnable() {
            @Override
            public void run() {
                mHelper.put(name, value);
            }
        });
    }

    public void remove(final String name) {
        mCacheMap.remove(name);
        mService.execute(new Runnable() {
            @Override
            public void run() {
                mHelper.remove(name);
            }
        });
    }

    /**
     * Returns the cached map object itself, so a change made through it is also seen by contains
     * but never reaches the store.
     */
    public LinkedHashMap<String, String> getAll() {
        if (mCacheMap == null) {
            mCacheMap = mHelper.getAll();
        }
        return mCacheMap;
    }

    public boolean contains(String name) {
        return mCacheMap.containsKey(name);
    }
}
