package com.blueware.agent.android.instrumentation.okhttp3;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Stand-in for the OneAPM (blueware) agent's OkHttp 3 wrapper: plain OkHttp builders, not
 * measured.
 */
public class OkHttp3Instrumentation {

    public static OkHttpClient.Builder newBuilder() {
        return new OkHttpClient.Builder();
    }

    public static Request build(Request.Builder builder) {
        return builder.build();
    }
}
