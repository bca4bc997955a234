package com.alrotro.puhutv.data.remote.model.live

import com.google.gson.annotations.SerializedName as JsonFieldName

data class RadioChannelModel(
    val id: String? = "",
    val title: String? = "",
    @JsonFieldName("web_url")
    val webURL: String? = "",
    val slug: String? = "",
    val type: String? = "",
    val image: String? = "",
    @JsonFieldName("hover_image")
    val hoverImage: String? = "",
    @JsonFieldName("channel_name")
    val channelName: String? = "",
    @JsonFieldName("background_color")
    val backgroundColor: String? = "",
    @JsonFieldName("hls_url")
    val hlsURL: String? = ""
)
