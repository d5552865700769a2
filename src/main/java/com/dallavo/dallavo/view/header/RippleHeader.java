/*
 * Pull-to-refresh header for the SmartRefresh layout that stacks two full-size children in a
 * FrameLayout: a row of dots that tracks the pull fraction, and a progress view that stays hidden
 * until the refresh starts. The layout drives it in order: onPullingDown and onReleasing feed the
 * fraction and redraw the dots, onStartAnimator swaps the dots for the spinning progress view, and
 * onFinish calls cancleAllAnima so the next pull starts again from an empty dot row.
 */
package com.dallavo.dallavo.view.header;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.dallavo.dallavo.R;
import com.dallavo.dallavo.view.header.customview.HeaderProgressView;
import com.dallavo.dallavo.view.header.customview.RoundDotView;

/**
 * 下拉刷新头部: 下拉时显示一排圆点, 刷新时显示转动的进度图标
 */
public class RippleHeader extends FrameLayout implements RefreshHeader {
    private RoundDotView mDotView;
    private HeaderProgressView mProgressView;

    public RippleHeader(Context context) {
        this(context, null);
    }

    public RippleHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mDotView = new RoundDotView(context);
        mDotView.setDotColor(getResources().getColor(R.color.tab_bottom_ispress));
        addView(mDotView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mProgressView = new HeaderProgressView(context);
        // Hidden at first so only the dots show during the pull; onStartAnimator makes it visible
        // and cancleAllAnima hides it again.
        mProgressView.setVisibility(GONE);
        addView(mProgressView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    @Override
    public void onPullingDown(float percent, int offset, int headerHeight, int extendHeight) {
        // Visibility is set again on every pull step, so the dots show even if something hid them
        // after the last reset.
        mDotView.setVisibility(VISIBLE);
        mDotView.setFraction(percent);
        mDotView.invalidate();
    }

    @Override
    public void onReleasing(float percent, int offset, int headerHeight, int extendHeight) {
        mDotView.setFraction(percent);
        mDotView.invalidate();
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int headerHeight, int extendHeight) {
        mDotView.setVisibility(GONE);
        mProgressView.setVisibility(VISIBLE);
        mProgressView.startAnim();
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        cancleAllAnima();
        // Zero milliseconds of finish animation, so the layout can close the header right after
        // the animations are stopped.
        return 0;
    }

    /**
     * 停止所有动画, 回到初始状态
     */
    public void cancleAllAnima() {
        mProgressView.stopAnim();
        mProgressView.setVisibility(GONE);
        mDotView.setFraction(0);
        mDotView.setVisibility(VISIBLE);
    }
}
