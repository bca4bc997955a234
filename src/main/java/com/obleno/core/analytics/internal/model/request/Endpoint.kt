package com.obleno.core.analytics.internal.model.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Model to hold all data for an endpoint
 */

@JsonClass(generateAdapter = true)
internal data class Endpoint(
    @Json(name = "Address") val address: String?,
    @Json(name = "User") val user: EndpointUser?,
    @Json(name = "Demographic") val demographic: EndpointDemographic?,
    @Json(name = "ChannelType") val channelType: String = "CUSTOM",
    @Json(name = "Location") val location: EndpointLocation?,
)
