/*
 * Runs RxJava tasks on the Android main thread by posting them as delayed messages on a
 * main-looper Handler. Each message is tagged with the worker itself, so dispose can remove all of
 * that worker's pending messages at once.
 */
package com.dallavo.dallavo.rxjava;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class MainWorker extends Scheduler.Worker {

    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean dispose;

    private MainWorker() {
    }

    public static MainWorker newWorker() {
        return new MainWorker();
    }

    @Override
    public Disposable schedule(Runnable run) {
        // The base implementation forwards to the delayed variant with zero delay.
        return super.schedule(run);
    }

    @Override
    public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
        // After dispose nothing new is posted, and the returned worker already reports itself as
        // disposed.
        if (dispose) {
            handler.removeCallbacksAndMessages(this);
        } else {
            Message msg = Message.obtain(handler, run);
            // 以当前 worker 作为 token，dispose 时才能移除
            msg.obj = this;
            handler.sendMessageDelayed(msg, unit.toMillis(delay));
        }
        return this;
    }

    @Override
    public void dispose() {
        dispose = true;
        handler.removeCallbacksAndMessages(this);
    }

    @Override
    public boolean isDisposed() {
        return dispose;
    }
}
