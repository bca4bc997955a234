/*
 * Describes one stream; start and end stay raw strings, and the live_channel keys carry the
 * channel's id and name.
 */
package com.alrotro.puhutv.data.remote.model.live

import com.google.gson.annotations.SerializedName

data class LiveStreamModel(
    val title: String?,
    val start: String?,
    val end: String?,
    @SerializedName("live_channel_id")
    val liveChannelID: String?,
    @SerializedName("live_channel_name")
    val liveChannelName: String?
)
