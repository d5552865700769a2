/*
 * Holds a signed order payload: Message pairs the ContentBean order fields with a Sign string,
 * next to the IsEncrypt and IsSuccess flags.
 */
package com.dallavo.dallavo.bean;

public class SignBean {

    public MessageBean Message;
    public boolean IsEncrypt;
    public boolean IsSuccess;

    /**
     * Every order field is a string, including the amount and the time, so any arithmetic needs an
     * explicit parse.
     */
    public static class ContentBean {
        public String order_number;
        public String order_time;
        public String oreder_amount;
        public String notify_url;
        public String merchant_code;
        public String order_no;
        public String redo_flag;
        public String product_name;
        public String interface_version;
    }

    public static class MessageBean {

        public ContentBean Content;
        public String Sign;
    }
}
