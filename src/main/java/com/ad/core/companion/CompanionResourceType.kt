package com.ad.core.companion

/** How a companion ad's resource is given (VAST StaticResource, IFrameResource, HTMLResource). */
enum class CompanionResourceType(val rawValue: Int) {
    STATIC(0),
    IFRAME(1),
    HTML(2)
}
