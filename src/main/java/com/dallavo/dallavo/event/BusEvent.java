/*
 * Event carrying an integer code plus optional message, payload and secondary value; the static
 * ints name the codes used with it.
 */
package com.dallavo.dallavo.event;

public class BusEvent {
    public int code;
    public String msg;
    public Object data;
    public int what;

    public static int ORDER_TYPE = 1000;
    public static int CHOSE_SYMBOL = 1001;
    public static int CHOSE_SYMBOL_MARKPRICE = 1002;
    public static int CHOSE_SYMBOL_PENDING = 1003;
    public static int SELECT_SYMBOL = 1004;

    public static int RESTART_SOCKET = 2001;
    public BusEvent(int code){
        this.code = code;
    }

}
