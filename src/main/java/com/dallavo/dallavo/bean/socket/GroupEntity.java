/*
 * Holds the Type 16 reply that describes a trading group. Gson fills Data with the group settings
 * and a GroupSecurities list of per-instrument limits. Nothing is computed here; code looks up a
 * symbol's limits by walking that list. Gson's default naming matches fields to JSON keys by exact
 * name, capitals included, so a renamed field would silently stay unset.
 */
package com.dallavo.dallavo.bean.socket;

import java.util.List;

/**
 * 用于未返回数据
 */

public class GroupEntity {


    /**
     * Type : 16
     * Data : {"Name":"GroupAA","Currency":"USD","Enabled":true,"TimeoutSeconds":45,"EnableExpiry":true,"GroupSecurities":[{"Name":"EURUSD","Description":"","Show":true,"Trade":true,"MaxDeviation":10,"Step":0.1,"MinLot":0.1,"MaxLot":500,"DealingMode":0},{"Name":"XAUUSD","Description":"","Show":true,"Trade":true,"MaxDeviation":10,"Step":0.1,"MinLot":0.1,"MaxLot":500,"DealingMode":0},{"Name":"AUDUSD","Description":"","Show":true,"Trade":true,"MaxDeviation":10,"Step":0.1,"MinLot":0.1,"MaxLot":500,"DealingMode":0},{"Name":"BTC_USD","Description":"","Show":true,"Trade":true,"MaxDeviation":10,"Step":0.01,"MinLot":0.01,"MaxLot":500,"DealingMode":0},{"Name":"ETH_USD","Description":"","Show":true,"Trade":true,"MaxDeviation":10,"Step":0.01,"MinLot":0.01,"MaxLot":500,"DealingMode":0},{"Name":"GBPJPY","Description":"","Show":true,"Trade":true,"MaxDeviation":10,"Step":0.1,"MinLot":0.1,"MaxLot":500,"DealingMode":0},{"Name":"J225m","Description":"","Show":true,"Trade":true,"MaxDeviation":10,"Step":0.1,"MinLot":0.1,"MaxLot":500,"DealingMode":0},{"Name":"NZDUSD","Description":"","Show":true,"Trade":true,"MaxDeviation":10,"Step":0.1,"MinLot":0.1,"MaxLot":500,"DealingMode":0},{"Name":"USDCHF","Description":"","Show":true,"Trade":true,"MaxDeviation":10,"Step":0.1,"MinLot":0.1,"MaxLot":500,"DealingMode":0},{"Name":"XAGUSD","Description":"","Show":true,"Trade":true,"MaxDeviation":0,"Step":0.1,"MinLot":0.1,"MaxLot":500,"DealingMode":0}]}
     */

    public int Type;
    /**
     * Null until the reply is parsed, and it stays null if the JSON has no Data key, so check it
     * before reading.
     */
    public DataBean Data;

    public static class DataBean {
        /**
         * Name : GroupAA
         * Currency : USD
         * Enabled : true
         * TimeoutSeconds : 45
         * EnableExpiry : true
         * GroupSecurities : [{"Name":"EURUSD","Description":"","Show":true,"Trade":true,"MaxDeviation":10,"Step":0.1,"MinLot":0.1,"MaxLot":500,"DealingMode":0},{"Name":"XAUUSD","Description":"","Show":true,"Trade":true,"MaxDeviation":10,"Step":0.1,"MinLot":0.1,"MaxLot":500,"DealingMode":0},{"Name":"AUDUSD","Description":"","Show":true,"Trade":true,"MaxDeviation":10,"Step":0.1,"MinLot":0.1,"MaxLot":500,"DealingMode":0},{"Name":"BTC_USD","Description":"","Show":true,"Trade":true,"MaxDeviation":10,"Step":0.01,"MinLot":0.01,"MaxLot":500,"DealingMode":0},{"Name":"ETH_USD","Description":"","Show":true,"Trade":true,"MaxDeviation":10,"Step":0.01,"MinLot":0.01,"MaxLot":500,"DealingMode":0},{"Name":"GBPJPY","Description":"","Show":true,"Trade":true,"MaxDeviation":10,"Step":0.1,"MinLot":0.1,"MaxLot":500,"DealingMode":0},{"Name":"J225m","Description":"","Show":true,"Trade":true,"MaxDeviation":10,"Step":0.1,"MinLot":0.1,"MaxLot":500,"DealingMode":0},{"Name":"NZDUSD","Description":"","Show":true,"Trade":true,"MaxDeviation":10,"Step":0.1,"MinLot":0.1,"MaxLot":500,"DealingMode":0},{"Name":"USDCHF","Description":"","Show":true,"Trade":true,"MaxDeviation":10,"Step":0.1,"MinLot":0.1,"MaxLot":500,"DealingMode":0},{"Name":"XAGUSD","Description":"","Show":true,"Trade":true,"MaxDeviation":0,"Step":0.1,"MinLot":0.1,"MaxLot":500,"DealingMode":0}]
         */

        public String Name;
        public String Currency;
        public boolean Enabled;
        public int TimeoutSeconds;
        public boolean EnableExpiry;
        /**
         * Filled in the order the JSON array lists the instruments, and there are ten of them in
         * the sample. The list is null rather than empty when the key is missing.
         */
        public List<GroupSecuritiesBean> GroupSecurities;
    }

    /**
     * One instrument's trading limits within the group. Name holds the symbol, such as EURUSD.
     */
    public static class GroupSecuritiesBean {
        /**
         * Name : EURUSD
         * Description :
         * Show : true
         * Trade : true
         * MaxDeviation : 10
         * Step : 0.1
         * MinLot : 0.1
         * MaxLot : 500
         * DealingMode : 0
         */

        public String Name;
        public String Description;
        public boolean Show;
        public boolean Trade;
        /**
         * A whole number in the sample: 10 for most symbols and 0 for XAGUSD. A fractional JSON
         * value here would fail to parse into this int.
         */
        public int MaxDeviation;
        /**
         * Step, MinLot and MaxLot are doubles. In the sample, BTC_USD allows steps of 0.01 from
         * 0.01 up to 500, while EURUSD uses 0.1 for both step and minimum. A value like 0.1 has no
         * exact binary form, so comparing a volume against these needs a tolerance.
         */
        public double Step;
        public double MinLot;
        public double MaxLot;
        public int DealingMode;
    }
}
