package com.dallavo.dallavo.bean.socket;

/**
 * Holds only Type and Result; Gson skips every other key, Data included.
 */
public class TypeBaseEntity {
    /**
     * Type     服务器对应的方法值
     * Result   服务器返回 是/否 成功的标志
     */
    public int Type;
    public int Result;
}
