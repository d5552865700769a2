package com.dallavo.dallavo.event;

/**
 * Number of unread messages of the logged-in user.
 */
public class UnReadMessageEvent {

    private int number;

    public UnReadMessageEvent(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }
}
