/*
 * Slides an account list in and out by animating the left margin of its container, and rotates a
 * toggle button alongside it. The constructors inflate the layout and then record the container's
 * starting margin as the hidden position. show and hide animate between that margin and 0, and
 * each cancels the other's animators first. Tapping the current label or the button toggles the
 * list, tapping the other label hides it and asks the listener to switch accounts, and refreshView
 * sets both labels from LoginState.
 */
package com.dallavo.dallavo.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.database.manager.LoginState;

/**
 * 用于切换体验和实盘账户的view
 */
public class HorizontalAccountChangeView extends RelativeLayout implements View.OnClickListener {
    private TextView tvAccountOther;
    private TextView tvAccountCurrent;
    private ImageButton btnShow;
    LinearLayout llAccountList;
    private OnClickAccuntChanged onClickAccuntChanged;

    private ValueAnimator animatorShow;
    private ValueAnimator animatorHide;
    private ObjectAnimator animatorBtnShow;
    private ObjectAnimator animatorBtnHide;
    /**
     * Shared by both animators; each update writes the new margin into this object and reapplies
     * it to llAccountList.
     */
    private ViewGroup.MarginLayoutParams params;
    /**
     * Captured once in initData; the animators, built later, use this value as the hidden end.
     */
    private int defalutLeftMargin = 0;
    /**
     * Set as soon as an animation starts, not when it ends, so a second tap during an animation
     * reverses it.
     */
    private boolean isShowing = false;

    public HorizontalAccountChangeView(Context context) {
        super(context);
        init();
        // initData must follow init, because it reads the layout params of the list inflated
        // there.
        initData();
    }

    public HorizontalAccountChangeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
        initData();
    }

    public HorizontalAccountChangeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        initData();
    }

    public void setOnClickAccuntChanged(OnClickAccuntChanged onClickAccuntChanged) {
        this.onClickAccuntChanged = onClickAccuntChanged;
    }

    private void init() {
        // The layout is inflated without a parent, but llAccountList gets its params from its own
        // container in that layout, so they are already set when initData casts them to
        // MarginLayoutParams.
        View view = inflate(getContext(), R.layout.layout_horizontalaccount, null);
        llAccountList = (LinearLayout) view.findViewById(R.id.ll_account_list);
        tvAccountOther = (TextView) view.findViewById(R.id.tv_account_other);
        tvAccountCurrent = (TextView) view.findViewById(R.id.tv_account_current);
        btnShow = (ImageButton) view.findViewById(R.id.btn_show);

        tvAccountCurrent.setOnClickListener(this);
        tvAccountOther.setOnClickListener(this);
        btnShow.setOnClickListener(this);

        addView(view);
    }

    private void initData() {
        params = (ViewGroup.MarginLayoutParams) llAccountList.getLayoutParams();
        defalutLeftMargin = params.leftMargin;
    }

    /**
     * 更新两个按钮的文字内容
     */
    public void refreshView() {
        // isReal is checked first, so it wins if both flags are true. If neither holds, the labels
        // keep their previous text.
        if (LoginState.instance().isReal()) {
            tvAccountOther.setText("体验");
            tvAccountCurrent.setText("实盘");
        } else if (LoginState.instance().isDemo()) {
            tvAccountCurrent.setText("体验");
            tvAccountOther.setText("实盘");
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.tv_account_other:
                // Without a listener, a tap on the other label does nothing, not even hide.
                if (onClickAccuntChanged != null) {
                    hide();
                    onClickAccuntChanged.onAccountChanged();
                }
                break;
            case R.id.tv_account_current:
                if (isShowing) {
                    hide();
                } else {
                    show();
                }
                break;
            case R.id.btn_show:
                if (isShowing) {
                    hide();
                } else {
                    show();
                }
                break;
        }
    }

    public void show() {
        // The animator and its listeners are built on first use and reused afterwards.
        if (animatorShow == null) {
            ValueAnimator valueAnimator = new ValueAnimator();
            animatorShow = valueAnimator.ofInt(defalutLeftMargin, 0);
            animatorShow.setDuration(300);
            animatorShow.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    int value = (int) animator.getAnimatedValue();
                    // The margin only moves upward here. With a default of -200 and a hide
                    // cancelled at -80, the values -200 through -80 are skipped, and the list
                    // continues from -80 toward 0 without jumping back.
                    if (params.leftMargin < value) {
                        params.leftMargin = value;
                        llAccountList.setLayoutParams(params);
                    }
                }
            });

            animatorShow.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                    if (animatorBtnShow == null) {
                        // The button rotation starts with the slide and runs 500 ms against the
                        // slide's 300 ms. It is always built to run from 0 to 180 degrees.
                        animatorBtnShow = ObjectAnimator.ofFloat(btnShow, "rotation", 0f, 180f);
                        animatorBtnShow.setDuration(500);
                    }
                    animatorBtnShow.start();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

            });
        }
        // Stopping the opposite animators keeps two update listeners from writing the shared
        // margin at the same time.
        if (animatorHide != null) {
            animatorHide.cancel();
        }
        if (animatorBtnHide != null) {
            animatorBtnHide.cancel();
        }
        animatorShow.start();

        isShowing = true;
    }


    /**
     * Private, so outside code can only open the list directly; closing happens through taps.
     */
    private void hide() {
        if (animatorHide == null) {
            ValueAnimator valueAnimator = new ValueAnimator();
            animatorHide = valueAnimator.ofInt(0, defalutLeftMargin);
            animatorHide.setDuration(300);
            animatorHide.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    int value = (int) animator.getAnimatedValue();
                    // This mirrors the show guard. When the default is below 0, the margin only
                    // decreases, so a cancelled show continues from where it stopped.
                    if (params.leftMargin > value) {
                        params.leftMargin = value;
                        llAccountList.setLayoutParams(params);
                    }
                }
            });

            animatorHide.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                    if (animatorBtnHide == null) {
                        animatorBtnHide = ObjectAnimator.ofFloat(btnShow, "rotation", 180f, 0f);
                        animatorBtnHide.setDuration(500);
                    }
                    animatorBtnHide.start();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

            });

        }
        if (animatorShow != null) {
            animatorShow.cancel();
        }
        if (animatorBtnShow != null) {
            animatorBtnShow.cancel();
        }
        animatorHide.start();

        isShowing = false;
    }

    public interface OnClickAccuntChanged {
        void onAccountChanged();
    }
}
