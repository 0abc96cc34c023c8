package com.dratedex.sdk;

/**
 * A request to the pay-order server that got no reply; the message says why.
 */
public class MyHttpException extends Exception {

    public MyHttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
