package com.dallavo.dallavo.base.rx;

import android.support.v4.app.Fragment;

/**
 * Root of the app's fragments: log tag, analytics category and screen name, and a guard
 * against a second tap in quick succession.
 */
public class RxFragment extends Fragment {

    /**
     * Taps closer together than this count as one.
     */
    private static final long DOUBLE_CLICK_TIME = 500;

    protected String TAG = getClass().getSimpleName();
    protected String mCategory;
    private long lastClickTime;

    public String getScreenName() {
        return getClass().getSimpleName();
    }

    /**
     * True when the previous tap was less than DOUBLE_CLICK_TIME ago; the tap is then dropped.
     */
    protected boolean isDoubleClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < DOUBLE_CLICK_TIME) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
