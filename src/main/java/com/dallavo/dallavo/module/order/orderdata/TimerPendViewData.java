/*
 * Cache used by TimerPendOrderFragment, holding the side, hand, time text, price and selected
 * condition type; saveCacheViewData fills it and refreshCacheView puts the values back.
 */
package com.dallavo.dallavo.module.order.orderdata;

public class TimerPendViewData extends IViewData {
    private boolean isBuy = true;
    private String handValue = "";
    private String timeValue = "";
    private String priceValue = "";
    /**
     * limitTyape holds the result of conditionRadioGroup.getSelectedType and starts at 0, while
     * isBuy starts true and the strings start empty.
     */
    private int limitTyape;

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

    public String getTimeValue() {
        return timeValue;
    }

    public void setTimeValue(String timeValue) {
        this.timeValue = timeValue;
    }

    public int getLimitTyape() {
        return limitTyape;
    }

    public void setLimitTyape(int limitTyape) {
        this.limitTyape = limitTyape;
    }

    public String getPriceValue() {
        return priceValue;
    }

    public void setPriceValue(String priceValue) {
        this.priceValue = priceValue;
    }
}
