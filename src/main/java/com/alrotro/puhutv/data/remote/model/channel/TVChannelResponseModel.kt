/*
 * Holds one live TV channel as parsed by Gson, with each nullable field mapped to its JSON key,
 * and builds a playback URL from two of them.
 */
package com.alrotro.puhutv.data.remote.model.channel

import com.google.gson.annotations.SerializedName

data class TVChannelResponseModel(
    @SerializedName("ad_settings") val adSettings: AdSettings?,
    @SerializedName("android_hls_url") val androidHlsUrl: String?,
    @SerializedName("background_image") val backgroundImage: String?,
    @SerializedName("daion_android_app_id") val daionAndroidAppId: String?,
    @SerializedName("daion_ios_app_id") val daionIosAppId: String?,
    val id: String?,
    val image: String?,
    @SerializedName("ios_hls_url") val iosHlsUrl: String?,
    @SerializedName("is_daion_enabled") val isDaionEnabled: Boolean?,
    val slug: String?,
    val title: String?
) {
    /**
     * Recomputed on each read. A null androidHlsUrl or daionAndroidAppId is written into the URL
     * as the text null.
     */
    val daionUrl: String
        get() = "$androidHlsUrl?app=$daionAndroidAppId"

    data class AdSettings(
        val category: String?,
        val section: String?,
        val target: String?,
        val url: String?
    )
}
