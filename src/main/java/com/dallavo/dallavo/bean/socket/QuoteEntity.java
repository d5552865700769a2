/*
 * Holds a Type 2 real-time quote push. Gson fills Data with tick rows, each holding a symbol, a
 * tick time, a bid and an ask. Rows keep the order of the JSON array, and in the sample TickTime
 * rises from one row to the next for a single symbol.
 */
package com.dallavo.dallavo.bean.socket;

import java.util.List;

/**
 * 用于解析返回的实时行情
 * 即当接收的Type为 2 的时候
 * Data中包含多个DataBen，解析方式为判断
 * 每个DataBen是否Symbol为同一个值
 * 且大小与自选董数目为一致
 */

public class QuoteEntity {


    /**
     * Type : 2
     * Data : [{"Symbol":"EURUSD","TickTime":1447338122,"Bid":1.04078,"Ask":1.04081},{"Symbol":"EURUSD","TickTime":1447338123,"Bid":1.04077,"Ask":1.04078},{"Symbol":"EURUSD","TickTime":1447338124,"Bid":1.04081,"Ask":1.04079},{"Symbol":"EURUSD","TickTime":1447338125,"Bid":1.04077,"Ask":1.04078},{"Symbol":"EURUSD","TickTime":1447338126,"Bid":1.04077,"Ask":1.04075},{"Symbol":"EURUSD","TickTime":1447338128,"Bid":1.04081,"Ask":1.04078},{"Symbol":"EURUSD","TickTime":1447338129,"Bid":1.04073,"Ask":1.04081},{"Symbol":"EURUSD","TickTime":1447338130,"Bid":1.04074,"Ask":1.04078},{"Symbol":"EURUSD","TickTime":1447338131,"Bid":1.04075,"Ask":1.04078},{"Symbol":"EURUSD","TickTime":1447338136,"Bid":1.04075,"Ask":1.04078},{"Symbol":"EURUSD","TickTime":1447338137,"Bid":1.04076,"Ask":1.04078},{"Symbol":"EURUSD","TickTime":1447338138,"Bid":1.04075,"Ask":1.04075},{"Symbol":"EURUSD","TickTime":1447338141,"Bid":1.04075,"Ask":1.04077}]
     */

    public int Type;
    /**
     * Null if the push has no Data key and empty for []. toString prints the list through each
     * row's own toString.
     */
    public List<DataBean> Data;


    @Override
    public String toString() {
        return "QuoteEntity{" +
                "Type=" + Type +
                ", Data=" + Data +
                '}';
    }

    public static class DataBean {
        /**
         * Symbol : EURUSD
         * TickTime : 1447338122
         * Bid : 1.04078
         * Ask : 1.04081
         */

        public String Symbol;
        /**
         * Kept as a String even though the JSON sends a number such as 1447338122; Gson's string
         * reader accepts it. It must be parsed to a number before any time arithmetic.
         */
        public String TickTime;
        public double Bid;
        public double Ask;

        @Override
        public String toString() {
            return "DataBean{" +
                    "Symbol='" + Symbol + '\'' +
                    ", TickTime='" + TickTime + '\'' +
                    ", Bid=" + Bid +
                    ", Ask=" + Ask +
                    '}';
        }
    }
}
