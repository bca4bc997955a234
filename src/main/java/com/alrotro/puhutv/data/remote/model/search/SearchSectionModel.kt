package com.alrotro.puhutv.data.remote.model.search

import com.alrotro.puhutv.data.remote.model.home.HomeContentModel
import com.google.gson.annotations.SerializedName as c_2

data class SearchSectionModel(
    val data: List<HomeContentModel>,
    @c_2("title_category")
    val title: String?
)
