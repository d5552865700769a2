/*
 * Holds server addresses from a configuration response: single strings for the account,
 * user-centre, mobile and CRM servers, a list of quote servers, and live and demo trade servers as
 * ServerBean.
 */
package com.dallavo.dallavo.bean;

import java.util.List;

public class ConfigBean {

    public String AccountServer;
    public String UserCenterServer;
    public String MobileServer;
    public String CrmServer;
    public List<String> QuoteServer;
    public ServerBean TradeServer;
    public ServerBean DemoTradeServer;

    /**
     * CrmServer is not part of this text form.
     */
    @Override
    public String toString() {
        return "ConfigBean{" +
                "AccountServer='" + AccountServer + '\'' +
                ", UserCenterServer='" + UserCenterServer + '\'' +
                ", MobileServer='" + MobileServer + '\'' +
                ", QuoteServer=" + QuoteServer +
                ", TradeServer=" + TradeServer +
                ", DemoTradeServer=" + DemoTradeServer +
                '}';
    }

    /**
     * A Separated flag plus separate Quote and Trade address lists for one trade server entry.
     */
    public static class ServerBean {
        @Override
        public String toString() {
            return "ServerBean{" +
                    "Separated=" + Separated +
                    ", Quote=" + Quote +
                    ", Trade=" + Trade +
                    '}';
        }

        public boolean Separated;
        public List<String> Quote;
        public List<String> Trade;
    }
}
