package com.dallavo.dallavo.kchart.chart.minute;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.dallavo.dallavo.kchart.chart.KBaseGraphView;
import com.dallavo.dallavo.kchart.entity.KCandleObj;
import com.dallavo.dallavo.kchart.util.KNumberUtil;

import java.util.List;

/**
 * The intraday chart's data, session and axes. The session runs from startTimeStr to stopTimeStr
 * ("HH:mm") with an optional break middleTimeStr ("HH:mm/HH:mm"); with asixXByTime a sample is
 * placed by its time within the session, otherwise by its position in the list. Prices are centred
 * on yesterday's close, zuoClosed.
 */
public abstract class KMinuteTouchView extends KBaseGraphView {

    protected String TAG = getClass().getSimpleName();

    protected List<KCandleObj> kCandleObjList;

    protected String startTimeStr;
    protected String middleTimeStr;
    protected String stopTimeStr;
    protected long startTimeLong;
    protected long stopTimeLong;
    protected long middleStart;
    protected long middleStop;
    protected long middleTakeTime;

    protected double maxValue;
    protected double minValue;
    protected double maxVol;
    protected double zuoClosed;

    protected boolean showMoreTime;
    protected boolean asixXByTime;

    protected int areaColor;
    protected int lineColor;
    protected int averageLineColor;
    /**
     * Colours of labels below, above and at yesterday's close.
     */
    protected int textColorLt;
    protected int textColorGt;
    protected int textColorEq;

    protected float volW;
    /**
     * Width of one sample slot.
     */
    protected float dataSpace;

    /**
     * The sample under the cross line, or -1.
     */
    private int crossIndex = -1;

    public KMinuteTouchView(Context context) {
        super(context);
    }

    public KMinuteTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KMinuteTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initDefaultValue(Context context) {
        super.initDefaultValue(context);
        showMoreTime = true;
        asixXByTime = true;
        areaColor = 0x3399b8eb;
        lineColor = 0xFF4483B4;
        averageLineColor = 0xFFffcc66;
        textColorLt = candleNegaColor;
        textColorGt = candlePostColor;
        textColorEq = 0xFF999999;
    }

    /**
     * X of a sample by its time: the session start at the left edge, the session end (less the
     * break) at the right. A sample inside the break, or outside the session, gives -1.
     */
    protected float getXByTime(KCandleObj obj) {
        long t = obj.getTimemillis();
        if (t < startTimeLong || t > stopTimeLong) {
            return -1;
        }
        long elapsed = t - startTimeLong;
        if (middleTakeTime > 0) {
            if (t > middleStart && t < middleStop) {
                return -1;
            }
            if (t >= middleStop) {
                elapsed -= middleTakeTime;
            }
        }
        long span = stopTimeLong - startTimeLong - middleTakeTime;
        if (span <= 0) {
            return -1;
        }
        return axisXleftWidth + getDataWidth() * elapsed / span;
    }

    /**
     * Y of a price in the main chart: stopYdouble at the top, startYdouble at the bottom.
     */
    protected float getYByPrice(double price) {
        return axisYtopHeight + (float) (getDataHeightMain() * (stopYdouble - price) / (stopYdouble - startYdouble));
    }

    public void setkCandleObjList(List<KCandleObj> kCandleObjList) {
        this.kCandleObjList = kCandleObjList;
        postInvalidate();
    }

    public void setZuoClosed(double zuoClosed) {
        this.zuoClosed = zuoClosed;
    }

    private float getXAt(int index) {
        return asixXByTime ? getXByTime(kCandleObjList.get(index)) : axisXleftWidth + dataSpace * index;
    }

    @Override
    protected void onCrossMove() {
        if (kCandleObjList == null || kCandleObjList.isEmpty()) {
            return;
        }
        int best = -1;
        float bestDist = Float.MAX_VALUE;
        for (int i = 0; i < kCandleObjList.size(); i++) {
            float x = getXAt(i);
            if (x < 0) {
                continue;
            }
            float d = Math.abs(x - touchX);
            if (d < bestDist) {
                bestDist = d;
                best = i;
            }
        }
        if (best < 0) {
            return;
        }
        crossIndex = best;
        KCandleObj obj = kCandleObjList.get(best);
        if (onKCrossLineMoveListener != null) {
            onKCrossLineMoveListener.onCrossLineMove(obj, obj.getClose(), best);
        }
        if (crossLineView != null) {
            crossLineView.postInvalidate();
        }
    }

    @Override
    public void drawCrossLine(Canvas canvas) {
        if (!showCross || crossIndex < 0 || kCandleObjList == null || crossIndex >= kCandleObjList.size()) {
            return;
        }
        KCandleObj obj = kCandleObjList.get(crossIndex);
        drawCrossLabel(canvas, KNumberUtil.beautifulDouble(obj.getClose(), numberScal), getXAt(crossIndex),
                getYByPrice(obj.getClose()), getHeight() - axisYbottomHeight);
    }
}
