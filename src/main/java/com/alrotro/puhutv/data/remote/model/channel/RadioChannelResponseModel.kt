/*
 * Describes one radio channel as Gson reads it from JSON: snake_case keys bind through
 * SerializedName, the rest by property name, and every field is nullable so an absent key leaves
 * null.
 */
package com.alrotro.puhutv.data.remote.model.channel

import com.google.gson.annotations.SerializedName

data class RadioChannelResponseModel(
    @SerializedName("background_image")
    val backgroundImage: String?,
    @SerializedName("hover_image")
    val hoverImage: String?,
    val id: String?,
    val image: String?,
    val meta: Meta?,
    val name: String?,
    val slug: String?
) {
    /**
     * Filled from the channel's meta object, and is itself null when that key is absent.
     */
    data class Meta(
        @SerializedName("ad_alias")
        val adAlias: String?,
        @SerializedName("hls_url_mobile")
        val hlsUrlMobile: String?,
        @SerializedName("meta_description")
        val metaDescription: String?,
        @SerializedName("meta_keywords")
        val metaKeywords: String?,
        @SerializedName("meta_title")
        val metaTitle: String?
    )
}
