/*
 * Request body pairing one Endpoint with a map of events keyed by string; both fields are
 * required.
 */
package com.obleno.core.analytics.internal.model.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class EventsBatch(
    @Json(name = "Endpoint")
    internal val endpoint: Endpoint,
    @Json(name = "Events")
    internal val events: Map<String, Event>
)
