/*
 * Cached state holding the single flag isPricePend, which starts true until setPricePend changes
 * it.
 */
package com.dallavo.dallavo.module.order.orderdata;

public class PendOrderParentViewData extends IViewData {
    private boolean isPricePend = true;

    public boolean isPricePend() {
        return isPricePend;
    }

    public void setPricePend(boolean pricePend) {
        isPricePend = pricePend;
    }
}
