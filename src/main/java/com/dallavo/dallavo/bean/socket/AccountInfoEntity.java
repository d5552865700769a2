package com.dallavo.dallavo.bean.socket;

/**
 * 用于当接收 响应类型为 8 的时候的返回结果
 * 账户信息
 */

public class AccountInfoEntity {


    /**
     * Type : 8
     * Data : {"Login":100001,"Balance":2000,"Equity":1000,"Margin":1100,"MarginFree":900,"Leverage":0.01,"Credit":0,"Group":"GroupAA","Token":"TOKEN_PLACEHOLDER"}
     */

    public int Type;
    /**
     * Left null when the message carries no Data object.
     */
    public DataBean Data;

    /**
     * Field names must match the JSON keys exactly, since Gson maps by name. Credit from the
     * payload has no field here, so it is skipped.
     */
    public static class DataBean {
        /**
         * Login : 100001
         * Balance : 2000
         * Equity : 1000
         * Margin : 1100
         * MarginFree : 900
         * Leverage : 0.01
         * Credit : 0
         * Group : GroupAA
         * Token : TOKEN_PLACEHOLDER
         */

        public int Login;
        public double Balance;
        /**
         * 净值
         */
        public double Equity;
        /**
         * 保证金
         */
        public double Margin;
        /**
         * 可用保证金
         */
        public double MarginFree;
        public double Leverage;
        public String Group;
        public String Token;
    }
}
