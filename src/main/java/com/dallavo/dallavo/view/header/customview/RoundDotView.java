/*
 * Draws a horizontal row of num circles centered in the view. The spacing grows with the fraction
 * set from outside, and opacity fades toward both ends of the row. The view height sets the dot
 * size and overall opacity.
 */
package com.dallavo.dallavo.view.header.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * description 绘制一排圆点
 */
public class RoundDotView extends View {
    private int num = 7;//组成的点的点的个数
    private float fraction;//动画执行的比例
    private Paint mPath = new Paint();
    private float mRadius;

    public RoundDotView(Context context) {
        super(context);
        mPath.setAntiAlias(true);
        mPath.setColor(0xffffffff);
        mRadius = DensityUtil.dp2px(7);
        setDotColor(0xffffffff);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        int w = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int h = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    public void setDotColor(int color) {
        mPath.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // Integer division: a width of 200 with 7 dots gives 28.
        float dx = width / num;//点与点之间的x差
        // Beyond 1 the spread is damped; with fraction 2 and dx 100, transX is 50, so wide is 150
        // rather than 200, and the row's y center moves up by half of transY.
        float transX = fraction > 1 ? (fraction - 1) * (width / num) / fraction : 0;
        float transY = fraction > 1 ? (fraction - 1) * height / 2 / fraction : 0;
        float wide = fraction * dx - transX;
        float high = height - transY;
        for (int i = 0; i < num; i++) {
            // Offset from the middle dot: for 7 dots this runs from -3 to 3. Alpha is 255 at the
            // center and about 36 at the ends.
            float delPlace = 1 + i - (1 + num) / 2f;
            float alpha = 255 * (1 - 2 * (Math.abs(delPlace) / num));
            float dpHeight = DensityUtil.px2dp(height);

            //带动画的alpha
            mPath.setAlpha((int) (alpha * (1 - 1 / Math.pow(dpHeight / 800d + 1, 15.0))));

            //带动画的size
            float size = mRadius * (1 - 1 / (dpHeight / 10f + 1));
            canvas.drawCircle(width / 2 - size / 2 + wide * delPlace, high / 2, size, mPath);
        }
    }


    /**
     * 设置动画执行的比例
     * @param f
     */
    public void setFraction(float f) {
        // Only stores the value; it takes effect on the next draw.
        fraction = f;
    }
}
