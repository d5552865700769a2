/*
 * Cached buy flag and hand value for one order screen; a new instance starts as a buy with an
 * empty hand value.
 */
package com.dallavo.dallavo.module.order.orderdata;

public class SimpleOrderViewData extends IViewData {
    private boolean isBuy = true;
    private String handValue = "";
    public SimpleOrderViewData(){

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
}
