package com.alrotro.puhutv.data.remote.model.channel

import com.google.gson.annotations.SerializedName as JsonFieldName

data class TVChannelResponseModel(
    @JsonFieldName("ad_settings") val adSettings: AdSettings?,
    @JsonFieldName("android_hls_url") val androidHlsUrl: String?,
    @JsonFieldName("background_image") val backgroundImage: String?,
    @JsonFieldName("daion_android_app_id") val daionAndroidAppId: String?,
    @JsonFieldName("daion_ios_app_id") val daionIosAppId: String?,
    val id: String?,
    val image: String?,
    @JsonFieldName("ios_hls_url") val iosHlsUrl: String?,
    @JsonFieldName("is_daion_enabled") val isDaionEnabled: Boolean?,
    val slug: String?,
    val title: String?
) {
    val daionUrl: String
        get() = "$androidHlsUrl?app=$daionAndroidAppId"

    data class AdSettings(
        val category: String?,
        val section: String?,
        val target: String?,
        val url: String?
    )
}
