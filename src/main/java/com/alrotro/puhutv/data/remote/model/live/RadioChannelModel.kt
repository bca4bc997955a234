/*
 * Has the same fields, JSON keys and empty-string defaults as ChannelModel yet is a distinct type,
 * so a ChannelModel cannot be passed where a RadioChannelModel is expected.
 */
package com.alrotro.puhutv.data.remote.model.live

import com.google.gson.annotations.SerializedName

data class RadioChannelModel(
    val id: String? = "",
    val title: String? = "",
    @SerializedName("web_url")
    val webURL: String? = "",
    val slug: String? = "",
    val type: String? = "",
    val image: String? = "",
    @SerializedName("hover_image")
    val hoverImage: String? = "",
    @SerializedName("channel_name")
    val channelName: String? = "",
    @SerializedName("background_color")
    val backgroundColor: String? = "",
    @SerializedName("hls_url")
    val hlsURL: String? = ""
)
