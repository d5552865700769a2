/*
 * Gives fragments the same HTTP callback adapter as NetBaseActivity, on top of BaseFragment.
 * getCallBack builds a CallBack that carries an int which id and an optional target class. The
 * callback forwards begin, error, success and complete to the fragment's protected hooks, tagged
 * with which. When a class is set, the body is also parsed with Gson on an io thread and handed
 * back as an object. The onCreate and onDestroy overrides only call super.
 */
package com.dallavo.dallavo.base;

import android.os.Bundle;

import com.blueware.agent.android.instrumentation.GsonInstrumentation;
import com.google.gson.Gson;
import com.dallavo.dallavo.net.HttpCallBack;
import com.dallavo.dallavo.rxjava.AnScheduler;
import com.dallavo.dallavo.utils.XsjyLogUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public abstract class NetBaseFragment extends BaseFragment {

    protected String TAG = "" + getClass().getSimpleName().toString();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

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
     * Builds a callback with both a class and an id; getCallBack() leaves which at 0, and
     * getCallBack(int) leaves cls null, so no parsing happens.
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
     * Called for every successful response with the unparsed body, before any parsing starts.
     */
    protected void onSuccess(int which, String result) {

    }

    /**
     * Called only when the callback has a class, once parsing finishes, on the scheduler from
     * AnScheduler.main().
     */
    protected void onSuccess(int which, Object result) {

    }

    protected void onComplete(int which) {

    }

    /**
     * 网络请求回调，cls 不为空时把结果解析成对象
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
            NetBaseFragment.this.onBegin(which);
        }

        @Override
        public void onError(Throwable throwable) {
            NetBaseFragment.this.onError(which, throwable);
        }

        /**
         * Step order: log, deliver the raw body, then, if cls is non-null, parse it
         * asynchronously. Because delivery of the parsed result comes later, onComplete may
         * already have run, depending on when the caller invokes it. Any exception thrown by
         * fromJson is routed to onError with this callback's which, after the raw onSuccess has
         * already been called.
         */
        @Override
        public void onSuccess(String result) {
            XsjyLogUtil.i(TAG, "getCallBack--->onSuccess which:" + which);
            XsjyLogUtil.i(TAG, "getCallBack--->onSuccess result:" + result);
            NetBaseFragment.this.onSuccess(which, result);
            if (cls != null) {
                Observable<String> observable = Observable.just(result);
                observable.map(new Function<String, Object>() {
                    @Override
                    public Object apply(String s) throws Exception {
                        Gson gson = new Gson();
                        // Each parse builds a new Gson instance.
                        return GsonInstrumentation.fromJson(gson, s, cls);
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AnScheduler.main())
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                NetBaseFragment.this.onSuccess(which, o);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                NetBaseFragment.this.onError(which, throwable);
                            }
                        });
            }
        }

        @Override
        public void onComplete() {
            NetBaseFragment.this.onComplete(which);
        }
    }
}
