package com.dallavo.dallavo.net.rxnet;

import com.dallavo.dallavo.net.rxnet.callback.BaseCallback;
import com.dallavo.dallavo.net.rxnet.callback.CommonResultObjCallback;
import com.dallavo.dallavo.net.rxnet.callback.CustomResultObjCallback;
import com.dallavo.dallavo.net.rxnet.requset.RequestEntity;
import com.dallavo.dallavo.rxjava.AnScheduler;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends a RequestEntity through OkHttpHelper. post and get run the call on an io thread and give
 * the reply to the callback on the main thread (a null callback drops it). The *Obser forms are
 * cold: the call runs when subscribed, on the subscriber's thread, so callers pick the threads.
 */
public class RxOKHttpClient {

    public static void post(final RequestEntity requestEntity, BaseCallback callback) {
        send(call(requestEntity, true), callback);
    }

    public static void get(final RequestEntity requestEntity, BaseCallback callback) {
        send(call(requestEntity, false), callback);
    }

    /**
     * Emits the reply's Message as clazz when IsSuccess is true; otherwise fails with
     * MyNetException(Message), or MyNetServiceException for a status other than 200.
     */
    public static <T> Observable<T> postCommonResultObjObser(final RequestEntity requestEntity, final Class<T> clazz) {
        return call(requestEntity, true).flatMap(response -> Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(final ObservableEmitter<T> emitter) {
                new CommonResultObjCallback<T>(clazz) {
                    @Override
                    public void onSuccess(T object) {
                        emitter.onNext(object);
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        emitter.onError(e);
                    }
                }.handleResponse(response);
            }
        }));
    }

    /**
     * Emits the reply itself when clazz is Response, else the body mapped to clazz; a status
     * other than 200 fails with MyNetServiceException.
     */
    public static <T> Observable<T> postCustomResultObjObser(final RequestEntity requestEntity, final Class<T> clazz) {
        return call(requestEntity, true).flatMap(response -> Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(final ObservableEmitter<T> emitter) {
                new CustomResultObjCallback<T>(clazz) {
                    @Override
                    public void onSuccess(T object) {
                        emitter.onNext(object);
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        emitter.onError(e);
                    }
                }.handleResponse(response);
            }
        }));
    }

    /**
     * The blocking call, with the body read into memory so it can be handed to another thread
     * (the main thread must not read from the network).
     */
    private static Observable<Response> call(final RequestEntity requestEntity, final boolean post) {
        return Observable.fromCallable(() -> {
            Response response = post ? OkHttpHelper.getInstance().post(requestEntity)
                    : OkHttpHelper.getInstance().get(requestEntity);
            ResponseBody body = response.body();
            if (body == null) {
                return response;
            }
            return response.newBuilder()
                    .body(ResponseBody.create(body.contentType(), body.bytes()))
                    .build();
        });
    }

    private static void send(Observable<Response> call, final BaseCallback callback) {
        call.subscribeOn(Schedulers.io())
                .observeOn(AnScheduler.main())
                .subscribe(new Observer<Response>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response response) {
                        if (callback != null) {
                            callback.handleResponse(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onFailure(e instanceof Exception ? (Exception) e : new Exception(e));
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
