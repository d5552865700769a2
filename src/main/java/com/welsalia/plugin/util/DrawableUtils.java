package com.welsalia.plugin.util;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * Loads the plug-in's images from the class path, since the plug-in has no Android resources.
 */
public class DrawableUtils {

    /** The image named next to cls, or null when there is none. */
    public static Drawable loadDrawable(Resources res, Class<?> cls, String name) {
        InputStream in = cls.getResourceAsStream(name);
        if (in == null) {
            return null;
        }
        try {
            return new BitmapDrawable(res, BitmapFactory.decodeStream(in));
        } finally {
            try {
                in.close();
            } catch (java.io.IOException ignored) {
            }
        }
    }
}
