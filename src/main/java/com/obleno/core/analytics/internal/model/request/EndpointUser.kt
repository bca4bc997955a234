/*
 * Request model holding the single required UserId string for an endpoint user.
 */
package com.obleno.core.analytics.internal.model.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class EndpointUser(
    @Json(name = "UserId")
    internal val userId: String
)
