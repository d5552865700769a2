package com.dallavo.dallavo.kchart.entity;

/**
 * One candle (or one sample of a line). normValue holds the value of an indicator line at this
 * candle; for the MACD histogram high holds a positive bar and low a negative one.
 */
public class KCandleObj {
    private double open;
    private double high;
    private double low;
    private double close;
    private double vol;
    private double normValue;
    private long timemillis;
    private String time;
    /**
     * -100 colours the volume bar by comparing with the previous close; 1 is up, 0 is down, any
     * other value is an ARGB colour.
     */
    private int color = -100;
    /**
     * "reDraw" marks the first sample of a day in the five-day chart.
     */
    private String drawType;
    /**
     * Trading session, "HH:mm"; the break is "HH:mm/HH:mm".
     */
    private String startTime;
    private String middleTime;
    private String endTime;

    public double getOpen() {
        return open;
    }

    public void setOpen(double open) {
        this.open = open;
    }

    public double getHigh() {
        return high;
    }

    public void setHigh(double high) {
        this.high = high;
    }

    public double getLow() {
        return low;
    }

    public void setLow(double low) {
        this.low = low;
    }

    public double getClose() {
        return close;
    }

    public void setClose(double close) {
        this.close = close;
    }

    public double getVol() {
        return vol;
    }

    public void setVol(double vol) {
        this.vol = vol;
    }

    public double getNormValue() {
        return normValue;
    }

    public void setNormValue(double normValue) {
        this.normValue = normValue;
    }

    public long getTimemillis() {
        return timemillis;
    }

    public void setTimemillis(long timemillis) {
        this.timemillis = timemillis;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getDrawType() {
        return drawType;
    }

    public void setDrawType(String drawType) {
        this.drawType = drawType;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getMiddleTime() {
        return middleTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
