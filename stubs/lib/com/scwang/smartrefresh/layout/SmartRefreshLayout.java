/*
 * Sets the header and content translations to each new offset at once, with no animation, unlike
 * the library, which animates the spinner open on autoRefresh or release and closed on
 * finishRefresh.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * Stand-in for SmartRefreshLayout: a pull-to-refresh layout around one content view. A child
 * that implements RefreshHeader is the header, hidden above the top; the other child is the
 * content. Pulling the content down while it is at its top moves both down; released past the
 * header's height (or on autoRefresh) it stays open and the refresh listener runs until
 * finishRefresh closes it.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int IDLE = 0, PULLING = 1, REFRESHING = 2;

    private RefreshHeader mHeader;
    private View mHeaderView;
    private View mContent;
    private OnRefreshListener mRefreshListener;
    private SimpleMultiPurposeListener mMultiPurposeListener;
    private int mState = IDLE;
    private int mOffset;
    private float mTouchY;
    private final int mTouchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children past the first header and the first other view are ignored here, while the
        // library throws when it is given more than three children.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mHeader == null) {
                mHeader = (RefreshHeader) child;
                mHeaderView = child;
            } else if (mContent == null) {
                mContent = child;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mHeaderView != null) {
            mHeaderView.setTranslationY(mOffset - getHeaderHeight());
        }
    }

    private int getHeaderHeight() {
        return mHeaderView != null && mHeaderView.getHeight() > 0 ? mHeaderView.getHeight() : DensityUtil.dp2px(60);
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnMultiPurposeListener(SimpleMultiPurposeListener listener) {
        mMultiPurposeListener = listener;
        return this;
    }

    @Override
    public RefreshHeader getRefreshHeader() {
        return mHeader;
    }

    /** Opens the header and starts a refresh after the delay (ms), unless one is under way. */
    @Override
    public boolean autoRefresh(int delayed) {
        if (mState != IDLE) {
            return false;
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState == IDLE) {
                    moveSpinner(getHeaderHeight(), true);
                    startRefresh();
                }
            }
        }, delayed);
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (mState == REFRESHING) {
            mState = IDLE;
            if (mHeader != null) {
                mHeader.onFinish(this, true);
            }
            if (mMultiPurposeListener != null) {
                mMultiPurposeListener.onHeaderFinish(mHeader, true);
            }
            moveSpinner(0, false);
        }
        return this;
    }

    private void startRefresh() {
        mState = REFRESHING;
        int height = getHeaderHeight();
        moveSpinner(height, false);
        if (mHeader != null) {
            mHeader.onStartAnimator(this, height, height);
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void moveSpinner(int offset, boolean pulling) {
        mOffset = offset;
        int height = getHeaderHeight();
        float percent = offset / (float) height;
        if (mHeaderView != null) {
            mHeaderView.setTranslationY(offset - height);
        }
        if (mContent != null) {
            mContent.setTranslationY(offset);
        }
        if (mHeader != null) {
            if (pulling) {
                mHeader.onPullingDown(percent, offset, height, height);
            } else {
                mHeader.onReleasing(percent, offset, height, height);
            }
        }
        if (mMultiPurposeListener != null) {
            if (pulling) {
                mMultiPurposeListener.onHeaderPulling(mHeader, percent, offset, height, height);
            } else {
                mMultiPurposeListener.onHeaderReleasing(mHeader, percent, offset, height, height);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mTouchY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // the content keeps the gesture while it can still scroll up
            return mState == IDLE && ev.getY() - mTouchY > mTouchSlop
                    && (mContent == null || !mContent.canScrollVertically(-1));
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mState != REFRESHING) {
                    mState = PULLING;
                    moveSpinner(Math.max(0, (int) ((ev.getY() - mTouchY) / 2)), true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mState == PULLING) {
                    if (mOffset >= getHeaderHeight()) {
                        startRefresh();
                    } else {
                        mState = IDLE;
                        moveSpinner(0, false);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
