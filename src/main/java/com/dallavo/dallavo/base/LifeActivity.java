/*
 * Base for activities that hands each lifecycle and memory callback to XsjyLogUtil.i under the
 * subclass's simple name. It also feeds the analytics SDKs. Umeng's MobclickAgent is paired
 * onResume/onPause, and Countly is paired onStart/onStop, so each visible session is reported to
 * both. mContext is set to the activity in onCreate for subclasses that need a Context field.
 */
package com.dallavo.dallavo.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.dallavo.dallavo.base.rx.RxActivity;
import com.dallavo.dallavo.utils.XsjyLogUtil;

import ly.count.android.sdk.Countly;

public class LifeActivity extends RxActivity {
    protected Context mContext;
    protected String TAG = "" + getClass().getSimpleName().toString();
    protected String mCategory = "";
    protected String msLabel = "";

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        mContext = this;
        XsjyLogUtil.i(TAG, "onCreate--->savedState:" + savedState);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        XsjyLogUtil.i(TAG, "onNewIntent--->intent:" + intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        XsjyLogUtil.i(TAG, "onRestart---");
    }

    @Override
    protected void onStart() {
        super.onStart();
        XsjyLogUtil.i(TAG, "onStart---");
        // Countly.onStart needs the activity; the matching Countly onStop in onStop takes none.
        Countly.sharedInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        XsjyLogUtil.i(TAG, "onResume---");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        XsjyLogUtil.i(TAG, "onPause---");
        // Reports the pause to MobclickAgent before super.onPause, mirroring onResume, which
        // reports after super.
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void onStop() {
        XsjyLogUtil.i(TAG, "onStop---");
        // Ends the Countly session before super.onStop, so the stop is reported while the activity
        // is still in its started state.
        Countly.sharedInstance().onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        XsjyLogUtil.i(TAG, "onDestroy---");
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        XsjyLogUtil.i(TAG, "onConfigurationChanged--->newConfig:" + newConfig);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        XsjyLogUtil.i(TAG, "onTrimMemory--->level:" + level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        XsjyLogUtil.i(TAG, "onLowMemory--->:");
    }
}
