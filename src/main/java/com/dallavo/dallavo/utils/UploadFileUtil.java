/*
 * Sends a multipart form POST with a "text" field, plus a "file" part when the path names an
 * existing regular file. The request runs asynchronously on the client from HttpHelper, and
 * whatever the outcome, deliver posts one onSuccess or onFailed to the main thread. A single
 * lazily created instance holds the main-looper handler.
 */
package com.dallavo.dallavo.utils;

import android.os.Handler;
import android.os.Looper;

import com.dallavo.dallavo.net.HttpHelper;
import com.dallavo.dallavo.net.rxnet.callback.SimpleCallBack;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Multipart upload of a text and a file (the feedback text with the day's log file); the callback
 * runs on the main thread.
 */
public class UploadFileUtil {

    private static UploadFileUtil instance;
    /**
     * Bound to the main looper, so callbacks can touch views even though OkHttp calls back on its
     * own threads.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized UploadFileUtil getInstance() {
        if (instance == null) {
            instance = new UploadFileUtil();
        }
        return instance;
    }

    public void upLoadFile(String url, String filePath, String text, final SimpleCallBack callBack) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("text", text);
        File file = new File(filePath);
        // A missing path or a directory is skipped silently, and the form then holds only the
        // text.
        if (file.isFile()) {
            body.addFormDataPart("file", file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        Request request = new Request.Builder().url(url).post(body.build()).build();
        // the app's HTTP client, so the upload carries the login cookies
        HttpHelper.helper().client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // getMessage may be null; String.valueOf turns it into the text "null" instead of
                // passing null on.
                deliver(callBack, false, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result;
                try {
                    result = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    deliver(callBack, false, String.valueOf(e.getMessage()));
                    return;
                }
                // A non-2xx status goes to onFailed with the body text, for example a 500 together
                // with its error page.
                deliver(callBack, response.isSuccessful(), result);
            }
        });
    }

    private void deliver(final SimpleCallBack callBack, final boolean ok, final String result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callBack.onSuccess(result);
                } else {
                    callBack.onFailed(result);
                }
            }
        });
    }
}
