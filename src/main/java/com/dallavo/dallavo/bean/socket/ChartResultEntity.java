package com.dallavo.dallavo.bean.socket;

/**
 * 用于接受服务器推送的 响应类型为 10 的K线信息
 */

public class ChartResultEntity {

    /**
     * Type : 10
     * Data : "message data"
     */

    public int Type;
    /**
     * Kept as a raw string; the K-line payload is not parsed here.
     */
    public String Data;
}
