package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * Stand-in for SmartRefreshLayout's SimpleMultiPurposeListener: follows the header while it is
 * pulled, released and finished; override what is needed.
 */
public class SimpleMultiPurposeListener {

    public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
    }

    public void onHeaderReleasing(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
    }

    public void onHeaderFinish(RefreshHeader header, boolean success) {
    }
}
