package com.akamai.android.analytics.thread;

/**
 * Told by an AMA_Thread when it has stopped.
 */
public interface AMA_ThreadEventListener {

    /**
     * Called on the stopped thread, after its last task has run.
     */
    void handleThreadUpdateCallback();
}
