/*
 * Turns a trade result code from the server into the text shown to the user. A fixed table covers
 * the known codes, and a fallback shows the code itself. An instance holds one code, and getResult
 * looks it up on each call.
 */
package com.dallavo.dallavo.constant;

import java.util.HashMap;
import java.util.Map;

/**
 * Message for a result code the trading server sends when a trade request fails.
 */
public class Constants {

    /**
     * Filled once in the static block and only read afterwards.
     */
    private static final Map<String, String> RESULTS = new HashMap<>();

    static {
        RESULTS.put("RET_ERROR", "交易失败，请稍后重试");
        RESULTS.put("RET_INVALID_DATA", "交易数据无效");
        RESULTS.put("RET_NO_CONNECT", "与交易服务器的连接中断");
        RESULTS.put("RET_TIMEOUT", "交易超时，请稍后重试");
        RESULTS.put("RET_ACCOUNT_DISABLED", "账户已被禁用");
        RESULTS.put("RET_TRADE_DISABLE", "该品种暂停交易");
        RESULTS.put("RET_TRADE_MARKET_CLOSED", "休市中，暂时不能交易");
        RESULTS.put("RET_TRADE_BAD_VOLUME", "交易手数无效");
        RESULTS.put("RET_TRADE_BAD_PRICES", "价格无效");
        RESULTS.put("RET_TRADE_BAD_STOPS", "止损或止盈价格无效");
        RESULTS.put("RET_TRADE_NO_MONEY", "资金不足，请及时存款");
        RESULTS.put("RET_TRADE_PRICE_CHANGED", "价格已变动，请重新下单");
        RESULTS.put("RET_TRADE_OFFQUOTES", "暂无报价，请稍后重试");
        RESULTS.put("RET_TRADE_BROKER_BUSY", "交易服务器繁忙，请稍后重试");
        RESULTS.put("RET_TRADE_TIMEOUT", "交易超时，请稍后重试");
        RESULTS.put("RET_TRADE_ORDER_LOCKED", "订单正在处理中");
        RESULTS.put("RET_TRADE_MODIFY_DENIED", "价格过于接近市价，不能修改");
        RESULTS.put("RET_TRADE_TOO_MANY_REQ", "请求过于频繁，请稍后重试");
        RESULTS.put("RET_TRADE_EXPIRATION_DENIED", "不允许设置挂单有效期");
        RESULTS.put("RET_TRADE_TOO_MANY_ORDERS", "订单数量已达上限");
    }

    private String resultCode;

    public Constants(String resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * The message for the code; an unknown code is shown as it came.
     */
    public String getResult() {
        // A null code finds no entry, since HashMap allows a null key, and so gets the fallback.
        String result = RESULTS.get(resultCode);
        // Example: an unlisted code "RET_X" yields the failure prefix followed by "RET_X".
        return result != null ? result : "交易失败：" + resultCode;
    }
}
