/*
 * Holds the settings passed to the take-profit/stop-loss popup: price, limit type, symbol, buy or
 * sell direction, lot count and a visibility flag. Every setter returns this so calls can be
 * chained. Price and lot count are stored as strings, and nothing is validated.
 */
package com.dallavo.dallavo.view.orderwidget;

/**
 * Description :止盈止损Pop的数据配置
 */
public class ProfitLossDataConfig {
    private String price;
    private int limitType; //限价还是市价
    private String symbol; //代码
    private boolean isBuy;//买入还是卖出
    private String hand;//手数
    /**
     * Starts false; the other fields start as null, 0 or false until set.
     */
    private boolean isShowing = false;//可显示可不显示

    public String getPrice() {
        return price;
    }

    public ProfitLossDataConfig setPrice(String price) {
        this.price = price;
        return this;
    }

    public int getLimitType() {
        return limitType;
    }

    public ProfitLossDataConfig setLimitType(int limitType) {
        this.limitType = limitType;
        return this;
    }

    public String getSymbol() {
        return symbol;
    }

    public ProfitLossDataConfig setSymbol(String symbol) {
        this.symbol = symbol;
        return this;
    }

    public boolean isBuy() {
        return isBuy;
    }

    public ProfitLossDataConfig setBuy(boolean buy) {
        isBuy = buy;
        return this;
    }

    public String getHand() {
        return hand;
    }

    public ProfitLossDataConfig setHand(String hand) {
        this.hand = hand;
        return this;
    }

    public boolean isShowing() {
        return isShowing;
    }

    public ProfitLossDataConfig setShowing(boolean showing) {
        isShowing = showing;
        return this;
    }
}
