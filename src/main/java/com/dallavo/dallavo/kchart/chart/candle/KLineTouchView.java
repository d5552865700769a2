/*
 * Keeps the visible window of candles and maps prices and sub chart values to pixels. initWidth
 * clamps the window and sets candleWidth and the price and sub ranges. getYbyPrice, getSubY,
 * initTitle, the axis labels and the cross line all read those values, so initWidth has to run
 * after the lists change and before they are used. Drag and pinch only change drawIndexEnd or
 * drawCount and invalidate; the new window takes effect the next time initWidth runs.
 */
package com.dallavo.dallavo.kchart.chart.candle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.dallavo.dallavo.callback.OnKlineTouchViewSingleTapUpListener;
import com.dallavo.dallavo.kchart.chart.KBaseGraphView;
import com.dallavo.dallavo.kchart.entity.KCandleObj;
import com.dallavo.dallavo.kchart.entity.KLineObj;
import com.dallavo.dallavo.kchart.util.KNumberUtil;

import java.util.List;

/**
 * The candle chart's data window and axes. drawCount candles fill the width; the window ends at
 * drawIndexEnd (exclusive). A drag moves the window by whole candles, a pinch changes drawCount
 * between MIN_COUNT and MAX_COUNT with the newest shown candle kept in place.
 */
public abstract class KLineTouchView extends KBaseGraphView {

    /**
     * Limits for drawCount under a pinch; the base view's starting value of 60 lies between them.
     */
    public static final int MIN_COUNT = 20;
    public static final int MAX_COUNT = 200;

    protected List<KCandleObj> mainList;
    /**
     * The MACD bars (high for positive, low for negative).
     */
    protected List<KCandleObj> subList;
    protected List<KLineObj<KCandleObj>> mainLineData;
    protected List<KLineObj<KCandleObj>> subLineData;
    /**
     * KIndex code of the sub chart (112 volume, 108 MACD, ...) and of the main chart.
     */
    protected int subNormal;
    protected int mainNormal;
    protected int drawIndexStart;
    protected int drawIndexEnd;
    /**
     * Pixel width of one candle slot, getDataWidth() / drawCount; at zero or below, the touch
     * handlers do nothing.
     */
    protected float candleWidth;
    /**
     * Highest high and lowest low of the shown candles.
     */
    protected double maxHigh;
    protected double minLow;
    protected boolean isMaxMinShowInScreen = true;
    /**
     * When set, drawTips shows this candle instead of the last one in mainList.
     */
    protected KCandleObj latestObj;

    /**
     * Value range of the sub chart.
     */
    protected double subMax;
    protected double subMin;

    /**
     * Drag distance not yet turned into whole candles, carried between onDrag calls; its sign
     * follows the drag direction.
     */
    private float dragRest;
    private OnKlineTouchViewSingleTapUpListener singleTapUpListener;

    public KLineTouchView(Context context) {
        super(context);
    }

    public KLineTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KLineTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSingleTapUpListener(OnKlineTouchViewSingleTapUpListener singleTapUpListener) {
        this.singleTapUpListener = singleTapUpListener;
    }

    /**
     * Fixes the window inside the list, the candle width, and the price and sub ranges of the
     * shown candles. Main indicator values widen the price range; a value of 0 means none.
     */
    protected void initWidth() {
        int size = mainList.size();
        // An unset end (0 or less) or one past the list snaps to the newest candle.
        if (drawIndexEnd <= 0 || drawIndexEnd > size) {
            drawIndexEnd = size;
        }
        // An end that is too small is raised so the window holds drawCount candles, or all candles
        // when there are fewer. Example: 100 candles, drawCount 60, end 0 gives end 100 and start
        // 40; with 30 candles, end is 30 and start is 0.
        if (drawIndexEnd < Math.min(drawCount, size)) {
            drawIndexEnd = Math.min(drawCount, size);
        }
        drawIndexStart = Math.max(0, drawIndexEnd - drawCount);
        // Divided by drawCount, not by the number shown, so 30 candles with drawCount 60 fill only
        // the left half.
        candleWidth = getDataWidth() / drawCount;

        // Starting at the opposite extremes lets the first shown candle set both.
        maxHigh = -Double.MAX_VALUE;
        minLow = Double.MAX_VALUE;
        for (int i = drawIndexStart; i < drawIndexEnd; i++) {
            maxHigh = Math.max(maxHigh, mainList.get(i).getHigh());
            minLow = Math.min(minLow, mainList.get(i).getLow());
        }
        double top = maxHigh;
        double bottom = minLow;
        if (mainLineData != null) {
            for (KLineObj<KCandleObj> line : mainLineData) {
                if (line == null || line.getLineData() == null || !line.isDisplay()) {
                    continue;
                }
                // A line shorter than the window is read only up to its own length.
                for (int i = drawIndexStart; i < drawIndexEnd && i < line.getLineData().size(); i++) {
                    double v = line.getLineData().get(i).getNormValue();
                    if (v != 0) {
                        top = Math.max(top, v);
                        bottom = Math.min(bottom, v);
                    }
                }
            }
        }
        // Adds 5% of the range above and below. Example: top 110, bottom 100 gives pad 0.5, so the
        // range is 99.5 to 110.5.
        double pad = (top - bottom) * 0.05;
        if (pad == 0) {
            // A flat window would give a zero range and a division by zero in getYbyPrice.
            // Example: 100 all round gives pad 1.01, so the range is 98.99 to 101.01.
            pad = Math.abs(top) * 0.01 + 0.01;
        }
        stopYdouble = top + pad;
        startYdouble = bottom - pad;

        initSubRange();
    }

    private void initSubRange() {
        subMax = -Double.MAX_VALUE;
        subMin = Double.MAX_VALUE;
        // Volume (112): the range runs from 0 up to the highest volume shown.
        if (subNormal == 112) {
            subMin = 0;
            for (int i = drawIndexStart; i < drawIndexEnd; i++) {
                subMax = Math.max(subMax, mainList.get(i).getVol());
            }
        } else {
            if (subLineData != null) {
                for (KLineObj<KCandleObj> line : subLineData) {
                    if (line == null || line.getLineData() == null) {
                        continue;
                    }
                    for (int i = drawIndexStart; i < drawIndexEnd && i < line.getLineData().size(); i++) {
                        double v = line.getLineData().get(i).getNormValue();
                        if (v != 0) {
                            subMax = Math.max(subMax, v);
                            subMin = Math.min(subMin, v);
                        }
                    }
                }
            }
            // MACD bars widen the range by their high and low.
            if (subNormal == 108 && subList != null) {
                for (int i = drawIndexStart; i < drawIndexEnd && i < subList.size(); i++) {
                    subMax = Math.max(subMax, subList.get(i).getHigh());
                    subMin = Math.min(subMin, subList.get(i).getLow());
                }
            }
            if (subNormal == 102 || subNormal == 103 || subNormal == 108) {
                subMax = Math.max(subMax, 0);
                subMin = Math.min(subMin, 0);
            }
        }
        // When nothing has set the bounds, they are still at their opposite extremes; fall back to
        // a range of 0 to 1.
        if (subMax < subMin) {
            subMax = 1;
            subMin = 0;
        }
        // Equal bounds would make getSubY divide by zero. Example: all volumes 0 gives a range of
        // 0 to 1.
        if (subMax == subMin) {
            subMax += 1;
        }
    }

    /**
     * Time labels at the vertical grid lines and price labels at the horizontal ones.
     */
    protected void initTitle() {
        axisXtitles.clear();
        for (int i = 0; i < longitudeLineNumber; i++) {
            // Spreads the labels over all drawCount slots, not only the filled ones. With
            // drawCount 60 and 5 lines, the indices are start + 0, 14, 29, 44 and 59.
            int index = drawIndexStart + (int) ((drawCount - 1) * i / (float) (longitudeLineNumber - 1));
            // A slot past the last candle, or a candle without a time, gets an empty label.
            axisXtitles.add(index < drawIndexEnd && mainList.get(index).getTime() != null ? mainList.get(index).getTime() : "");
        }
        axisYleftTitles.clear();
        // Labels run upward from startYdouble; with 5 lines, the step is a quarter of the range.
        // At least 2 lines are needed.
        double offset = (stopYdouble - startYdouble) / (latitudeLineNumber - 1);
        for (int i = 0; i < latitudeLineNumber; i++) {
            axisYleftTitles.add(KNumberUtil.beautifulDouble(startYdouble + i * offset, numberScal));
        }
    }

    /**
     * The grid: horizontal and vertical lines of the main chart, and the sub chart's frame.
     */
    protected void drawLandLine(Canvas canvas) {
        Paint paint = getPaint();
        paint.setColor(latitudeColor);
        paint.setStrokeWidth(borderStrokeWidth);
        float left = axisXleftWidth;
        float right = getWidth() - axisXrightWidth;
        float mainBottom = axisYtopHeight + getDataHeightMain();
        // Lines are drawn from the bottom up, matching the order of axisYleftTitles.
        float offsetY = getDataHeightMain() / (latitudeLineNumber - 1);
        for (int i = 0; i < latitudeLineNumber; i++) {
            float y = mainBottom - i * offsetY;
            canvas.drawLine(left, y, right, y, paint);
        }
        boolean sub = getMainF() < 1;
        float subTop = getHeight() * getMainF();
        float subBottom = getHeight() - axisYbottomHeight;
        float offsetX = getDataWidth() / (longitudeLineNumber - 1);
        for (int i = 0; i < longitudeLineNumber; i++) {
            float x = left + i * offsetX;
            canvas.drawLine(x, axisYtopHeight, x, mainBottom, paint);
            if (sub) {
                canvas.drawLine(x, subTop, x, subBottom, paint);
            }
        }
        if (sub) {
            canvas.drawLine(left, subTop, right, subTop, paint);
            canvas.drawLine(left, subBottom, right, subBottom, paint);
        }
    }

    /**
     * Time labels under the main chart.
     */
    protected void drawLandLabel(Canvas canvas) {
        Paint paint = getTextPaintX();
        float y = axisYtopHeight + getDataHeightMain() + axisYmiddleHeight / 2 + longitudeFontSize / 2;
        float offsetX = getDataWidth() / (longitudeLineNumber - 1);
        for (int i = 0; i < axisXtitles.size(); i++) {
            String text = axisXtitles.get(i);
            float w = paint.measureText(text);
            float x = axisXleftWidth + i * offsetX - w / 2;
            // The first label is left-aligned at the left edge and the last is right-aligned at
            // the right edge; the rest are centred on their lines.
            if (i == 0) {
                x = axisXleftWidth;
            } else if (i == axisXtitles.size() - 1) {
                x = getWidth() - axisXrightWidth - w;
            }
            canvas.drawText(text, x, y, paint);
        }
    }

    /**
     * Price labels in the right margin, and the sub chart's top and bottom values.
     */
    protected void drawPortLineLabel(Canvas canvas) {
        Paint paint = getPaint();
        paint.setColor(latitudeFontColor);
        paint.setTextSize(latitudeFontSize);
        float x = getWidth() - axisXrightWidth + commonPadding;
        float mainBottom = axisYtopHeight + getDataHeightMain();
        float offsetY = getDataHeightMain() / (latitudeLineNumber - 1);
        for (int i = 0; i < axisYleftTitles.size(); i++) {
            // Label i belongs to line i counted from the bottom; half the font size lowers the
            // text to sit about level with the line.
            float y = mainBottom - i * offsetY + latitudeFontSize / 2;
            canvas.drawText(axisYleftTitles.get(i), x, y, paint);
        }
        if (getMainF() < 1) {
            canvas.drawText(KNumberUtil.formartBigNumber(subMax), x, getHeight() * getMainF() + latitudeFontSize, paint);
            // For volume the bottom is always 0, so only the top value is drawn.
            if (subNormal != 112) {
                canvas.drawText(KNumberUtil.formartBigNumber(subMin), x, getHeight() - axisYbottomHeight, paint);
            }
        }
    }

    /**
     * The newest candle's prices at the top left, when tips are on.
     */
    protected void drawTips(Canvas canvas) {
        if (!showTips) {
            return;
        }
        // Without latestObj the last candle is used, so mainList must not be empty here.
        KCandleObj obj = latestObj != null ? latestObj : mainList.get(mainList.size() - 1);
        Paint paint = getTextPaintX();
        String text = "O:" + KNumberUtil.beautifulDouble(obj.getOpen(), numberScal)
                + " H:" + KNumberUtil.beautifulDouble(obj.getHigh(), numberScal)
                + " L:" + KNumberUtil.beautifulDouble(obj.getLow(), numberScal)
                + " C:" + KNumberUtil.beautifulDouble(obj.getClose(), numberScal);
        canvas.drawText(text, axisXleftWidth + commonPadding, axisYtopHeight - commonPadding, paint);
    }

    /**
     * Y of a price in the main chart: stopYdouble at the top, startYdouble at the bottom.
     */
    protected float getYbyPrice(double price) {
        // Example: range 99.5 to 110.5, main height 200, top margin 20. Price 105 gives 20 + 200 ×
        // 5.5 / 11 = 120.
        return axisYtopHeight + (float) (getDataHeightMain() * (stopYdouble - price) / (stopYdouble - startYdouble));
    }

    /**
     * Price at a y of the main chart.
     */
    protected double getPriceByY(float y) {
        // Inverse of getYbyPrice: with the same numbers, y 120 gives back 105.
        return stopYdouble - (y - axisYtopHeight) * (stopYdouble - startYdouble) / getDataHeightMain();
    }

    /**
     * Y of a value in the sub chart: subMax at its top (the split), subMin at its bottom.
     */
    protected float getSubY(double value) {
        return getHeight() * getMainF() + (float) (getDataHeightSub() * (subMax - value) / (subMax - subMin));
    }

    protected Paint getTextPaintX() {
        Paint paint = getPaint();
        paint.setColor(longitudeFontColor);
        paint.setTextSize(longitudeFontSize);
        return paint;
    }

    /**
     * The shown candle under touchX.
     */
    protected int getTouchIndex() {
        // Example: left margin 5, candleWidth 10, touchX 127 gives slot 12, so the index is
        // drawIndexStart + 12. Touches outside the data are clamped to the first or last shown
        // candle.
        int index = drawIndexStart + (int) ((touchX - axisXleftWidth) / candleWidth);
        if (index >= drawIndexEnd) {
            index = drawIndexEnd - 1;
        }
        if (index < drawIndexStart) {
            index = drawIndexStart;
        }
        return index;
    }

    @Override
    protected void onCrossMove() {
        if (mainList == null || mainList.isEmpty() || candleWidth <= 0) {
            return;
        }
        int index = getTouchIndex();
        float top = axisYtopHeight;
        float bottom = axisYtopHeight + getDataHeightMain();
        // Keeps the cross inside the main chart, so the reported price stays between startYdouble
        // and stopYdouble.
        touchY = Math.max(top, Math.min(bottom, touchY));
        if (onKCrossLineMoveListener != null) {
            onKCrossLineMoveListener.onCrossLineMove(mainList.get(index), getPriceByY(touchY), index);
        }
        invalidate();
        if (crossLineView != null) {
            crossLineView.postInvalidate();
        }
    }

    @Override
    public void drawCrossLine(Canvas canvas) {
        if (!showCross || mainList == null || mainList.isEmpty() || candleWidth <= 0) {
            return;
        }
        int index = getTouchIndex();
        // The cross sits 0.44 of a slot in from the slot's left edge.
        float x = axisXleftWidth + (index - drawIndexStart) * candleWidth + candleWidth * 0.88f / 2;
        drawCrossLabel(canvas, KNumberUtil.beautifulDouble(getPriceByY(touchY), numberScal), x, touchY,
                getHeight() - axisYbottomHeight);
        String time = mainList.get(index).getTime();
        if (time != null) {
            Paint paint = getTextPaintX();
            float w = paint.measureText(time);
            // The time label follows the cross but is clamped between the left and right margins.
            float tx = Math.max(axisXleftWidth, Math.min(x - w / 2, getWidth() - axisXrightWidth - w));
            float ty = axisYtopHeight + getDataHeightMain();
            RectF r = new RectF(tx, ty, tx + w, ty + axisYmiddleHeight / 2 + longitudeFontSize / 2);
            Paint fill = getPaint();
            fill.setColor(valueTextFillColor);
            canvas.drawRect(r, fill);
            paint.setColor(valueTextColor);
            drawText(canvas, time, r, paint);
        }
    }

    @Override
    protected void onDrag(float distanceX) {
        if (mainList == null || mainList.isEmpty() || candleWidth <= 0) {
            return;
        }
        // Example: candleWidth 10 and moves of 4, 4 and 4 add up to 12, which gives one step with
        // 2 left over. A negative rest truncates toward zero in the same way.
        dragRest += distanceX;
        int steps = (int) (dragRest / candleWidth);
        if (steps == 0) {
            return;
        }
        dragRest -= steps * candleWidth;
        int end = drawIndexEnd + steps;
        // The end stays between the first full window and the newest candle. A positive step
        // (finger moving left) shows newer candles.
        end = Math.min(end, mainList.size());
        end = Math.max(end, Math.min(drawCount, mainList.size()));
        if (end != drawIndexEnd) {
            drawIndexEnd = end;
            invalidate();
        }
    }

    @Override
    protected boolean onZoom(float factor) {
        // Spreading the fingers (factor above 1) shows fewer, wider candles: 60 / 1.25 = 48.
        int count = Math.round(drawCount / factor);
        count = Math.max(MIN_COUNT, Math.min(MAX_COUNT, count));
        if (count == drawCount) {
            // Returning false lets ScaleGestureDetector keep building up the factor, so a slow
            // pinch still changes the count once the movement adds up.
            return false;
        }
        // drawIndexEnd is left alone, so the newest shown candle stays at the right edge.
        drawCount = count;
        invalidate();
        return true;
    }

    @Override
    protected void onTap() {
        if (singleTapUpListener != null) {
            singleTapUpListener.onSingleTapUp();
        }
    }
}
