/*
 * Slides this layout up and down by changing its own top margin, kept between 0 (fully shown) and
 * mMaxMarginTop (fully hidden). dispatchTouchEvent drives it: each move shifts the margin by the
 * finger's travel through moveView and updateMarginTop. On release, autoSlip keeps stepping toward
 * the end chosen by the last direction and distance. Once fully shown, upward drags go to the
 * children, and so do downward ones unless pull-restore is on. The parent must give this view
 * MarginLayoutParams.
 */
package com.dallavo.dallavo.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dallavo.dallavo.utils.SysUtil;

public class VertialSlideFrameLayout extends FrameLayout {


    private OnVertialSlideLayoutScrollListener onVertialScrollListener;
    private float lastY;
    /**
     * Last non-zero move delta; positive means the finger moved up. It is not reset on
     * ACTION_DOWN, so a release with no move reuses the previous gesture's direction.
     */
    private float directionY;
    private int mMaxMarginTop;
    //自动滑动中待执行的一步
    private Runnable mSlipRunnable;

    //松手后自动滑动的阈值（像素）
    private int autoSlideOffsetY = 100;
    //已完全展开时是否允许下拉还原
    private boolean mIsPullRestoreEnable = false ;

    public VertialSlideFrameLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public VertialSlideFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VertialSlideFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化
     *
     */
    private void init() {
        //320dp
        mMaxMarginTop = SysUtil.dpTopx(320);
    }

    /**
     * Does not move the view; the new bound applies from the next margin update.
     */
    public void setMaxMarginTop(int marginTop) {
        mMaxMarginTop = marginTop;
    }

    public void setAutoSlideOffsetY(int autoSlideOffsetY) {
        this.autoSlideOffsetY = autoSlideOffsetY;
    }

    public void setIsPullRestoreEnable(boolean mIsPullRestoreEnable) {
        this.mIsPullRestoreEnable = mIsPullRestoreEnable;
    }

    /**
     * 处理触摸事件，实现上下滑动
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float curY ;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                //以最后一次滑动方向为准
                if (directionY > 0) {
                    // Upward release: how far the view has been pulled up from the hidden end
                    // decides. Example with max 640 and threshold 100: margin 500 gives 140, so it
                    // opens; margin 580 gives 60, so it falls back. A downward release compares
                    // the margin itself: 60 snaps open, 200 keeps hiding.
                    if (mMaxMarginTop - getMarginTop() > autoSlideOffsetY) {
                        //自动显示
                        autoSlip(directionY);
                    } else {
                        //自动隐藏
                        autoSlip(-directionY) ;
                    }
                } else {
                    if (directionY < 0) {
                        if (getMarginTop() > autoSlideOffsetY) {
                            //自动隐藏
                            autoSlip(directionY);
                        } else {
                            //自动显示
                            autoSlip(-directionY);
                        }
                    }

                }
                // The margin has not moved yet here, because autoSlip only posts its first step.
                // At the hidden end, this cancels any pending step, starts an upward slide and
                // consumes the release.
                if (isHideFinish()) {
                   autoSlip(1);
                    return true;
                }
                // Between the ends the release is also consumed, so children get ACTION_UP only
                // when the layout is fully shown.
                if (!isHideFinish() && !isShowFinish()) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                //差值
                curY = lastY - ev.getRawY();
                //已经完全展开且继续上滑时交给子View处理
                if (isShowFinish() && curY > 0) {
                    // lastY still advances when the event goes to children, so the next delta
                    // starts from this point.
                    lastY = ev.getRawY();
                    return super.dispatchTouchEvent(ev);
                }
                //已完全展开且不允许下拉还原时交给子View处理
                if (isShowFinish() && mIsPullRestoreEnable == false && curY < 0) {
                    lastY = ev.getRawY();
                    return super.dispatchTouchEvent(ev);
                }


                moveView(curY);
                lastY = ev.getRawY();
                // Zero deltas are skipped so directionY keeps the last real direction.
                if (curY != 0) {
                    directionY = curY;
                }
                // Consumed, so children see no ACTION_MOVE while the layout itself is sliding.
                return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean isShowFinish() {
        return getMarginTop() <= 0;
    }

    public boolean isHideFinish() {
        return getMarginTop() >= mMaxMarginTop;
    }

    private  float  getMarginTop(){
        // The cast throws ClassCastException unless the parent supplies MarginLayoutParams.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
        return  layoutParams.topMargin;
    }

    /**
     * 更新MarginTop
     *
     */
    private void updateMarginTop(float step) {
        int marginTop;
        // Rounds half away from zero, then subtracts, so a positive step lifts the view: 2.4 moves
        // 2 px, 2.6 moves 3 px, -2.6 lowers by 3 px. Example: margin 10 with step 25 gives -15,
        // clamped to 0.
        if (step > 0) {
            //正值
            step = (int) (step + 0.5);
        } else {
            step = -(int) (Math.abs(step) + 0.5);
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
        marginTop = layoutParams.topMargin - (int)step;

        if (marginTop <=  0) {
            marginTop = 0;
        } else if (marginTop >= mMaxMarginTop) {
            marginTop = mMaxMarginTop;
        }
        layoutParams.topMargin = marginTop;
        // Reassigning the params requests a layout, which is what actually moves the view.
        this.setLayoutParams(layoutParams);
        this.invalidate();
    }


    /**
     * 触摸
     */
    private void moveView(float delY) {
        //向上滑动
        if (delY > 0) {
            // At an end, the listener's end callback replaces the move. isScrolling gets the raw
            // delta and the margin before it changes, with true for upward drags.
            if (isShowFinish()) {
                if (onVertialScrollListener != null)
                    onVertialScrollListener.isShowFinish();
            } else {
                if (onVertialScrollListener != null)
                    onVertialScrollListener.isScrolling(delY, getMarginTop(), mMaxMarginTop, true);
                //布局位置 修改
                updateMarginTop(delY);
            }
        } else {
            //向下滑动，阻尼为1/3
            if (isHideFinish()) {
                // Example: a 30 px downward drag gives delY -30, a step of -10, so the margin
                // grows by 10.
                if (onVertialScrollListener != null)
                    onVertialScrollListener.isHideFinish();
            } else {
                if (onVertialScrollListener != null)
                    onVertialScrollListener.isScrolling(delY, getMarginTop(), mMaxMarginTop, false);
                //布局位置 修改
                updateMarginTop(delY/3);
            }

        }
    }


    /**
     * 自动滑动
     *
     */
    private void autoSlip(float delY) {

         // Each step reschedules itself every 5ms until the view reaches an end. Upward steps move
         // 50px. Downward steps pass -150, which moveView divides by 3, so they also move 50px.
         // A new slide cancels the step still pending from an earlier one, so one chain runs.
         removeCallbacks(mSlipRunnable);
         if (delY > 0) {
            // Only the sign of delY matters. The upward chain stops without a callback once shown,
            // while the downward one ends by calling isHideFinish. Example: margin 120 goes 70,
            // 20, 0 and then stops.
            if (!isShowFinish()) {
                this.postDelayed(mSlipRunnable = new Runnable() {

                    @Override
                    public void run() {
                        float step ;

                            step = 50;

                        moveView(step);
                        autoSlip(step);
                    }
                }, 5);
            }
        } else {
            if (isHideFinish()) {
                if (onVertialScrollListener != null)
                    onVertialScrollListener.isHideFinish();
            } else {
                this.postDelayed(mSlipRunnable = new Runnable() {

                    @Override
                    public void run() {
                        float step ;

                            step = -150;

                        moveView(step);
                        autoSlip(step);
                    }
                }, 5);
            }

        }


    }

    public void  showSlipAnim(final int slipToMargin){
        // Setting the bound first keeps later drags and slides clamped to the new target.
        setMaxMarginTop(slipToMargin);

        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) VertialSlideFrameLayout.this.getLayoutParams();

        // Animates from the current margin over 300 ms, updating and reassigning the same params
        // object each frame.
        final ValueAnimator valueAnimator = ValueAnimator.ofInt(params.topMargin,slipToMargin);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int marginTop= (int) animation.getAnimatedValue();
                params.topMargin=marginTop;
                VertialSlideFrameLayout.this.setLayoutParams(params);

            }
        } );


        valueAnimator.setDuration(300);
        valueAnimator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * 滚动监听
     */
    public void setOnVertialSlideLayoutScrollListener(OnVertialSlideLayoutScrollListener onVertialScrollListener) {
        this.onVertialScrollListener = onVertialScrollListener;
    }

    public interface OnVertialSlideLayoutScrollListener {
        void isShowFinish(); //当显示的顶部时执行些逻辑

        void isHideFinish(); //当隐藏到底部时执行些逻辑

        void isScrolling(float curY, float marginTop, float maxMarginTop, boolean isDown); //滑动中执行些逻辑
    }
}
