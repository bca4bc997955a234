package com.obleno.core.analytics.internal.model.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Wrapper class to save the [eventsBatchMap] as a JSON Object
 * map value: [EventsBatch]
 */

@JsonClass(generateAdapter = true)
internal data class BatchItem(
    @Json(name = "BatchItem")
    val eventsBatchMap: Map<String, EventsBatch>
)
