/*
 * Request model for one analytics event. EventType and Timestamp are required strings; every other
 * field, including the attribute and metric maps and the nested Session, is optional and defaults
 * to null.
 */
package com.obleno.core.analytics.internal.model.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class Event(
    @Json(name = "EventType")
    internal val eventType: String,
    @Json(name = "Attributes")
    internal val attributes: Map<String, Any>? = null,
    @Json(name = "Metrics")
    internal val metrics: Map<String, Any>? = null,
    @Json(name = "Timestamp")
    internal val timestamp: String,
    @Json(name = "ClientSdkVersion")
    internal val clientSdkVersion: String? = null,
    @Json(name = "AppPackageName")
    internal val appPackageName: String? = null,
    @Json(name = "AppTitle")
    internal val appTitle: String? = null,
    @Json(name = "AppVersionCode")
    internal val appVersionCode: String? = null,
    @Json(name = "SdkName")
    internal val sdkName: String? = null,
    @Json(name = "Session")
    internal val session: Session? = null
)
