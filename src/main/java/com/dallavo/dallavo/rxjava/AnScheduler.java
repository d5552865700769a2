/*
 * Provides an RxJava Scheduler whose workers run tasks on the Android main thread, through one
 * shared instance.
 */
package com.dallavo.dallavo.rxjava;

import io.reactivex.Scheduler;

public class AnScheduler extends Scheduler {

    public static AnScheduler scheduler = new AnScheduler();

    public static AnScheduler main() {
        return scheduler;
    }

    @Override
    public Worker createWorker() {
        return MainWorker.newWorker();
    }
}
