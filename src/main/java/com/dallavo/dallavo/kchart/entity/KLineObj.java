/*
 * Holds one line's data. T is the point type chosen by the caller, and every field except display
 * has a plain getter and setter.
 */
package com.dallavo.dallavo.kchart.entity;

import com.dallavo.dallavo.kchart.util.ColorUtils;

import java.util.List;

/**
 * One line of a chart: its points, colour and title.
 */
public class KLineObj<T> {
    private List<T> lineData;
    private int lineColor;
    private String title;
    /**
     * Private, starts true and is never assigned again, so isDisplay always returns true.
     */
    private boolean display = true;

    public List<T> getLineData() {
        return lineData;
    }

    public void setLineData(List<T> lineData) {
        this.lineData = lineData;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    /**
     * The colour as "#rrggbb", for html font tags.
     */
    public String getLineColorName() {
        return ColorUtils.convertToARGB(lineColor);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isDisplay() {
        return display;
    }
}
