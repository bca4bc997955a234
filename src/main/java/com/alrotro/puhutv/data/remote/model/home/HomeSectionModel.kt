/*
 * Holds one home-screen section parsed by Gson, mapping snake_case JSON keys to properties and
 * carrying its entries as SectionItemModel items.
 */
package com.alrotro.puhutv.data.remote.model.home

import com.google.gson.annotations.SerializedName

/**
 * Since every parameter has a default, Kotlin adds a no-arg constructor, so Gson keeps these
 * defaults for keys absent from the JSON.
 */
data class HomeSectionModel(
    val id: Long? = 0L,
    val title: String? = null,
    @SerializedName("button_title") val buttonTitle: String? = "",
    @SerializedName("button_title_color") val buttonTitleColor: String? = "",
    @SerializedName("button_link") val buttonLink: String? = "",
    @SerializedName("button_link_color") val buttonLinkColor: String? = "",
    @SerializedName("background_image") val backgroundImage: String? = "",
    @SerializedName("background_color") val backgroundColor: String? = "",
    @SerializedName("background_text_upper") val backgroundTextUpper: String? = "",
    @SerializedName("background_text_lower") val backgroundTextLower: String? = "",
    val type: String? = "",
    val items: List<SectionItemModel>? = listOf()
)
