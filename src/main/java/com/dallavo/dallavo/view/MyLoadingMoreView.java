package com.dallavo.dallavo.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.dallavo.dallavo.R;

/**
 * Footer of the paged lists (news, messages): a spinner with "加载中..." while the next page
 * loads, "加载失败" after a failure and "没有更多了" at the end.
 */
public class MyLoadingMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_my_loading_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.ll_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.tv_more_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.tv_more_end;
    }
}
