/*
 * Holds a Type 106 push of open positions. Gson fills Data with one row per order, holding open
 * price and time, ClosePrice, Profit and stop levels. Operation records what the push did to that
 * order. Rows share the core fields of TradeHistoryEntity.DataBean and add IsOldTrade but have no
 * AgentCommission; the outer class and its rows are both Serializable.
 */
package com.dallavo.dallavo.bean.socket;

import java.io.Serializable;
import java.util.List;

/**
 * 用于解析返回的实时行持仓的账单信息
 * 即当接收的Type为 106 的时候
 * Data中包含多个DataBen
 */

public class TradeInfoEntity implements Serializable {


    /**
     * Type : 106
     * Data : [{"OrderId":"4125","Login":999999,"Symbol":"EURUSD","Digits":5,"Volume":1000000,"OpenTime":"2017-04-07 17:50:11","OpenPrice":1.05196,"CloseTime":"","Expiration":"","OrderSwaps":0,"ClosePrice":1.05194,"Profit":-0.19,"Comment":"","MarginRate":0.1,"Timestamp":1317,"RecentUpdated":true,"Reason":2,"Magic":0,"Command":0,"StopLoss":1.0505,"TakeProfit":1.0539},{"OrderId":"4124","Login":999999,"Symbol":"EURUSD","Digits":5,"Volume":1000000,"OpenTime":"2017-04-07 17:50:06","OpenPrice":1.05196,"CloseTime":"","Expiration":"","OrderSwaps":0,"ClosePrice":1.05194,"Profit":-0.19,"Comment":"","MarginRate":0.1,"Timestamp":1317,"RecentUpdated":true,"Reason":2,"Magic":0,"Command":0,"StopLoss":1.0505,"TakeProfit":1.0539}]
     */

    public int Type;
    /**
     * Null without a Data key and empty for [].
     */
    public List<DataBean> Data;

    @Override
    public String toString() {
        return "TradeInfoEntity{" +
                "Type=" + Type +
                ", Data=" + Data +
                '}';
    }

    public static class DataBean implements Serializable {
        /**
         * OrderId : 4125
         * Login : 999999
         * Symbol : EURUSD
         * Digits : 5
         * Volume : 1000000
         * OpenTime : 2017-04-07 17:50:11
         * OpenPrice : 1.05196
         * CloseTime :
         * Expiration :
         * OrderSwaps : 0.0
         * ClosePrice : 1.05194
         * Profit : -0.19
         * Comment :
         * MarginRate : 0.1
         * Timestamp : 1317
         * RecentUpdated : true
         * Reason : 2
         * Magic : 0
         * Command : 0
         * StopLoss : 1.0505
         * TakeProfit : 1.0539
         */

        public String OrderId;
        /**
         * A String although the JSON sends a number such as 999999; Gson's string reader accepts
         * it.
         */
        public String Login;
        public String Symbol;
        public int Digits;
        /**
         * An int, as in TradeHistoryEntity; the sample value 1000000 fits.
         */
        public int Volume;
        public String OpenTime;
        public double OpenPrice;
        /**
         * Empty text in the sample rows, whereas TradeHistoryEntity rows carry a filled close
         * time.
         */
        public String CloseTime;
        public String Expiration;
        public double OrderSwaps;
        public double ClosePrice;
        public double Profit;
        public String Comment;
        public double MarginRate;
        public int Timestamp;
        public boolean RecentUpdated;
        public int Reason;
        public int Magic;
        public int Command;
        public double StopLoss;
        public double TakeProfit;
        /**
         * Not in the sample payload and not printed by toString. Gson leaves it false unless the
         * JSON carries the key, so false cannot be told apart from missing.
         */
        public boolean IsOldTrade;
        /**
         * Taxes and Commission are also absent from the sample and stay at 0.0 unless the JSON
         * sends them.
         */
        public double Taxes;
        public double Commission;
        /**
         * What the push did to this order: 0 added, 1 deleted or closed, 2 updated.
         */
        public int Operation;

        /**
         * Output stops at TakeProfit, so IsOldTrade, Taxes, Commission and Operation never appear.
         * OrderId and Login also print without quotes, unlike in TradeHistoryEntity.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "OrderId=" + OrderId +
                    ", Login=" + Login +
                    ", Symbol='" + Symbol + '\'' +
                    ", Digits=" + Digits +
                    ", Volume=" + Volume +
                    ", OpenTime='" + OpenTime + '\'' +
                    ", OpenPrice=" + OpenPrice +
                    ", CloseTime='" + CloseTime + '\'' +
                    ", Expiration='" + Expiration + '\'' +
                    ", OrderSwaps=" + OrderSwaps +
                    ", ClosePrice=" + ClosePrice +
                    ", Profit=" + Profit +
                    ", Comment='" + Comment + '\'' +
                    ", MarginRate=" + MarginRate +
                    ", Timestamp=" + Timestamp +
                    ", RecentUpdated=" + RecentUpdated +
                    ", Reason=" + Reason +
                    ", Magic=" + Magic +
                    ", Command=" + Command +
                    ", StopLoss=" + StopLoss +
                    ", TakeProfit=" + TakeProfit +
                    '}';
        }
    }
}
