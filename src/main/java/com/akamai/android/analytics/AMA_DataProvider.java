package com.akamai.android.analytics;

import java.util.HashMap;

/**
 * A source of beacon values (connection, location) that the controller visits while it builds a
 * beacon.
 */
public interface AMA_DataProvider {

    /**
     * Hands this provider to the visit overload for its own type.
     */
    void accept(AMA_VisitorInterface visitor);

    /**
     * The provider's current values, keyed by AMA_Constants.CSMAKEYS names.
     */
    HashMap<String, String> submitInformation();
}
