package com.dallavo.dallavo.net.rxnet.exception;

/**
 * A reply that arrived but failed: IsSuccess false (the message is the server's Message) or a
 * body that could not be read.
 */
public class MyNetException extends Exception {

    public MyNetException(String message) {
        super(message);
    }
}
