/*
 * Holds one shared OkHttp client with a per-host in-memory cookie store and wraps it in RxJava, so
 * GET, form POST and JSON POST requests run off the calling thread. getObser, postObser and
 * postJsonObser each return a cold Observable that makes its blocking call only when subscribed
 * and emits the raw Response. dispose subscribes on the io scheduler, turns a 200 response into
 * its body text and any other code into an error, and forwards the result to an HttpCallBack.
 * Cookies set by one response are sent on later requests to the same host.
 */
package com.dallavo.dallavo.net;

import android.net.Uri;
import android.text.TextUtils;

import com.blueware.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;
import com.dallavo.dallavo.rxjava.AnScheduler;
import com.dallavo.dallavo.utils.XsjyLogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 进行单利模式---》实现okhttp3+cookiejar--》理论只做这一件事--》使用okhttp3
 */
public class HttpHelper {

    /**
     * Created on the first helper() call and returned by every later one, so all callers share one
     * client and one cookie store.
     */
    private static HttpHelper httpHelper;
    private OkHttpClient mOkHttpClient;

    protected static String TAG = "HttpHelper";

    private static MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");

    public static HttpHelper helper() {
        if (httpHelper == null) {
            httpHelper = new HttpHelper();
        }
        return httpHelper;
    }

    private HttpHelper() {
        initClient();
    }

    /**
     * 客户端
     *
     * @return
     */
    public OkHttpClient client() {
        return mOkHttpClient;
    }

    /**
     * 初始化Client
     */
    private void initClient() {
        XsjyLogUtil.i(TAG, "initClient--->:");
        // The connect timeout is 5 seconds; read and write timeouts stay at OkHttp's defaults.
        // LogIntercepter runs on every call made with this client.
        mOkHttpClient = OkHttp3Instrumentation.newBuilder()
                .cookieJar(new CookieJar() {
                    // Keyed by host alone, so a host's cookies are shared across its paths and
                    // ports. Each save replaces the host's whole list: if a login response sets A
                    // and a later response sets only B, A is no longer sent. OkHttp calls save
                    // only when a response carries cookies, so responses without any leave the
                    // list unchanged.
                    private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

                    // Both methods are synchronized because OkHttp calls the jar from whichever
                    // thread runs a call.
                    @Override
                    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        String host = url.host();
                        cookieStore.put(host, cookies);
                    }

                    @Override
                    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
                        List<Cookie> list = cookieStore.get(url.host());
                        // An unknown host gets an empty list, so the request goes out without a
                        // Cookie header.
                        return (list == null) ? new ArrayList<Cookie>() : list;
                    }
                })
                .connectTimeout(5000, TimeUnit.MILLISECONDS)
                .addInterceptor(new LogIntercepter())
                .build();
    }

    /**
     * Returns its argument unchanged. Every request passes its URL through here.
     */
    private String checkUrl(String url) {
        return url;
    }

    private Response get(final String url, final Map<String, String> param) throws IOException {

        String newUrl = checkUrl(url);

        if (param != null && !param.isEmpty()) {

            StringBuilder builder = new StringBuilder(newUrl);

            Set<String> set = param.keySet();

            int index = 0;
            for (String key : set) {

                // Keys and values are URL-encoded and appended in the map's iteration order.
                // Example: {a=1, b=null} gives url?a=1&b=.
                if (index == 0) {
                    builder.append("?");
                } else {
                    builder.append("&");
                }

                String value = param.get(key);

                builder.append(Uri.encode(key)).append("=");
                if (TextUtils.isEmpty(value)) {
                    builder.append("");
                } else {
                    builder.append(Uri.encode(value));
                }
                index++;
            }

            newUrl = builder.toString();
        }

        Request request = OkHttp3Instrumentation.build(new Request.Builder()
                .url(newUrl));

        // execute() blocks until the response arrives, so it must not run on the main thread. The
        // caller owns the Response and must close it or read its body.
        Response response = mOkHttpClient.newCall(request).execute();
        return response;
    }

    private Response post(final String url, final Map<String, String> param) throws IOException {

        // Null or empty values are sent as empty fields, in the map's iteration order. For
        // example, {user=a, code=null} gives the body user=a&code=.
        FormBody.Builder builder = new FormBody.Builder();
        if (param != null && !param.isEmpty()) {
            Set<String> set = param.keySet();
            for (String key : set) {
                String value = param.get(key);

                if (TextUtils.isEmpty(value)) {
                    builder.add(key, "");
                } else {
                    builder.add(key, value);
                }
            }
        }
        RequestBody Body = builder.build();
        Request request = OkHttp3Instrumentation.build(new Request.Builder()
                .url(checkUrl(url))
                .post(Body));
        Response response = mOkHttpClient.newCall(request).execute();
        return response;
    }

    private Response postJson(final String url, final String json) throws IOException {

        // The string is sent as given with the JSON media type; nothing here encodes or checks it.
        RequestBody body = RequestBody.create(JSON, json);

        Request request = OkHttp3Instrumentation.build(new Request.Builder()
                .url(checkUrl(url))
                .post(body));
        Response response = mOkHttpClient.newCall(request).execute();
        return response;
    }

    public Observable<Response> getObser(String url, Map<String, String> param) {
        // params may hold passwords, so only the url is logged
        XsjyLogUtil.i(TAG, "getObser---url : " + url);

        // Nothing is sent until subscription, and every subscription sends the request again. An
        // IOException from get reaches subscribers as onError, because Observable.create routes
        // exceptions thrown in subscribe there.
        Observable<Response> observable = Observable.create(new ObservableOnSubscribe<Response>() {

            @Override
            public void subscribe(ObservableEmitter<Response> e) throws Exception {

                Response response = get(url, param);

                e.onNext(response);
                e.onComplete();
            }
        });

        return observable;
    }

    public Observable<Response> postObser(String url, Map<String, String> param) {
        // params may hold passwords, so only the url is logged
        XsjyLogUtil.i(TAG, "postObser---url : " + url);

        Observable<Response> observable = Observable.create(new ObservableOnSubscribe<Response>() {

            @Override
            public void subscribe(ObservableEmitter<Response> e) throws Exception {

                Response response = post(url, param);

                e.onNext(response);
                e.onComplete();
            }
        });

        return observable;
    }

    /**
     * Works like the other two factories but logs nothing.
     */
    public Observable<Response> postJsonObser(final String url, final String json) {

        Observable<Response> observable = Observable.create(new ObservableOnSubscribe<Response>() {

            @Override
            public void subscribe(ObservableEmitter<Response> e) throws Exception {

                Response response = postJson(url, json);

                e.onNext(response);
                e.onComplete();
            }
        });

        return observable;
    }

    /**
     * Subscribes at once. The request and the mapping run on the io scheduler, and the callbacks
     * are delivered on AnScheduler.main(). onBegin runs first, on the thread that calls dispose.
     * Then comes either onSuccess followed by onComplete, or onError alone. Exceptions thrown by a
     * callback are caught and printed, so a throwing onSuccess does not turn into onError.
     */
    public void dispose(Observable<Response> observable, final HttpCallBack callBack) {
        observable.map(new Function<Response, String>() {
            @Override
            public String apply(Response response) throws Exception {

                // Only code 200 counts as success. Any other code, such as 201 or 404, closes the
                // response and fails with an Exception whose message is "Http Code 404".
                int code = response.code();
                ResponseBody body = response.body();
                if (code == 200) {
                    // string() reads the whole body into memory and closes it, which releases the
                    // connection.
                    return body.string();
                } else {
                    response.close();
                    throw new Exception("Http Code " + code);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AnScheduler.main())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // onStart
                        try {
                            callBack.onBegin();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(String value) {
                        // onSuccess
                        try {
                            callBack.onSuccess(value);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Receives both network failures and the non-200 Exception thrown in the map
                    // above.
                    @Override
                    public void onError(Throwable t) {
                        // onError
                        try {
                            t.printStackTrace();
                            callBack.onError(t);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // onFinished
                        try {
                            callBack.onComplete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

}
