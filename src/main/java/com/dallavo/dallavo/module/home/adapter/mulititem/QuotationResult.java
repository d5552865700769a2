/*
 * Serializable holder for one home-page quote row. An instance created with only a name is marked
 * as a placeholder; instances filled through the setters start with isDefault false.
 */
package com.dallavo.dallavo.module.home.adapter.mulititem;

import java.io.Serializable;

/**
 * 首页行情条目: 一个品种的现价、涨跌点数和涨跌幅
 */
public class QuotationResult implements Serializable {
    private String name;
    /**
     * percent and point are stored as given; nothing here derives one from the other or from bid,
     * open and close.
     */
    private double percent;
    private double point;
    private double bid;
    private double open;
    private double close;
    /**
     * 还没有收到行情时的占位条目
     */
    private boolean isDefault;

    /**
     * Leaves isDefault false, which marks a filled quote rather than a placeholder.
     */
    public QuotationResult() {
    }

    /**
     * 只有名称的占位条目
     */
    public QuotationResult(String name) {
        this.name = name;
        this.isDefault = true;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPercent() {
        return percent;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public double getPoint() {
        return point;
    }

    public void setPoint(double point) {
        this.point = point;
    }

    public double getBid() {
        return bid;
    }

    public void setBid(double bid) {
        this.bid = bid;
    }

    public void setOpen(double open) {
        this.open = open;
    }

    public double getClose() {
        return close;
    }

    public void setClose(double close) {
        this.close = close;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
