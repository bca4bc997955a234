/*
 * Holds one discovery item; Gson maps mobile_app_image and image_hover to camelCase names, with
 * every field nullable.
 */
package com.alrotro.puhutv.data.remote.model.search

import com.google.gson.annotations.SerializedName

data class SearchDiscoverItemModel(
    val id: String?,
    val slug: String?,
    val name: String?,
    val image: String?,
    @SerializedName("mobile_app_image")
    val mobileImage: String?,
    @SerializedName("image_hover")
    val imageHover: String?
)
