package com.welsalia.plugin.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The plug-in's open screens, so that handing the result back to the merchant closes them all.
 */
public class ExitApplication {

    private static final ExitApplication INSTANCE = new ExitApplication();

    private final List<Activity> activities = new ArrayList<Activity>();

    public static ExitApplication getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        // Screens closed meanwhile by the user are dropped.
        for (java.util.Iterator<Activity> it = activities.iterator(); it.hasNext(); ) {
            if (it.next().isFinishing()) {
                it.remove();
            }
        }
        activities.add(activity);
    }

    public void exit() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
