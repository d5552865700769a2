/*
 * Draws a candlestick chart with its indicator panels onto an Android canvas. onDraw draws nothing
 * while mainList is empty. Otherwise it sets up layout and draws the grid and labels, the candles,
 * the main-panel indicator lines, the lower panel chosen by subNormal, then the tips or a
 * cross-line redraw, and finally the max/min markers. Each drawing method walks the visible index
 * range [drawIndexStart, drawIndexEnd) of shared inherited state. It steps one candleWidth per
 * index from axisXleftWidth and maps prices through getYbyPrice (main panel) or getSubY (lower
 * panel), so bars and lines line up with candles. Setters swap the data lists and most of them
 * request a redraw.
 */
package com.dallavo.dallavo.kchart.chart.candle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.dallavo.dallavo.kchart.chart.cross.KCrossLineView;
import com.dallavo.dallavo.kchart.entity.KCandleObj;
import com.dallavo.dallavo.kchart.entity.KLineObj;
import com.dallavo.dallavo.kchart.util.KDisplayUtil;
import com.dallavo.dallavo.kchart.util.KNumberUtil;
import com.dallavo.dallavo.kchart.util.KUtil;

import java.util.List;

/**
 * K线页面[蜡烛图]
 */
public class KLineView extends KLineTouchView implements KCrossLineView.IDrawCrossLine {
    /**
     * Built from the runtime class, so a subclass logs under its own simple name.
     */
    protected String TAG = "" + getClass().getSimpleName().toString();

    public KLineView(Context context) {
        super(context);
    }

    public KLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public KCrossLineView getCrossLineView() {
        return crossLineView;
    }

    @Override
    public void setCrossLineView(KCrossLineView crossLineView) {
        this.crossLineView = crossLineView;
        crossLineView.setiDrawCrossLine(this);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Returning before initWidth leaves the frame blank and skips all layout work when there
        // is no candle data.
        if (KUtil.isEmpty(mainList)) {
            return;
        }
        // Layout setup runs before every drawing step on each frame.
        initWidth();
        initTitle();

        //绘制蜡烛线和x轴
        drawLandLine(canvas);
        //绘制x轴坐标
        drawLandLabel(canvas);
        //绘制y轴坐标
        drawPortLineLabel(canvas);
        //绘制主图-蜡烛图
        drawMainChart(canvas);
        //绘制主图-线的形式
        try {
            // A line list shorter than the visible range stops that line early. Catching errors
            // keeps one bad indicator from dropping the rest of the frame.
            drawMainIndex(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //绘制macd的柱条
        if (subNormal == 108) {
            try {
                drawMACD(canvas);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //绘制底部成交量
        if (subNormal == 112) {
            drawSubVol(canvas);
        } else {
            drawSubIndex(canvas);
        }
        // While the cross is shown the tips are skipped. The separate cross-line view is asked to
        // redraw with postInvalidate, which may be called from any thread.
        if (!showCross) {
            //绘制Tips
            drawTips(canvas);
        } else {
            if (crossLineView != null) {
                crossLineView.postInvalidate();
            }
        }
        //绘制轴最大最小值
        if (isMaxMinShowInScreen) {
            drawValueText(canvas);
        }

    }

    /**
     * 设置最新交易
     **/
    public void setLatest(KCandleObj latestObj) {
        // invalidate must be called on the UI thread, unlike postInvalidate used by the other
        // setters.
        this.latestObj = latestObj;
        //TODO 是否优化
        invalidate();
    }

    /**
     * 绘制线上最大值和最小值
     **/
    protected void drawValueText(Canvas canvas) {
        // Labels only the first visible candle whose high exactly equals maxHigh and the first
        // whose low exactly equals minLow. If neither matches in the visible range, nothing is
        // drawn.
        if (mainList == null || mainList.size() == 0) {
            return;
        }
        // These flags keep duplicates from being labeled twice when several candles share the
        // extreme value.
        boolean drawedMaxValue = false;
        boolean drawedMinValue = false;
        RectF rectCandle = new RectF();
        rectCandle.left = axisXleftWidth;
        for (int i = drawIndexStart; i < drawIndexEnd; i++) {
            KCandleObj klineObj = mainList.get(i);
            // The body takes 88% of each slot, leaving a gap. For example, candleWidth 10 gives a
            // body 8.8 wide, and the center x is left + 4.4.
            rectCandle.right = rectCandle.left + candleWidth * 0.88f;
            float x;
            //判断空心实线问题解决
            float candleRealWidth = candleWidth * 0.88f;
            x = rectCandle.left + candleRealWidth / 2;
            int lineW = KDisplayUtil.dip2px(getContext(), 12);
            //画线
            float lineY = getYbyPrice(klineObj.getHigh());
            Paint paint = getPaint();
            paint.setColor(valueTextFillColor);
            paint.setTextSize(valueTextSize);
            paint.setStrokeWidth(2f);
            float stopX = x + lineW;
            // The 12dp leader points right in the left half and left in the right half, so the
            // label stays on screen. For example, with width 1000 and x 600, stopX is 600 - lineW
            // and the box ends at stopX.
            if (x > getWidth() / 2) {
                stopX = x - lineW;
            }
            int margin = 2;
            if (!drawedMaxValue) {
                if (maxHigh == klineObj.getHigh()) {
                    canvas.drawLine(x, lineY, stopX, lineY, paint);
                    //画框
                    String text = "" + maxHigh;
                    // Adds 4px of horizontal padding. The box is valueTextSize tall plus 2px on
                    // each side; with size 20 it spans lineY-12 to lineY+12.
                    float textW = paint.measureText(text) + 4;
                    RectF rec = new RectF(stopX, lineY - valueTextSize / 2 - margin,
                            stopX + textW, lineY + valueTextSize / 2 + margin);
                    if (x > getWidth() / 2) {
                        rec = new RectF(stopX - textW, lineY - valueTextSize / 2 - margin,
                                stopX, lineY + valueTextSize / 2 + margin);
                    }
                    canvas.drawRect(rec, paint);
                    // The same paint fills the box and then draws the text, so the color switches
                    // between the two steps.
                    paint.setColor(valueTextColor);
                    //画字
                    drawText(canvas, text, rec, paint);
                    drawedMaxValue = true;
                }
            }
            if (!drawedMinValue) {
                if (minLow == klineObj.getLow()) {
                    // Resets the fill color because the max branch may have left the paint on
                    // valueTextColor in this same pass.
                    paint.setColor(valueTextFillColor);
                    // lineY still holds the high's y from above, so it is recomputed for the low.
                    lineY = getYbyPrice(klineObj.getLow());
                    canvas.drawLine(x, lineY, stopX, lineY, paint);
                    //画框
                    String text = "" + minLow;
                    float textW = paint.measureText(text) + 4;
                    RectF rec = new RectF(stopX, lineY - valueTextSize / 2 - margin,
                            stopX + textW, lineY + valueTextSize / 2 + margin);
                    if (x > getWidth() / 2) {
                        rec = new RectF(stopX - textW, lineY - valueTextSize / 2 - margin,
                                stopX, lineY + valueTextSize / 2 + margin);
                    }
                    canvas.drawRect(rec, paint);
                    paint.setColor(valueTextColor);
                    //画字
                    drawText(canvas, text, rec, paint);
                    drawedMinValue = true;
                }
            }
            rectCandle.left += candleWidth;
        }
    }

    /**
     * 画蜡烛图
     **/
    protected void drawMainChart(Canvas canvas) {
        // Candles are colored by close versus open. The body spans the y of open and close, and
        // wicks run from the body ends out to high and low.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        paint.setStrokeWidth(2f);
        RectF rectF = new RectF();
        rectF.left = axisXleftWidth;
        for (int i = drawIndexStart; i < drawIndexEnd; i++) {
            KCandleObj klineObj = mainList.get(i);
            rectF.right = rectF.left + candleWidth * 0.88f;
            float x;
            //判断空心实线问题解决
            float candleRealWidth = candleWidth * 0.88f;
            x = rectF.left + candleRealWidth / 2;
            // Rising candle: the body top comes from close, and the upper wick goes from close to
            // high.
            if (klineObj.getClose() > klineObj.getOpen()) {
                //涨
                paint.setColor(candlePostColor);
                rectF.top = getYbyPrice(klineObj.getClose());
                rectF.bottom = getYbyPrice(klineObj.getOpen());
                if (x > axisXleftWidth) {
                    float startY = getYbyPrice(klineObj.getClose());
                    float stopY = getYbyPrice(klineObj.getHigh());
                    // Forces each wick to at least 1px. For example, startY 100.4 and stopY 100
                    // differ by 0.4, so stopY becomes 99.4.
                    if (startY - stopY < 1) {
                        stopY = startY - 1;
                    }
                    canvas.drawLine(x, startY, x, stopY, paint);

                    startY = getYbyPrice(klineObj.getLow());
                    stopY = getYbyPrice(klineObj.getOpen());
                    if (startY - stopY < 1) {
                        stopY = startY - 1;
                    }
                    canvas.drawLine(x, startY, x, stopY, paint);
                }

            } else if (klineObj.getClose() < klineObj.getOpen()) {
                //跌
                paint.setColor(candleNegaColor);
                rectF.top = getYbyPrice(klineObj.getOpen());
                rectF.bottom = getYbyPrice(klineObj.getClose());

                if (x > axisXleftWidth) {
                    float startY = getYbyPrice(klineObj.getOpen());
                    float stopY = getYbyPrice(klineObj.getHigh());
                    if (startY - stopY < 1) {
                        stopY = startY - 1;
                    }
                    canvas.drawLine(x, startY, x, stopY, paint);

                    startY = getYbyPrice(klineObj.getLow());
                    stopY = getYbyPrice(klineObj.getClose());
                    if (startY - stopY < 1) {
                        stopY = startY - 1;
                    }
                    canvas.drawLine(x, startY, x, stopY, paint);
                }
            } else {
                //涨
                paint.setColor(candlePostColor);
                rectF.top = getYbyPrice(klineObj.getOpen());
                rectF.bottom = getYbyPrice(klineObj.getClose());
                if (x > axisXleftWidth) {
                    float startY = getYbyPrice(klineObj.getLow());
                    float stopY = getYbyPrice(klineObj.getHigh());
                    if (startY - stopY < 1) {
                        stopY = startY - 1;
                    }
                    canvas.drawLine(x, startY, x, stopY, paint);
                }

            }
            //屏蔽超出画图区域的左侧蜡烛
            int outCount = 0;
            // Clamps a body that would start left of the plot area to the axis.
            if (rectF.left < axisXleftWidth) {
                outCount++;
                rectF.left = axisXleftWidth;
            }
            if (outCount <= 1) {
                // A flat body (close equals open) still shows as a 1px bar.
                if (rectF.bottom - rectF.top < 1) {
                    // 保证rect最小的高度是1
                    rectF.bottom = rectF.top + 1;
                }
                //画蜡烛
                canvas.drawRect(rectF, paint);
                //画线和价格边框
                if (i == drawIndexEnd - 1) {
                    Paint paint1 = new Paint();
                    paint1.setStyle(Paint.Style.FILL_AND_STROKE);
                    paint1.setAntiAlias(true);
                    // A fixed color is used for the latest-price line and its label box.
                    paint1.setColor(-12287052);
                    paint1.setTextSize(latitudeFontSize);
                    paint1.setStrokeWidth(2f);
                    KCandleObj obj = mainList.get(mainList.size() - 1);
                    //画线
                    if (obj.getClose() > startYdouble && obj.getClose() < stopYdouble) {
                        float closeY = getYbyPrice(obj.getClose());
                        canvas.drawLine(axisXleftWidth, closeY, (getWidth() - axisXrightWidth) + 5, closeY, paint1);
                        paint1.setPathEffect(null);
                        //画框
                        String closePrice = KNumberUtil.beautifulDouble(obj.getClose(), numberScal);
                        float closePriceWidth = paint1.measureText(closePrice);
                        RectF r = new RectF();
                        // The label starts 5px right of the plot edge and is the text width plus
                        // 10px wide. Its height is latitudeFontSize + 8; with size 24 it spans
                        // closeY-16 to closeY+16.
                        r.left = (getWidth() - axisXrightWidth) + 5;
                        r.right = r.left + closePriceWidth + 10;
                        r.top = closeY - (latitudeFontSize / 2 + 4);
                        r.bottom = closeY + (latitudeFontSize / 2 + 4);
                        // Stroke is dropped to 0 before the rounded box so the 2px stroke used for
                        // the line does not widen it.
                        paint1.setStrokeWidth(0);
                        canvas.drawRoundRect(r, 4, 4, paint1);
                        paint1.setColor(Color.WHITE);
                        //画字
                        drawText(canvas, closePrice, r, paint1);
                    }
                }
                // The advance sits inside the drawing block, so each drawn candle moves the next
                // one by one slot.
                rectF.left += candleWidth;
            }


        }
    }

    /**
     * 主图内部图形，非蜡烛图
     **/
    protected void drawMainIndex(Canvas canvas) {
        // Joins the consecutive non-zero points of each displayed line with segments. A zero value
        // is skipped without clearing pointF, so the next non-zero point connects across the gap.
        if (mainLineData == null || mainLineData.size() == 0) {
            return;
        }

        Paint linePaint = getPaint();
        linePaint.setStrokeWidth(normalLineStrokeWidth);
        for (int j = 0; j < mainLineData.size(); j++) {
            PointF pointF = null;
            RectF rectCandle = new RectF();
            KLineObj<KCandleObj> lineObj = mainLineData.get(j);
            if (lineObj != null) {
                linePaint.setColor(lineObj.getLineColor());
                if (lineObj.isDisplay()) {
                    for (int i = drawIndexStart; i < drawIndexEnd; i++) {
                        // The loop stops when a line has fewer points than the visible range.
                        if (i >= lineObj.getLineData().size()) {
                            break;
                        }
                        KCandleObj kCandleObj = lineObj.getLineData().get(i);
                        if (kCandleObj.getNormValue() == 0) {
                            continue;
                        }
                        // x comes from the offset into the visible range, matching the candles.
                        // For example, axisXleftWidth 50, candleWidth 10, drawIndexStart 20 and i
                        // 23 give left 80 and x 84.4.
                        rectCandle.left = axisXleftWidth + (i - drawIndexStart) * candleWidth;
                        rectCandle.right = rectCandle.left + candleWidth * 0.88f;

                        float x;
                        //判断空心实线问题解决
                        float candleRealWidth = candleWidth * 0.88f;
                        x = rectCandle.left + candleRealWidth / 2;
                        PointF currentPoint = new PointF();
                        currentPoint.set(x, getYbyPrice(kCandleObj.getNormValue()));

                        int outCount = 0;
                        if (rectCandle.left < axisXleftWidth) {
                            outCount++;
                            rectCandle.left = axisXleftWidth;
                        }
                        if (outCount > 1) {
                            //shift the point out of canvas need not calculate.
                            continue;
                        }
                        if (x > axisXleftWidth && i < drawIndexEnd) {
                            if (pointF != null) {
                                canvas.drawLine(pointF.x, pointF.y, currentPoint.x, currentPoint.y, linePaint);
                            }
                        }
                        // The current point becomes the start of the next segment.
                        pointF = currentPoint;
                    }
                }
            }
        }
    }

    /**
     * 画rsi kj 根据实际情况后续可以重写
     **/
    protected void drawRSI(Canvas canvas) {
        // Draws the same as drawSubIndex.
        drawSubIndex(canvas);
    }

    /**
     * 画子图kj 根据实际情况后续可以重写
     **/
    protected void drawKDJ(Canvas canvas) {
        drawSubIndex(canvas);
    }

    /**
     * 画mcad 根据实际情况后续可以重写
     **/
    protected void drawMACD(Canvas canvas) {
        // The histogram is drawn before the lines so the lines sit on top.
        drawMacdStick(canvas);
        drawSubIndex(canvas);
    }

    /**
     * 子图内部图形，非底部成交量图
     **/
    protected void drawSubIndex(Canvas canvas) {
        // Works like drawMainIndex but maps values with getSubY for the lower panel.
        if (subLineData == null || subLineData.size() == 0) {
            return;
        }

        Paint linePaint = getPaint();
        linePaint.setStrokeWidth(normalLineStrokeWidth);
        for (int j = 0; j < subLineData.size(); j++) {
            PointF pointF = null;
            RectF rectCandle = new RectF();
            KLineObj<KCandleObj> lineObj = subLineData.get(j);
            if (lineObj != null) {
                linePaint.setColor(lineObj.getLineColor());
                if (lineObj.isDisplay()) {
                    for (int i = drawIndexStart; i < drawIndexEnd; i++) {
                        //屏蔽数组越界问题
                        if (lineObj.getLineData() == null || i < 0 || i >= lineObj.getLineData().size() || i < 0 || i >= lineObj.getLineData().size()) {
                            break;
                        }
                        KCandleObj klineObj = lineObj.getLineData().get(i);
                        if (klineObj.getNormValue() == 0) {
                            continue;
                        }
                        rectCandle.left = axisXleftWidth + (i - drawIndexStart) * candleWidth;
                        rectCandle.right = rectCandle.left + candleWidth * 0.88f;

                        float x;
                        //判断空心实线问题解决
                        float candleRealWidth = candleWidth * 0.88f;
                        x = rectCandle.left + candleRealWidth / 2;
                        PointF currentPoint = new PointF();
                        float subY = getSubY(klineObj.getNormValue());
                        currentPoint.set(x, subY);
                        int outCount = 0;
                        if (rectCandle.left < axisXleftWidth) {
                            outCount++;
                            rectCandle.left = axisXleftWidth;
                        }
                        if (outCount > 1) {
                            //shift the point out of canvas need not calculate.
                            continue;
                        }
                        // Keeps only points inside the lower panel, from getHeight()*getMainF() to
                        // getHeight(). For example, height 1000 and mainF 0.7 keep y from 700 to
                        // 1000.
                        if (subY > getHeight() || subY < getHeight() * getMainF()) {
                            continue;
                        }
                        if (pointF != null && x > axisXleftWidth && i < drawIndexEnd) {
                            canvas.drawLine(pointF.x, pointF.y, currentPoint.x, currentPoint.y, linePaint);
                        }

                        pointF = currentPoint;
                    }
                }
            }
        }
        // The paint is reused for the zero line and keeps normalLineStrokeWidth.
        linePaint.setColor(latitudeColor);
        //画0轴线
        if (subNormal == 102 || subNormal == 108 || subNormal == 103) {
            if (getSubY(0) < getHeight() - KDisplayUtil.dip2px(getContext(), 30) &&
                    getSubY(0) > getHeight() * mainF + KDisplayUtil.dip2px(getContext(), 30)) {
                canvas.drawLine(axisXleftWidth, getSubY(0), getWidth() - axisXrightWidth, getSubY(0), linePaint);
                //画字
                canvas.drawText("0", (getWidth() - axisXrightWidth) + 10, getSubY(0) + longitudeFontSize / 4, getTextPaintX());
            }
        }

    }


    protected void drawSubVol(Canvas canvas) {
        // Draws one volume bar per visible candle, from getSubY(vol) down to the panel bottom.
        if (KUtil.isEmpty(mainList)) {
            return;
        }
        Paint volPaint = getPaint();
        volPaint.setStyle(Paint.Style.FILL);
        volPaint.setStrokeWidth(candleStrokeWidth);

        Paint linePaint = getPaint();
        linePaint.setColor(longitudeColor);
        linePaint.setStrokeWidth(borderStrokeWidth);

        // The bars stand on the line axisYbottomHeight above the view's bottom.
        float subBottom = getHeight() - axisYbottomHeight;
        RectF rectCandle = new RectF();
        rectCandle.left = axisXleftWidth;
        for (int i = drawIndexStart; i < drawIndexEnd; i++) {
            KCandleObj kCandleObj = mainList.get(i);
            rectCandle.right = rectCandle.left + candleWidth * 0.88f;
            float x;
            //判断空心实线问题解决
            float candleRealWidth = candleWidth * 0.88f;
            x = rectCandle.left + candleRealWidth / 2;
            int outCount = 0;
            if (rectCandle.left < axisXleftWidth) {
                outCount++;
                rectCandle.left = axisXleftWidth;
            }
            if (outCount > 1) {
                //shift the rect out of canvas need not calculate.
                continue;
            }
            float volY = getSubY(kCandleObj.getVol());
            RectF rectVol = new RectF();
            rectVol.left = rectCandle.left;
            rectVol.right = rectCandle.right;
            rectVol.top = volY;
            rectVol.bottom = subBottom;
            // close >= open uses the rising color, matching the candle color for a flat candle.
            if (kCandleObj.getClose() >= kCandleObj.getOpen()) {
                volPaint.setColor(candlePostColor);
            } else {
                volPaint.setColor(candleNegaColor);
            }
            //保证最小高度为1
            if (rectVol.bottom - rectVol.top < 1) {
                rectVol.bottom = rectVol.top + 1;
            }
            canvas.drawRect(rectVol, volPaint);
            rectCandle.left += candleWidth;
        }

    }

    /**
     * 绘制macd直方图
     **/
    protected void drawMacdStick(Canvas canvas) {
        // subList is read with the same indices as mainList, so it needs at least drawIndexEnd
        // entries. A shorter list throws, which onDraw catches.
        if (KUtil.isEmpty(subList)) {
            return;
        }

        Paint paint = getPaint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(candleStrokeWidth);


        //取MACD下方区域位置
        float subBottom = getSubY(0);

        RectF rectCandle = new RectF();
        // Bars start at the left axis, in step with the candles.
        rectCandle.left = axisXleftWidth;
        for (int i = drawIndexStart; i < drawIndexEnd; i++) {
            KCandleObj klineObj = subList.get(i);
            rectCandle.right = rectCandle.left + candleWidth * 0.88f;
            int outCount = 0;
            if (rectCandle.left < axisXleftWidth) {
                outCount++;
                rectCandle.left = axisXleftWidth;
            }
            if (outCount > 1) {
                //shift the rect out of canvas need not calculate.
                continue;
            }

            // The bar value comes from getHigh in the rising color. When that is 0, getLow is used
            // in the falling color.
            double value = klineObj.getHigh();
            paint.setColor(candlePostColor);
            if (value == 0) {
                value = klineObj.getLow();
                paint.setColor(candleNegaColor);

            }

            float volY = getSubY(value);
            RectF rectVol = new RectF();
            rectVol.left = rectCandle.left;
            rectVol.right = rectCandle.right;
            rectVol.top = volY;
            rectVol.bottom = subBottom;
            // Swaps the edges when the value lies below the zero line so the rect keeps top <=
            // bottom. For example, subBottom 800 and volY 830 give top 800 and bottom 830.
            if (volY > subBottom) {
                rectVol.top = subBottom;
                rectVol.bottom = volY;
            }

            //非0值保证最小高度为1
            if (value != 0 && rectVol.bottom - rectVol.top < 1) {
                rectVol.bottom = rectVol.top + 1;
            }
            canvas.drawRect(rectVol, paint);
            rectCandle.left += candleWidth;
        }
    }


    public List<KCandleObj> getkCandleObjList() {
        return mainList;
    }

    /**
     * 改变list
     *
     * @param kCandleObjList kCandleObjList
     **/
    public void setkCandleObjList(List<KCandleObj> kCandleObjList) {
        // drawIndexStart and drawIndexEnd are left unchanged, so they must still fit the new
        // list's size.
        this.mainList = kCandleObjList;
        postInvalidate();
    }

    /**
     * 改变mainList的数据 走势图终点移动
     **/
    public void endkCandleObjList(List<KCandleObj> kCandleObjList) {
        // Moves drawIndexEnd to the new list's size so the visible range ends at the newest
        // candle; drawIndexStart is left unchanged.
        this.mainList = kCandleObjList;
        this.drawIndexEnd = this.mainList.size();
        postInvalidate();
    }

    public List<KLineObj<KCandleObj>> getMainLineData() {
        return mainLineData;
    }

    /**
     * 设置主图内部图形
     **/
    public void setMainLineData(List<KLineObj<KCandleObj>> mainLineData) {
        this.mainLineData = mainLineData;
        postInvalidate();
    }

    public int getSubNormal() {
        return subNormal;
    }

    public void setSubNormal(int subNormal) {
        this.subNormal = subNormal;
        postInvalidate();
    }

    public int getMainNormal() {
        return mainNormal;
    }

    public void setMainNormal(int mainNormal) {
        this.mainNormal = mainNormal;
        postInvalidate();
    }

    public List<KLineObj<KCandleObj>> getSubLineData() {
        return subLineData;
    }

    public void setSubLineData(List<KLineObj<KCandleObj>> subLineData) {
        // Unlike the setters above, no redraw is requested; the data shows on the next draw.
        this.subLineData = subLineData;
    }

    public List<KCandleObj> getSubList() {
        return subList;
    }

    public void setSubList(List<KCandleObj> subList) {
        // No redraw is requested here either.
        this.subList = subList;
    }

    @Override
    public boolean isToucInLeftChart() {
        // The touch counts as left when its index is below drawCount/2, or at or before the middle
        // of the visible range. For example, start 100 and end 160 give a middle of 130, so index
        // 125 is on the left.
        boolean isInLeft = false;
        if (mainList != null) {
            int index = getTouchIndex();
            // Only an index above the size is clamped to the last element; an index equal to the
            // size stays as it is.
            if (index > mainList.size()) {
                index = mainList.size() - 1;
            }
            if (index < drawCount / 2) {
                isInLeft = true;
            } else if (index <= drawIndexStart + (drawIndexEnd - drawIndexStart) / 2) {
                isInLeft = true;
            }

        }
        return isInLeft;
    }

}
