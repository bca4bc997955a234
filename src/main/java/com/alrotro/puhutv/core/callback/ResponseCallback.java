package com.alrotro.puhutv.core.callback;

/**
 * The outcome of a call whose answer the caller reads itself: the response body as text, or the
 * failure.
 */
public interface ResponseCallback {

    void onSuccess(String response);

    void error(Exception e);
}
