/*
 * Close request with Type 3, serialized by Gson. OrderId, Price and MaxDeviation are strings, and
 * TransactionType starts at 76.
 */
package com.dallavo.dallavo.bean.socket;

/**
 * 平仓发送
 */

public class CloseRequestEntity {
    public int Type = 3;

    /**
     * Data : {"MaxDeviation":"50","OrderId":1001,"Price":21500,"TransactionType":76,"Volume":10}
     */

    public DataBean Data = new DataBean();

    public static class DataBean {

        public String MaxDeviation;
        public String OrderId;
        public String Price;
        public int TransactionType = 76;
        public int Volume;
    }
}
