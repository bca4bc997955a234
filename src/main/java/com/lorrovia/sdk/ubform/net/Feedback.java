package com.lorrovia.sdk.ubform.net;

/**
 * One filled-in form as it is sent: the form's app id and the answers as JSON. A feedback waiting
 * in the store has its row id and the number of failed sends.
 */
public class Feedback {

    private final long id;
    private final String appId;
    private final String payload;
    private final int retryCount;

    public Feedback(String appId, String payload) {
        this(0, appId, payload, 0);
    }

    public Feedback(long id, String appId, String payload, int retryCount) {
        this.id = id;
        this.appId = appId;
        this.payload = payload;
        this.retryCount = retryCount;
    }

    public long getId() {
        return id;
    }

    public String getAppId() {
        return appId;
    }

    public String getPayload() {
        return payload;
    }

    public int getRetryCount() {
        return retryCount;
    }
}
