/*
 * Adapts HTTP callbacks to activity hooks keyed by an int request id. A request gets a CallBack
 * from one of the getCallBack overloads. As the network layer calls it, the callback forwards
 * onBegin, onError, onSuccess and onComplete to the protected hooks with its which value.
 * Subclasses tell concurrent requests apart by that value. When a class is given, a successful
 * body is also parsed into that type off the main thread and delivered through the Object overload
 * of onSuccess.
 */
package com.dallavo.dallavo.base;

import com.blueware.agent.android.instrumentation.GsonInstrumentation;
import com.google.gson.Gson;
import com.dallavo.dallavo.net.HttpCallBack;
import com.dallavo.dallavo.rxjava.AnScheduler;
import com.dallavo.dallavo.utils.XsjyLogUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public abstract class NetBaseActivity extends BaseActivity {
    protected String TAG = "" + getClass().getSimpleName().toString();

    /**
     * 获取CallBack
     */
    public HttpCallBack getCallBack() {
        return new CallBack();
    }

    /**
     * 获取CallBack
     */
    public HttpCallBack getCallBack(int which) {
        return new CallBack(which);
    }

    /**
     * 获取CallBack
     *
     */
    public HttpCallBack getCallBack(Class<?> cls) {
        return new CallBack(cls);
    }

    /**
     * The only overload that sets both which and cls; the others leave which at 0 or cls null.
     */
    public HttpCallBack getCallBack(int which, Class<?> cls) {
        CallBack callBack = new CallBack(cls);
        callBack.which = which;
        XsjyLogUtil.i(TAG, "getCallBack--->which:" + which);
        XsjyLogUtil.i(TAG, "getCallBack--->cls:" + cls);
        return callBack;
    }

    protected void onBegin(int which) {

    }

    protected void onError(int which, Throwable throwable) {
    }

    /**
     * Receives the raw body for every success, whether or not a class was given.
     */
    protected void onSuccess(int which, String result) {
    }

    /**
     * Receives the parsed object, only for callbacks created with a non-null class.
     */
    protected void onSuccess(int which, Object result) {
    }

    protected void onComplete(int which) {

    }


    /**
     * 网络请求回调，cls 不为空时把结果解析成对象
     *
     */
    public class CallBack implements HttpCallBack {
        private int which;
        private Class<?> cls;

        public CallBack() {

        }

        public CallBack(int which) {
            this.which = which;
        }

        public CallBack(Class<?> cls) {
            this.cls = cls;
        }

        @Override
        public void onBegin() {
            NetBaseActivity.this.onBegin(which);
        }

        @Override
        public void onError(Throwable throwable) {
            NetBaseActivity.this.onError(which, throwable);
        }

        /**
         * The raw string is delivered first and synchronously. With cls set, the body is then
         * parsed by GsonInstrumentation.fromJson on an io thread, and the result is delivered on
         * AnScheduler.main(). That delivery is asynchronous: if the caller invokes onComplete
         * right after onSuccess, the object arrives after onComplete. A parse failure reaches
         * onError with the same which, so a request can see onSuccess(String) and then onError.
         */
        @Override
        public void onSuccess(String result) {
            XsjyLogUtil.i(TAG, "getCallBack--->onSuccess which:" + which);
            XsjyLogUtil.i(TAG, "getCallBack--->onSuccess result:" + result);
            NetBaseActivity.this.onSuccess(which, result);
            if (cls != null) {
                Observable<String> observable = Observable.just(result);
                observable.map(new Function<String, Object>() {
                    @Override
                    public Object apply(String s) throws Exception {
                        Gson gson = new Gson();
                        return GsonInstrumentation.fromJson(gson, s, cls);
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AnScheduler.main())
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                NetBaseActivity.this.onSuccess(which, o);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                NetBaseActivity.this.onError(which, throwable);
                            }
                        });
            }

        }

        @Override
        public void onComplete() {
            NetBaseActivity.this.onComplete(which);
        }
    }
}
