/*
 * Request model for a session. Id is required, while the Duration number and the start and stop
 * timestamp strings may be omitted and default to null.
 */
package com.obleno.core.analytics.internal.model.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class Session(
    @Json(name = "Id")
    internal val id: String,
    @Json(name = "Duration")
    internal val duration: Long? = null,
    @Json(name = "StartTimestamp")
    internal val startTimestamp: String? = null,
    @Json(name = "StopTimestamp")
    internal val stopTimestamp: String? = null
)
