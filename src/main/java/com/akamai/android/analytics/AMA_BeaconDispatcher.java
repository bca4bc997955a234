/*
 * Sends batches of beacon lines over HTTP through an AMA_Thread worker and logs each line it sent.
 * sendLines wraps the sending loop in a Runnable handed to triggerEventOnThread, and each line
 * goes to AMA_Utils.httpSend and then to logEvent. The constructor casts the listener to
 * AMA_Controller, so callers must pass one.
 */
package com.akamai.android.analytics;

import android.text.TextUtils;

import com.akamai.android.analytics.sdkutils.AMA_Logger;
import com.akamai.android.analytics.sdkutils.AMA_Utils;
import com.akamai.android.analytics.thread.AMA_Thread;
import com.akamai.android.analytics.thread.AMA_ThreadEventListener;

import java.util.Vector;

/**
 * This is an internal class that handles beacon dispatching
 *
 * Package level access
 */
final class AMA_BeaconDispatcher extends AMA_Thread {

    private AMA_Controller listener;
    private AMA_Logger akamaiLogger;

    public AMA_BeaconDispatcher(AMA_ThreadEventListener listener, String name, AMA_Logger controllerLogger) {
        super(listener, name, controllerLogger);
        // The cast throws ClassCastException if the listener is any other AMA_ThreadEventListener.
        this.listener = (AMA_Controller)listener;
        this.akamaiLogger = controllerLogger;
    }

    public void logEvent(String parameter) {
        try {
            // Null or empty lines are not logged.
            if (!TextUtils.isEmpty(parameter)) {
                akamaiLogger.logMessage("Beacon", parameter);
            }
        }
        catch(Exception e) {
            akamaiLogger.error(e.getMessage());
        }
    }

    void sendLines(final Vector<String> aLinesToSend) {
        this.triggerEventOnThread(new Runnable() {
            @Override
            public void run() {
                // One try covers the whole loop, so if httpSend throws on a line, the lines after
                // it are skipped and only the error message is logged.
                try {
                    for (String aLine : aLinesToSend) {
                        AMA_Utils.httpSend(aLine);
                        // Logging comes after the send, so a line whose send threw is never
                        // logged.
                        logEvent(aLine);
                    }
                } catch (Exception e) {
                    akamaiLogger.error(e.getMessage());
                }
            }
        });
    }
}
