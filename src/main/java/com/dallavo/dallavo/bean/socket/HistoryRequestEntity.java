/*
 * Type 12 query for past orders between two text times, StartTime and EndTime. The paired samples
 * show the same RequestId echoed in HistoryResultEntity.Data, which lets replies be matched to
 * requests.
 */
package com.dallavo.dallavo.bean.socket;

/**
 * 查询历史订单
 */

public class HistoryRequestEntity {
    public int Type = 12;

    /**
     * Data : {"StartTime":"2017-04-18 16：00：00","EndTime":"2017-04-19 16：00：00","RequestId":"adfasdfasfasdfasfasdfasd"}
     */

    public DataBean Data = new DataBean();

    public static class DataBean {
        /**
         * StartTime : 2017-04-18 16：00：00
         * EndTime : 2017-04-19 16：00：00
         * RequestId : adfasdfasfasdfasfasdfasd
         */

        public String StartTime;
        public String EndTime;
        public String RequestId;
    }
}
