/*
 * Heartbeat message that has only a Type field, so Gson renders it as {"Type":14}.
 */
package com.dallavo.dallavo.bean.socket;

/**
 * 心跳请求
 */

public class PingRequestEntity {
    public int Type = 14;

}
