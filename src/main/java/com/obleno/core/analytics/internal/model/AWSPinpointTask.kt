/*
 * Plain data holder that pairs a mutable integer key with a uuid string and an optional payload
 * string.
 */
package com.obleno.core.analytics.internal.model

internal data class AWSPinpointTask(
    var key: Int = 0,
    val uuid: String,
    val payload: String?
)
