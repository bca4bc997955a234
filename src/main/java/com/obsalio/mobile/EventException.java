package com.obsalio.mobile;

/**
 * An analytics event that cannot be made.
 */
public class EventException extends Exception {

    public EventException(String message, Throwable cause) {
        super(message, cause);
    }
}
