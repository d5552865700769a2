/*
 * Holds a Type 105 push of closed-trade records. Gson fills Data with one row per order, covering
 * open and close times and prices, profit, swaps, fees and stop levels. HistoryResultEntity reuses
 * this DataBean for its TradeInfos list, so changing these fields changes both parsers. Rows
 * implement Serializable, and Gson builds ArrayList instances for List fields, so a parsed row
 * list can go through Java serialization.
 */
package com.dallavo.dallavo.bean.socket;

import java.io.Serializable;
import java.util.List;

/**
 * 用于解析返回的历史成交的账单信息
 * 即当接收的Type为 105 的时候
 * Data中包含多个DataBen
 */

public class TradeHistoryEntity {


    /**
     * Type : 105
     * Data : [{"OrderId":"4125","Login":999999,"Symbol":"EURUSD","Digits":5,"Volume":1000000,"OpenTime":"2017-04-07 17:50:11","OpenPrice":1.05196,"CloseTime":"2017-04-07 18:00:00","Expiration":"","OrderSwaps":0,"ClosePrice":1.05194,"Profit":-0.19,"Comment":"","MarginRate":0.1,"Timestamp":1317,"RecentUpdated":false,"Reason":3,"Magic":0,"Command":0,"StopLoss":1.0505,"TakeProfit":1.0539,"Taxes":0,"Commission":0,"AgentCommission":0,"Operation":0}
     * {"OrderId":"4124","Login":999999,"Symbol":"EURUSD","Digits":5,"Volume":1000000,"OpenTime":"2017-04-07 17:50:06","OpenPrice":1.05196,"CloseTime":"2017-04-07 18:00:00","Expiration":"","OrderSwaps":0,"ClosePrice":1.05194,"Profit":-0.19,"Comment":"","MarginRate":0.1,"Timestamp":1317,"RecentUpdated":false,"Reason":3,"Magic":0,"Command":0,"StopLoss":1.0505,"TakeProfit":1.0539,"Taxes":0,"Commission":0,"AgentCommission":0,"Operation":0}]
     */

    public int Type;
    /**
     * Null when the push has no Data key. toString prints the list through each row's own
     * toString.
     */
    public List<DataBean> Data;


    @Override
    public String toString() {
        return "TradeHistoryEntity{" +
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
         * CloseTime : 2017-04-07 18:00:00
         * Expiration :
         * OrderSwaps : 0.0
         * ClosePrice : 1.05194
         * Profit : -0.19
         * Comment :
         * MarginRate : 0.1
         * Timestamp : 1317
         * RecentUpdated : false
         * Reason : 3
         * Magic : 0
         * Command : 0
         * StopLoss : 1.0505
         * TakeProfit : 1.0539
         * Taxes : 0.0
         * Commission : 0.0
         * AgentCommission : 0.0
         * Operation : 0
         */

        public String OrderId;
        /**
         * A String although the JSON carries a number like 999999, because Gson reads the number
         * as text. Compare logins as strings.
         */
        public String Login;
        public String Symbol;
        public int Digits;
        /**
         * An int, so the sample value 1000000 fits, but any value above 2147483647 would fail to
         * parse.
         */
        public int Volume;
        public String OpenTime;
        public double OpenPrice;
        public String CloseTime;
        /**
         * Empty text in this sample but null in the Type 39 sample, so code reading it should test
         * for both.
         */
        public String Expiration;
        public double OrderSwaps;
        public double ClosePrice;
        /**
         * Signed value: −0.19 in the sample, where ClosePrice 1.05194 sits just below OpenPrice
         * 1.05196.
         */
        public double Profit;
        public String Comment;
        public double MarginRate;
        public int Timestamp;
        public boolean RecentUpdated;
        public int Reason;
        public int Magic;
        public int Command;
        public double StopLoss;
        /**
         * StopLoss and TakeProfit are doubles here, whereas TransactionEntity sends them as
         * strings.
         */
        public double TakeProfit;
        public double Taxes;
        public double Commission;
        public double AgentCommission;
        /**
         * The sample rows here carry 0, while the Type 39 history sample carries 1.
         */
        public int Operation;

        /**
         * Prints all 25 fields in declaration order, for logging.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "OrderId='" + OrderId + '\'' +
                    ", Login='" + Login + '\'' +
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
                    ", Taxes=" + Taxes +
                    ", Commission=" + Commission +
                    ", AgentCommission=" + AgentCommission +
                    ", Operation=" + Operation +
                    '}';
        }
    }
}
