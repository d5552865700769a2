/*
 * Pending-order request with Type 3; TransactionType starts at 80. With a default Gson, StopLoss,
 * TakeProfit, Expiration and OrderId are left out of the JSON while they are null.
 */
package com.dallavo.dallavo.bean.socket;

/**
 * 用于发送挂单时返回的 Json
 */

public class HangRequestEntity {
    public int Type = 3;

    public DataBean Data = new DataBean();

    public static class DataBean {
        /**
         * Price : 30000
         * TransactionType : 80
         * ExpiryType : 0
         */

        public double Price;
        public int TransactionType = 80;
        public int ExpiryType = 0;
        public String Expiration;
        public String StopLoss;
        public String TakeProfit;
        public String OrderId;
    }
}
