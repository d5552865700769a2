/*
 * Holder for a pending order screen's inputs: the pend type, price, hand, effective time type and
 * stop values, plus the symbol inherited from IViewData.
 */
package com.dallavo.dallavo.module.order.orderdata;

public class PricePendViewData extends IViewData {
    /**
     * pendType and effectiveTimeType are ints with no initializer, so both start at 0 until they
     * are set.
     */
    private int pendType;
    /**
     * Text inputs start as empty strings rather than null, so a reader can call string methods on
     * them before any setter runs.
     */
    private String priceValue = "";
    private String handValue = "";
    private int effectiveTimeType;
    /**
     * isStopByPrice starts true, and the price pair and the point pair below are both stored
     * whatever its value.
     */
    private boolean isStopByPrice = true;
    private String stopLossPrice = "";
    private String stopProfitPrice = "";
    private String stopLossPoint = "";
    private String stopProfitPoint = "";

    public int getPendType() {
        return pendType;
    }

    public void setPendType(int pendType) {
        this.pendType = pendType;
    }

    public String getPriceValue() {
        return priceValue;
    }

    public void setPriceValue(String priceValue) {
        this.priceValue = priceValue;
    }

    public String getHandValue() {
        return handValue;
    }

    public void setHandValue(String handValue) {
        this.handValue = handValue;
    }

    public int getEffectiveTimeType() {
        return effectiveTimeType;
    }

    public void setEffectiveTimeType(int effectiveTimeType) {
        this.effectiveTimeType = effectiveTimeType;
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
