package com.dallavo.dallavo.net.rxnet.exception;

/**
 * The server answered with an HTTP status other than 200.
 */
public class MyNetServiceException extends Exception {

    public final int httpCode;

    public MyNetServiceException(String message, int httpCode) {
        super(message);
        this.httpCode = httpCode;
    }
}
