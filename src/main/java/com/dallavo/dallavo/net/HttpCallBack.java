/*
 * Receives a request's lifecycle from HttpHelper.dispose: begin, then success and complete, or
 * error.
 */
package com.dallavo.dallavo.net;

public interface HttpCallBack {

    void onBegin();

    void onSuccess(String result);

    void onError(Throwable e);

    void onComplete();
}
