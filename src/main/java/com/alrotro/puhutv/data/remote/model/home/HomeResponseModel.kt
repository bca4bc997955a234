/*
 * Top-level home payload that pairs content items and sections with a last-update string.
 */
package com.alrotro.puhutv.data.remote.model.home

data class HomeResponseModel(
        val contents: List<HomeContentModel>?,
        val sections: List<HomeSectionModel>?,
        val lastUpdate: String? = ""
)
