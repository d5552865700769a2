/*
 * Carries instrument specifications together with the latest prices. Each Data row holds contract
 * terms such as Digits, Point, ContractSize and margins, alongside the current Bid, Ask and
 * Open/High/Low/Close values. Both the outer class and its rows implement Serializable, so a
 * parsed object can go through Java serialization as long as its list is serializable.
 */
package com.dallavo.dallavo.bean.socket;

import java.io.Serializable;
import java.util.List;

/**
 * 用于解析返回的实时行情
 * 即当接收的Type为 还未出现 的时候
 * Data中包含多个DataBen，解析方式为判断
 * Data : {"Name":"EURUSD","Description":"","Currency":"USD","Digits":4,"Spread":3,"ContractSize":1,"InitialMargin":0,"HedgedMargin":0,"StopsLevel":0,"Point":4e-05,"Multiply":1,"TradeMode":66633,"Count":1,"SpreadBalance":0,"Direction":0,"Visible":true,"UpdateFlag":7,"Bid":1.12361,"Ask":1.12365,"High":0,"Low":0,"Open":0,"Close":0,"LastTickTime":"2017-03-30 16:03:04"}
 * 每个DataBen是否Symbol为同一个值
 * 且大小与自选董数目为一致
 * 如果与之前的品种相同,证明与之前的观察者最为相似,则覆盖,否则添加
 * (如果只需要返回的是一个的时候,可以直接直接通知观察者刷新,不用添加然后在通知)
 */

public class SymbolEntity implements Serializable {


    /**
     * Type : 还未出现,
     * Data : []
     * Data : {"Name":"AUDUSD","Description":"","Currency":"USD","Digits":4,"Spread":5,"ContractSize":1000,"InitialMargin":100,"HedgedMargin":0,"StopsLevel":0,"Point":0.0001,"Multiply":1,"TradeMode":66633,"Count":1,"SpreadBalance":0,"Direction":0,"Visible":true,"UpdateFlag":7,"Bid":0.73827,"Ask":0.73832,"High":0,"Low":0,"Open":0,"Close":0,"LastTickTime":"2017-03-31 18:48:54"}
     */

    public int Type;
    /**
     * Declared as a list, so Gson needs a JSON array here, as in the empty-array sample.
     */
    public List<DataBean> Data;

    @Override
    public String toString() {
        return "SymbolEntity{" +
                "Type=" + Type +
                ", Data=" + Data +
                '}';
    }

    /**
     * One instrument. Any key missing from the JSON leaves its field at the Java default: 0, false
     * or null.
     */
    public static class DataBean implements Serializable {
        /**
         * Name : AUDUSD
         * Description :
         * Currency : USD
         * Digits : 4
         * Spread : 5
         * ContractSize : 1000
         * InitialMargin : 100
         * HedgedMargin : 0
         * StopsLevel : 0
         * Point : 0.0001
         * Multiply : 1
         * TradeMode : 66633
         * Count : 1
         * SpreadBalance : 0
         * Direction : 0
         * Visible : true
         * UpdateFlag : 7
         * Bid : 0.73827
         * Ask : 0.73832
         * High : 0
         * Low : 0
         * Open : 0
         * Close : 0
         * LastTickTime : 2017-03-31 18:48:54
         */

        public String Name;
        public String Description;
        public String Currency;
        /**
         * The sample pairs Digits 4 with Point 0.0001, which is 10 to the power −4.
         */
        public int Digits;
        public int Spread;
        public double ContractSize;
        public double InitialMargin;
        public double HedgedMargin;
        public int StopsLevel;
        public double Point;
        public double Multiply;
        public int TradeMode;
        public int Count;
        public int SpreadBalance;
        public int Direction;
        public boolean Visible;
        public int UpdateFlag;
        /**
         * Bid and Ask together give the current quote. For AUDUSD in the sample, Ask − Bid =
         * 0.73832 − 0.73827 = 0.00005.
         */
        public double Bid;
        public double Ask;
        /**
         * High, Low, Open and Close are all 0 in the sample, so a zero here may mean no data
         * rather than a real price.
         */
        public double High;
        public double Low;
        public double Open;
        public double Close;
        /**
         * Text timestamp such as 2017-03-31 18:48:54; parse it before comparing times.
         */
        public String LastTickTime;
        /**
         * Absent from the sample payload. Gson leaves it at 0 unless the JSON carries the key, so
         * a 0 cannot be told apart from an unset value.
         */
        public int SecurityGroupIndex;

        /**
         * Lists every field, SecurityGroupIndex included, for logging.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "Name='" + Name + '\'' +
                    ", Description='" + Description + '\'' +
                    ", Currency='" + Currency + '\'' +
                    ", Digits=" + Digits +
                    ", Spread=" + Spread +
                    ", ContractSize=" + ContractSize +
                    ", InitialMargin=" + InitialMargin +
                    ", HedgedMargin=" + HedgedMargin +
                    ", StopsLevel=" + StopsLevel +
                    ", Point=" + Point +
                    ", Multiply=" + Multiply +
                    ", TradeMode=" + TradeMode +
                    ", Count=" + Count +
                    ", SpreadBalance=" + SpreadBalance +
                    ", Direction=" + Direction +
                    ", Visible=" + Visible +
                    ", UpdateFlag=" + UpdateFlag +
                    ", Bid=" + Bid +
                    ", Ask=" + Ask +
                    ", High=" + High +
                    ", Low=" + Low +
                    ", Open=" + Open +
                    ", Close=" + Close +
                    ", LastTickTime='" + LastTickTime + '\'' +
                    ", SecurityGroupIndex=" + SecurityGroupIndex +
                    '}';
        }
    }
}
