/*
 * Draws a price chart for one trading session on a Canvas. The chart has a filled close-price line
 * over a grid centred on zuoClosed, x-axis time labels and a marker at the last close. When
 * showSubChart is set it also draws a normValue line over the prices and a sub chart of volume
 * bars. onDraw runs each frame in a fixed order: it resolves the session strings from the first
 * candle, then computes the price range, session times, x-axis titles and point count into
 * inherited fields, then draws the grid, series, labels and marker. Later steps read fields that
 * earlier ones wrote (startYdouble/stopYdouble, startTimeLong/stopTimeLong, middleTakeTime,
 * drawCount, axisXleftWidth, dataSpace), so the call order matters.
 */
package com.dallavo.dallavo.kchart.chart.minute;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.format.DateUtils;
import android.util.AttributeSet;

import com.dallavo.dallavo.kchart.chart.cross.KCrossLineView;
import com.dallavo.dallavo.kchart.entity.KCandleObj;
import com.dallavo.dallavo.kchart.util.KDateUtil;
import com.dallavo.dallavo.kchart.util.KDisplayUtil;
import com.dallavo.dallavo.kchart.util.KNumberUtil;
import com.dallavo.dallavo.utils.XsjyLogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class KMinuteView extends KMinuteTouchView{

    public KMinuteView(Context context){
        super (context);
    }

    public KMinuteView(Context context, AttributeSet attrs){
        super (context, attrs);
    }

    public KMinuteView(Context context,AttributeSet attrs, int defStyle){
        super (context, attrs, defStyle);
    }

    public KCrossLineView getCrossLineView(){
        return crossLineView;
    }

    /**
     * Registers this view with the cross-line view through setiDrawCrossLine, so the argument must
     * be non-null; the same reference is what getCrossLineView returns.
     */
    public void setCrossLineView(KCrossLineView crossLineView){
        this.crossLineView = crossLineView;
        crossLineView.setiDrawCrossLine(this);
    }

    @Override
    protected void onDraw(Canvas canvas){
        // Nothing is recomputed or drawn until at least one candle is present; drawFloatLine
        // relies on this guard, since it reads the last list entry without checking.
        if (kCandleObjList == null || kCandleObjList.size() == 0){
            return;
        }

        // Grid colours are reset on every frame, so any value assigned to latitudeColor or
        // longitudeColor elsewhere is replaced before drawing.
        latitudeColor = 0xFFd0d0d0;
        longitudeColor = 0xFFd0d0d0;

        // The session strings must be filled before initTime parses them.
        initTradeTime();

        // initTime must run before initDrawCount, which reads startTimeLong, stopTimeLong and
        // middleTakeTime. drawLatitudeLine sets the side margins and dataSpace that
        // drawLongitudeLineTitle and drawArea position against. Labels and the last-close marker
        // come after drawArea so they paint over the fill. An exception anywhere is printed and
        // the rest of the frame is skipped.
        try{
            initMaxMinValue();
            initTime();
            initDrawCount();

            drawLatitudeLine(canvas);
            drawLongitudeLineTitle(canvas);
            drawArea(canvas);


            drawLatitudeTitle(canvas);

            drawFloatLine(canvas);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fills each empty session string from the first candle, then falls back to a whole-day
     * session from 00:00 to 23:59 with no break. Strings that are already set are kept, so values
     * assigned before drawing, or resolved on an earlier frame, win over the candle's values.
     */
    protected void initTradeTime(){
        if (kCandleObjList != null && kCandleObjList.size() != 0){
            if (isEmpty(startTimeStr)){
                startTimeStr = kCandleObjList.get(0).getStartTime();
            }

            if (isEmpty(middleTimeStr)){
                middleTimeStr = kCandleObjList.get(0).getMiddleTime();
            }

            if (isEmpty(stopTimeStr)){
                stopTimeStr = kCandleObjList.get(0).getEndTime();
            }

            if (isEmpty(startTimeStr)){
                startTimeStr = "00:00";
            }
            if (isEmpty(middleTimeStr)){
                // An empty middle string means initTime skips the break parsing entirely.
                middleTimeStr = "";
            }
            if (isEmpty(stopTimeStr)){
                stopTimeStr = "23:59";
            }
        }
    }

    @Override
    protected void initDefaultValue(Context context){
        super.initDefaultValue(context);
        // Assigned after the super call, so it replaces any lineStrokeWidth that
        // super.initDefaultValue sets; dip2px turns 1 dp into pixels for the screen density.
        lineStrokeWidth = KDisplayUtil.dip2px(context, 1);
    }

    /**
     * Counts the sample slots across the session, excluding the break, using the spacing of the
     * first two candles, or one minute when there is only one candle. Example: 09:30–15:00 with an
     * 11:30/13:00 break and one-minute candles gives (330 − 90) / 1 = 240 intervals, plus one for
     * the end point, so 241. If the first two candles share a timestamp, the long division throws
     * and onDraw abandons the frame.
     */
    protected void initDrawCount(){
        long tempL = DateUtils.MINUTE_IN_MILLIS;
        if (kCandleObjList != null && kCandleObjList.size() > 1){
            tempL = kCandleObjList.get(1).getTimemillis() - kCandleObjList.get(0).getTimemillis();
        }
        drawCount = (int) ((stopTimeLong - startTimeLong - middleTakeTime) / tempL);
        drawCount++;
    }

    /**
     * Scans every close for maxValue/minValue and every volume for maxVol, seeding all three from
     * the first candle. It then builds a price range symmetric about zuoClosed, so that with an
     * odd latitudeLineNumber zuoClosed lands on the middle grid line.
     */
    protected void initMaxMinValue(){
        if (kCandleObjList == null || kCandleObjList.size() == 0){
            return;
        }

        for (int i = 0; i < kCandleObjList.size(); i++){
            KCandleObj obj = kCandleObjList.get(i);
            if (i == 0){
                maxValue = obj.getClose();
                minValue = obj.getClose();
                maxVol = obj.getVol();
            }else {
                if (maxValue < obj.getClose()){
                    maxValue = obj.getClose();
                }

                if (minValue > obj.getClose()){
                    minValue = obj.getClose();
                }

                if (maxVol < obj.getVol()){
                    maxVol = obj.getVol();
                }
            }
        }

        // Example: zuoClosed 100, max close 104, min close 98 and latitudeLineNumber 5 give absMax
        // 4, halfCeil 2 and offset 2, so the range is 95 to 105. drawLatitudeLine splits this into
        // steps of 2.5 (95, 97.5, 100, 102.5, 105), putting 100 on the middle line. With 4 lines
        // the values would be 95, 98.33, 101.67 and 105, and none of them equals zuoClosed.
        double divT = Math.abs(maxValue - zuoClosed);
        double divB = Math.abs(minValue - zuoClosed);
        double absMax = Math.max(divT, divB);
        int halfCeil = latitudeLineNumber / 2;
        double offset = absMax / (halfCeil);

        // Half a step of padding is added at each end, so the extreme close sits inside the range
        // rather than on its border.
        startYdouble = zuoClosed - halfCeil * offset - offset / 2;
        stopYdouble = zuoClosed + halfCeil * offset + offset / 2;
    }

    /**
     * Converts the session strings to epoch milliseconds on the first candle's calendar date and
     * builds the x-axis labels in axisXtitles. Exceptions are caught here, so the frame goes on
     * with whatever startTimeLong and stopTimeLong held before, and with axisXtitles empty or
     * partly filled.
     */
    protected void initTime(){
        axisXtitles.clear();

        try{
            // Both formatters use the default time zone, so the day string and the parsed session
            // bounds refer to the same local date.
            Date date = new Date(kCandleObjList.get(0).getTimemillis());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String currentDay = simpleDateFormat.format(date);

            String startTime = currentDay + " " + startTimeStr;
            String endTime = currentDay + " " + stopTimeStr;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

            startTimeLong = sdf.parse(startTime).getTime();
            stopTimeLong = sdf.parse(endTime).getTime();

            // A break is written as two HH:mm times joined by '/', such as "11:30/13:00". A
            // non-empty string without '/' clears the break. An empty string skips this block, and
            // middleStart/middleStop keep whatever values they held.
            if (middleTimeStr != null && middleTimeStr.trim().length() > 0){
                if (middleTimeStr.contains("/")){
                    String[] tt = middleTimeStr.split("\\/");

                    // If either half fails to parse, the error is printed and the break fields
                    // keep their old values; if only the second half fails, just middleStart is
                    // updated.
                    try{
                        middleStart = KDateUtil.getDate(currentDay + " " + tt[0], "yyyy-MM-dd HH:mm").getTime();
                        middleStop = KDateUtil.getDate(currentDay + " " + tt[1], "yyyy-MM-dd HH:mm").getTime();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    middleStart = 0;
                    middleStop = 0;
                    middleTakeTime = 0;
                }
            }

            // A session that crosses midnight, such as 21:00 to 02:30, parses with stop before
            // start, so stop moves to the next day. Break times earlier than the start move too:
            // with "23:30/00:30" only middleStop shifts, while with "01:00/01:30" both shift.
            if (stopTimeLong - startTimeLong <= 0){
                stopTimeLong += DateUtils.DAY_IN_MILLIS;

                if (middleStart > 0 && middleStop > 0) {
                    if (middleStart - startTimeLong < 0){
                        middleStart += DateUtils.DAY_IN_MILLIS;
                        middleStop += DateUtils.DAY_IN_MILLIS;
                    }else if (middleStop - startTimeLong < 0){
                        middleStop += DateUtils.DAY_IN_MILLIS;
                    }
                }
            }

            // A break whose end precedes its start is discarded, so middleTakeTime is never
            // negative when initDrawCount subtracts it.
            middleTakeTime = middleStop - middleStart;
            if (middleTakeTime < 0){
                middleStart = 0;
                middleStop = 0;
                middleTakeTime = 0;
            }
            XsjyLogUtil.d(TAG, "initTime--->middleTakeTime:" + middleTakeTime);

            // Without a break, the labels are longitudeLineNumber evenly spaced times. For
            // example, 09:00 to 21:00 with 5 lines gives 3-hour steps: 09:00, 12:00, 15:00, 18:00,
            // 21:00. A midnight reached after the first label reads 24:00, so it stays distinct
            // from a 00:00 start.
            if (middleTakeTime == 0){
                SimpleDateFormat sdfX = new SimpleDateFormat("HH:mm");
                long offset = (stopTimeLong - startTimeLong) / (longitudeLineNumber - 1);
                for (int i = 0; i < longitudeLineNumber; i++){
                    Date d = new Date(startTimeLong + offset * i);
                    String s = sdfX.format(d);
                    if (i > 0 && s.equals("00:00")){
                        s = "24:00";
                    }
                    axisXtitles.add(s);
                }
            }else {
                // With a break, the labels are: the start string, count evenly spaced times in the
                // first session, the raw break string, count times in the second session, and the
                // stop string. That is 2·count + 3 labels, which equals longitudeLineNumber when
                // that number is odd. Example: 5 lines, 09:30–15:00 and break "11:30/13:00" give
                // count 1 and the labels 09:30, 10:30, 11:30/13:00, 14:00, 15:00.
                int count = (longitudeLineNumber - 1 - 2) / 2;
                axisXtitles.add(startTimeStr);

                if (count > 0 && middleTakeTime > 0){
                    SimpleDateFormat sdfX = new SimpleDateFormat("HH:mm");
                    long offset = (middleStart - startTimeLong) / (count + 1);
                    for (int i = 0; i < count; i++){
                        Date d = new Date(startTimeLong + (i + 1) * offset);
                        String s = sdfX.format(d);
                        if (i > 0 && s.equals("00:00")){
                            s = "24:00";
                        }

                        // When showMoreTime is false, the intermediate slots are kept as empty
                        // strings, so the remaining labels still match their grid lines by index.
                        if (!showMoreTime){
                            s = "";
                        }
                        axisXtitles.add(s);
                    }
                }

                axisXtitles.add(middleTimeStr);

                if (count > 0 && middleTakeTime > 0){
                    SimpleDateFormat sdfX = new SimpleDateFormat("HH:mm");
                    long offset = (stopTimeLong - middleStop) / (count + 1);
                    for (int i = 0; i < count; i++){
                        Date d = new Date(middleStop + (i + 1) * offset);
                        String s = sdfX.format(d);
                        if (i > 0 && s.equals("00:00")){
                            s = "24:00";
                        }

                        if (!showMoreTime){
                            s = "";
                        }
                        axisXtitles.add(s);
                    }
                }
                axisXtitles.add(stopTimeStr);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Draws the price series in one pass over the candles. It draws a line segment between
     * consecutive closes and builds a closed Path under them, filled with areaColor. When
     * showSubChart is set it also draws the normValue line and a volume bar for each candle.
     * Candles outside startTimeLong..stopTimeLong are skipped. So are candles for which getXByTime
     * returns a negative x when asixXByTime is set; otherwise x is the list index times dataSpace,
     * measured from the left margin.
     */
    protected void drawArea(Canvas canvas){
        if (kCandleObjList == null || kCandleObjList.size() == 0){
            return;
        }

        Path path = new Path();

        Paint paint = getPaint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(areaColor);

        Paint linePaint = getPaint();
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(2);

        Paint avePaint = getPaint();
        avePaint.setStyle(Paint.Style.FILL);
        avePaint.setColor(averageLineColor);
        avePaint.setStrokeWidth(aveStrokeWidth);

        Paint volPaint = getPaint();
        volPaint.setStyle(Paint.Style.FILL);
        volPaint.setStrokeWidth(volW);

        // Bottom edge of the sub chart; volume bars grow upward from here.
        float subBottom = getHeight() - axisYbottomHeight;

        // startX also serves as the first-point flag: it stays 0 until a candle has been placed.
        float startX = 0;
        float startY = 0;
        float lx = 0;

        float avgStartX = 0;
        float avgStartY = 0;

        for (int index = 0; index < kCandleObjList.size(); index++){
            KCandleObj obj = kCandleObjList.get(index);

            if (obj.getTimemillis() < startTimeLong || obj.getTimemillis() > stopTimeLong){
                continue;
            }

            float x;
            if (asixXByTime){
                x = getXByTime(obj);
                if (x < 0){
                    continue;
                }
            }else {
                x = axisXleftWidth + dataSpace * index;
            }

            float y = getYByPrice(obj.getClose());

            // The first plotted point starts the fill path at the bottom of the main area and
            // rises to the close. With a single candle, a 2-pixel step along the bottom gives the
            // closed path some width.
            if (startX == 0){
                path.moveTo(x, getHeight() * mainF - axisYmiddleHeight);
                if (kCandleObjList.size() == 1) {
                    path.lineTo(x + 2, getHeight() * mainF - axisYmiddleHeight);
                }

                path.lineTo(x, y);

                startX = x;
                startY = y;

                if (showSubChart){
                    double div = obj.getNormValue() - startYdouble;
                    avgStartX = x;
                    // normValue is mapped with a linear scale over startYdouble..stopYdouble. Its
                    // fraction of that span, times getDataHeightMain(), is measured up from the
                    // main area's bottom.
                    avgStartY = getHeight() * mainF - axisYmiddleHeight - (float) (getDataHeightMain() * div / (stopYdouble - startYdouble));
                }

                lx = x;
            }else {
                lx = x;
                path.lineTo(x, y);
                canvas.drawLine(startX, startY, x, y, linePaint);

                if (showSubChart){
                    double div = obj.getNormValue() - startYdouble;
                    float newAvgStartY = getHeight() * mainF - axisYmiddleHeight - (float) (getDataHeightMain() * div / (stopYdouble - startYdouble));
                    canvas.drawLine(avgStartX, avgStartY, x, newAvgStartY, avePaint);
                    avgStartX = x;
                    avgStartY = newAvgStartY;
                }

                startX = x;
                startY = y;
            }

            // Bar width is three quarters of the slot width, clamped to 1..20 px; for example,
            // dataSpace 8 gives 6 and dataSpace 40 gives 20. Bar height is the candle's share of
            // maxVol times the sub-chart height.
            if (showSubChart){
                volW = dataSpace * 3 / 4;
                if (volW <= 0){
                    volW = 1;
                }
                if (volW > 20){
                    volW = 20;
                }

                float volY = getDataHeightSub() * (float) obj.getVol() / (float) maxVol;

                RectF rectF = new RectF(x - volW / 2, subBottom - volY, volW / 2 + x, subBottom);
                // Colour code -100 means the colour follows the close. The first entry, or a close
                // above the previous list entry's close, uses candlePostColor; otherwise it uses
                // candleNegaColor. Codes 1 and 0 force those two colours, and any other value is
                // used directly as an ARGB colour.
                if (obj.getColor() == -100){
                    if (index == 0){
                        volPaint.setColor(candlePostColor);
                    }else if (obj.getClose() > kCandleObjList.get(index - 1).getClose()){
                        volPaint.setColor(candlePostColor);
                    }else {
                        volPaint.setColor(candleNegaColor);
                    }
                }else if (obj.getColor() == 1){
                    volPaint.setColor(candlePostColor);
                }else if (obj.getColor() == 0){
                    volPaint.setColor(candleNegaColor);
                }else {
                    volPaint.setColor(obj.getColor());
                }
                canvas.drawRect(rectF, volPaint);
            }
        }

        // Drops from the last plotted x to the main area's bottom and closes the path back to its
        // starting point, so the fill covers the region under the close line.
        path.lineTo(lx, getDataHeightMain() + axisYtopHeight);
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * Marks the latest close with a 1 px line across the data area at that price, extending 5 px
     * into the right margin. A rounded box there holds the close, formatted with numberScal and
     * drawn in white. The box is 6 px wider than the text and 1.4 font sizes tall, centred on the
     * line. It uses the last list entry even if that entry's time falls outside the session.
     */
    private void drawFloatLine(Canvas canvas){
        double lastclose = kCandleObjList.get(kCandleObjList.size() - 1).getClose();
        float lasty = getYByPrice(lastclose);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xFF4483B4);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextSize(latitudeFontSize);
        canvas.drawLine(axisXleftWidth, lasty, getWidth() - axisXrightWidth + 5, lasty, paint);

        String closeText = KNumberUtil.beautifulDouble(lastclose, numberScal);
        float textwidth = paint.measureText(closeText);

        RectF rectF = new RectF();
        rectF.left = getWidth() - axisXrightWidth + 5;
        rectF.right = rectF.left + textwidth + 6;
        rectF.top = lasty - latitudeFontSize * 0.7f;
        rectF.bottom = lasty + latitudeFontSize * 0.7f;

        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(rectF, 3, 3, paint);

        paint.setColor(0xFFFFFFFF);
        drawText(canvas, closeText, rectF, paint);
    }

    /**
     * Computes the price and percentage labels for each horizontal grid line, widens the side
     * margins to fit them and sets dataSpace. It then draws the sub-chart horizontal lines and the
     * main grid lines; the line at zuoClosed uses pathEffect in effectColor. Labels are appended
     * here without clearing the lists; drawLatitudeTitle clears and rebuilds both later in the
     * same frame.
     */
    protected void drawLatitudeLine(Canvas canvas){
        if (kCandleObjList == null || kCandleObjList.size() == 0 || axisXtitles == null || axisXtitles.size() == 0){
            return;
        }

        // Lines are spaced evenly from startYdouble up to stopYdouble; for a range of 95..105 with
        // 5 lines, the step is 2.5.
        double offset = (stopYdouble - startYdouble) / (latitudeLineNumber - 1);
        int index = -1;
        for (int i = 0; i < latitudeLineNumber; i++){
            double currentY = startYdouble + i * offset;
            axisYleftTitles.add("" + KNumberUtil.beautifulDouble(currentY, numberScal));

            if (i == 0){
                // Storing the end values again keeps startYdouble/stopYdouble equal to the first
                // and last line values, which differ from the stored bounds by at most
                // floating-point rounding.
                startYdouble = currentY;
            }

            if (i == latitudeLineNumber - 1){
                stopYdouble = currentY;
            }

            // Values are compared at the configured decimal scale. If no line value matches
            // zuoClosed, index stays -1 and every label takes textColorGt.
            if (KNumberUtil.beautifulDouble(currentY, numberScal).equals(KNumberUtil.beautifulDouble(zuoClosed, numberScal))){
                index = i;
            }

            // The right-side label is the percentage change from zuoClosed; for example, 105
            // against 100 gives 5%.
            double s = ((currentY - zuoClosed) / zuoClosed) * 100;
            axisYrightTitles.add(KNumberUtil.beautifulDouble(s) + "%");
        }

        int linesCounts = latitudeLineNumber;
        float dateHeight = getDataHeightMain();

        Paint paint = getPaint();
        paint.setColor(latitudeColor);
        paint.setStrokeWidth(borderStrokeWidth);

        Paint textPaint = getPaint();
        textPaint.setColor(latitudeFontColor);
        textPaint.setTextSize(latitudeFontSize);

        // In outside-title mode, each margin grows to five paddings plus the width of the lowest
        // line's label, but only when the margin is narrower than that label, so margins never
        // shrink here. In inside-title mode both margins become one padding.
        if (!isAsixTitlein){
            float lw = textPaint.measureText(axisYleftTitles.get(0));
            if (axisXleftWidth < lw){
                axisXleftWidth = commonPadding * 5 + lw;
            }

            float lr = textPaint.measureText(axisYrightTitles.get(0));
            if (axisXrightWidth < lr){
                axisXrightWidth = commonPadding * 5 + lr;
            }
        }else {
            axisXleftWidth = commonPadding;
            axisXrightWidth = commonPadding;
        }

        // Slot width per sample for index-based x positions, recomputed after the margins may have
        // changed.
        dataSpace = getDataWidth() / drawCount;

        float startX = axisXleftWidth;
        float stopX = getWidth() - axisXrightWidth;

        // Main grid lines run upward from the main area's bottom, where i = 0 is the lowest price,
        // matching the ascending order of the labels.
        float startY = axisYtopHeight + getDataHeightMain();
        if (showSubChart){
            // The sub chart gets subLatitudeLineNumber evenly spaced lines, starting at mainF ×
            // height and running down through getDataHeightSub().
            float subOffect = getDataHeightSub() / (subLatitudeLineNumber - 1);
            for (int i = 0; i < subLatitudeLineNumber; i++){
                float subY = mainF * getHeight() + i * subOffect;
                canvas.drawLine(startX, subY, stopX, subY, paint);

                String maxv = "" + KNumberUtil.formartBigNumber(maxVol);
                float maxVolumeStrWidth = textPaint.measureText(maxv);
                textPaint.setColor(textColorLt);
            }
        }

        float offsetY = 0;
        if (linesCounts > 1){
            offsetY = dateHeight / (linesCounts - 1);
        }

        for (int i = 0; i < linesCounts; i++){
            float y = startY - i * offsetY;

            if (index == i){
                Paint paintEffect = getPaint();
                paintEffect.setStyle(Paint.Style.STROKE);
                paintEffect.setColor(effectColor);
                paintEffect.setStrokeWidth(borderStrokeWidth);
                paintEffect.setPathEffect(pathEffect);
                Path p = new Path();
                p.moveTo(startX, y);
                p.lineTo(stopX, y);
                canvas.drawPath(p, paintEffect);
            }else {
                canvas.drawLine(startX, y, stopX, y, paint);
            }

            // The line index grows with price, so labels above zuoClosed take textColorGt, the
            // matching line takes textColorEq, and lines below take textColorLt.
            if (i > index){
                textPaint.setColor(textColorGt);
            }else if (i == index){
                textPaint.setColor(textColorEq);
            }else if (i < index){
                textPaint.setColor(textColorLt);
            }

            String textLeft = axisYleftTitles.get(i);
            float priceWidth = textPaint.measureText(textLeft);
            Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
            Rect targetRect = new Rect((int) (startX - priceWidth - commonPadding), (int) (y - (fontMetrics.bottom - fontMetrics.top) / 2), (int)startX, (int) ((fontMetrics.bottom - fontMetrics.top) / 2 + y));
            if (isAsixTitlein){
                targetRect = new Rect((int) (commonPadding + startX), (int) (y - (fontMetrics.bottom - fontMetrics.top) / 2), (int) (startX + priceWidth + commonPadding), (int) ((fontMetrics.bottom - fontMetrics.top) / 2 + y));
            }
            int textYLeft = targetRect.top + (targetRect.bottom - targetRect.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;

            textPaint.setTextAlign(Paint.Align.CENTER);


            //右侧百分比
            String textRight = axisYrightTitles.get(i);
            float percentWidth = textPaint.measureText(textRight);
            Paint.FontMetricsInt fontMetrics2 = textPaint.getFontMetricsInt();
            Rect targetRect2 = new Rect((int) (commonPadding + stopX), (int) (y - (fontMetrics2.bottom - fontMetrics2.top) / 2), (int) (commonPadding + stopX + percentWidth), (int) ((fontMetrics2.bottom - fontMetrics2.top) / 2 + y));
            if (isAsixTitlein){
                targetRect2 = new Rect((int) (stopX - commonPadding - percentWidth), (int) (y - (fontMetrics2.bottom - fontMetrics2.top) / 2), (int) (stopX - commonPadding), (int) ((fontMetrics2.bottom - fontMetrics2.top) / 2 + y));
            }
            int textYRight = targetRect2.top + (targetRect2.bottom - targetRect2.top - fontMetrics2.bottom + fontMetrics2.top) / 2 - fontMetrics2.top;

            textPaint.setTextAlign(Paint.Align.CENTER);
        }
    }

    /**
     * Draws the axis text for the horizontal grid. It clears and rebuilds both label lists with
     * the same computation as drawLatitudeLine and repeats the margin and dataSpace update. It
     * then writes the formatted maxVol on the sub chart, and each main line's price at the left
     * and percentage at the right, coloured relative to zuoClosed.
     */
    protected void drawLatitudeTitle(Canvas canvas){
        if (kCandleObjList == null || kCandleObjList.size() == 0 || axisXtitles == null || axisXtitles.size() == 0){
            return;
        }

        double offset = (stopYdouble - startYdouble) / (latitudeLineNumber - 1);
        int index = -1;
        axisYleftTitles.clear();
        axisYrightTitles.clear();
        for (int i = 0; i < latitudeLineNumber; i++){
            double currentY = startYdouble + i * offset;
            axisYleftTitles.add("" + KNumberUtil.beautifulDouble(currentY, numberScal));

            if (i == 0){
                startYdouble = currentY;
            }

            if (i == latitudeLineNumber - 1){
                stopYdouble = currentY;
            }

            if (KNumberUtil.beautifulDouble(currentY, numberScal).equals(KNumberUtil.beautifulDouble(zuoClosed, numberScal))){
                index = i;
            }

            double s = ((currentY - zuoClosed) / zuoClosed) * 100;
            axisYrightTitles.add(KNumberUtil.beautifulDouble(s) + "%");
        }

        int linesCounts = latitudeLineNumber;
        float dataHeight = getDataHeightMain();

        Paint paint = getPaint();
        paint.setColor(latitudeColor);
        paint.setStrokeWidth(borderStrokeWidth);

        Paint textPaint = getPaint();
        textPaint.setColor(latitudeFontColor);
        textPaint.setTextSize(latitudeFontSize);

        if (!isAsixTitlein){
            float priceWidth = textPaint.measureText(axisYleftTitles.get(0));
            if (axisXleftWidth < priceWidth){
                axisXleftWidth = commonPadding * 5 + priceWidth;
            }

            float percentWidth = textPaint.measureText(axisYrightTitles.get(0));
            if (axisXrightWidth < percentWidth){
                axisXrightWidth = commonPadding * 5 + percentWidth;
            }
        }else {
            axisXleftWidth = commonPadding;
            axisXrightWidth = commonPadding;
        }

        dataSpace = getDataWidth() / drawCount;

        float startX = axisXleftWidth;
        float stopX = getWidth() - axisXrightWidth;

        float startY = axisYtopHeight + getDataHeightMain();
        if (showSubChart){
            float subOffect = getDataHeightSub() / (subLatitudeLineNumber - 1);
            for (int i = 0; i < subLatitudeLineNumber; i++){
                float subY = mainF * getHeight() + i * subOffect;

                String maxVolumeStr = "" + KNumberUtil.formartBigNumber(maxVol);
                float maxVolumeStrWidth = textPaint.measureText(maxVolumeStr);
                textPaint.setColor(textColorLt);
                // Only the first sub-chart line carries text: maxVol formatted by
                // formartBigNumber, with its baseline one font size below the sub chart's top. In
                // outside mode it starts at the left margin minus its width, but never less than
                // commonPadding from the view's edge.
                if (i == 0) {
                    if (isAsixTitlein) {
                        canvas.drawText(maxVolumeStr, (float)axisXleftWidth, mainF * getHeight() + latitudeFontSize, textPaint);
                    } else {
                        float left = axisXleftWidth - maxVolumeStrWidth;
                        if (left < commonPadding) {
                            left = commonPadding;
                        }
                        canvas.drawText(maxVolumeStr, left, mainF * getHeight() + latitudeFontSize, textPaint);
                    }
                }
            }
        }

        float offsetY = 0;
        if (linesCounts > 1){
            offsetY = dataHeight / (linesCounts - 1);
        }

        for (int i = 0; i < linesCounts; i++){
            float y = startY - i * offsetY;
            if (index == i){
                Paint paintEffect = getPaint();
                paintEffect.setStyle(Paint.Style.STROKE);
                paintEffect.setColor(effectColor);
                paintEffect.setStrokeWidth(borderStrokeWidth);
                paintEffect.setPathEffect(pathEffect);
                Path path = new Path();
                path.moveTo(startX, y);
                path.lineTo(stopX, y);
            }

            if (i > index){
                textPaint.setColor(textColorGt);
            }else if (i == index){
                textPaint.setColor(textColorEq);
            }else if (i < index){
                textPaint.setColor(textColorLt);
            }

            String textLeft = axisYleftTitles.get(i);
            float priceWidth = textPaint.measureText(textLeft);
            Rect targetRect = new Rect((int) (startX - priceWidth - commonPadding), (int) (y - latitudeFontSize / 2), (int)startX, (int) (latitudeFontSize / 2 + y));
            if (isAsixTitlein){
                targetRect = new Rect((int) (commonPadding + startX), (int) (y - latitudeFontSize / 2), (int) (startX + priceWidth + commonPadding), (int) (latitudeFontSize / 2 + y));
            }

            textPaint.setTextAlign(Paint.Align.CENTER);
            // The bottom label's baseline sits on its line, so it is drawn above the line. The top
            // label's baseline is one font size below its line, so it hangs beneath. Middle labels
            // go through drawText in a rect centred on the line. This keeps the outermost labels
            // between the outer grid lines.
            if (i == 0){
                canvas.drawText(textLeft, targetRect.centerX(), y, textPaint);
            }else if (i == linesCounts - 1){
                canvas.drawText(textLeft, targetRect.centerX(), y + latitudeFontSize, textPaint);
            }else {
                drawText(canvas, textLeft, targetRect, textPaint);
            }


            //右侧百分比
            String textRight = axisYrightTitles.get(i);
            float percentWidth = textPaint.measureText(textRight);
            Paint.FontMetricsInt fontMetrics2 = textPaint.getFontMetricsInt();
            Rect targetRect2 = new Rect((int) (commonPadding + stopX), (int) (y - (fontMetrics2.bottom - fontMetrics2.top) / 2), (int) (commonPadding + stopX + percentWidth), (int) ((fontMetrics2.bottom - fontMetrics2.top) / 2 + y));
            if (isAsixTitlein){
                targetRect2 = new Rect((int) (stopX - commonPadding - percentWidth), (int) (y - (fontMetrics2.bottom - fontMetrics2.top) / 2), (int) (stopX - commonPadding), (int) ((fontMetrics2.bottom - fontMetrics2.top) / 2 + y));
            }
            int textYRight = targetRect2.top + (targetRect2.bottom - targetRect2.top - fontMetrics2.bottom + fontMetrics2.top) / 2 - fontMetrics2.top;

            textPaint.setTextAlign(Paint.Align.CENTER);
            // The right-side percentages follow the same placement, with the bottom one lifted by
            // half of the font's bottom metric.
            if (i == 0){
                canvas.drawText(textRight, targetRect2.centerX(), y - fontMetrics2.bottom / 2, textPaint);
            }else if (i == linesCounts - 1){
                canvas.drawText(textRight, targetRect2.centerX(), y + latitudeFontSize, textPaint);
            }else {
                drawText(canvas, textRight, targetRect2, textPaint);
            }
        }
    }

    /**
     * Draws the vertical grid lines. First come subLongitudeLineNumber lines, evenly spaced across
     * the sub chart. Then come longitudeLineNumber lines across the main area, each with its
     * axisXtitles entry written in the gap between the main chart and the sub chart.
     */
    protected void drawLongitudeLineTitle(Canvas canvas){
        if (kCandleObjList == null || kCandleObjList.size() == 0 || axisXtitles == null || axisXtitles.size() == 0){
            return;
        }

        int linesCounts = longitudeLineNumber;
        float dataHeight = getDataHeightMain();

        Paint paint = getPaint();
        paint.setColor(longitudeColor);
        paint.setStrokeWidth(borderStrokeWidth);

        Paint textPaint = getPaint();
        textPaint.setColor(longitudeFontColor);
        textPaint.setTextSize(longitudeFontSize);

        float startX = axisXleftWidth;
        float startY = axisYtopHeight;

        if (showSubChart){
            // Sub-chart lines run from below the middle gap down to the bottom margin.
            float suboffect = getDataWidth() / (subLongitudeLineNumber - 1);

            float substartY = axisYtopHeight + getDataHeightMain() + axisYmiddleHeight;
            float substopY = getHeight() - axisYbottomHeight;

            for (int i = 0; i < subLongitudeLineNumber; i++){
                float x = startX + i * suboffect;

                canvas.drawLine(x, substartY, x, substopY, paint);
            }
        }

        float offsetX = 0;
        if (linesCounts > 1){
            offsetX = getDataWidth() / (linesCounts - 1);
        }

        for (int i = 0; i < linesCounts; i++){
            float x = startX + i * offsetX;
            float stopY = startY + dataHeight;

            canvas.drawLine(x, startY, x, stopY, paint);

            // If axisXtitles has fewer entries than there are lines, as in break mode with an even
            // longitudeLineNumber, the line at the first unlabelled index is still drawn and then
            // the loop stops.
            if (i >= axisXtitles.size() ){
                break;
            }
            String text = axisXtitles.get(i);
            float timeWidth = textPaint.measureText(text);
            // Labels are centred on their line, except the first, which starts at its line, and
            // the last, which ends at its line, so neither runs past the edges of the data area.
            float timeX = x - timeWidth / 2;
            if (i == 0){
                timeX = x;
            }

            if (i == linesCounts - 1){
                timeX = x - timeWidth;
            }
            // The baseline sits half the middle gap plus half the font size below the main area's
            // bottom.
            canvas.drawText(text, timeX, stopY + axisYmiddleHeight / 2 + longitudeFontSize / 2, textPaint);
        }
    }
}
