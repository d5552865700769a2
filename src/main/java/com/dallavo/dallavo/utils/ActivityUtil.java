/*
 * Thin wrappers that build an explicit Intent for a screen class and start it from a Context or a
 * Fragment.
 */
package com.dallavo.dallavo.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Starts a screen, the bundle as its extras.
 */
public class ActivityUtil {

    public static void startActivity(Context context, Class<?> cls) {
        startActivity(context, cls, null);
    }

    public static void startActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        // A null bundle adds no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    public static void startActivity(Fragment fragment, Class<?> cls) {
        // This form takes no bundle and needs the fragment to be attached, since the host activity
        // is the Intent's context.
        fragment.startActivity(new Intent(fragment.getActivity(), cls));
    }
}
