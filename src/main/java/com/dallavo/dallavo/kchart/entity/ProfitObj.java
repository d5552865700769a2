package com.dallavo.dallavo.kchart.entity;

/**
 * One point of the price line drawn by ProfitView.
 */
public class ProfitObj {
    private String dateTime;
    private double rate;

    public ProfitObj(String dateTime, double rate) {
        this.dateTime = dateTime;
        this.rate = rate;
    }

    public String getDateTime() {
        return dateTime;
    }

    public double getRate() {
        return rate;
    }
}
