/*
 * Type 3 execution reply: a Result flag plus Data kept as raw, unparsed text.
 */
package com.dallavo.dallavo.bean.socket;

/**
 * 用于接受服务器返回的 响应类型为 3 的交易执行信息
 */

public class TransResultEntity {
    public int Type;
    public int Result;
    public String Data;
}
