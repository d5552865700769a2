/*
 * Fluent builder around a single JSONObject: newJson creates it, each put adds a key and returns
 * the same instance for chaining, and toString serialises the result. JSONExceptions are printed
 * and swallowed, so a chain never throws and a key that fails is simply missing.
 */
package com.dallavo.dallavo.net;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParam {
    private JSONObject object;

    private JsonParam() {
        object = new JSONObject();
    }

    public static JsonParam newJson() {
        return new JsonParam();
    }

    /**
     * A repeated key overwrites its earlier value, as JSONObject.put does.
     */
    public JsonParam put(String key, String value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonParam put(String key, boolean value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * JSONObject.put rejects NaN and infinite doubles with a JSONException, so such a value is
     * printed and left out of the object.
     */
    public JsonParam put(String key, double value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonParam put(String key, int value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonParam put(String key, long value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public String toString() {
        return JSONObjectInstrumentation.toString(object);
    }
}
