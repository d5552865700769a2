/*
 * Base cache type whose int constants serve as keys for each screen's cached data; every subclass
 * inherits a public symbol field that defaults to "GOLD".
 */
package com.dallavo.dallavo.module.order.orderdata;

/**
 * 订单界面缓存数据类
 */
public class IViewData {
    public static final int SIMPLE_ORDER_VIEW = 0;
    public static final int CUSTOM_PARENT_VIEW = 1;
    public static final int CUSTOM_ORDER_VIEW = 2;

    public static final int PEND_PARENT_VIEW = 3;
    public static final int PRICE_PEND_VIEW = 4;
    public static final int TIMER_PEND_VIEW = 5;


    public String mSymbol = "GOLD";


    public String getSymbol() {
        return mSymbol;
    }

    public void setSymbol(String symbol) {
        mSymbol = symbol;
    }
}
