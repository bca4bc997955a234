package com.akamai.android.analytics.integrationdiagnoser;

/**
 * Notifies whether the source IP of the device is whitelisted or not
 */
public interface AMA_IPWhitelistingEventListener {

    /**
     * Invoked when the whitelist check of the device source IP was performed
     * @param isIPWhitelisted Whether device IP is whitelisted or not
     */
    void whitelistCheckPerformed(boolean isIPWhitelisted);
}
