/*
 * Builds the Type 3 request that opens a trade; callers fill Data and serialize it. Price is a
 * double, while StopLoss and TakeProfit are strings and so go out as JSON strings. TransactionType
 * starts at 0 here, unlike the preset 76 and 80 in the close and pending requests, so callers must
 * set it.
 */
package com.dallavo.dallavo.bean.socket;

/**
 * 用于发送交易时的发送的JSON
 */

public class TransactionEntity {
    public int Type = 3;

    /**
     * Data : {"Command":0,"ExpiryType":0,"MaxDeviation":50,"Price":21500.33,"Symbol":"USDollar","TransactionType":66,"Volume":10}
     */

    public DataBean Data = new DataBean();

    public static class DataBean {
        /**
         * "Command":0 ==>0：买(buy)；1：卖(sell)
         */
        public int Command;
        /**
         * "Expiration":null    ==> 可以为空，表示不，而不能没有字段
         */
        public String Expiration;
        /**
         * "ExpiryType":0       ==> 0：一直有效
         */
        public int ExpiryType;
        /**
         * "MaxDeviation":50    ==> Price的滑点单位
         */
        public int MaxDeviation;
        /**
         * "Price":21500.33 ==> 价格
         */
        public double Price;
        /**
         * "StopLoss":"1.1800" ==> 止损价格
         */
        public String StopLoss;
        /**
         * "Symbol":"USDollar" ==> 交易品种
         */
        public String Symbol;
        /**
         * "TakeProfit":"1.1500" ==> 止盈
         */
        public String TakeProfit;
        /**
         * "TransactionType":66 ==> 66：实体
         */
        public int TransactionType;
        /**
         * "Volume":10 ==> 交易量
         */
        public int Volume;
    }
}
