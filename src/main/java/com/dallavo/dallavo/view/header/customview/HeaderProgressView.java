/*
 * Draws a center icon with two small dots that orbit the view's center, each dot turned by its own
 * ValueAnimator that loops from 0 to 360 degrees every 2 seconds. startAnim sets isStart, which
 * switches every bitmap from gray to light, and starts both animators. stopAnim cancels them, puts
 * both dots back at angle 0 and redraws them gray. Update listeners exist only while the view is
 * attached. They store the current angle and post a redraw, which onDraw then uses to place the
 * dots.
 */
package com.dallavo.dallavo.view.header.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.dallavo.dallavo.R;
import com.dallavo.dallavo.utils.SysUtil;

/**
 * 自定义刷新进度条view
 */

public class HeaderProgressView extends View {

    /**
     * Gray bitmaps are drawn while isStart is false and the light ones while it is true; init
     * decodes and scales all four once.
     */
    private Bitmap centerIconGray;
    private Bitmap ciclerGray;

    private int centerBitmapWidth;
    private int centerBitmapHeight;
    private int pointBitmapWidth;

    private Bitmap centerIconLight;
    private Bitmap ciclerIconLight;

    /**
     * Turns the right-hand dot with an accelerate-decelerate curve; animator2 turns the left-hand
     * dot with an accelerating curve, so the two dots move out of step.
     */
    private ValueAnimator animator;

    private ValueAnimator animator2;

    /**
     * Rotation angles in degrees, 0 to 360, written by the update listeners and read by onDraw.
     */
    private int endAngle = 0;
    private int endAngle2 = 0;

    /**
     * Picks light or gray bitmaps in onDraw and lets onAttachedToWindow restart the animators
     * after a detach.
     */
    private boolean isStart = false;

    public HeaderProgressView(Context context) {
        super(context);
        init();
    }

    private void init() {
        animator = new ValueAnimator();
        animator = ValueAnimator.ofInt(0, 360);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());

        animator2 = new ValueAnimator();
        animator2 = ValueAnimator.ofInt(0, 360);
        animator2.setDuration(2000);
        animator2.setRepeatCount(ValueAnimator.INFINITE);
        animator2.setInterpolator(new AccelerateInterpolator());

        // Target pixel sizes from dp values: the center icon is 22x16 dp and each dot is a 10x10
        // dp square.
        centerBitmapWidth = SysUtil.dpTopx(22);
        centerBitmapHeight = SysUtil.dpTopx(16);
        pointBitmapWidth = SysUtil.dpTopx(10);

        centerIconGray = resetBitmapSize(R.drawable.icon_header_center_gray, centerBitmapWidth, centerBitmapHeight);
        centerIconLight = resetBitmapSize(R.drawable.icon_header_center_light, centerBitmapWidth, centerBitmapHeight);
        ciclerGray = resetBitmapSize(R.drawable.icon_header_point_gray, pointBitmapWidth, pointBitmapWidth);
        ciclerIconLight = resetBitmapSize(R.drawable.icon_header_point_light, pointBitmapWidth, pointBitmapWidth);
    }

    //根据需求重置Bitmap的大小
    private Bitmap resetBitmapSize(int drawbleId, int newBitmapWidth, int newBitmapHeight) {
        Bitmap iconGray = BitmapFactoryInstrumentation.decodeResource(getResources(), drawbleId);
        int width = iconGray.getWidth();
        int height = iconGray.getHeight();
        // The x and y factors are separate, so the result always has the requested size even if
        // the aspect ratio changes; a 44x32 source scaled to 22x16 gives factors 0.5 and 0.5.
        float scaleWidth = (float) newBitmapWidth / width;
        float scaleHeight = (float) newBitmapHeight / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(iconGray, 0, 0, width, height, matrix, true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Listeners are added on every attach and removed on detach, so they never pile up over
        // repeated attachments; postInvalidate can be called from any thread.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                endAngle = (int) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                endAngle2 = (int) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        // Resumes the animation when the view is reattached after onDetachedFromWindow canceled it
        // while still in the started state.
        if (isStart && !animator.isStarted()) {
            animator.start();
            animator2.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animator.cancel();
        animator2.cancel();
        animator.removeAllUpdateListeners();
        animator2.removeAllUpdateListeners();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an EXACTLY spec the spec size is used; with AT_MOST the suggested minimum is used,
        // capped by the spec. A wrap_content view with no minimum size or background therefore
        // measures 0.
        int w = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int h = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int viewWidth = getWidth();
        int viewHeight = getHeight();

        // Centers the icon; in a 200x100 view with a 44x32 icon, the top-left corner lands at (78,
        // 34).
        canvas.drawBitmap(isStart ? centerIconLight : centerIconGray, viewWidth / 2 - centerBitmapWidth / 2,
                viewHeight / 2 - centerBitmapHeight / 2, new Paint());

        Matrix matrix = new Matrix();
        // Puts the dot's top-left corner one icon width right of center, then rotates it about the
        // center; with a 200x100 view and 44-wide icon it starts at (144, 50).
        matrix.postTranslate(viewWidth / 2 + centerBitmapWidth, viewHeight / 2);
        matrix.postRotate(endAngle, viewWidth / 2, viewHeight / 2);
        canvas.drawBitmap(isStart ? ciclerIconLight : ciclerGray, matrix, new Paint());

        Matrix matrix2 = new Matrix();
        // Mirror of the first dot: with a 20-pixel dot its left edge is at 100-44-20=36, so its
        // right edge sits 44 pixels left of center.
        matrix2.postTranslate(viewWidth / 2 - centerBitmapWidth - pointBitmapWidth, (float) viewHeight / 2);
        matrix2.postRotate(endAngle2, viewWidth / 2, viewHeight / 2);
        canvas.drawBitmap(isStart ? ciclerIconLight : ciclerGray, matrix2, new Paint());
    }

    public void startAnim() {
        if (animator != null) {
            isStart = true;
            animator.start();
            animator2.start();
        }
    }

    public void stopAnim() {
        if (animator != null) {
            isStart = false;
            animator.cancel();
            animator2.cancel();
            // Resetting the angles returns both dots to their starting spots for the gray redraw.
            endAngle = 0;
            endAngle2 = 0;
            postInvalidate();
        }
    }
}
