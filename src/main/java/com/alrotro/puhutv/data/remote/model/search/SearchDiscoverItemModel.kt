package com.alrotro.puhutv.data.remote.model.search

import com.google.gson.annotations.SerializedName as c_2

data class SearchDiscoverItemModel(
    val id: String?,
    val slug: String?,
    val name: String?,
    val image: String?,
    @c_2("mobile_app_image")
    val mobileImage: String?,
    @c_2("image_hover")
    val imageHover: String?
)
