/*
 * Adds typed getters and chainable setters to the quick-adapter view holder for the widgets the
 * home rows use. These cover Glide image loading, ViewPager and RecyclerView wiring, the page
 * indicator and a price text view colored by direction. Each setter looks up its view by id
 * through getView and returns this, so HomeAdapter can chain calls.
 */
package com.dallavo.dallavo.module.home.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dallavo.dallavo.view.MyPageIndicatorView;
import com.dallavo.dallavo.view.RealTimeTextView;

/**
 * 通用的BaseViewHolder
 */

public class HomeViewHolder extends BaseViewHolder {
    public HomeViewHolder(View view) {
        super(view);
    }

    /**
     * 获取ImageView
     *
     * @param viewId viewid
     * @return imageview
     */
    public ImageView getImageView(final int viewId) {
        // The cast happens on return, so an id that is not an ImageView throws ClassCastException
        // here.
        return this.getView(viewId);
    }

    /**
     * 加载图片到imageview
     *
     * @param viewId   viewid 用来获取imageview
     * @param imageUrl imageurl
     * @return this
     */
    public HomeViewHolder loadImage(final int viewId, String imageUrl, Context context) {
        ImageView imageView = this.getView(viewId);
        // Loads with no placeholder or error image. Use the four-argument overload to show a
        // fallback.
        Glide.with(context).load(imageUrl).crossFade().into(imageView);
        return this;
    }

    public HomeViewHolder loadImage(final int viewId, String imageUrl, Context context, int defalutImageId) {
        ImageView imageView = this.getView(viewId);
        // The same drawable is shown while loading and when the load fails.
        Glide.with(context).load(imageUrl).placeholder(defalutImageId).error(defalutImageId).crossFade().into(imageView);
        return this;
    }

    /**
     * 设置viewpager的adapter
     *
     * @param viewId  viewid
     * @param adapter viewpageradapter
     * @return this
     */
    public HomeViewHolder setViewPagerAdapter(final int viewId, PagerAdapter adapter) {
        ViewPager viewPager = this.getView(viewId);
        viewPager.setAdapter(adapter);
        return this;
    }

    /**
     * 设置recyclerview的adapter
     *
     * @param viewId  viewid
     * @param adapter baseadapter
     * @return this
     */
    public HomeViewHolder setRecyclerViewAdapter(final int viewId, BaseQuickAdapter adapter) {
        RecyclerView recyclerView = this.getView(viewId);
        recyclerView.setAdapter(adapter);
        return this;
    }

    /**
     * 为RecyclerView添加SnapHelper,起到viewpager的作用
     *
     * @param viewId     viewid
     * @param snapHelper SnapHelper实现类
     * @return this
     */
    public HomeViewHolder setSnapHelperToRecylerView(final int viewId, SnapHelper snapHelper) {
        RecyclerView recyclerView = this.getView(viewId);
        // SnapHelper.attachToRecyclerView throws IllegalStateException if a fling listener is
        // already set, so the old one is cleared first. This lets a recycled view take a new
        // helper.
        recyclerView.setOnFlingListener(null);
        snapHelper.attachToRecyclerView(recyclerView);
        return this;
    }

    /**
     * 为viewholder内部的recyclerview设置layoutmanger
     *
     * @param viewId        viewid
     * @param layoutManager layoutmanager
     * @return this
     */
    public HomeViewHolder setLayoutManager(final int viewId, RecyclerView.LayoutManager layoutManager) {
        RecyclerView recyclerView = this.getView(viewId);
        recyclerView.setLayoutManager(layoutManager);
        return this;
    }

    public ViewPager getViewPager(final int viewId) {
        return this.getView(viewId);
    }

    public MyPageIndicatorView getPageIndicatorView(final int viewId) {
        return this.getView(viewId);
    }

    /**
     * 设置实时价格上涨或下跌
     *
     * @param nowDouble now
     */
    public HomeViewHolder setRealTimeUpOrDown(final int viewId, double last, double nowDouble) {
        RealTimeTextView textView = this.getView(viewId);
        // Equal prices count as a fall: last 1.2 and now 1.2 call setDown. The text is the plain
        // double, so 1.2 shows as "1.2".
        if (nowDouble > last) {
            textView.setUp();
        } else {
            textView.setDown();
        }
        textView.setText(nowDouble + "");
        return this;
    }

    public RealTimeTextView getRealTimeTextView(final int viewId) {
        return this.getView(viewId);
    }
}
