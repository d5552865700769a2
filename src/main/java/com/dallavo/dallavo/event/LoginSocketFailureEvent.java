package com.dallavo.dallavo.event;

/**
 * The login socket could not connect; type is the SocketSendEvent.TYPE_* of that login.
 */
public class LoginSocketFailureEvent {

    private int type;

    public LoginSocketFailureEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
