package com.blueware.agent.android.instrumentation;

import com.google.gson.Gson;

/**
 * Stand-in for the OneAPM (blueware) agent's Gson wrapper: plain Gson, not measured.
 */
public class GsonInstrumentation {

    public static <T> T fromJson(Gson gson, String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public static String toJson(Gson gson, Object src) {
        return gson.toJson(src);
    }
}
