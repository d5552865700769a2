/*
 * Event holding an outgoing message plus which and ServerType values, both 0 unless set; the
 * constructors never set ServerType.
 */
package com.dallavo.dallavo.event;

public class SocketSendEvent {
    public String msg;

    public static int TYPE_NONE = 0;
    public static int TYPE_DEMO = 1;
    public static int TYPE_REAL = 2;
    public static int TYPE_GUEST = 3;
    public static int TYPE_CLOSE = 4;

    /**
     * QUOTE and TRADE reuse the values 1 and 2 of TYPE_DEMO and TYPE_REAL, so a bare number does
     * not show which set it belongs to.
     */
    public static int QUOTE = 1;
    public static int TRADE = 2;
    public int which = 0;
    public int ServerType = 0;

    public SocketSendEvent(String msg) {
        this.msg = msg;
    }

    public SocketSendEvent(int which, String msg) {
        this.which = which;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "SocketSendEvent{" +
                "which=" + which +
                ", msg='" + msg + '\'' +
                ", ServerType=" + ServerType +
                '}';
    }
}
