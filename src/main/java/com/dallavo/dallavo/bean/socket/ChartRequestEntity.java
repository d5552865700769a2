package com.dallavo.dallavo.bean.socket;

/**
 * 图表请求
 */

public class ChartRequestEntity {
    /**
     * Serialized as the message type; 9 marks a chart request.
     */
    public int Type = 9;

    /**
     * Created up front so callers can set Data fields right after construction without a null
     * check.
     */
    public DataBean Data = new DataBean();

    public static class DataBean {
        /**
         * 品种名称
         */
        public String Symbol;
        /**
         * 时间周期:
         * 1：1分钟
         * 4：4分钟
         * 8：8分钟
         * 15：15分钟
         * 30：30分钟
         * 60：1小时
         * 240：4小时
         * 1440：日线
         * 10080：周线
         * 43200：月线
         */
        public int Period;
        /**
         * 请求 K线开始时间，格式为：YYYY-MM-DD HH:mm:ss
         */
        public String StartTime;
        /**
         * 请求 K线结束时间，格式为：YYYY-MM-DD HH:mm:ss
         */
        public String EndTime;
        /**
         * 请求最近的 N 根K线,当 StartTime，EndTime 为 Null 时应该返回最近的 LastCount 根 K线
         * 类型为 0 或 大于 1000 时默认为 1000
         */
        public int LatestCount;
        /**
         * 请求 ID，长度不超过 32
         */
        public String RequestId;
    }
}
