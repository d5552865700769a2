package com.dallavo.dallavo.kchart.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.dallavo.dallavo.kchart.chart.cross.KCrossLineView;
import com.dallavo.dallavo.kchart.listener.OnKCrossLineMoveListener;
import com.dallavo.dallavo.kchart.util.KDisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the charts: the layout of the drawing area, shared colours and sizes, and touch.
 * The view is split at mainF of its height: the main chart above (between axisYtopHeight and
 * axisYmiddleHeight above the split), the sub chart below (down to axisYbottomHeight above the
 * bottom). Data lies between axisXleftWidth and axisXrightWidth.
 * Touch: a long press shows the cross line and moving the finger moves it; it hides on release.
 * Without the cross a drag scrolls, two fingers zoom and a tap is a single tap.
 */
public abstract class KBaseGraphView extends View implements KCrossLineView.IDrawCrossLine {

    /**
     * Share of the height given to the main chart; above 1 hides the sub chart.
     */
    public static float mainF = 0.7f;

    protected KCrossLineView crossLineView;

    protected float axisXleftWidth;
    protected float axisXrightWidth;
    protected float axisYtopHeight;
    protected float axisYmiddleHeight;
    protected float axisYbottomHeight;
    protected float commonPadding;

    protected float latitudeFontSize;
    protected float longitudeFontSize;
    protected float normalLineStrokeWidth;
    protected float borderStrokeWidth;
    protected float candleStrokeWidth;
    protected float lineStrokeWidth;
    protected float aveStrokeWidth;
    protected float valueTextSize;

    protected int latitudeColor;
    protected int longitudeColor;
    protected int latitudeFontColor;
    protected int longitudeFontColor;
    protected int candlePostColor;
    protected int candleNegaColor;
    protected int valueTextColor;
    protected int valueTextFillColor;
    protected int effectColor;

    /**
     * Horizontal and vertical grid lines of the main and the sub chart.
     */
    protected int latitudeLineNumber;
    protected int longitudeLineNumber;
    protected int subLatitudeLineNumber;
    protected int subLongitudeLineNumber;
    /**
     * Decimals of the prices shown.
     */
    protected int numberScal;
    /**
     * Number of data slots across the width.
     */
    protected int drawCount;

    /**
     * Price at the bottom and at the top of the main chart.
     */
    protected double startYdouble;
    protected double stopYdouble;

    protected boolean showCross;
    protected boolean isAsixTitlein;
    protected boolean showSubChart;

    protected PathEffect pathEffect;

    protected List<String> axisXtitles = new ArrayList<>();
    protected List<String> axisYleftTitles = new ArrayList<>();
    protected List<String> axisYrightTitles = new ArrayList<>();

    protected boolean touchEnable;
    protected boolean showTips = true;
    /**
     * Last touch point of the cross line.
     */
    protected float touchX;
    protected float touchY;
    protected OnKCrossLineMoveListener onKCrossLineMoveListener;

    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleGestureDetector;

    public KBaseGraphView(Context context) {
        super(context);
        init(context);
    }

    public KBaseGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public KBaseGraphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        initDefaultValue(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                showCross = true;
                touchX = e.getX();
                touchY = e.getY();
                onCrossMove();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (showCross) {
                    touchX = e2.getX();
                    touchY = e2.getY();
                    onCrossMove();
                } else if (e2.getPointerCount() == 1) {
                    onDrag(distanceX);
                }
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap();
                return true;
            }
        });
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                return onZoom(detector.getScaleFactor());
            }
        });
    }

    protected void initDefaultValue(Context context) {
        axisXleftWidth = KDisplayUtil.dip2px(context, 5);
        axisXrightWidth = KDisplayUtil.dip2px(context, 55);
        axisYtopHeight = KDisplayUtil.dip2px(context, 20);
        axisYmiddleHeight = KDisplayUtil.dip2px(context, 30);
        axisYbottomHeight = KDisplayUtil.dip2px(context, 5);
        commonPadding = KDisplayUtil.dip2px(context, 2);

        latitudeFontSize = KDisplayUtil.dip2px(context, 10);
        longitudeFontSize = KDisplayUtil.dip2px(context, 10);
        valueTextSize = KDisplayUtil.dip2px(context, 10);
        normalLineStrokeWidth = 1;
        borderStrokeWidth = 1;
        candleStrokeWidth = 1;
        lineStrokeWidth = 2;
        aveStrokeWidth = 2;

        latitudeColor = 0xFFd0d0d0;
        longitudeColor = 0xFFd0d0d0;
        latitudeFontColor = 0xFF999999;
        longitudeFontColor = 0xFF999999;
        candlePostColor = 0xFFF24957;
        candleNegaColor = 0xFF1DBF60;
        valueTextColor = 0xFFFFFFFF;
        valueTextFillColor = 0xFF4483B4;
        effectColor = 0xFF999999;

        latitudeLineNumber = 5;
        longitudeLineNumber = 5;
        subLatitudeLineNumber = 3;
        subLongitudeLineNumber = 5;
        numberScal = 2;
        drawCount = 60;

        showSubChart = true;
        pathEffect = new DashPathEffect(new float[]{8, 4}, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnable) {
            return super.onTouchEvent(event);
        }
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        scaleGestureDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && showCross) {
            showCross = false;
            if (onKCrossLineMoveListener != null) {
                onKCrossLineMoveListener.onCrossLineHide();
            }
            if (crossLineView != null) {
                crossLineView.postInvalidate();
            }
            invalidate();
        }
        return true;
    }

    /**
     * The cross line moved to touchX/touchY: tell the listener and repaint the cross layer.
     */
    protected abstract void onCrossMove();

    /**
     * A one-finger drag by distanceX pixels (positive when the finger moves left).
     */
    protected void onDrag(float distanceX) {
    }

    /**
     * Two fingers spread (factor above 1) or pinch; true when the factor has been used.
     */
    protected boolean onZoom(float factor) {
        return false;
    }

    protected void onTap() {
    }

    protected Paint getPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        return paint;
    }

    /**
     * Draws text centred in the rectangle.
     */
    protected void drawText(Canvas canvas, String text, RectF rect, Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = rect.centerY() - (fm.bottom + fm.top) / 2;
        Paint.Align align = paint.getTextAlign();
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, rect.centerX(), baseline, paint);
        paint.setTextAlign(align);
    }

    protected void drawText(Canvas canvas, String text, Rect rect, Paint paint) {
        drawText(canvas, text, new RectF(rect), paint);
    }

    protected float getMainF() {
        return mainF;
    }

    protected float getDataWidth() {
        return getWidth() - axisXleftWidth - axisXrightWidth;
    }

    protected float getDataHeightMain() {
        return getHeight() * mainF - axisYtopHeight - axisYmiddleHeight;
    }

    protected float getDataHeightSub() {
        return getHeight() * (1 - mainF) - axisYbottomHeight;
    }

    protected boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public abstract KCrossLineView getCrossLineView();

    public abstract void setCrossLineView(KCrossLineView crossLineView);

    /**
     * True when the cross line is in the left half, so its labels go to the right.
     */
    public boolean isToucInLeftChart() {
        return touchX < axisXleftWidth + getDataWidth() / 2;
    }

    public void setNormalLineStrokeWidth(float normalLineStrokeWidth) {
        this.normalLineStrokeWidth = normalLineStrokeWidth;
    }

    public void setNumberScal(int numberScal) {
        this.numberScal = numberScal;
        postInvalidate();
    }

    public void setAxisTitlein(boolean isAsixTitlein) {
        this.isAsixTitlein = isAsixTitlein;
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    public void setShowTips(boolean showTips) {
        this.showTips = showTips;
    }

    public void setOnKCrossLineMoveListener(OnKCrossLineMoveListener onKCrossLineMoveListener) {
        this.onKCrossLineMoveListener = onKCrossLineMoveListener;
    }

    /**
     * Draws the price (or value) label of the cross line at height y, in the right margin when the
     * cross is in the left half, else inside the left edge.
     */
    protected void drawCrossLabel(Canvas canvas, String text, float x, float y, float bottom) {
        Paint paint = getPaint();
        paint.setColor(valueTextFillColor);
        paint.setStrokeWidth(borderStrokeWidth);
        canvas.drawLine(axisXleftWidth, y, getWidth() - axisXrightWidth, y, paint);
        canvas.drawLine(x, axisYtopHeight, x, bottom, paint);
        paint.setTextSize(latitudeFontSize);
        float w = paint.measureText(text) + 2 * commonPadding;
        RectF r = new RectF();
        r.left = isToucInLeftChart() ? getWidth() - axisXrightWidth : axisXleftWidth;
        r.right = r.left + w;
        r.top = y - latitudeFontSize / 2 - commonPadding;
        r.bottom = y + latitudeFontSize / 2 + commonPadding;
        canvas.drawRect(r, paint);
        paint.setColor(valueTextColor);
        drawText(canvas, text, r, paint);
    }
}
