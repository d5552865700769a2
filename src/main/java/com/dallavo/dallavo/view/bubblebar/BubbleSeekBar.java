/*
 * A 0-100 seek bar that draws its progress as "N%" in a filled circle above the thumb position and
 * relays the base seek bar's events to one OnProgressChangedListener. Each progress change reaches
 * onProgressChanged unless mNoCallBack is set. getProgressOnFinally then follows straight away for
 * a change made outside a touch drag, or at the end of a drag, after getProgressOnActionUp.
 * mTracking, set between touch start and stop, chooses between those two paths.
 */
package com.dallavo.dallavo.view.bubblebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Percentage slider (0-100) that shows its value in a bubble above the thumb.
 */
public class BubbleSeekBar extends SeekBar {
    private OnProgressChangedListener mListener;
    /**
     * While set, progress changes do not reach the listener (setProgressNoCallBack).
     */
    private boolean mNoCallBack;
    /**
     * True from onStartTrackingTouch until onStopTrackingTouch.
     */
    private boolean mTracking;
    private Paint mBubblePaint;
    private Paint mTextPaint;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
        mBubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBubblePaint.setColor(Color.parseColor("#FFE0A100"));
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        // This relay occupies the base listener slot; setting another listener through
        // setOnSeekBarChangeListener would replace it, so callers use
        // setOnProgressChangedListener.
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mListener != null && !mNoCallBack) {
                    mListener.onProgressChanged(BubbleSeekBar.this, progress, progress);
                    if (!mTracking) {
                        mListener.getProgressOnFinally(BubbleSeekBar.this, progress, progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mTracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mTracking = false;
                // Stop-tracking events are passed on even while mNoCallBack is set.
                if (mListener != null) {
                    mListener.getProgressOnActionUp(BubbleSeekBar.this, getProgress(), getProgress());
                    mListener.getProgressOnFinally(BubbleSeekBar.this, getProgress(), getProgress());
                }
            }
        });
    }

    public void setProgress(float progress) {
        // Math.round rounds half up, so 42.5 becomes 43.
        setProgress(Math.round(progress));
    }

    /**
     * Moves the thumb without telling the listener.
     */
    public void setProgressNoCallBack(int progress) {
        // The flag is set around the call so that the change reaching the relay from inside
        // setProgress is not passed on to the listener.
        mNoCallBack = true;
        setProgress(progress);
        mNoCallBack = false;
    }

    /**
     * The bubble is drawn inside this view, so a scrolling container only needs a redraw.
     */
    public void correctOffsetWhenContainerOnScrolling() {
        invalidate();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        // With width 220 and 10 px padding on each side, available is 200, so progress 25 of 100
        // gives x = 10 + 50 = 60.
        float x = getPaddingLeft() + available * getProgress() / (float) getMax();
        // The radius equals the text size, so the circle's top touches y 0, and a baseline at r
        // plus a third of the size puts the text roughly in its middle.
        float r = mTextPaint.getTextSize();
        canvas.drawCircle(x, r, r, mBubblePaint);
        canvas.drawText(getProgress() + "%", x, r + mTextPaint.getTextSize() / 3, mTextPaint);
    }

    public interface OnProgressChangedListener {
        /**
         * This class always passes the same value as progress and progressFloat.
         */
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);
    }
}
