/*
 * Reads single top-level fields from JSON message strings, and converts objects to and from JSON
 * through one shared Gson instance. Each getter parses the whole string again, so reading several
 * fields parses it once per field.
 */
package com.dallavo.dallavo.utils;

import com.blueware.agent.android.instrumentation.GsonInstrumentation;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    /**
     * Shared by fromJson and toJson. It is public and not final, so reassigning it changes both.
     */
    public static Gson gson = new Gson();

    /**
     * A missing or non-numeric Type gives 0 through optInt, while a string that fails to parse
     * gives 1.
     */
    public static int getMsgType(String json) {
        int type = 0;
        try {
            JSONObject obj = JSONObjectInstrumentation.init(json);
            type = obj.optInt("Type");
        } catch (JSONException e) {
            e.printStackTrace();
            type = 1;
        }
        return type;
    }

    /**
     * Same rule as getMsgType: 0 when Result is absent, 1 when the JSON does not parse.
     */
    public static int getMsgResult(String json) {
        int result = 0;
        try {
            JSONObject obj = JSONObjectInstrumentation.init(json);
            result = obj.optInt("Result");
        } catch (JSONException e) {
            e.printStackTrace();
            result = 1;
        }
        return result;
    }

    /**
     * optString returns an empty string when Data is absent or JSON null, and returns a nested
     * object or array as its JSON text. Only a parse failure leaves null.
     */
    public static String getMsgData(String json) {
        String data = null;
        try {
            JSONObject obj = JSONObjectInstrumentation.init(json);
            data =  obj.optString("Data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Follows the same empty-versus-null rule as getMsgData.
     */
    public static String getRequestId(String json){
        String id = null;
        try {
            JSONObject obj = JSONObjectInstrumentation.init(json);
            id = obj.optString("RequestId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return id;
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return GsonInstrumentation.fromJson(gson, json, cls);
    }

    public static String toJson(Object obj) {
        return GsonInstrumentation.toJson(gson, obj);
    }

}
