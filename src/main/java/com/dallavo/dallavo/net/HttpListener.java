/*
 * Empty HttpCallBack implementation, so a subclass overrides only the callbacks it needs and the
 * rest do nothing.
 */
package com.dallavo.dallavo.net;

public class HttpListener implements HttpCallBack {
    @Override
    public void onBegin() {

    }

    @Override
    public void onSuccess(String result) {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
