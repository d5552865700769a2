package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout's RefreshHeader: a view placed in a SmartRefreshLayout as its
 * header. The layout tells it how far it is pulled (percent = offset / header height), when the
 * refresh starts and when it ends; each callback may be left out.
 */
public interface RefreshHeader {

    default void onPullingDown(float percent, int offset, int headerHeight, int extendHeight) {
    }

    default void onReleasing(float percent, int offset, int headerHeight, int extendHeight) {
    }

    default void onStartAnimator(RefreshLayout layout, int headerHeight, int extendHeight) {
    }

    /** Returns how long (ms) the finish animation needs; the layout ignores it. */
    default int onFinish(RefreshLayout layout, boolean success) {
        return 0;
    }
}
