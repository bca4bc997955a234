package com.alrotro.puhutv.data.remote.model.menu

import com.google.gson.annotations.SerializedName as c_2

data class MenuGenresModel(
    @c_2("display_name")
    val displayName: String?,
    val id: String,
    @c_2("serie_count")
    val serieCount: String?,
    val slug: String?
)
