/*
 * One search result section reusing home content items, titled from the title_category JSON key.
 */
package com.alrotro.puhutv.data.remote.model.search

import com.alrotro.puhutv.data.remote.model.home.HomeContentModel
import com.google.gson.annotations.SerializedName

data class SearchSectionModel(
    val data: List<HomeContentModel>,
    @SerializedName("title_category")
    val title: String?
)
