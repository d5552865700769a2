/*
 * Shows one image per welfare item, using the item layout the caller passes in. The long default
 * drawable covers loading and failed loads.
 */
package com.dallavo.dallavo.module.home.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dallavo.dallavo.R;
import com.dallavo.dallavo.net.rxnet.result.WelfareResult;

import java.util.List;

/**
 * 最新福利
 */

public class WelfareAdapter extends BaseQuickAdapter<WelfareResult, HomeViewHolder> {
    public WelfareAdapter(@LayoutRes int layoutResId, @Nullable List<WelfareResult> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(HomeViewHolder helper, WelfareResult item) {
        helper.loadImage(R.id.img_welfare, item.getUrl(), mContext, R.drawable.img_defalut_long);
    }
}
