/*
 * Reply to a Type 7 login. Result carries the outcome flag, and Data holds the account snapshot
 * with balance, equity and margin figures plus a Token.
 */
package com.dallavo.dallavo.bean.socket;

/**
 * 用于用账号密码登录回来的Json
 */

public class LoginResultEntity {

    /**
     * Result : 0
     * Type : 7
     * Data : {"Group":"GroupAA","Login":"100001","Balance":1000.0000,"Credit":0.0000,"Equity":1000.0000,"Margin":0.0000,"MarginFree":1000.0000,"Leverage":0.01,"Token":"TOKEN_PLACEHOLDER"}
     */

    public int Result;
    public int Type;
    public DataBean Data;

    public static class DataBean {
        /**
         * Group : GroupAA
         * Login : 100001
         * Balance : 1000.0000
         * Credit : 0.0000
         * Equity : 1000.0000
         * Margin : 0.0000
         * MarginFree : 1000.0000
         * Leverage : 0.01
         * Token : TOKEN_PLACEHOLDER
         */

        public String Group;
        /**
         * A String here, although AccountInfoEntity declares Login as an int; Gson reads the JSON
         * value into either type. Compare logins as text when using this class.
         */
        public String Login;
        public double Balance;
        public double Credit;
        public double Equity;
        public double Margin;
        public double MarginFree;
        public double Leverage;
        public String Token;
    }
}
