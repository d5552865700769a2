package com.dallavo.dallavo.net;

import com.dallavo.dallavo.utils.XsjyLogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request's method and address, then its status and time taken. Bodies are not logged,
 * so passwords in form posts stay out of the log.
 */
public class LogIntercepter implements Interceptor {
    private static final String TAG = "okhttp";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        XsjyLogUtil.i(TAG, "--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        XsjyLogUtil.i(TAG, "<-- " + response.code() + " " + request.url() + " ("
                + (System.nanoTime() - start) / 1000000 + "ms)");
        return response;
    }
}
