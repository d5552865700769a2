package com.blueware.agent.android.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the OneAPM (blueware) agent's JSONObject wrapper: plain JSONObject, not measured.
 */
public class JSONObjectInstrumentation {

    public static JSONObject init(String json) throws JSONException {
        return new JSONObject(json);
    }

    public static String toString(JSONObject object) {
        return object.toString();
    }
}
