package com.dallavo.dallavo.event;

/**
 * The network came back (true) or went away (false).
 */
public class NetConnectionEvent {

    private boolean hasNet;

    public NetConnectionEvent(boolean hasNet) {
        this.hasNet = hasNet;
    }

    public boolean isHasNet() {
        return hasNet;
    }
}
