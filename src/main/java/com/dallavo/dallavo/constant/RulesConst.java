/*
 * Table of contract rules per symbol. keys holds the nine row labels, and each symbol array holds
 * that symbol's nine values, paired with the labels by index.
 */
package com.dallavo.dallavo.constant;

/**
 * Contract rules of the traded symbols: the names in keys, each symbol's values by the same index.
 */
public class RulesConst {

    /**
     * Every symbol array must keep the same length and order as keys, or the labels and values
     * fall out of step.
     */
    public static String[] keys = {"交易品种", "交易代码", "合约单位", "报价单位", "最小交易手数", "最大交易手数",
            "最小价格波动", "保证金比例", "交易时间：周一至周五 07:00-次日05:55"};

    /**
     * The second entry is the symbol's trading code.
     */
    public static String[] gold = {"伦敦金", "GOLD", "100盎司/手", "美元/盎司", "0.01手", "50手",
            "0.01", "1%", "周一至周五 07:00-次日05:55"};

    public static String[] silver = {"伦敦银", "SILVER", "5000盎司/手", "美元/盎司", "0.01手", "50手",
            "0.001", "1%", "周一至周五 07:00-次日05:55"};

    public static String[] pa = {"钯金", "PA", "100盎司/手", "美元/盎司", "1手", "50手",
            "0.01", "2%", "周一至周五 07:00-次日05:55"};

    public static String[] pl = {"铂金", "PL", "100盎司/手", "美元/盎司", "1手", "50手",
            "0.01", "2%", "周一至周五 07:00-次日05:55"};

    public static String[] index = {"美元指数", "DollarIndex", "1000美元×指数/手", "点", "0.01手", "50手",
            "0.001", "1%", "周一至周五 07:00-次日05:55"};

    public static String[] oil = {"美原油", "XTIUSD", "1000桶/手", "美元/桶", "0.01手", "50手",
            "0.01", "1%", "周一至周五 07:00-次日05:55"};
}
