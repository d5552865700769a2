/*
 * Abstract base for OkHttp response callbacks; it keeps the target data class that subclasses use
 * when turning a Response into a result or failure.
 */
package com.dallavo.dallavo.net.rxnet.callback;

import okhttp3.Response;

public abstract class BaseCallback<T> {

    public final Class<T> dataClazz;

    BaseCallback(Class<T> clazz) {
        this.dataClazz = clazz;
    }

    /** 处理返回结果 **/
    public abstract void handleResponse(Response response);

    /** 处理失败返回结果 **/
    public abstract void onFailure(Exception e);

}
