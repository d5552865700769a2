/*
 * Cached state holding the single flag isPriceOrder, which starts true until setPriceOrder changes
 * it.
 */
package com.dallavo.dallavo.module.order.orderdata;

public class CustomOrderParentViewData extends IViewData {
    private boolean isPriceOrder = true;

    public boolean isPriceOrder() {
        return isPriceOrder;
    }

    public void setPriceOrder(boolean priceOrder) {
        isPriceOrder = priceOrder;
    }
}
