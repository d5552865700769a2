/*
 * Draws one or more rate series as lines over a horizontal grid, and shows the last value of each
 * series in a colored tag at the right edge. Each onDraw resets the top and bottom margins, then
 * initMaxMin scans every point of every series to find the value range and the x step.
 * drawLatitudeLine then draws latitudeLineNumber labeled grid lines from that range and measures
 * the label column, and drawLine plots each series through getYbyPrice. Both drawing steps read
 * the range fields that initMaxMin writes, so it must run first. setLineData and setDigit only
 * store their value and request a redraw.
 */
package com.dallavo.dallavo.kchart.profit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dallavo.dallavo.kchart.entity.KLineObj;
import com.dallavo.dallavo.kchart.entity.ProfitObj;
import com.dallavo.dallavo.kchart.util.KDisplayUtil;
import com.dallavo.dallavo.kchart.util.KNumberUtil;

import java.util.ArrayList;
import java.util.List;

public class ProfitView extends View{
    protected List<KLineObj<ProfitObj>> lineData;
    /**
     * Raw extremes across all series; initMaxMin writes them only when at least one point exists,
     * so with no data they keep the values from the previous draw.
     */
    protected double maxValue;
    protected double minValue;
    /**
     * Padded range: stopValue maps to the top margin and startValue to the bottom of the plot
     * area.
     */
    protected double startValue;
    protected double stopValue;
    /**
     * topH and bottomH are reset to 8 dp on every draw; rightW is set by drawLatitudeLine from the
     * widest label.
     */
    float topH = 0;
    float bottomH = 0;
    float rightW = 0;

    protected List<String> axisYTitles = new ArrayList<>();

    int latitudeLineNumber =8;//横线数

    protected int LINE_COLOR = Color.parseColor("#e8e8e8");
    protected int strokeWidth = 1;
    protected boolean disPlayXtitle = false;
    protected float textsize= 10f;
    int rightLeng = 50;//右侧宽度
    int itemwidth = 0;//item宽度
    /**
     * itemwidth is derived from this count, so a point whose index is above it lands right of the
     * width minus rightLeng dp.
     */
    int itemNumber=130;//item总数
    public int point = 3;//精度设置

    public ProfitView(Context context) {
        super(context);
        init();
    }

    public ProfitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProfitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        // The dp value is converted to px once and stored back, so textsize holds pixels from here
        // on.
        textsize = KDisplayUtil.dip2px(getContext(), textsize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        topH = KDisplayUtil.dip2px(getContext(),8);
        bottomH = KDisplayUtil.dip2px(getContext(),8);
        // Must come before the two drawing calls, because they read startValue, stopValue and
        // itemwidth.
        initMaxMin();
        drawLatitudeLine(canvas);
        drawLine(canvas);
    }

    /**
     * 对外开放  精度设置
     *
     * @param i 小数位数
     */
    public void setDigit(int i) {
        point = i;
        invalidate();
    }

    float getDataHeightMian() {
        return getHeight() - bottomH - topH;
    }


    float getDataW() {
        return getWidth() - rightW;
    }

    /**
     * 通过价格获取y
     */
    public float getYbyPrice(double price) {
        // With a flat range the divisor below would be zero, so the line is centered instead; e.g.
        // every rate equal to 5 gives min = max = 5, a padding of 0, and start = stop = 5.
        if (stopValue == startValue) {
            return topH + getDataHeightMian() / 2;
        }
        // Linear map with higher values drawn higher; e.g. start 0, stop 10, plot height 100 and
        // topH 8 give price 7.5 → d = 2.5 → y = 8 + 25 = 33.
        double d = stopValue - price;
        float y = topH + (float) (getDataHeightMian() * d / (stopValue - startValue));
        return y;
    }

    void drawLine(Canvas canvas) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStrokeWidth(2);
        p.setAntiAlias(true);
        p.setTextSize(textsize);
        if(lineData!=null&&lineData.size()>0){
            for(KLineObj<ProfitObj> line :lineData){
                if(line!=null&&line.getLineData()!=null){
                    Path path = new Path();
                    float lastY=0f;
                    double lastValue = 0;
                    for(int i=0;i<line.getLineData().size();i++){
                        // x steps by the integer itemwidth from 0, so the spacing does not depend
                        // on how many points the series has.
                        float x = itemwidth*i ;
                        float y = getYbyPrice(line.getLineData().get(i).getRate());
                        lastY =y;
                        lastValue = line.getLineData().get(i).getRate();

                        if(i==0){
                            path.moveTo(x,y);
                        }else{
                            path.lineTo(x,y);
                        }
                    }
                    p.setStyle(Paint.Style.STROKE);
                    p.setColor(line.getLineColor());
                    // Extends the line flat at the last value out to the right edge, beneath the
                    // value tag.
                    path.lineTo(getWidth()-0,lastY);
                    canvas.drawPath(path,p);

                    p.setStyle(Paint.Style.FILL);
                    // The tag spans half + half/2 (integer division) above and below lastY; e.g. a
                    // 30 px text size gives 15 + 7 = 22 px each way, and the box is strw + 10 px
                    // wide, flush with the right edge.
                    int textsizehalf = (int) (textsize / 2f);
                    String veStr = KNumberUtil.beautifulDouble(lastValue ,point);
                    float strw = p.measureText(veStr);
                    RectF rectF = new RectF();
                    rectF.set(getWidth() - strw - 10f, lastY-textsizehalf-textsizehalf/2, getWidth(),  textsizehalf + lastY+textsizehalf/2);
                    // Still painted in the series color set above, so the tag matches its line.
                    canvas.drawRoundRect(rectF, 1f, 1f, p);

                    p.setTextAlign(Paint.Align.CENTER);
                    p.setStyle(Paint.Style.FILL);
                    p.setColor(Color.WHITE);
                    // The baseline sits 0.8 × half the text size above the box bottom, which
                    // roughly centers the text vertically.
                    canvas.drawText(veStr, rectF.centerX(), rectF.bottom - textsizehalf * 0.8f, p);

                }
            }
        }
    }

    void initMaxMin(){
        // Counts points across all series, so only the very first point overall seeds maxValue and
        // minValue.
        int index=0;
        if(lineData!=null&&lineData.size()>0){
            for(KLineObj<ProfitObj> line :lineData){
                if(line!=null&&line.getLineData()!=null){
                    for(int i=0;i<line.getLineData().size();i++){
                        if(index==0){
                            maxValue = line.getLineData().get(i).getRate();
                            minValue = line.getLineData().get(i).getRate();
                        }
                        index++;

                        if(maxValue<line.getLineData().get(i).getRate()){
                            maxValue = line.getLineData().get(i).getRate();
                        }
                        // A zero rate never lowers the minimum, though it can raise the maximum; a
                        // zero seed point still sets minValue to 0.
                        if(minValue>line.getLineData().get(i).getRate() && line.getLineData().get(i).getRate() != 0){
                            minValue = line.getLineData().get(i).getRate();
                        }
                    }
                }

            }
        }
        // Pads the range by 1/20 of the span on each side; e.g. min 2 and max 12 give offset 0.5,
        // so the range is 1.5 to 12.5.
        double offest = (maxValue - minValue)/20;
        startValue = minValue - offest;
        stopValue = maxValue + offest;
        // Integer division; e.g. a width of 1080 px with 50 dp converting to 150 px gives sw = 930
        // and itemwidth = 930 / 130 = 7.
        int sw = getWidth()-KDisplayUtil.dip2px(getContext(),rightLeng);
        itemwidth  = sw/itemNumber ;
    }

    protected void drawLatitudeLine(Canvas canvas) {
        // Titles are rebuilt on every draw, so the list reflects only the latest range and
        // precision.
        axisYTitles.clear();
        Paint paint = new Paint();
        paint.setColor(LINE_COLOR);
        paint.setStrokeWidth(strokeWidth);

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int color = Color.parseColor("#ff303030");
        textPaint.setColor(color);
        int textSize = KDisplayUtil.dip2px(getContext(),10);
        textPaint.setTextSize(textSize);

        int paddingtext = KDisplayUtil.dip2px(getContext(),6);
        String str = KNumberUtil.beautifulDouble(stopValue,point);
        // The top label is sized with the current precision and used as the label column width, so
        // grid lines stop short of the labels.
        rightW = textPaint.measureText(str)+paddingtext;

        float startX = 0;
        float stopX = getWidth() - rightW;
        // latitudeLineNumber lines enclose latitudeLineNumber - 1 gaps, the first at startValue
        // (bottom) and the last at stopValue (top); e.g. 1.5 to 12.5 with 8 lines gives a step of
        // 11/7 ≈ 1.571.
        double offset = (stopValue - startValue) / (latitudeLineNumber - 1);
        for (int i = 0; i < latitudeLineNumber; i++) {
            double currentValue = startValue+(i*offset);
            String text = KNumberUtil.beautifulDouble(currentValue,point);
            axisYTitles.add(text);
            float startY = getYbyPrice(currentValue);
            float stopY = getYbyPrice(currentValue);
            canvas.drawLine(startX, startY, stopX, stopY, paint);
            canvas.drawText(text, paddingtext/2+stopX, textSize/2+stopY-2f, textPaint);
        }
        if(disPlayXtitle){
            // This return leaves only this method; onDraw still calls drawLine, which draws
            // nothing without data.
            if (null == lineData || lineData.size() == 0) {
                return;
            }
            // Dates come from the first series only and need at least two points; the first and
            // last dates sit in the bottom corners.
            List<ProfitObj> list = lineData.get(0).getLineData();
            if(list!=null && list.size() >1){
                textPaint.setColor(Color.BLACK);
                String text =list.get(0).getDateTime();
                canvas.drawText(text,10,getHeight(), textPaint);

                String text02 = list.get(list.size()-1).getDateTime();
                canvas.drawText(text02,getWidth()-textPaint.measureText(text02)-10,getHeight(), textPaint);
            }
        }
    }

    public List<KLineObj<ProfitObj>> getLineData() {
        return lineData;
    }

    public void setLineData(List<KLineObj<ProfitObj>> lineData) {
        // The list reference is stored, not copied, so later changes to it show on the next draw;
        // postInvalidate can be called from a non-UI thread.
        this.lineData = lineData;
        postInvalidate();
    }
}
