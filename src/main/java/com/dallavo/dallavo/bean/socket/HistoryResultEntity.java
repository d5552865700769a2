/*
 * Holds the Type 39 reply to a history query. Gson fills Data with the echoed RequestId and a list
 * of closed trades. The rows reuse TradeHistoryEntity.DataBean instead of a type of their own, so
 * any change to that class also changes what is parsed here. Only the inner DataBean is
 * Serializable, not this outer class.
 */
package com.dallavo.dallavo.bean.socket;

import java.io.Serializable;
import java.util.List;

/**
 * 用于解析返回的历史成交信息
 * 即当接收的Type为 39 的时候
 * Data中包含 RequestId 和 TradeInfos 集合
 */

public class HistoryResultEntity {


    /**
     * Type : 39
     * Data : {"RequestId":"adfasdfasfasdfasfasdfasd","TradeInfos":[{"OrderId":"3024","Login":100002,"Symbol":"EURUSD","Digits":4,"Volume":200000,"OpenTime":"2017-03-31 17:28:37","OpenPrice":5682.192,"CloseTime":"2017-03-31 17:52:04","Expiration":null,"OrderSwaps":0,"ClosePrice":5682.297,"Profit":-5.37,"Comment":null,"MarginRate":1,"Timestamp":1585,"RecentUpdated":true,"Reason":3,"Magic":0,"Command":0,"StopLoss":5680,"TakeProfit":5684,"Taxes":0,"Commission":0,"AgentCommission":0,"Operation":1}]}
     */

    public int Type;
    public DataBean Data;

    public static class DataBean implements Serializable {
        /**
         * RequestId : adfasdfasfasdfasfasdfasd
         * TradeInfos : [{"OrderId":"3024","Login":100002,"Symbol":"EURUSD","Digits":4,"Volume":200000,"OpenTime":"2017-03-31 17:28:37","OpenPrice":5682.192,"CloseTime":"2017-03-31 17:52:04","Expiration":null,"OrderSwaps":0,"ClosePrice":5682.297,"Profit":-5.37,"Comment":null,"MarginRate":1,"Timestamp":1585,"RecentUpdated":true,"Reason":3,"Magic":0,"Command":0,"StopLoss":5680,"TakeProfit":5684,"Taxes":0,"Commission":0,"AgentCommission":0,"Operation":1}]
         */

        public String RequestId;
        /**
         * Null when the TradeInfos key is absent. JSON numbers such as Login 100002 land in the
         * String fields because Gson's string reader accepts numbers.
         */
        public List<TradeHistoryEntity.DataBean> TradeInfos;
    }
}
