/*
 * Event for data received over a socket: a type code plus an optional text message and object
 * payload, with one constructor per combination. Fields a constructor does not take stay null.
 * TYPE_RECONN is a reserved type value of -2.
 */
package com.dallavo.dallavo.event;

public class SocketReceiveEvent {
    public int type;
    public String msg;
    public Object object;

    public static int TYPE_RECONN = -2;

    public SocketReceiveEvent(int type) {
        this.type = type;
    }

    public SocketReceiveEvent(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public SocketReceiveEvent(int type, Object object) {
        this.type = type;
        this.object = object;
    }

    public SocketReceiveEvent(int type, String msg, Object object) {
        this.type = type;
        this.msg = msg;
        this.object = object;
    }

    @Override
    public String toString() {
        // Prints all three fields, including null for any that were not set.
        return "SocketReceiveEvent{" +
                "type=" + type +
                ", msg='" + msg + '\'' +
                ", object=" + object +
                '}';
    }
}
