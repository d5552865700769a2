package com.dallavo.dallavo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.dallavo.dallavo.database.manager.LoginState;
import com.dallavo.dallavo.event.SocketSendEvent;
import com.dallavo.dallavo.net.rxnet.result.GetAllSettingResult;
import com.dallavo.dallavo.service.socket.SocketManager;
import com.dallavo.dallavo.view.realtime.RealTimeConfig;

import cn.jpush.android.api.JPushInterface;
import io.paperdb.Paper;
import ly.count.android.sdk.Countly;

/**
 * The application: app-wide settings and the start-up work (storage, analytics, push, price
 * colours, the guest quote socket), and the foreground/background state of the app.
 */
public class MyApplication extends Application {

    /**
     * The official package; any other package name is a vest bag (a re-branded copy), which hides
     * sharing and monitoring.
     */
    private static final String OFFICIAL_PACKAGE = "com.dallavo.dallavo";

    private static final String COUNTLY_SERVER = "https://countly.broker.example";
    private static final String COUNTLY_APP_KEY = "YOUR_COUNTLY_APP_KEY";

    private static MyApplication instance;

    public static GetAllSettingResult getAllSettingResult;
    /**
     * Remember the login (account and password are kept for the next login).
     */
    public static boolean isSava;
    /**
     * Keep the screen on.
     */
    public static boolean isKeepOn;
    /**
     * The deposit being paid: order number, time and amount.
     */
    public static String order_number;
    public static String order_time;
    public static String order_money;

    private int startedActivities;

    public static MyApplication getInstance() {
        return instance;
    }

    public static boolean isVestBag() {
        return !OFFICIAL_PACKAGE.equals(instance.getPackageName());
    }

    /**
     * True while one of the app's activities is started; each change is broadcast
     * (SocketManager.ACTION_BACKGROUND_FOREGROUND).
     */
    public boolean isForeground() {
        return startedActivities > 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Paper.init(this);
        Countly.sharedInstance().init(this, COUNTLY_SERVER, COUNTLY_APP_KEY);
        JPushInterface.init(this);
        RealTimeConfig.initColor(this);
        registerActivityLifecycleCallbacks(new ForegroundCounter());
        // A cold start is a guest with the guest quote socket, as after a logout.
        LoginState.instance().setUserType(LoginState.TYPE_GUEST);
        SocketManager.getInstance().login("", SocketSendEvent.TYPE_GUEST);
    }

    private class ForegroundCounter implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityStarted(Activity activity) {
            if (startedActivities++ == 0) {
                sendBroadcast(new Intent(SocketManager.ACTION_BACKGROUND_FOREGROUND));
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (--startedActivities == 0) {
                sendBroadcast(new Intent(SocketManager.ACTION_BACKGROUND_FOREGROUND));
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
