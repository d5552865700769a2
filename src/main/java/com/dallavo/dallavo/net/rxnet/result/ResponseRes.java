/*
 * Pairs parsed data of type T with the OkHttp Response it came from.
 */
package com.dallavo.dallavo.net.rxnet.result;

import okhttp3.Response;

/***
 * 请求之后返回的实体
 */
public class ResponseRes<T> {

    /**
     * No setter or constructor in this class assigns clazz; it only has a getter.
     */
    private Class<T> clazz;
    private T data;
    private Response httpResponse;

    public Class<T> getClazz() {
        return clazz;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Response getHttpResponse() {
        return httpResponse;
    }

    public void setHttpResponse(Response httpResponse) {
        this.httpResponse = httpResponse;
    }
}
