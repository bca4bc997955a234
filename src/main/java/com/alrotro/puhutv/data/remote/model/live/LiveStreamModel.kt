package com.alrotro.puhutv.data.remote.model.live

import com.google.gson.annotations.SerializedName as JsonFieldName

data class LiveStreamModel(
    val title: String?,
    val start: String?,
    val end: String?,
    @JsonFieldName("live_channel_id")
    val liveChannelID: String?,
    @JsonFieldName("live_channel_name")
    val liveChannelName: String?
)
