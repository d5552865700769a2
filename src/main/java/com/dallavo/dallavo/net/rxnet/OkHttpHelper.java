/*
 * Sends blocking GET and POST requests through one shared OkHttp client. The client keeps cookies
 * in memory per host, logs through LogIntercepter and uses 30-second connect, read and write
 * timeouts. Each request first checks device connectivity. It then either appends the map entries
 * to the URL as an encoded query string (GET) or puts them in a form body (POST). It logs only the
 * parameter names and executes the call on the calling thread. The RequestEntity overloads unpack
 * the url and parameter map and delegate to the string overloads.
 */
package com.dallavo.dallavo.net.rxnet;

import android.net.Uri;
import android.text.TextUtils;

import com.blueware.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;
import com.dallavo.dallavo.MyApplication;
import com.dallavo.dallavo.net.LogIntercepter;
import com.dallavo.dallavo.net.rxnet.requset.RequestEntity;
import com.dallavo.dallavo.utils.NetUtil;
import com.dallavo.dallavo.utils.XsjyLogUtil;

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
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpHelper {
    private static OkHttpHelper httpClient;
    /**
     * Built once in the private constructor. Because of its CookieJar, cookies set by one response
     * are sent again on later requests to the same host.
     */
    private OkHttpClient client;

    private OkHttpHelper() {
        client = OkHttp3Instrumentation.newBuilder()
                .cookieJar(new CookieJar() {
                    // Keyed by host name only, so path, port and scheme play no part in matching.
                    // It lives only as long as this client and is never written to disk.
                    private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

                    @Override
                    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        String host = url.host();
                        // Replaces the whole list for the host, so a response that sets one cookie
                        // drops any cookies stored earlier for that host.
                        cookieStore.put(host, cookies);
                    }

                    @Override
                    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
                        List<Cookie> cookies = cookieStore.get(url.host());
                        // Returns an empty list rather than null when the host has no cookies yet.
                        return cookies != null ? cookies : new ArrayList<Cookie>();

                    }
                })
                .addInterceptor(new LogIntercepter())
                .connectTimeout(30, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(30, TimeUnit.SECONDS)//设置写入超时时间
                .build();
    }

    /**
     * Creates the helper on the first call and returns that same instance afterwards, so every
     * caller shares one client and one cookie store.
     */
    public static OkHttpHelper getInstance() {

        if (httpClient == null) {
            httpClient = new OkHttpHelper();
        }
        return httpClient;
    }

    /**
     * Returns the URL unchanged; both request paths pass through it before the Request is built.
     */
    private String checkUrl(String s) {
        return s;
    }

    public Response get(RequestEntity requestEntity) throws Exception {
        return get(requestEntity.getUrl(), requestEntity.getRequestMap());
    }

    public Response post(RequestEntity requestEntity) throws Exception {
        return post(requestEntity.getUrl(), requestEntity.getRequestMap());
    }
    /**
     * get请求
     *
     * @param url  请求url地址
     * @param param 请求map参数
     * @return
     * @throws IOException
     *
     */
    public Response get(String url, Map<String, String> param) throws Exception{
        //判断是否有网
        if (!NetUtil.isConnected(MyApplication.getInstance())) {
            // Thrown before any request is built, so no network call is attempted while offline;
            // the message is the user-facing text.
            throw  new IOException("网络不给力，请检查系统网络");
        }
        String requestUrl = checkUrl(url);
        //检查参数，拼接请求字符串
        if (param != null && !param.isEmpty()) {
            StringBuilder developUrl = new StringBuilder(requestUrl);
            Set<String> keys = param.keySet();
            int i = 0;
            for (String key : keys) {
                //拼接请求字符串
                if (i == 0) {
                    developUrl.append("?");
                } else {
                    developUrl.append("&");
                }
                String item = param.get(key);

                // Keys and values are percent-encoded with Uri.encode, so a space or '&' inside a
                // value cannot split the query.
                developUrl.append(Uri.encode(key)).append("=");
                // Null or empty values still produce the key, followed by an empty value.
                if(TextUtils.isEmpty(item)){
                    developUrl.append("");
                }else{
                    developUrl.append(Uri.encode(item));
                }
                i++;
            }
            requestUrl = developUrl.toString();
        }
        Request.Builder requestBuilder1= new Request.Builder()
                .url(requestUrl);

        Request request = null;
        if(!(requestBuilder1 instanceof Request.Builder)){
            request = requestBuilder1.build();
        }else{
            request = OkHttp3Instrumentation.build((Request.Builder) requestBuilder1);
        }

        //请求；只记录参数名，避免密码等写入日志
        XsjyLogUtil.i("okhttp", url + " ----- get ----- param -----" + (param == null ? null : param.keySet()));
        // execute() blocks until the response arrives or a timeout hits, so this must run off the
        // main thread. The returned Response's body is left unread for the caller to consume or
        // close.
        Response response =  client.newCall(request).execute();
        return  response;

    }


    /**
     * POST请求
     *
     * @param url 请求url地址
     * @param param 请求map参数
     * @return
     * @throws IOException
     *
     */
    public Response post(String url, Map<String, String> param) throws Exception  {
        // Same connectivity guard as get(): nothing is sent while offline.
        if (!NetUtil.isConnected(MyApplication.getInstance())) {
            throw  new IOException("网络不给力，请检查系统网络");
        }
        String requestUrl = url;

        //创建一个FormBody.Builder
        FormBody.Builder builder = new FormBody.Builder();
        if (param != null && !param.isEmpty()) {
            Set<String> keys = param.keySet();
            for (String key : keys) {
                String item = param.get(key);
                // Null or empty values are sent as empty strings, so every key in the map appears
                // in the form.
                if(TextUtils.isEmpty(item)){
                    builder.add(key, "");
                }else{
                    builder.add(key, item);
                }

            }
        }
        // Built even when the map is null or empty; the POST then carries an empty form body.
        RequestBody formBody = builder.build();
        //创建一个请求
        Request.Builder requestBuilder = new Request.Builder()
                .url(checkUrl(requestUrl))
                .post(formBody);
        Request request = null;

        if(!(requestBuilder instanceof Request.Builder)){
            request = requestBuilder.build();
        }else{
            request = OkHttp3Instrumentation.build((Request.Builder) requestBuilder);
        }

        //只记录参数名，避免密码等写入日志
        XsjyLogUtil.i("okhttp", url + " ----- post ----- param -----" + (param == null ? null : param.keySet()));

        // Blocking call, as in get(); the caller owns the returned Response and its body.
        Response response =  client.newCall(request).execute();
        return  response;

    }
}
