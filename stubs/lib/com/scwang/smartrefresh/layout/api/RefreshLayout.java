package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for SmartRefreshLayout's RefreshLayout: the pull-to-refresh layout as its listeners
 * see it.
 */
public interface RefreshLayout {

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    boolean autoRefresh(int delayed);

    RefreshLayout finishRefresh();

    RefreshHeader getRefreshHeader();
}
