package com.dallavo.dallavo.bean.http;

public class HongbaoEntity {

    /**
     * Message : {"CanUseCash":"使用额: 20 USD\n注册额: 20 USD","TotalCash":"使用额: 20 USD\n注册额: 20 USD","CanUseCash_red":"使用额:\n注册额:","TotalCash_red":"使用额:\n注册额:"}
     * IsSuccess : true
     * Page : null
     */

    public MessageBean Message;
    public boolean IsSuccess;
    public Object Page;

    public static class MessageBean {
        /**
         * CanUseCash : 使用额: 20 USD
         注册额: 20 USD
         * TotalCash : 使用额: 20 USD
         注册额: 20 USD
         * CanUseCash_red : 使用额:
         注册额:
         * TotalCash_red : 使用额:
         注册额:
         */

        public String CanUseCash;
        public String TotalCash;
        public String CanUseCash_red;
        public String TotalCash_red;
    }
}
