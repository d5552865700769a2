/*
 * Plain holder for one order screen's inputs, kept as strings and flags; because it extends
 * IViewData, it also carries a symbol.
 */
package com.dallavo.dallavo.module.order.orderdata;

public class CustomOrderViewData extends IViewData {
    /**
     * progress has no initializer, so it starts at 0.
     */
    private int progress;
    private boolean isBuy = true;
    /**
     * Empty strings stand for fields with nothing entered, while deviationValue alone starts at
     * "20".
     */
    private String handValue = "";
    private String deviationValue = "20";
    /**
     * isStopByPrice starts true and is kept beside two pairs of stop values, one of prices and one
     * of points; this class stores both pairs and does not tie the flag to either.
     */
    private boolean isStopByPrice = true;
    private String stopLossPrice = "";
    private String stopProfitPrice = "";
    private String stopLossPoint = "";
    private String stopProfitPoint = "";

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isBuy() {
        return isBuy;
    }

    public void setBuy(boolean buy) {
        isBuy = buy;
    }

    public String getHandValue() {
        return handValue;
    }

    public void setHandValue(String handValue) {
        this.handValue = handValue;
    }

    public String getDeviationValue() {
        return deviationValue;
    }

    public void setDeviationValue(String deviationValue) {
        this.deviationValue = deviationValue;
    }

    public boolean isStopByPrice() {
        return isStopByPrice;
    }

    public void setStopByPrice(boolean stopByPrice) {
        isStopByPrice = stopByPrice;
    }

    public String getStopLossPrice() {
        return stopLossPrice;
    }

    public void setStopLossPrice(String stopLossPrice) {
        this.stopLossPrice = stopLossPrice;
    }

    public String getStopProfitPrice() {
        return stopProfitPrice;
    }

    public void setStopProfitPrice(String stopProfitPrice) {
        this.stopProfitPrice = stopProfitPrice;
    }

    public String getStopLossPoint() {
        return stopLossPoint;
    }

    public void setStopLossPoint(String stopLossPoint) {
        this.stopLossPoint = stopLossPoint;
    }

    public String getStopProfitPoint() {
        return stopProfitPoint;
    }

    public void setStopProfitPoint(String stopProfitPoint) {
        this.stopProfitPoint = stopProfitPoint;
    }
}
