/*
 * Delivers a 200 response to onSuccess either as the raw Response, when dataClazz has the same
 * simple name as Response, or as the body parsed by JsonUtil into dataClazz. An IOException while
 * reading reports a data error, and any other status code reports a service exception with the
 * code.
 */
package com.dallavo.dallavo.net.rxnet.callback;

import com.dallavo.dallavo.net.rxnet.exception.MyNetException;
import com.dallavo.dallavo.net.rxnet.exception.MyNetServiceException;
import com.dallavo.dallavo.utils.JsonUtil;

import java.io.IOException;

import okhttp3.Response;

public abstract class CustomResultObjCallback<T> extends BaseCallback {

    public CustomResultObjCallback(Class clazz) {
        super(clazz);
    }

    @Override
    public void handleResponse(Response response) {
        int code = response.code();

        if (code == 200) {
            try {
                // 文件流类型的请求
                if (dataClazz.getSimpleName().equals(Response.class.getSimpleName())) {
                    // The body is left unread here, so the handler can consume the stream itself.
                    onSuccess((T)response);
                } else {
                    // 非文件流类型请求
                    String result = response.body().string();
                    onSuccess((T) JsonUtil.fromJson(result, dataClazz));
                }
            } catch (IOException e) {
                onFailure(new MyNetException("数据出错！"));
            }
        } else {// 伺服器请求失败
            onFailure(new MyNetServiceException("网络请求失败！", code));
        }
    }

    /**
     * 请求成功回调
     *
     * @param object 返回参数
     */
    public abstract void onSuccess(T object);
}
