/*
 * On the first call, registers an activity lifecycle callback with the application. Whenever an
 * activity is destroyed, the callback reads two fields of the input method manager by reflection
 * and sets each to null if it holds a view whose context is that activity. The static installed
 * flag is read and set under the class lock, so later calls return at once and only one callback
 * is ever registered. Every other lifecycle event is ignored.
 */
package com.dallavo.dallavo.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * The input method manager keeps the last focused view, and with it a destroyed activity; this
 * drops that view when an activity is destroyed.
 */
public class IMMLeaks {

    /**
     * Set by the first fixFocusedViewLeak call and never reset.
     */
    private static boolean installed;

    public static synchronized void fixFocusedViewLeak(Application application) {
        if (installed) {
            return;
        }
        installed = true;
        // Fetched once and captured by the callback, so every destroy clears fields of this same
        // manager.
        final InputMethodManager imm = (InputMethodManager) application.getSystemService(Context.INPUT_METHOD_SERVICE);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                // Both the served and the next-served field are checked, since either may still
                // hold a view of the destroyed activity.
                clear(imm, "mServedView", activity);
                clear(imm, "mNextServedView", activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    private static void clear(InputMethodManager imm, String fieldName, Activity activity) {
        try {
            Field field = InputMethodManager.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            Object view = field.get(imm);
            // The view's context is compared by identity with the destroyed activity, so a view of
            // another live activity is left alone; a null or non-View value is left as well. If
            // the field is absent or inaccessible, the exception is swallowed and nothing changes.
            if (view instanceof android.view.View && ((android.view.View) view).getContext() == activity) {
                field.set(imm, null);
            }
        } catch (Exception e) {
            // the field is not there on this system version
        }
    }
}
