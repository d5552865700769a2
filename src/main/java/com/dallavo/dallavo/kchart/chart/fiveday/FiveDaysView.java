/*
 * Draws five days of samples by list position instead of session time, and rebuilds everything on
 * each onDraw. The price range comes from the samples' open prices, padded so the line never
 * touches the edges. After that it draws the horizontal grid with price labels, then a separator
 * and title for each day, then the open-price path with volume bars below it. The cross line is
 * drawn through the inherited onCrossMove and drawCrossLine, on the overlay passed to
 * setCrossLineView.
 */
package com.dallavo.dallavo.kchart.chart.fiveday;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.dallavo.dallavo.kchart.chart.cross.KCrossLineView;
import com.dallavo.dallavo.kchart.chart.minute.KMinuteTouchView;
import com.dallavo.dallavo.kchart.entity.KCandleObj;
import com.dallavo.dallavo.kchart.util.KNumberUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Five days of intraday samples side by side. The samples are placed by their position in the
 * list; a sample whose drawType is "reDraw" starts a new day, which gets a separator and the next
 * title of xTitles under it. The line follows the samples' open price.
 */
public class FiveDaysView extends KMinuteTouchView {

    private List<String> xTitles = new ArrayList<>();

    public FiveDaysView(Context context) {
        super(context);
    }

    public FiveDaysView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FiveDaysView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initDefaultValue(Context context) {
        super.initDefaultValue(context);
        // With this false, the inherited getXAt finds the sample under the cross by its list index
        // times dataSpace, not by session time, to match this layout.
        asixXByTime = false;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setxTitles(List<String> xTitles) {
        this.xTitles = xTitles;
    }

    public void setTimesList(List<KCandleObj> list) {
        setkCandleObjList(list);
    }

    @Override
    public KCrossLineView getCrossLineView() {
        return crossLineView;
    }

    @Override
    public void setCrossLineView(KCrossLineView crossLineView) {
        this.crossLineView = crossLineView;
        // The overlay's onDraw now calls this view's drawCrossLine. The argument must not be null,
        // since it is used right away.
        crossLineView.setiDrawCrossLine(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An empty or null list draws nothing, which also keeps the division by size below from
        // reaching zero.
        if (kCandleObjList == null || kCandleObjList.isEmpty()) {
            return;
        }
        int size = kCandleObjList.size();
        // The range is reset on every draw and follows only open prices, because the path is drawn
        // from them. maxVol starts at 0, so bar heights stay proportional to the largest volume.
        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;
        maxVol = 0;
        for (KCandleObj obj : kCandleObjList) {
            maxValue = Math.max(maxValue, obj.getOpen());
            minValue = Math.min(minValue, obj.getOpen());
            maxVol = Math.max(maxVol, obj.getVol());
        }
        // There is 5% headroom on each side: from 10 to 12, pad is 0.1, giving a range of 9.9 to
        // 12.1. A flat series at 50 gets pad 0.51 instead, and the +0.01 keeps the range non-zero
        // even at price 0, so getYByPrice never divides by zero.
        double pad = (maxValue - minValue) * 0.05;
        if (pad == 0) {
            pad = Math.abs(maxValue) * 0.01 + 0.01;
        }
        startYdouble = minValue - pad;
        stopYdouble = maxValue + pad;
        // Each sample gets an equal slot: 500 px of data width and 250 samples give 2 px.
        dataSpace = getDataWidth() / size;

        Paint grid = getPaint();
        grid.setColor(latitudeColor);
        grid.setStrokeWidth(borderStrokeWidth);
        Paint text = getPaint();
        text.setColor(latitudeFontColor);
        text.setTextSize(latitudeFontSize);
        float left = axisXleftWidth;
        float right = getWidth() - axisXrightWidth;
        float mainBottom = axisYtopHeight + getDataHeightMain();
        // This expects latitudeLineNumber of at least 2. With a range of 9.9 to 12.1 and 5 lines,
        // step is 0.55, so the labels read 9.90, 10.45, 11.00, 11.55 and 12.10 at scale 2.
        double step = (stopYdouble - startYdouble) / (latitudeLineNumber - 1);
        for (int i = 0; i < latitudeLineNumber; i++) {
            double value = startYdouble + i * step;
            float y = getYByPrice(value);
            canvas.drawLine(left, y, right, y, grid);
            // Labels sit just past the right edge of the data area, pushed down half a font size
            // to line up with their grid line.
            canvas.drawText(KNumberUtil.beautifulDouble(value, numberScal), right + commonPadding, y + latitudeFontSize / 2, text);
        }

        List<Integer> dayStarts = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            if ("reDraw".equals(kCandleObjList.get(i).getDrawType())) {
                dayStarts.add(i);
            }
        }
        // Index 0 always starts the first day, even if it isn't marked. Marks at 48 and 96 give
        // starts 0, 48 and 96, which is three days.
        if (dayStarts.isEmpty() || dayStarts.get(0) != 0) {
            dayStarts.add(0, 0);
        }
        text.setColor(longitudeFontColor);
        text.setTextSize(longitudeFontSize);
        for (int d = 0; d < dayStarts.size(); d++) {
            float x0 = left + dataSpace * dayStarts.get(d);
            // A day spans to the next day's start, and the last day spans to the right edge. Days
            // without a matching entry in xTitles get no title, and extra titles are ignored.
            float x1 = d + 1 < dayStarts.size() ? left + dataSpace * dayStarts.get(d + 1) : right;
            canvas.drawLine(x0, axisYtopHeight, x0, getHeight() - axisYbottomHeight, grid);
            if (xTitles != null && d < xTitles.size()) {
                String title = xTitles.get(d);
                // Each title is centred in its day, inside the axisYmiddleHeight band below the
                // main chart.
                canvas.drawText(title, (x0 + x1) / 2 - text.measureText(title) / 2,
                        mainBottom + axisYmiddleHeight / 2 + longitudeFontSize / 2, text);
            }
        }

        Paint line = getPaint();
        line.setStyle(Paint.Style.STROKE);
        line.setColor(lineColor);
        line.setStrokeWidth(lineStrokeWidth);
        Path path = new Path();
        Paint vol = getPaint();
        float subBottom = getHeight() - axisYbottomHeight;
        // A bar is three quarters of a slot wide, kept between 1 and 20 px: a 2 px slot gives 1.5,
        // a 40 px slot gives 20.
        volW = Math.max(1, Math.min(20, dataSpace * 3 / 4));
        for (int i = 0; i < size; i++) {
            KCandleObj obj = kCandleObjList.get(i);
            // The point sits at the centre of its slot.
            float x = left + dataSpace * i + dataSpace / 2;
            float y = getYByPrice(obj.getOpen());
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
            // Bars are drawn only when the sub chart has room and some volume is positive, which
            // also avoids dividing by a zero maxVol.
            if (showSubChart && getMainF() < 1 && maxVol > 0) {
                float h = getDataHeightSub() * (float) (obj.getVol() / maxVol);
                // Only color 0 gives the down colour. Every other value, including the default
                // -100 and 1, gives the up colour.
                vol.setColor(obj.getColor() == 0 ? candleNegaColor : candlePostColor);
                canvas.drawRect(x - volW / 2, subBottom - h, x + volW / 2, subBottom, vol);
            }
        }
        canvas.drawPath(path, line);
    }
}
