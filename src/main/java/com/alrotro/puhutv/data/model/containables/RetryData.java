/*
 * List item that carries a callback, so whoever shows it can call onClickRetry when retry is
 * clicked.
 */
package com.alrotro.puhutv.data.model.containables;

public class RetryData extends Containable {
    public RetryCallback retryCallback;

    public RetryData(RetryCallback callback) {
        retryCallback = callback;
    }

    public interface RetryCallback {
        void onClickRetry();
    }
}
