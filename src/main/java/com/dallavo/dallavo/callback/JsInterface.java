package com.dallavo.dallavo.callback;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.webkit.JavascriptInterface;

/**
 * The "android" object of the app's web pages; it acts on the screen that shows the page.
 */
public class JsInterface {

    private Activity mActivity;
    private Fragment mFragment;

    public JsInterface() {
    }

    public JsInterface(Activity activity) {
        mActivity = activity;
    }

    public JsInterface(Fragment fragment) {
        mFragment = fragment;
    }

    /**
     * The page asks to be closed: the hosting screen finishes.
     */
    @JavascriptInterface
    public void closePage() {
        final Activity activity = mActivity != null ? mActivity : mFragment != null ? mFragment.getActivity() : null;
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });
        }
    }
}
