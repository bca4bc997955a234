/*
 * Holds mutable options for showing a companion ad: extra exposure time, defaulting to zero, and
 * the preferred resource type, defaulting to the first available.
 */
package com.ad.core.companion

class AdCompanionOptions (

    // Properties
    var extraExposureTime: Double = 0.0,
    var preferredResourceType: AdCompanionResourceType = AdCompanionResourceType.FIRST_RESOURCE_AVAILABLE

) {

    // String Representation Of Object Properties
    override fun toString(): String {
        return "AdCompanionOptions (" +
                "extraExposureTime = $extraExposureTime)"
    }
}
