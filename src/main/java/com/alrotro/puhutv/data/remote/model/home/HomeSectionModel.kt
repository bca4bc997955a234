package com.alrotro.puhutv.data.remote.model.home

import com.google.gson.annotations.SerializedName as JsonFieldName

data class HomeSectionModel(
    val id: Long? = 0L,
    val title: String? = null,
    @JsonFieldName("button_title") val buttonTitle: String? = "",
    @JsonFieldName("button_title_color") val buttonTitleColor: String? = "",
    @JsonFieldName("button_link") val buttonLink: String? = "",
    @JsonFieldName("button_link_color") val buttonLinkColor: String? = "",
    @JsonFieldName("background_image") val backgroundImage: String? = "",
    @JsonFieldName("background_color") val backgroundColor: String? = "",
    @JsonFieldName("background_text_upper") val backgroundTextUpper: String? = "",
    @JsonFieldName("background_text_lower") val backgroundTextLower: String? = "",
    val type: String? = "",
    val items: List<SectionItemModel>? = listOf()
)
